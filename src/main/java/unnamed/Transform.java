package unnamed;

/**
 * 3x4 matrix in 12-bit fixed point (4096 = 1.0): a 3x3 rotation-and-scale part and a translation
 * column. The Euler angles (4096 = full turn) and the scale it was built from are kept beside it,
 * so the rotation can be rebuilt without the scale and read back by Entity.
 */
public final class Transform
{
	/**
	 * Row-major entries: m<row><column>, with column 3 the translation.
	 */
	private int m00, m01, m02, m03;
	private int m10, m11, m12, m13;
	private int m20, m21, m22, m23;

	// Unit rotation; the 3x3 part is always this times diag(sx, sy, sz)
	private int u00, u01, u02;
	private int u10, u11, u12;
	private int u20, u21, u22;

	/**
	 * Euler angles as last set by rotate or summed by tilt; setAxes sets only ay, and multiply and
	 * invert leave out's angles as they were.
	 */
	private int ax, ay, az;
	/**
	 * 4096 is a scale of 1.0, so until spin is called apply copies the unit rotation unchanged.
	 */
	private int sx = 4096, sy = 4096, sz = 4096;
	/**
	 * Only stored here and copied by set; no method of this class reads it.
	 */
	private short mode;

	/**
	 * Scratch shared by every instance: rotation fills it, and rotate and tilt read it straight
	 * after.
	 */
	private static final int[] R = new int[9];


	public Transform()
	{
		// Identity matrix with zero translation.
		this.m00 = this.m11 = this.m22 = 4096;
		// The unit rotation starts as identity, so a spin before any rotate just scales the three
		// axes.
		this.u00 = this.u11 = this.u22 = 4096;
	}


	/**
	 * The offset is added as given, not rotated by the 3x3 part.
	 */
	public final void translate(int dx, int dy, int dz)
	{
		this.m03 += dx;
		this.m13 += dy;
		this.m23 += dz;
	}


	public final void setPosition(int x, int y, int z)
	{
		this.m03 = x;
		this.m13 = y;
		this.m23 = z;
	}


	// Absolute rotation R = Ry(ay) * Rx(ax) * Rz(az); the scale is kept
	public final void rotate(int ax, int ay, int az)
	{
		// Kept so later tilts add to these angles and getDeltaX..Z can report them.
		this.ax = ax;
		this.ay = ay;
		this.az = az;
		// Replaces the unit rotation outright; the previous orientation is dropped.
		rotation(ax, ay, az);
		this.u00 = R[0]; this.u01 = R[1]; this.u02 = R[2];
		this.u10 = R[3]; this.u11 = R[4]; this.u12 = R[5];
		this.u20 = R[6]; this.u21 = R[7]; this.u22 = R[8];
		// Re-applies the kept scale to the new rotation.
		apply();
	}


	// Rotation by the given angles in the local frame (post-multiplied)
	public final void tilt(int dx, int dy, int dz)
	{
		// The angles are summed per axis, while the matrix below is composed by product.
		this.ax += dx;
		this.ay += dy;
		this.az += dz;
		rotation(dx, dy, dz);
		// Each row is copied first because all three new entries read the old row. The products
		// stay in int: 4096 * 4096 = 16,777,216, and three of those are under 2^26.
		int a0 = this.u00, a1 = this.u01, a2 = this.u02;
		// The >> 12 rounds toward negative infinity, so each tilt can shorten a row by a unit or
		// so.
		this.u00 = (a0 * R[0] + a1 * R[3] + a2 * R[6]) >> 12;
		this.u01 = (a0 * R[1] + a1 * R[4] + a2 * R[7]) >> 12;
		this.u02 = (a0 * R[2] + a1 * R[5] + a2 * R[8]) >> 12;
		a0 = this.u10; a1 = this.u11; a2 = this.u12;
		this.u10 = (a0 * R[0] + a1 * R[3] + a2 * R[6]) >> 12;
		this.u11 = (a0 * R[1] + a1 * R[4] + a2 * R[7]) >> 12;
		this.u12 = (a0 * R[2] + a1 * R[5] + a2 * R[8]) >> 12;
		a0 = this.u20; a1 = this.u21; a2 = this.u22;
		this.u20 = (a0 * R[0] + a1 * R[3] + a2 * R[6]) >> 12;
		this.u21 = (a0 * R[1] + a1 * R[4] + a2 * R[7]) >> 12;
		this.u22 = (a0 * R[2] + a1 * R[5] + a2 * R[8]) >> 12;
		apply();
	}


	// Sets the scale of the three axes; the rotation is kept
	public final void spin(int sx, int sy, int sz)
	{
		// A zero scale flattens that column, and invert then divides by zero.
		this.sx = sx;
		this.sy = sy;
		this.sz = sz;
		apply();
	}


	public final void setScale(short mode)
	{
		this.mode = mode;
	}


	// The columns become the given unit axes (times the scale); the yaw is read back from zAxis
	public final void setAxes(Vector3D xAxis, Vector3D yAxis, Vector3D zAxis)
	{
		// The axes are taken as unit vectors in 4096 units and are not normalised here.
		this.u00 = xAxis.x; this.u01 = yAxis.x; this.u02 = zAxis.x;
		this.u10 = xAxis.y; this.u11 = yAxis.y; this.u12 = zAxis.y;
		this.u20 = xAxis.z; this.u21 = yAxis.z; this.u22 = zAxis.z;
		// Only the yaw is read back; ax and az keep their earlier values.
		this.ay = atan2(zAxis.x, zAxis.z);
		apply();
	}


	/**
	 * Every field is a primitive, so nothing is shared with t afterwards.
	 */
	public final void set(Transform t)
	{
		this.m00 = t.m00; this.m01 = t.m01; this.m02 = t.m02; this.m03 = t.m03;
		this.m10 = t.m10; this.m11 = t.m11; this.m12 = t.m12; this.m13 = t.m13;
		this.m20 = t.m20; this.m21 = t.m21; this.m22 = t.m22; this.m23 = t.m23;
		this.u00 = t.u00; this.u01 = t.u01; this.u02 = t.u02;
		this.u10 = t.u10; this.u11 = t.u11; this.u12 = t.u12;
		this.u20 = t.u20; this.u21 = t.u21; this.u22 = t.u22;
		this.ax = t.ax; this.ay = t.ay; this.az = t.az;
		this.sx = t.sx; this.sy = t.sy; this.sz = t.sz;
		this.mode = t.mode;
	}


	/**
	 * Returns out so the call can be chained.
	 */
	public final Transform copyTo(Transform out)
	{
		out.set(this);
		return out;
	}


	/**
	 * out = this * rhs (out may be this or rhs). The product's 3x3 part becomes its rotation with
	 * a unit scale, so a later tilt keeps any scale it holds.
	 */
	public final Transform multiply(Transform rhs, Transform out)
	{
		// The sums are taken in long because translation entries can be large. All results go into
		// locals before out is written, which is why out may be this or rhs.
		long a0 = this.m00, a1 = this.m01, a2 = this.m02;
		int r00 = (int)((a0 * rhs.m00 + a1 * rhs.m10 + a2 * rhs.m20) >> 12);
		int r01 = (int)((a0 * rhs.m01 + a1 * rhs.m11 + a2 * rhs.m21) >> 12);
		int r02 = (int)((a0 * rhs.m02 + a1 * rhs.m12 + a2 * rhs.m22) >> 12);
		// rhs's translation is rotated by this, then this's translation is added. This is the
		// product with an implied bottom row (0, 0, 0, 1).
		int r03 = (int)((a0 * rhs.m03 + a1 * rhs.m13 + a2 * rhs.m23) >> 12) + this.m03;
		a0 = this.m10; a1 = this.m11; a2 = this.m12;
		int r10 = (int)((a0 * rhs.m00 + a1 * rhs.m10 + a2 * rhs.m20) >> 12);
		int r11 = (int)((a0 * rhs.m01 + a1 * rhs.m11 + a2 * rhs.m21) >> 12);
		int r12 = (int)((a0 * rhs.m02 + a1 * rhs.m12 + a2 * rhs.m22) >> 12);
		int r13 = (int)((a0 * rhs.m03 + a1 * rhs.m13 + a2 * rhs.m23) >> 12) + this.m13;
		a0 = this.m20; a1 = this.m21; a2 = this.m22;
		int r20 = (int)((a0 * rhs.m00 + a1 * rhs.m10 + a2 * rhs.m20) >> 12);
		int r21 = (int)((a0 * rhs.m01 + a1 * rhs.m11 + a2 * rhs.m21) >> 12);
		int r22 = (int)((a0 * rhs.m02 + a1 * rhs.m12 + a2 * rhs.m22) >> 12);
		int r23 = (int)((a0 * rhs.m03 + a1 * rhs.m13 + a2 * rhs.m23) >> 12) + this.m23;
		// out's Euler angles and mode are not touched.
		out.u00 = out.m00 = r00; out.u01 = out.m01 = r01; out.u02 = out.m02 = r02; out.m03 = r03;
		out.u10 = out.m10 = r10; out.u11 = out.m11 = r11; out.u12 = out.m12 = r12; out.m13 = r13;
		out.u20 = out.m20 = r20; out.u21 = out.m21 = r21; out.u22 = out.m22 = r22; out.m23 = r23;
		out.sx = out.sy = out.sz = 4096;
		return out;
	}


	// this = this * rhs
	public final void multiply(Transform rhs)
	{
		multiply(rhs, this);
	}


	/**
	 * out = inverse of this, for a 3x3 part with perpendicular columns (rotation times scale):
	 * each row of the inverse is a column divided by its squared length.
	 */
	public final Transform invert(Transform out)
	{
		// Squared column length in 4096 units. A column of length 8192 (scale 2.0) gives 16384, so
		// an entry of 8192 becomes 8192 * 4096 / 16384 = 2048 (0.5). A column shorter than 64
		// gives 0 here and the division throws ArithmeticException.
		long l0 = ((long)this.m00 * this.m00 + (long)this.m10 * this.m10 + (long)this.m20 * this.m20) >> 12;
		long l1 = ((long)this.m01 * this.m01 + (long)this.m11 * this.m11 + (long)this.m21 * this.m21) >> 12;
		long l2 = ((long)this.m02 * this.m02 + (long)this.m12 * this.m12 + (long)this.m22 * this.m22) >> 12;
		// Row i of the inverse is column i divided by its squared length.
		int r00 = (int)(((long)this.m00 << 12) / l0), r01 = (int)(((long)this.m10 << 12) / l0), r02 = (int)(((long)this.m20 << 12) / l0);
		int r10 = (int)(((long)this.m01 << 12) / l1), r11 = (int)(((long)this.m11 << 12) / l1), r12 = (int)(((long)this.m21 << 12) / l1);
		int r20 = (int)(((long)this.m02 << 12) / l2), r21 = (int)(((long)this.m12 << 12) / l2), r22 = (int)(((long)this.m22 << 12) / l2);
		// long, so the rotated-translation products cannot overflow int.
		long tx = this.m03, ty = this.m13, tz = this.m23;
		// New translation = -(inverse 3x3 * old translation).
		out.m03 = (int)(-(r00 * tx + r01 * ty + r02 * tz) >> 12);
		out.m13 = (int)(-(r10 * tx + r11 * ty + r12 * tz) >> 12);
		out.m23 = (int)(-(r20 * tx + r21 * ty + r22 * tz) >> 12);
		// out may be this: every input was read into locals before the first write.
		out.u00 = out.m00 = r00; out.u01 = out.m01 = r01; out.u02 = out.m02 = r02;
		out.u10 = out.m10 = r10; out.u11 = out.m11 = r11; out.u12 = out.m12 = r12;
		out.u20 = out.m20 = r20; out.u21 = out.m21 = r21; out.u22 = out.m22 = r22;
		out.sx = out.sy = out.sz = 4096;
		return out;
	}


	// Translation
	public final int getScaleX()
	{
		return this.m03;
	}

	public final int getPhiX()
	{
		return this.m13;
	}

	public final int getPhi()
	{
		return this.m23;
	}


	// Column 0: the side axis
	public final int getScaleS()
	{
		return this.m00;
	}

	public final int getScaleT()
	{
		return this.m10;
	}

	public final int getScaleU()
	{
		return this.m20;
	}


	// Column 2: the direction axis (-Z is forward)
	public final int getOriginX()
	{
		return this.m02;
	}

	public final int getOriginY()
	{
		return this.m12;
	}

	public final int getOriginZ()
	{
		return this.m22;
	}


	// Stored Euler angles
	public final int getDeltaX()
	{
		return this.ax;
	}

	public final int getDeltaY()
	{
		return this.ay;
	}

	public final int getDeltaZ()
	{
		return this.az;
	}


	// Lengths of the three columns
	public final int scaleX()
	{
		// The squares are taken in long: an entry above 46340 already overflows int when squared.
		return (int)MathUtil.sqrt((long)this.m00 * this.m00 + (long)this.m10 * this.m10 + (long)this.m20 * this.m20);
	}

	public final int scaleY()
	{
		return (int)MathUtil.sqrt((long)this.m01 * this.m01 + (long)this.m11 * this.m11 + (long)this.m21 * this.m21);
	}

	public final int scaleZ()
	{
		return (int)MathUtil.sqrt((long)this.m02 * this.m02 + (long)this.m12 * this.m12 + (long)this.m22 * this.m22);
	}


	// v = M * v (a point: the translation is added)
	public final Vector3D transformVector(Vector3D v)
	{
		// long, so the int matrix entries are multiplied in long arithmetic. v is changed in place
		// and returned.
		long x = v.x, y = v.y, z = v.z;
		v.x = (int)((this.m00 * x + this.m01 * y + this.m02 * z) >> 12) + this.m03;
		v.y = (int)((this.m10 * x + this.m11 * y + this.m12 * z) >> 12) + this.m13;
		v.z = (int)((this.m20 * x + this.m21 * y + this.m22 * z) >> 12) + this.m23;
		return v;
	}


	// Row-major m00..m23
	public final void getElements(int[] out)
	{
		// out needs at least 12 slots.
		out[0] = this.m00; out[1] = this.m01; out[2] = this.m02; out[3] = this.m03;
		out[4] = this.m10; out[5] = this.m11; out[6] = this.m12; out[7] = this.m13;
		out[8] = this.m20; out[9] = this.m21; out[10] = this.m22; out[11] = this.m23;
	}


	// 3x3 part = unit rotation * diag(sx, sy, sz)
	private final void apply()
	{
		// The long products allow any int scale. For example, u00 = 4096 with sx = 8192 gives m00
		// = 8192. Must run after any change to u or the scale.
		this.m00 = (int)(((long)this.u00 * this.sx) >> 12);
		this.m01 = (int)(((long)this.u01 * this.sy) >> 12);
		this.m02 = (int)(((long)this.u02 * this.sz) >> 12);
		this.m10 = (int)(((long)this.u10 * this.sx) >> 12);
		this.m11 = (int)(((long)this.u11 * this.sy) >> 12);
		this.m12 = (int)(((long)this.u12 * this.sz) >> 12);
		this.m20 = (int)(((long)this.u20 * this.sx) >> 12);
		this.m21 = (int)(((long)this.u21 * this.sy) >> 12);
		this.m22 = (int)(((long)this.u22 * this.sz) >> 12);
	}


	// R = Ry(ay) * Rx(ax) * Rz(az), row-major into R
	private static final void rotation(int ax, int ay, int az)
	{
		// sin and cos are in 4096 units.
		int sx = MathUtil.sin(ax), cx = MathUtil.cos(ax);
		int sy = MathUtil.sin(ay), cy = MathUtil.cos(ay);
		int sz = MathUtil.sin(az), cz = MathUtil.cos(az);
		// Shared subproducts, each shifted before reuse, so every term is rounded on its own.
		int sysx = (sy * sx) >> 12;
		int cysx = (cy * sx) >> 12;
		R[0] = ((cy * cz) >> 12) + ((sysx * sz) >> 12);
		R[1] = ((sysx * cz) >> 12) - ((cy * sz) >> 12);
		R[2] = (sy * cx) >> 12;
		R[3] = (cx * sz) >> 12;
		R[4] = (cx * cz) >> 12;
		R[5] = -sx;
		R[6] = ((cysx * sz) >> 12) - ((sy * cz) >> 12);
		R[7] = ((sy * sz) >> 12) + ((cysx * cz) >> 12);
		R[8] = (cy * cx) >> 12;
	}


	// Angle of the direction (x, y) from the +y axis toward +x, 4096 = full turn
	private static final int atan2(int x, int y)
	{
		// The search works on magnitudes; the quadrant is restored at the end.
		int ax = Math.abs(x), ay = Math.abs(y);
		if (ax == 0 && ay == 0)
			return 0;
		// smallest a in 0..1024 with sin(a) * ay >= cos(a) * ax
		int lo = 0, hi = 1024;
		// Binary search over the first quarter turn (0..1024).
		while (lo < hi)
		{
			int mid = (lo + hi) >> 1;
			// Compares tangents by cross-multiplying, in long, so there is no division and y = 0
			// needs no special case.
			if ((long)MathUtil.sin(mid) * ay < (long)MathUtil.cos(mid) * ax)
				lo = mid + 1;
			else
				hi = mid;
		}
		// A negative y mirrors the angle into the second quarter (2048 is a half turn).
		if (y < 0)
			lo = 2048 - lo;
		// The result lies in -2048..2048.
		return x < 0 ? -lo : lo;
	}
}
