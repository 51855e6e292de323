package unnamed;

// Base abstract entity node in the scene graph
public abstract class Entity
{
	/**
	 * Owner is told of changes through markDirty(); null means no one is notified.
	 */
	public Branch owner = null;
	public Entity nextSibling;
	public boolean visible = true;
	/**
	 * dirtyA marks a change to transformA; dirtyB marks a change to the node, set on every
	 * markDirty(). Both start true so the first refresh processes the node.
	 */
	public boolean dirtyA;
	public boolean dirtyB;
	public Transform transformA;
	public Transform transformB;


	public EventList bounds;
	
	


	
	public Entity()
	{
		this.transformA = new Transform();
		this.transformB = new Transform();
		this.bounds = new EventList();
		this.dirtyA = true;
		this.dirtyB = true;
	}



	
	
	
	
	public abstract void traverse(Camera camera, Collector arrangeFilter);
	
	public abstract void refresh(boolean forcePass3D);
	

	// Marks this node dirty and notifies the owner node
	public final void markDirty()
	{
		this.dirtyB = true;
		if (this.owner != null)
			this.owner.invalidate();
	}
	
	
	
	

	// Entity
	public final String toString()
	{
		return dump("", 0);
	}
	

	
	
	
	public abstract String dump(String format, int depth);	
	





	
	
	
	
	
	
	

	// Despl. pos. update
	public final void moveBy(int dx, int dy, int dz)
	{
		this.transformA.translate(dx, dy, dz);
		this.dirtyA = true;
		markDirty();
	}

	
	
	
	// Absolute pos. update
	public final void setPosition(int dx, int dy, int dz)
	{
		// Despite the parameter names, this sets an absolute position.
		this.transformA.setPosition(dx, dy, dz);
		this.dirtyA = true;
		markDirty();
	}

	
	
	// Convert AEVector3D from Model local space to parent local space
	public final Vector3D localA(Vector3D v)
	{
		return this.transformA.transformVector(v);
	}

	
	
	
	// Convert AEVector3D from Model local space to parent local space (immovable objects)
	public final Vector3D localB(Vector3D v)
	{
		return this.transformB.transformVector(v);
	}

	
	
	
	// scX getter
	public final int sizeA()
	{
		return this.transformA.getScaleX();
	}
	

	
	
	// scX getter (immovable objects)
	public final int sizeB()
	{
		return this.transformB.getScaleX();
	}
	

	
	
	// phiX getter
	public final int getY()
	{
		return this.transformA.getPhiX();
	}
	

	
	
	// phiX getter( immovable objects)
	public final int positionY()
	{
		return this.transformB.getPhiX();
	}
	

	
	
	// phi getter
	public final int getZ()
	{
		return this.transformA.getPhi();
	}
	

	
	
	// phi getter (unmovable objects)
	public final int positionZ()
	{
		return this.transformB.getPhi();
	}
	

	
	
	// scS getter (immovable objects)
	public final int sideX()
	{
		return this.transformB.getScaleS();
	}
	

	
	
	// scT getter (immovable objects)
	public final int sideY()
	{
		return this.transformB.getScaleT();
	}
	

	
	
	// scU getter (immovable objects)
	public final int sideZ()
	{
		return this.transformB.getScaleU();
	}
	

	
	
	// OX getter (immovable objects)
	public final int directionX()
	{
		return this.transformB.getOriginX();
	}
	

	
	
	// OY getter (immovable objects)
	public final int directionY()
	{
		return this.transformB.getOriginY();
	}
	
	
	// OZ getter (immovable objects)
	public final int directionZ()
	{
		return this.transformB.getOriginZ();
	}
	

	
	
	// DX getter (moving objects)
	public final int getPitch()
	{
		return this.transformA.getDeltaX();
	}

	
	
	
	// DY getter (moving objects)
	public final int getYaw()
	{
		return this.transformA.getDeltaY();
	}

	
	// DZ getter (moving objects)
	public final int getRoll()
	{
		return this.transformA.getDeltaZ();
	}
	

	
	// Sets scX, scY and scZ
	public final void setRenderMode(short scale)
	{
		// Only scale change that applies to both transforms; it does not mark the node dirty.
		this.transformA.setScale(scale);
		this.transformB.setScale(scale);
	}

	
	
	
	public final void setRotation(int phiX, int phiY, int phiZ)
	{
		this.transformA.rotate(phiX, phiY, phiZ);
		this.dirtyA = true;
		markDirty();
	}

	
	
	
	public final void rotate(int phiAlpha, int phiBeta, int phiGamma)
	{
		this.transformA.tilt(phiAlpha, phiBeta, phiGamma);
		this.dirtyA = true;
		markDirty();
	}

	
	
	
	public final void setScale(int sx, int sy, int sz)
	{
		this.transformA.spin(sx, sy, sz);
		this.dirtyA = true;
		markDirty();
	}

	
	
	
	public final void bind(Transform transform)
	{
		this.transformA.set(transform);
		this.dirtyA = true;
		markDirty();
	}

	
	
	
	public final void setAxes(Vector3D xAxis, Vector3D yAxis, Vector3D zAxis)
	{
		this.transformA.setAxes(xAxis, yAxis, zAxis);
		this.dirtyA = true;
		markDirty();
	}

	
	
	
	public void setLimits(int from, int to)
	{}

	
	
	
	public void setState(byte action)
	{}
	

	
	public void setVisible(int frame)
	{}
	
	public boolean isPlaying()
	{
		return false;
	}
	
	
	/**
	 * Also disposes the siblings that follow this node; callers must not reuse any of them
	 * afterwards.
	 */
	public void disposeEntity()
	{
		this.bounds = null;
		this.transformA = null;
		this.transformB = null;
		this.owner = null;
		if(this.nextSibling != null)
			this.nextSibling.disposeEntity();
		this.nextSibling = null;
	}
	
	
	
	
}
