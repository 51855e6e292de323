/*
 * Fixed model definition with the same table, frame count and step as ShapeParamsC. It differs in
 * the face value, offsets, scale factors, per-frame tags, rotations and deltas. Getters return the
 * field arrays directly, and release sets all of them to null.
 */
package unnamed;

// Implementation of modelDefinition with geometry and rendering properties
public final class ShapeParamsD implements ModelDefinition
{

	
	
  // --- Geometry Attributes
  private int limit = 40;
  private int start = 0;
  private int length = 5;
  private int offset = 0;
  private int count = 5;
  
  private  int table[] = {
		  0, 0, 0, -2048, 4096, 0, 0, 1024, -1024, 819, 0, 0, -1228, 4096, 0, 0, 1024, -1024, 1638, 0, 0, -409, 4096, 0, 0, 1024, -1024, 2457, 
		  0, 0, 409, 4096, 0, 0, 1024, -1024, 3276, 0, 0, 1228, 4096, 0, 0, 1024, -1024, 4096, 0, 0, 2048, 4096, 0, 0, 1024, -1024
  };
  /**
   * Single value returned by getFaceIndices.
   */
  private  int displacements[] = {
		  2004
  };
  private  int[] offsets = {
		  2207,0,-45
  };
  private  int[] normals = {
		 0,0,0
  };
  /**
   * Three equal values, returned by getScaleFactors.
   */
  private  int[] scales = {
		  4096,4096,4096
  };
  /**
   * Five per-frame values, with the same entries as ShapeParamsC in a different order.
   */
  private  int tags[] = {
		  0,0,10,3,3
  };
  /**
   * Fifteen values, read as five groups of three, returned by getNormals.
   */
  private  int[] rotations ={
  -1472, 75, 703,
-709, 75, -777,
-1170, 1057, -504,
-947, 700, -1170,
1473, 700, -785
};
  /**
   * Fifteen values, returned by getOffsets.
   */
  private  int[] deltas = {
		  0, -2161, 0, 0,-2161,
		  0, 0,0,0,-113,
		  0, 0,-113,0,0
		  
  };
	
// --- Interface methods

public final int getFrameStep() { return this.count; }
public final int getLoopIndex() { return this.offset; }	
public final int getStartFrame() { return this.start; }	
public final int getFrameCount() { return this.length; }	
public final int getBaseSize() { return this.limit; }
public final int[] getVertexCoords() { return table; }
public final int[] getFaceIndices() { return displacements; }
public final int[] getLodLevels() { return tags; }
public final int[] getOffsets()  { return deltas; }
public final int[] getNormals() { return rotations; }
public final int[] getTranslation() { return normals; }
public final int[] getScaleFactors() { return scales; }
/**
 * getRotationAngles returns the offsets field, not rotations.
 */
public final int[] getRotationAngles() { return offsets; }

public final void release()
{	
	this.table = null;
	this.displacements = null;
        this.offsets = this.normals = this.scales = this.tags = null;
        	this.rotations = this.deltas = null;
}



}
