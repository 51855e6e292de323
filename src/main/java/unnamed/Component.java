package unnamed;

/**
 * Turns a node so that its -Z axis faces a target node. With an axis, the part of the direction
 * along that axis is dropped first, so the node only turns about it (a yaw-only turret).
 */
public final class Component
{
	public boolean enabled = true;

	private Entity target;
	private Entity node;
	private Vector3D axis;

	private static Vector3D xAxis = new Vector3D();
	private static Vector3D yAxis = new Vector3D();
	private static Vector3D zAxis = new Vector3D();
	/**
	 * Shared static scratch, so only one update may run at a time.
	 */
	private static final int[] parentMatrix = new int[12];


	public Component(Entity target, Entity node)
	{
		this(target, node, null);
	}


	public Component(Entity target, Entity node, Vector3D axis)
	{
		this.target = target;
		this.node = node;
		this.axis = axis;
	}


	public final void update()
	{
		// Points from the target to the node, so the node's -Z axis faces the target.
		zAxis.set(this.node.sizeB() - this.target.sizeB(), this.node.positionY() - this.target.positionY(), this.node.positionZ() - this.target.positionZ());
		yAxis.set(0, 4096, 0);
		if (this.axis != null)
		{
			yAxis.copyFrom(this.axis);
			// With 4096 as 1.0, "along" is the part along a unit-length axis. z (0, 4096, 4096)
			// with axis (0, 4096, 0) gives along 4096 and leaves z (0, 0, 4096).
			long along = ((long)zAxis.x * yAxis.x + (long)zAxis.y * yAxis.y + (long)zAxis.z * yAxis.z) >> 12;
			zAxis.x -= (int)((along * yAxis.x) >> 12);
			zAxis.y -= (int)((along * yAxis.y) >> 12);
			zAxis.z -= (int)((along * yAxis.z) >> 12);
		}
		// If the target coincides with the node or lies on the axis, the node keeps its old
		// orientation.
		if (zAxis.x == 0 && zAxis.y == 0 && zAxis.z == 0)
			return;
		unit(zAxis);
		yAxis.cross(zAxis, xAxis);
		unit(xAxis);
		zAxis.cross(xAxis, yAxis);
		if (this.node.owner != null)
		{
			// The axes are world directions, but the node turns within its parent (a turret on a
			// turned base), so they are turned back by the parent's rotation, its transpose.
			this.node.owner.transformB.getElements(parentMatrix);
			toParent(xAxis);
			toParent(yAxis);
			toParent(zAxis);
		}
		this.node.setAxes(xAxis, yAxis, zAxis);
	}


	private static void toParent(Vector3D v)
	{
		int[] m = parentMatrix;
		long x = v.x, y = v.y, z = v.z;
		v.set((int)((m[0] * x + m[4] * y + m[8] * z) >> 12), (int)((m[1] * x + m[5] * y + m[9] * z) >> 12), (int)((m[2] * x + m[6] * y + m[10] * z) >> 12));
	}


	// Scales v to length 4096; short vectors are enlarged first so the squared length keeps its bits
	static final void unit(Vector3D v)
	{
		// A zero vector skips the loop.
		while (v.x != 0 || v.y != 0 || v.z != 0)
		{
			// Stops once a component reaches 16384: (1, 0, 0) doubles 14 times.
			if (Math.abs(v.x) >= 16384 || Math.abs(v.y) >= 16384 || Math.abs(v.z) >= 16384)
				break;
			v.x <<= 1;
			v.y <<= 1;
			v.z <<= 1;
		}
		v.normalizeSelf();
	}
}
