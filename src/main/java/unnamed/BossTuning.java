/*
 * A fixed set of tuning numbers served through the ModelDefinition getters. Each getter returns a
 * field whose name differs from its own: getFrameStep reads tier, getVertexCoords reads offsets,
 * getOffsets reads damping, and so on.
 */
package unnamed;

public final class BossTuning implements ModelDefinition {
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
     * Nulls all eight arrays so they can be collected. The int getters keep working, but every
     * array getter returns null from then on, so no caller may read the arrays after release.
     */
    public final void release() {
        offsets = null; speeds = null; velocities = null; accelerations = null;
        weights = null; delays = null; forces = null; damping = null;
    }

    private int range = 40;
    private int offsetX = 0;
    private int height = 5;
    private int offsetY = 0;
    /**
     * tier and height are both 5 here, so getFrameStep and getFrameCount return the same value.
     */
    private int tier = 5;
    /**
     * Holds 54 values. velocities, accelerations and weights hold 3 each, and forces and damping
     * hold 15 each.
     */
    private int[] offsets = {0, 0, 0, -2048, 4096, 0, 0, 1024, -1024, 819, 0, 0, -1228, 4096, 0, 0, 1024, -1024, 1638, 0, 0, -409, 4096, 0, 0, 1024, -1024, 2457, 0, 0, 409, 4096, 0, 0, 1024, -1024, 3276, 0, 0, 1228, 4096, 0, 0, 1024, -1024, 4096, 0, 0, 2048, 4096, 0, 0, 1024, -1024};
    private int[] speeds = {2003};
    private int[] velocities = {1156, 0, -134};
    private int[] accelerations = {0, 0, 0};
    private int[] weights = {4096, 4096, 4096};
    private int[] delays = {10, 3, 3, 0, 0};
    private int[] forces = {573, 1057, -55, -947, 700, -1575, 487, 700, -1575, -1131, 75, 104, -498, 75, -1389};
    private int[] damping = {0, 0, 0, 0, -113, 0, 0, -113, 0, 0, -3527, 0, 0, -3527, 0};
}
