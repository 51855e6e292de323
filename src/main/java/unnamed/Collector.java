package unnamed;

/**
 * Collects the visible leaves of the scenes drawn in one frame, sorted by their order key (0 sky,
 * 1 models, 2 effects), and renders them in that order. It also projects points for the HUD.
 */
public final class Collector
{
	private Platform platform;
	private Camera camera;
	private boolean enabled;

	/**
	 * Parallel arrays; entries 0 to count - 1 are kept sorted by order.
	 */
	private Entity2[] leaves = new Entity2[32];
	private int[] orders = new int[32];
	private int count;


	public Collector(Platform platform)
	{
		this.platform = platform;
	}


	public final void setCamera(Camera camera)
	{
		this.camera = camera;
	}


	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}


	// Brings the node's transforms and the camera's view up to date and queues the visible leaves
	public final void draw(Entity node)
	{
		// While disabled or without a camera, nothing is refreshed or queued.
		if (!this.enabled || this.camera == null)
			return;
		node.refresh(false);
		// The camera is refreshed on every draw, so viewTransform is current before traverse tests
		// visibility against it.
		this.camera.refresh(false);
		node.traverse(this.camera, this);
	}


	// Queues a leaf after every leaf of the same or a lower order
	public final void add(int order, Entity2 leaf)
	{
		if (this.count == this.leaves.length)
		{
			// Capacity doubles: 32, then 64, then 128.
			Entity2[] grownLeaves = new Entity2[this.count << 1];
			int[] grownOrders = new int[this.count << 1];
			System.arraycopy(this.leaves, 0, grownLeaves, 0, this.count);
			System.arraycopy(this.orders, 0, grownOrders, 0, this.count);
			this.leaves = grownLeaves;
			this.orders = grownOrders;
		}
		int i = this.count;
		// The strict > keeps leaves of equal order in the order they were added.
		while (i > 0 && this.orders[i - 1] > order)
		{
			this.leaves[i] = this.leaves[i - 1];
			this.orders[i] = this.orders[i - 1];
			i--;
		}
		this.leaves[i] = leaf;
		this.orders[i] = order;
		this.count++;
	}


	// Animates and renders the queued leaves, flushes the renderer and empties the queue
	public final void render(long time)
	{
		if (this.enabled)
		{
			for (int i = 0; i < this.count; i++)
			{
				this.leaves[i].tick(time);
				this.leaves[i].process();
			}
			this.platform.flush();
		}
		// References are dropped even while disabled, so nothing carries over into the next frame.
		for (int i = 0; i < this.count; i++)
			this.leaves[i] = null;
		this.count = 0;
	}


	/**
	 * World point to screen pixels, in place (z becomes the depth). False if there is no camera or
	 * the point is nearer than the near plane, e.g. behind the camera.
	 */
	public final boolean project(Vector3D v)
	{
		if (this.camera == null)
			return false;
		this.camera.viewTransform.transformVector(v);
		int depth = -v.z;
		// Rejecting depths below the near plane also happens before the division by depth.
		if (depth < this.camera.nearPlane)
			return false;
		// Width 240, x 100, focal 200, depth 400 gives 120 + 50 = 170. y is subtracted because
		// screen y grows downward.
		v.x = (this.camera.width >> 1) + (int)((long)v.x * this.camera.focalLength / depth);
		v.y = (this.camera.height >> 1) - (int)((long)v.y * this.camera.focalLength / depth);
		v.z = depth;
		return true;
	}
}
