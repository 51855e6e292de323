package unnamed;

// 3D vector with integer fixed-point math operations
public final class Vector3D
{
	// Components stored in 12-bit fixed point
	public int x, y, z;
	
	public Vector3D()
	{
		this.x = 0;
		this.y = 0;
		this.z = 0;
	}
	
	public Vector3D(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public final void copyFrom(Vector3D src)
	{
		this.x = src.x;
		this.y = src.y;
		this.z = src.z;
	}	
	
	
	public final void set(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	
	// Returns the dot product of two vectors.
	public final int dot(Vector3D v)
	{
		// Each product is shifted back by 12 bits before summing, e.g. 4096*4096>>12 = 4096 (1.0).
		// The products are int, so components above about 2^19 (128.0) overflow.
		return ((this.x * v.x) >> 12) + ((this.y * v.y) >> 12) + ((this.z * v.z) >> 12);
	}
	
	
	// Calculates the cross product of two vectors.
	public final Vector3D cross(Vector3D v, Vector3D out)
	{
		out.x = ((this.y * v.z) >> 12) - ((this.z * v.y) >> 12);
		out.y = ((this.z * v.x) >> 12) - ((this.x * v.z) >> 12);
		out.z = ((this.x * v.y) >> 12) - ((this.y * v.x) >> 12);
		return out;
	}
	
	
	
	// Calculates the cross product of two vectors, leaving the result into <u>this</u> vector
	public final void crossAssign(Vector3D v)
	{
		// Keeps the old x and y, since they are overwritten before the y and z terms that still
		// need them.
		int vx = this.x;
		int vy = this.y;
		this.x = ((this.y * v.z) >> 12) - ((this.z * v.y) >> 12);
		this.y = ((this.z * v.x) >> 12) - ((vx * v.z) >> 12);
		this.z = ((vx * v.y) >> 12) - ((vy * v.x) >> 12);
	}
	
	
	// Performs a vector addition and leaves the result into <u>this</u> vector. 
	public final void add(Vector3D v)
	{
		this.x += v.x;
		this.y += v.y;
		this.z += v.z;
	}
	
	
	// Performs a vector substraction and leaves the result into <u>this</u> vector
	public final void subtract(Vector3D v)
	{
		this.x -= v.x;
		this.y -= v.y;
		this.z -= v.z;
	}
	
	
	
	// Multiplies every component of <u>this</u> vector by a 12-bit fixed-point scalar. 
	public final void scale(int scalar)
	{
		// Multiplies in long so a large scalar times a large component does not overflow before
		// the shift; scale(2048) halves the vector.
		this.x = (int)(((long)scalar * this.x) >> 12);
		this.y = (int)(((long)scalar * this.y) >> 12);
		this.z = (int)(((long)scalar * this.z) >> 12);

	}
	
	
	
	
	
	
	// Normalizes this 3D vector and copies the result into the given output one.
	public final Vector3D normalize(Vector3D out)
	{
		// Squared length in 12-bit fixed point, summed in long; e.g. (4096,0,0) gives 4096, which
		// is 1.0.
		int magnitude = (int)(
				  (((long)this.x * this.x) >> 12) 
				+ (((long)this.y * this.y) >> 12)
				+ (((long)this.z * this.z) >> 12));
		
		int invSqrt = MathUtil.invSqrt(magnitude);

		// Unlike the magnitude, these products are int and can overflow for large components.
		out.x = (this.x * invSqrt) >> 12;
		out.y = (this.y * invSqrt) >> 12;
		out.z = (this.z * invSqrt) >> 12;
		
		return out;
	}
	
	
	
	
	
	// Normalizes this 3D vector (the normal vector has length == 1.0)
	public final void normalizeSelf()
	{
		// Safe in place because the magnitude is computed before any component is written.
		normalize(this);
	}
	
	
	
	
	public final String toString()
	{
		return new StringBuffer()
			.append("AEVector3D | ")
			.append(this.x)
			.append(",\t")
			.append(this.y)
			.append(",\t")
			.append(this.z)
			.toString();
	}
}
