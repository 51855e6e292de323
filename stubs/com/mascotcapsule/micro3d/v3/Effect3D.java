/*
 * Stand-in for the Mascot Capsule Micro3D v3 renderer (com.mascotcapsule.micro3d.v3), which no
 * package registry serves. It holds only the members the game calls and renders no 3D: Graphics3D
 * draws one small marker where each figure or point sprite would appear.
 */
package com.mascotcapsule.micro3d.v3;

public class Effect3D
{
	public Effect3D()
	{
	}

	/**
	 * The arguments are ignored here, unlike the real class, which applies the light, shading and
	 * transparency when rendering.
	 */
	public Effect3D(Light light, int shading, boolean transparency, Texture sphereTexture)
	{
	}
}
