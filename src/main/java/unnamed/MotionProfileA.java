/*
 * Fixed data set behind ModelDefinition: an instance initializer fills five int scalars and eight
 * int tables, and getters hand them out. Every construction builds fresh arrays, and the getters
 * return the arrays themselves, so a caller that writes into one changes what later readers of
 * that instance see.
 */
package unnamed;

public final class MotionProfileA implements ModelDefinition {

    public MotionProfileA() {}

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
     * Getters map to differently named fields, for example getFrameStep() returns limit and
     * getVertexCoords() returns link_table. Here getFrameStep() and getFrameCount() both give 5,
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
     * Drops only the eight tables, so the array getters return null afterwards while the scalar
     * getters keep their values; other instances are untouched.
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
        offset = 5;
        frames = 0;
        limit = 5;
        link_table = new int[] {
            0,0,0,-2048,4096,0,0,1024,-1024,819,0,0,-1228,4096,0,0,
            1024,-1024,1638,0,0,-409,4096,0,0,1024,-1024,2457,0,0,409,4096,
            0,0,1024,-1024,3276,0,0,1228,4096,0,0,1024,-1024,4096,0,0,
            2048,4096,0,0,1024,-1024
        };
        index_table = new int[] { 2006 };
        directions_table = new int[] { -2405,0,0 };
        angles_table = new int[] { 0,0,0 };
        sizes_table = new int[] { 4096,4096,4096 };
        weights_table = new int[] { 0,10,0,3,3 };
        // pairs_table and sizes_table2 each hold 15 values, three times the five entries of
        // weights_table.
        pairs_table = new int[] { -181,75,-1485,-827,1057,-329,509,75,1311,-164,700,-152,-1161,700,-152 };
        sizes_table2 = new int[] { 0,-3868,0,0,0,0,0,-3868,0,0,-113,0,0,-113,0 };
    }

}
