/*
 * Stand-in for the Mascot Capsule Micro3D v3 renderer (com.mascotcapsule.micro3d.v3), which no
 * package registry serves. It holds only the members the game calls and renders no 3D: Graphics3D
 * draws one small marker where each figure or point sprite would appear.
 */
package com.mascotcapsule.micro3d.v3;

// Keeps the file name only; a missing file is not an error here
public class Texture
{
	String name;

	public Texture(String name, boolean isForModel)
	{
		this.name = name;
	}

	public final void dispose()
	{
	}
}
