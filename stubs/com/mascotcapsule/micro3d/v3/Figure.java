/*
 * Stand-in for the Mascot Capsule Micro3D v3 renderer (com.mascotcapsule.micro3d.v3), which no
 * package registry serves. It holds only the members the game calls and renders no 3D: Graphics3D
 * draws one small marker where each figure or point sprite would appear.
 */
package com.mascotcapsule.micro3d.v3;

// Keeps the file name only; a missing file is not an error here
public class Figure
{
	String name;
	Texture[] textures;

	public Figure(String name)
	{
		this.name = name;
	}

	// null is accepted
	public final void setTexture(Texture[] textures)
	{
		this.textures = textures;
	}

	public final void dispose()
	{
		this.textures = null;
	}
}
