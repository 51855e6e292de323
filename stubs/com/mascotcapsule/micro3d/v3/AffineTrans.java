/*
 * Stand-in for the Mascot Capsule Micro3D v3 renderer (com.mascotcapsule.micro3d.v3), which no
 * package registry serves. It holds only the members the game calls and renders no 3D: Graphics3D
 * draws one small marker where each figure or point sprite would appear.
 */
package com.mascotcapsule.micro3d.v3;

// 3x4 matrix, 12-bit fixed point (4096 = 1.0)
public class AffineTrans
{
	public int m00, m01, m02, m03;
	public int m10, m11, m12, m13;
	public int m20, m21, m22, m23;

	public AffineTrans()
	{
		this.m00 = this.m11 = this.m22 = 4096;
	}

	// Row-major m00..m23
	public final void set(int[] a)
	{
		this.m00 = a[0]; this.m01 = a[1]; this.m02 = a[2]; this.m03 = a[3];
		this.m10 = a[4]; this.m11 = a[5]; this.m12 = a[6]; this.m13 = a[7];
		this.m20 = a[8]; this.m21 = a[9]; this.m22 = a[10]; this.m23 = a[11];
	}
}
