/*
 * Fixed ModelDefinition data with the same layout as MotionProfileA: an instance initializer sets
 * five scalars and eight tables on every construction, and the getters return those arrays
 * directly. A caller that modifies a returned array therefore changes that instance's data for
 * every later reader.
 */
package unnamed;

public final class MotionProfileB implements ModelDefinition {

    public MotionProfileB() {}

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
     * Getter names differ from their fields; for example getFrameCount() reads offset and
     * getRotationAngles() reads directions_table. Here getFrameStep() and getFrameCount() both
     * give 1, getStartFrame() and getLoopIndex() give 0, and getBaseSize() gives 40.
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
     * Nulls the eight tables but not the scalars, so afterwards only the int getters still return
     * data.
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
        index_table = new int[] { 1 };
        directions_table = new int[] { 0,0,0 };
        angles_table = new int[] { 0,-2048,0 };
        sizes_table = new int[] { 4915,4096,4177 };
        // weights_table has six entries here, and pairs_table and sizes_table2 each have 18, three
        // per entry.
        weights_table = new int[] { 10,3,3,1,1,1 };
        pairs_table = new int[] { 536,1139,-197,254,700,1805,677,700,-1587,-2391,150,-764,1821,150,-1396,570,
            -948,89 };
        sizes_table2 = new int[] { 0,0,0,0,-2048,0,0,-2048,0,0,0,0,0,0,0,0,
            -1024,0 };
    }

}
