/*
 * Constant ModelDefinition data served by getters that return differently named fields. It is one
 * of the entries TuningTable builds, so TuningTable.activate releases it.
 */
package unnamed;

public final class EnemyTuning implements ModelDefinition {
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
     * Nulls the eight arrays, so any later call to an array getter returns null. The int getters
     * are unaffected because the int fields are never reset.
     */
    public final void release() {
        offsets = null; speeds = null; velocities = null; accelerations = null;
        weights = null; delays = null; forces = null; damping = null;
    }

    private int range = 40;
    private int offsetX = 0;
    /**
     * height and tier are both 4, so getFrameCount and getFrameStep both return 4.
     */
    private int height = 4;
    private int offsetY = 0;
    private int tier = 4;
    private int[] offsets = {0, 0, 0, -2048, 4096, 0, 0, 512, -512, 4096, 0, 0, 2048, 4096, 0, 0, 511, -512};
    /**
     * The other tuning classes shown have a one-entry speeds array; this one has 4 entries, and
     * velocities, accelerations and weights have 12 each instead of 3.
     */
    private int[] speeds = {24, 33, 32, 31};
    private int[] velocities = {0, 0, 0, 3630, 232, -348, -3445, 232, 753, -3224, 232, -604};
    private int[] accelerations = {0, 0, 0, 0, -3811, 0, 0, -3811, 0, 0, -3811, 0};
    private int[] weights = {4915, 4096, 4177, 12288, 12288, 12288, 12288, 12288, 12288, 12288, 12288, 12288};
    private int[] delays = {10, 5, 4, 3, 3};
    private int[] forces = {1088, 419, 430, 288, -910, 816, -618, -910, -27, -327, 700, 306, -292, 700, -1148};
    private int[] damping = {0, 0, 0, 0, -170, 0, 0, -512, 0, 0, -4096, 0, 0, -4096, 0};
}
