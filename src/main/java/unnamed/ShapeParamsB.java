/*
 * Fixed model definition with the same vertex table as ShapeParams. It uses 13 as both frame count
 * and frame step, gives getFaceIndices a single value, and gives scale factors. Getters return the
 * field arrays directly, and release sets them to null.
 */
package unnamed;

// Implementation of modelDefinition with geometry and rendering properties
public final class ShapeParamsB implements ModelDefinition
{


	
  // --- Geometry Attributes
  private int limit = 40;
  private int start = 0;
  private int length = 13;
  private int offset = 0;
  private int count = 13;
  
  private  int table[] = {
		  0, 0, 0,
		  -2048, 4096, 0,
		  0, 512, -512,
		  4096, 0, 0,
		  2048, 4096, 0,
		  0, 511, -512
  };
  /**
   * Single value handed out by getFaceIndices.
   */
  private  int displacements[] = {
		  9
  };
  private  int[] offsets = {
		  0,0,0
  };
  private  int[] normals = {
		  0,0,0
  };
  /**
   * Three values, returned by getScaleFactors.
   */
  private  int[] scales = {
		 4915,4096,4200
  };
  /**
   * tags, rotations and deltas start as null, so getLodLevels, getNormals and getOffsets return
   * null.
   */
  private  int tags[] = null;
  private  int[] rotations = null;
  private  int[] deltas = null;

	
// --- Interface methods

public final int getFrameStep() { return this.count; }
public final int getLoopIndex() { return this.offset; }	
public final int getStartFrame() { return this.start; }	
public final int getFrameCount() { return this.length; }	
public final int getBaseSize() { return this.limit; }
public final int[] getVertexCoords() { return table; }
/**
 * Getter names do not follow field names: getRotationAngles returns offsets and getTranslation
 * returns normals.
 */
public final int[] getFaceIndices() { return displacements; }
public final int[] getLodLevels() { return tags; }
public final int[] getOffsets()  { return deltas; }
public final int[] getNormals() { return rotations; }
public final int[] getTranslation() { return normals; }
public final int[] getScaleFactors() { return scales; }
public final int[] getRotationAngles() { return offsets; }

public final void release()
{	
	this.table = null;
	this.displacements = null;
      this.offsets = this.normals = this.scales = this.tags = null;
      	this.rotations = this.deltas = null;
}



}
