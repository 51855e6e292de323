package unnamed;

/**
 * Scene node that looks along its local -Z axis with +Y up. viewTransform is the inverse of its
 * world transform: it takes world space into camera space.
 */
public class Camera extends Entity
{
	public int width;
	public int height;
	public Transform viewTransform = new Transform();

	public int nearPlane;
	public int farPlane;
	// Distance of the screen plane in pixels: (height / 2) / tan(fov / 2)
	public int focalLength;


	public Camera(int width, int height, int fov, int nearPlane, int farPlane)
	{
		this.width = width;
		this.height = height;
		updateCamera(fov, nearPlane, farPlane);
	}


	public static final Camera create(int width, int height, int fov, int nearPlane, int farPlane)
	{
		return new PerspectiveView(width, height, fov, nearPlane, farPlane);
	}


	public void updateCamera(int fov, int nearPlane, int farPlane)
	{
		this.nearPlane = nearPlane;
		this.farPlane = farPlane;
		// The multiply comes before the divide, so the integer ratio keeps its precision.
		this.focalLength = (this.height >> 1) * MathUtil.cos(fov >> 1) / MathUtil.sin(fov >> 1);
	}


	// Turns the camera so that its -Z axis points from its local position at (x, y, z)
	public final void lookAt(int x, int y, int z)
	{
		// Points from (x, y, z) toward the camera, so the camera's -Z axis faces the point.
		Vector3D zAxis = new Vector3D(sizeA() - x, getY() - y, getZ() - z);
		Vector3D xAxis = new Vector3D();
		Vector3D yAxis = new Vector3D();
		Component.unit(zAxis);
		// World up crossed with the view axis gives the sideways axis.
		new Vector3D(0, 4096, 0).cross(zAxis, xAxis);
		Component.unit(xAxis);
		zAxis.cross(xAxis, yAxis);
		setAxes(xAxis, yAxis, zAxis);
	}


	// Sphere test against the near, far and four side planes of the view
	public final boolean isVisible(EventList bounds)
	{
		Vector3D c = this.viewTransform.transformVector(new Vector3D(bounds.x, bounds.y, bounds.z));
		// The camera looks along -Z, so points in front have negative z and a positive depth.
		long depth = -c.z;
		long r = bounds.radius;
		// The whole sphere lies before the near plane or beyond the far plane.
		if (depth + r < this.nearPlane || depth - r > this.farPlane)
			return false;
		// A side plane through the eye: |x| * f - (w / 2) * depth <= r * |(f, w / 2)|
		long f = this.focalLength;
		long hw = this.width >> 1;
		long hh = this.height >> 1;
		// Done in long, because focal length times coordinates can exceed the int range.
		if (Math.abs((long)c.x) * f - hw * depth > r * MathUtil.sqrt(f * f + hw * hw))
			return false;
		return Math.abs((long)c.y) * f - hh * depth <= r * MathUtil.sqrt(f * f + hh * hh);
	}


	// World transform from the owner chain, then the view transform as its inverse
	public void refresh(boolean force)
	{
		if (this.dirtyA || force)
		{
			if (this.owner != null)
				this.owner.transformB.multiply(this.transformA, this.transformB);
			else
				this.transformB.set(this.transformA);
			this.bounds.reset(this.transformB.getScaleX(), this.transformB.getPhiX(), this.transformB.getPhi(), 0);
			this.dirtyA = false;
			this.dirtyB = false;
		}
		// Inverted on every call, even when nothing was dirty.
		this.transformB.invert(this.viewTransform);
	}


	/**
	 * A camera adds no leaves to draw.
	 */
	public void traverse(Camera camera, Collector collector)
	{
	}


	public String dump(String s, int depth)
	{
		for (int i = 0; i < depth; i++)
			s = new StringBuffer().append(s).append("  ").toString();
		return new StringBuffer().append(s).append("Camera\n").toString();
	}
}
