/*
 * Stand-in for the Mascot Capsule Micro3D v3 renderer (com.mascotcapsule.micro3d.v3), which no
 * package registry serves. It holds only the members the game calls and renders no 3D: Graphics3D
 * draws one small marker where each figure or point sprite would appear.
 */
package com.mascotcapsule.micro3d.v3;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a 3x3 marker at the projected position of each figure (its origin) and each point sprite.
 * Camera space looks along -Z with +Y up; points outside the near and far planes get no marker.
 */
public class Graphics3D
{
	private Graphics graphics;

	public Graphics3D()
	{
	}

	public final void bind(Graphics graphics)
	{
		this.graphics = graphics;
	}

	public final void release(Graphics graphics)
	{
		this.graphics = null;
	}

	public final void flush()
	{
	}

	public final void renderFigure(Figure figure, int x, int y, FigureLayout layout, Effect3D effect)
	{
		AffineTrans a = layout.affine;
		mark(layout, a.m03, a.m13, a.m23, 0xFFFFFF);
	}

	public final void renderPrimitives(Texture texture, int x, int y, FigureLayout layout, Effect3D effect, int command, int count, int[] vertices, int[] normals, int[] textureCoords, int[] colors)
	{
		AffineTrans a = layout.affine;
		for (int i = 0; i < count; i++)
		{
			long px = vertices[3 * i], py = vertices[3 * i + 1], pz = vertices[3 * i + 2];
			int vx = (int)((a.m00 * px + a.m01 * py + a.m02 * pz) >> 12) + a.m03;
			int vy = (int)((a.m10 * px + a.m11 * py + a.m12 * pz) >> 12) + a.m13;
			int vz = (int)((a.m20 * px + a.m21 * py + a.m22 * pz) >> 12) + a.m23;
			mark(layout, vx, vy, vz, 0xFFFF00);
		}
	}

	private void mark(FigureLayout layout, int x, int y, int z, int color)
	{
		long depth = -z;
		if (this.graphics == null || depth < layout.near || depth > layout.far || layout.width == 0 || layout.height == 0)
			return;
		int sx = layout.centerX + (int)(x * 2L * layout.centerX * layout.near * 4096 / (layout.width * depth));
		int sy = layout.centerY - (int)(y * 2L * layout.centerY * layout.near * 4096 / (layout.height * depth));
		int old = this.graphics.getColor();
		this.graphics.setColor(color);
		this.graphics.fillRect(sx - 1, sy - 1, 3, 3);
		this.graphics.setColor(old);
	}
}
