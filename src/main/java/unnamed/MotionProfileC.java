/*
 * Fixed ModelDefinition data laid out like MotionProfileA. Each construction runs the instance
 * initializer, which allocates its own scalar values and eight tables. The getters return the
 * arrays themselves rather than copies, so writes made through them persist in the instance.
 */
package unnamed;

public final class MotionProfileC implements ModelDefinition {

    public MotionProfileC() {}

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
     * Each getter reads a field with a different name, for example getLodLevels() reads
     * weights_table. In this profile getFrameStep() and getFrameCount() both give 4,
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
     * Clears the eight tables, after which their getters return null. The scalar getters keep
     * working.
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
        offset = 4;
        frames = 0;
        limit = 4;
        link_table = new int[] {
            0,0,0,-2048,4096,0,0,512,-511,4096,0,0,2048,4096,0,0,
            512,-512
        };
        index_table = new int[] { 29 };
        directions_table = new int[] { 0,0,0 };
        angles_table = new int[] { 0,0,0 };
        sizes_table = new int[] { 4915,4096,4177 };
        // Five entries here, matching the 15 values that pairs_table and sizes_table2 each hold.
        weights_table = new int[] { 5,5,10,3,3 };
        pairs_table = new int[] { 472,-910,705,-363,-910,-539,0,419,-452,-363,700,-915,489,700,349 };
        sizes_table2 = new int[] { 0,-170,0,0,-170,0,0,0,0,0,-4096,0,0,-4096,0 };
    }

}
