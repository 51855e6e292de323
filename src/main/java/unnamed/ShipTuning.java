/*
 * Constant ModelDefinition data for one model. Each getter returns a differently named field, such
 * as getFrameCount returning height (13) and getFrameStep returning tier (1).
 */
package unnamed;

public final class ShipTuning implements ModelDefinition {
    public final int getFrameStep()   { return tier; }
    public final int getLoopIndex()   { return offsetY; }
    public final int getStartFrame()  { return offsetX; }
    public final int getFrameCount()  { return height; }
    public final int getBaseSize()    { return range; }
    public final int[] getVertexCoords()  { return offsets; }
    public final int[] getFaceIndices()   { return speeds; }
    public final int[] getLodLevels()     { return delays; }
    public final int[] getOffsets()       { return damping; }
    public final int[] getNormals()       { return forces; }
    public final int[] getTranslation()   { return accelerations; }
    public final int[] getScaleFactors()  { return weights; }
    public final int[] getRotationAngles(){ return velocities; }

    /**
     * Nulls the eight arrays for collection. After this every array getter returns null, so the
     * call belongs after the last read.
     */
    public final void release() {
        offsets = null; speeds = null; velocities = null; accelerations = null;
        weights = null; delays = null; forces = null; damping = null;
    }

    private int range = 40;
    private int offsetX = 0;
    private int height = 13;
    private int offsetY = 0;
    private int tier = 1;
    private int[] offsets = {0, 0, 0, -2048, 4096, 0, 0, 512, -512, 4096, 0, 0, 2048, 4096, 0, 0, 511, -512};
    /**
     * speeds and delays each have one entry; forces, damping, velocities, accelerations and
     * weights each hold 3 values.
     */
    private int[] speeds = {8};
    private int[] velocities = {0, 0, 0};
    private int[] accelerations = {0, 0, 0};
    private int[] weights = {4915, 4096, 4177};
    private int[] delays = {8};
    private int[] forces = {0, 933, -1024};
    private int[] damping = {0, 0, 0};
}
