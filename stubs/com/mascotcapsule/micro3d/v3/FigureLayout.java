/*
 * Stand-in for the Mascot Capsule Micro3D v3 renderer (com.mascotcapsule.micro3d.v3), which no
 * package registry serves. It holds only the members the game calls and renders no 3D: Graphics3D
 * draws one small marker where each figure or point sprite would appear.
 */
package com.mascotcapsule.micro3d.v3;

/**
 * Camera-space transform and projection. The perspective width and height are the size of the
 * view at the near plane in 12-bit fixed point; the centre is the screen point of the view axis.
 */
public class FigureLayout
{
	AffineTrans affine;
	int near, far, width, height;
	int centerX, centerY;

	public FigureLayout()
	{
	}

	public final void setAffineTrans(AffineTrans affine)
	{
		this.affine = affine;
	}

	public final void setPerspective(int near, int far, int width, int height)
	{
		this.near = near;
		this.far = far;
		this.width = width;
		this.height = height;
	}

	public final void setCenter(int x, int y)
	{
		this.centerX = x;
		this.centerY = y;
	}
}
