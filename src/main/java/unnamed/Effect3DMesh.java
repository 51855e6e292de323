package unnamed;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Texture;

// 3D mesh that renders quad effects
public final class Effect3DMesh 
extends Entity2
{

	// Engine instances
	private FigureLayout layout;
	public static Effect3D effect = new Effect3D(null, 0, true, null);
	private static AffineTrans affine = new AffineTrans();
	private static int[] tmpVertices = new int[12];
	
	
	// Rendering parameters
	private Texture texture;
	
	
	// Geometry
	public int[] primitives;
	private int[] vertexData;
	private static int[] sharedBuffer; 
	private int vertexCount;
	private int[] alphas;
	
	private int blendFlags;





	
	
	/**
	 * Point data is one 8-int block: size twice, angle 0, texture corners u0/v0/u1/v1, 0.
	 * blendMode outside 0..3 leaves blendFlags at 0.
	 */
	public Effect3DMesh(int u0, int v0, int u1, int v1, int size, int vertexCount, byte blendMode)
	{
		this.vertexData = new int[8];
		this.vertexData[0] = this.vertexData[1] = size;
		this.vertexData[2] = 0;
		this.vertexData[3] = u0;	this.vertexData[4] = v0;	this.vertexData[5] = u1;
		this.vertexData[6] = v1;
		this.vertexData[7] = 0;
		

		
		
		this.vertexCount = vertexCount; 
		this.primitives = new int[vertexCount * 3];		
		if (sharedBuffer == null) 
			sharedBuffer = new int[1];
		this.layout = null;
		// The stored size is twice the quad size.
		this.scale = size << 1;
		this.alphas = null;
		
		/*
		 * Blending
		 * Blend bits added to the render command flags
		 */
		switch (blendMode)
		{
			case 0:
				this.blendFlags = 0x0000;
				break;
				
			case 1:
				this.blendFlags = 0x0010;
				break;
				
			case 2:
				this.blendFlags = 0x0040;
				break;
				
			case 3:
				this.blendFlags = 0x0060;
				break;
		}
		
		
	}
	
	
	
	
	
	
	/**
	 * Copy constructor: primitives and alphas are copied, but the point-data array is shared with
	 * the source, so getOrCreateAlphas() on the source does not expand the copy's point data.
	 * Texture and blend flags are not copied.
	 */
	public Effect3DMesh(Effect3DMesh from)
	{
		this.vertexData = from.vertexData;
		this.vertexCount = from.vertexCount;
		this.primitives = new int[vertexCount * 3];
		System.arraycopy(from.primitives, 0, this.primitives, 0, this.primitives.length);
		this.layout = null;
		this.scale = from.scale;
		this.visible = from.visible;
		
		if (from.alphas != null)
		{
			this.alphas = new int [this.vertexCount];
			System.arraycopy(from.alphas, 0, this.alphas, 0, this.alphas.length);
		}
	}
	
	
	
	
	
	
	
	
	public final Entity createNode()
	{
		return new Effect3DMesh(this);
	}
	
	
	
	
	
	
	
	
	
	public final void disposeEntity()
	{
		super.disposeEntity();
		this.layout = null;
		this.primitives = null;
		this.vertexData = null;
		this.alphas = null;
		this.texture = null;
	}
	
	
	
	
	
	
	public final void traverse(Camera camera, Collector collector)
	{
		if(this.visible == false)
			return;
		
		// Update transform
		this.transform = camera.viewTransform.copyTo(this.transform);
		this.transform.multiply(this.transformB);
		
		// Send to queue
		collector.add(this.order, this);
		// Layout is cached here and used by process(), so traverse() must run before process().
		this.layout = ((PerspectiveView)camera).layout;
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Turns the combined transform into an AffineTrans, then renders with one shared point-data
	 * block or one block per primitive.
	 */
	public final void process()
	{	
		// Calculate affine transform
		this.transform.getElements(Effect3DMesh.tmpVertices);
		
		Effect3DMesh.affine.set(tmpVertices);
		this.layout.setAffineTrans(Effect3DMesh.affine);

		/* 
		 * Without per-vertex alphas, render with the shared point data.
		 */
		if (this.alphas == null)
		{
			Renderer3D.graphics3D.renderPrimitives(
					this.texture, 
					0,
					0,
					this.layout, 
					Effect3DMesh.effect,
					0x05000000 | blendFlags | 0x1000,
					this.vertexCount,
					primitives,
					sharedBuffer,
					this.vertexData,
					sharedBuffer
			);
			
			return; 
		}
			
		
		/*
		 * With per-vertex alphas, copy each value from alphas[] into
		 * the point data of its primitive.
		 */
		for (int i = 0, index = 0; i < this.vertexCount; i++, index += 8)
		{
			// Writes each alpha into the first two ints of its primitive's block, so the point
			// data must already be 8 * vertexCount long.
			this.vertexData[index + 1] = 
				this.vertexData[index] = this.alphas[i];
		}
		
		
		
		/* 
		 * Render with one point data block per primitive.
		 */
		Renderer3D.graphics3D.renderPrimitives(
				this.texture, 
				0,
				0,
				this.layout, 
				Effect3DMesh.effect,
				0x05000000 | blendFlags | 0x2000,
				this.vertexCount,
				primitives,
				sharedBuffer,
				this.vertexData,
				sharedBuffer
		);
		
		return;
	}
	
	
	
	
	
	
	
	
	
	
	
	
	public final void bind(Resource resource)
	{
		this.texture = ((TextureSet)resource).textures[0];
	}
	
	
	
	
	
	
	
	/**
	 * The first call switches to per-primitive point data, e.g. 4 primitives grow it from 8 to 32
	 * ints. Later process() calls use the per-alpha path.
	 */
	public final int[] getOrCreateAlphas()
	{		
		if(this.alphas == null)
		{
			// Create the alphas vector, starting from the shared value
			this.alphas = new int[this.vertexCount];
			for (int i = 0; i < this.alphas.length; i++)
				this.alphas[i] = this.vertexData[0];
			
			
			// Expand the point data to one block per primitive
			int[] newVec = new int[8 * this.vertexCount];
			for (int i = 0; i < newVec.length; i+=8)
			{
				newVec[i] = newVec[i+1] = this.vertexData[0];						
				newVec[i+2] = 0;
				
				newVec[i+3] = vertexData[3]; newVec[i+4] = vertexData[4]; newVec[i+5] = vertexData[5];
				newVec[i+6] = this.vertexData[6];
				newVec[i+7] = 0;
			}
			this.vertexData = newVec;
		}
		
		return this.alphas;
	}
	
	


}
