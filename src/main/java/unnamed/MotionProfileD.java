/*
 * Fixed ModelDefinition data with MotionProfileA's layout. The instance initializer assigns five
 * scalars and builds eight fresh tables per instance. The getters hand out those arrays unchanged,
 * so any caller's writes are seen by every later caller of the same instance.
 */
package unnamed;

public final class MotionProfileD implements ModelDefinition {

    public MotionProfileD() {}

    private int step;
    private int offset;
    private int limit;
    private int frames;
    private int phase;
    private int link_table[];
    private int index_table[];
    private int directions_table[];
    private int angles_table[];
    private int sizes_table[];
    private int weights_table[];
    private int sizes_table2[];
    private int pairs_table[];

    /**
     * Getters read fields with unrelated names; for example getNormals() reads pairs_table and
     * getOffsets() reads sizes_table2. Here getFrameStep() and getFrameCount() both give 1,
     * getStartFrame() and getLoopIndex() give 0, and getBaseSize() gives 40.
     */
    public final int getFrameStep() {return limit;}
    public final int getLoopIndex() {return frames;}
    public final int getStartFrame() {return step;}
    public final int getFrameCount() {return offset;}
    public final int getBaseSize() {return phase;}
    public final int[] getVertexCoords() {return link_table;}
    public final int[] getFaceIndices() {return index_table;}
    public final int[] getLodLevels() {return weights_table;}
    public final int[] getOffsets() {return sizes_table2;}
    public final int[] getNormals() {return pairs_table;}
    public final int[] getTranslation() {return angles_table;}
    public final int[] getScaleFactors() {return sizes_table;}
    public final int[] getRotationAngles() {return directions_table;}

    /**
     * Only the tables are dropped; after this the array getters return null and the scalar getters
     * are unaffected.
     */
    public final void release() {
        link_table = null;
        index_table = null;
        directions_table = null;
        angles_table = null;
        sizes_table = null;
        weights_table = null;
        pairs_table = null;
        sizes_table2 = null;
    }

      {
        phase = 40;
        step = 0;
        offset = 1;
        frames = 0;
        limit = 1;
        link_table = new int[] {
            0,0,0,-2048,4096,0,0,512,-512,4096,0,0,2048,4096,0,0,
            511,-512
        };
        index_table = new int[] { 2 };
        directions_table = new int[] { 0,0,0 };
        angles_table = new int[] { 0,-2048,0 };
        sizes_table = new int[] { 4915,4096,4177 };
        // Five entries, while pairs_table and sizes_table2 each hold 15, three per entry.
        weights_table = new int[] { 3,10,3,3,3 };
        pairs_table = new int[] { -464,700,1191,-1232,1139,827,-464,700,-216,434,700,-1273,-635,700,-1273 };
        sizes_table2 = new int[] { 0,-2048,0,0,0,0,0,-2048,0,0,-2048,0,0,-2048,0 };
    }

}
