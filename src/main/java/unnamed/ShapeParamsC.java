/*
 * Fixed model definition with a 54-int table and five-entry arrays, matching its frame count and
 * step of 5. Getters return the field arrays directly, with no copy, and release sets all of them
 * to null.
 */
package unnamed;

// Implementation of modelDefinition with geometry and rendering properties
public final class ShapeParamsC implements ModelDefinition
{

	
	
  // --- Geometry Attributes
  private int limit = 40;
  private int start = 0;
  private int length = 5;
  private int offset = 0;
  private int count = 5;
  
  /**
   * Six blocks of nine ints. Each block's first value steps 0, 819, 1638, 2457, 3276, 4096, and
   * its fourth steps -2048, -1228, -409, 409, 1228, 2048. The other seven values are the same in
   * every block.
   */
  private  int table[] = {
		  0, 0, 0, -2048, 4096, 0, 0, 1024, -1024, 819, 0, 0, -1228, 4096, 0, 0, 1024, -1024, 1638, 0, 0, -409, 4096, 0, 0, 1024, -1024, 2457, 
		  0, 0, 409, 4096, 0, 0, 1024, -1024, 3276, 0, 0, 1228, 4096, 0, 0, 1024, -1024, 4096, 0, 0, 2048, 4096, 0, 0, 1024, -1024
  };
  private  int displacements[] = {
		  2000
  };
  private  int[] offsets = {
		  -4411,0,46
  };
  private  int[] normals = {
		 0,0,0
  };
  private  int[] scales = {
		  3052,3052,3052
  };
  /**
   * Five values, one per frame, returned by getLodLevels.
   */
  private  int tags[] = {
		  10,3,3,0,0
  };
  /**
   * Fifteen values, read as five groups of three, returned by getNormals.
   */
  private  int[] rotations ={
  
0, 1057, -49,
-934, 700, -916,
620, 700, -916,
-665, 75, -1122,
-179, 75, 1298
};
  /**
   * Fifteen values, returned by getOffsets.
   */
  private  int[] deltas = {
		  0,0,0,0,-113,
		  0,0,-113,0,0,
		  -910, 0,0,-3754,
		  0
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
/**
 * Getter names do not follow field names: getNormals returns rotations, getTranslation returns
 * normals and getRotationAngles returns offsets.
 */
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
