/*
 * Fixed model definition. Each getter returns the field itself with no copy, so callers share
 * these arrays. release sets all seven array fields to null, and the array getters return null
 * after that.
 */
package unnamed;

// Implementation of modelDefinition with geometry and rendering properties
public final class ShapeParams implements ModelDefinition
{
private int limit = 40;
private int start = 0;
private int length = 13;
private int offset = 0;
private int count = 5;

/**
 * Eighteen ints, read as six groups of three by whoever calls getVertexCoords.
 */
private int table[] ={
		0, 0, 0,
		-2048, 4096, 0,
		0, 512, -512,
		4096, 0, 0,
		2048, 4096, 0,
		0, 511, -512
};
/**
 * Null from the start, so getFaceIndices, getRotationAngles, getTranslation and getScaleFactors
 * return null even before release.
 */
private int indices[] = null;
private int[] offsets = null;
private int[] normals = null;
private int[] scales = null;
private int bands[] = {
		8
};
private int curve[] = {
		256, 0, -2048
};
private int weights[] = {
		0,0,0
};


	
	

	// --- Interface methods

	public final int getFrameStep() { return this.count; }
	public final int getLoopIndex() { return this.offset; }	
	public final int getStartFrame() { return this.start; }	
	public final int getFrameCount() { return this.length; }	
	public final int getBaseSize() { return this.limit; }
	public final int[] getVertexCoords() { return table; }
	public final int[] getFaceIndices() { return indices; }
	public final int[] getLodLevels() { return bands; }
	/**
	 * Getters do not match field names: getOffsets returns weights, getNormals returns curve and
	 * getTranslation returns normals.
	 */
	public final int[] getOffsets()  { return weights; }
	public final int[] getNormals() { return curve; }
	public final int[] getTranslation() { return normals; }
	public final int[] getScaleFactors() { return scales; }
	public final int[] getRotationAngles() { return offsets; }
	
	public final void release()
	{	
		this.table = null;
		this.indices = null;
        this.offsets = this.normals = this.scales = this.bands = null;
        	this.curve = this.weights = null;
	}
}
