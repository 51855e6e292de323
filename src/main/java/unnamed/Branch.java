package unnamed;

/**
 * Inner scene node. Its children form a chain: firstChild, then each child's nextSibling.
 */
public class Branch extends Entity
{
	/**
	 * Null while the branch has no children.
	 */
	public Entity firstChild;


	// Appends the node at the end of the chain, taking it from its former owner
	public final void addChild(Entity child)
	{
		// Detaching first keeps a node in only one chain; re-adding a child to this same branch
		// moves it to the end.
		if (child.owner != null)
			child.owner.remove(child);
		// Clears any old link, so the chain still ends at the new tail.
		child.nextSibling = null;
		if (this.firstChild == null)
			this.firstChild = child;
		else
		{
			Entity last = this.firstChild;
			while (last.nextSibling != null)
				last = last.nextSibling;
			last.nextSibling = child;
		}
		child.owner = this;
		// dirtyA makes the next refresh rebuild the child's world transform under its new owner.
		child.dirtyA = true;
		markDirty();
	}


	public final void remove(Entity child)
	{
		// A child that is not in the chain unlinks nothing here, but its owner and nextSibling are
		// still cleared.
		if (this.firstChild == child)
			this.firstChild = child.nextSibling;
		else
		{
			for (Entity e = this.firstChild; e != null; e = e.nextSibling)
			{
				if (e.nextSibling == child)
				{
					e.nextSibling = child.nextSibling;
					break;
				}
			}
		}
		child.owner = null;
		child.nextSibling = null;
		markDirty();
	}


	// Called by a child that changed
	public final void invalidate()
	{
		markDirty();
	}


	public void refresh(boolean force)
	{
		if (this.dirtyB || force)
		{
			if (this.dirtyA || force)
			{
				if (this.owner != null)
					this.transformB = this.owner.transformB.multiply(this.transformA, this.transformB);
				else
					this.transformB.set(this.transformA);
			}

			// Children refresh before the bounds merge so their spheres are current; a changed
			// transform here forces theirs to follow.
			for (Entity child = this.firstChild; child != null; child = child.nextSibling)
				child.refresh(this.dirtyA || force);

			// Bounds restart as a point of radius 0 taken from transformB, then grow to hold every
			// child's sphere.
			this.bounds.reset(this.transformB.getScaleX(), this.transformB.getPhiX(), this.transformB.getPhi(), 0);
			for (Entity child = this.firstChild; child != null; child = child.nextSibling)
				this.bounds.merge(child.bounds);

			// Cleared only after the children are done, so the forced pass above still saw the old
			// flags.
			this.dirtyB = false;
			this.dirtyA = false;
		}
	}


	public void traverse(Camera camera, Collector collector)
	{
		if (this.visible)
		{
			for (Entity child = this.firstChild; child != null; child = child.nextSibling)
				child.traverse(camera, collector);
		}
	}


	// The animation calls go to every child
	public void setState(byte action)
	{
		for (Entity child = this.firstChild; child != null; child = child.nextSibling)
			child.setState(action);
	}


	public void setVisible(int frame)
	{
		for (Entity child = this.firstChild; child != null; child = child.nextSibling)
			child.setVisible(frame);
	}


	public void setLimits(int from, int to)
	{
		for (Entity child = this.firstChild; child != null; child = child.nextSibling)
			child.setLimits(from, to);
	}


	// True while any child still runs an action
	public boolean isPlaying()
	{
		for (Entity child = this.firstChild; child != null; child = child.nextSibling)
		{
			if (child.isPlaying())
				return true;
		}
		return false;
	}


	public String dump(String s, int depth)
	{
		String indent = s;
		for (int i = 0; i < depth; i++)
			indent = new StringBuffer().append(indent).append("  ").toString();
		StringBuffer out = new StringBuffer().append(indent).append("GroupNode\n");
		for (Entity child = this.firstChild; child != null; child = child.nextSibling)
			out.append(child.dump(s, depth + 1));
		return out.toString();
	}


	// The children go first (disposing the first one disposes its whole sibling chain)
	public void disposeEntity()
	{
		if (this.firstChild != null)
			this.firstChild.disposeEntity();
		this.firstChild = null;
		super.disposeEntity();
	}
}
