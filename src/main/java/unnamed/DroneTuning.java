/*
 * Constant ModelDefinition data for one model, exposed through getters that each return a
 * differently named field; for example, getFrameCount returns height and getFrameStep returns
 * tier.
 */
package unnamed;

public final class DroneTuning implements ModelDefinition {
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
     * Drops the eight arrays for collection. Afterwards every array getter returns null, while the
     * five int getters still return their values.
     */
    public final void release() {
        offsets = null; speeds = null; velocities = null; accelerations = null;
        weights = null; delays = null; forces = null; damping = null;
    }

    private int range = 40;
    private int offsetX = 0;
    /**
     * height and tier are both 1, so getFrameCount and getFrameStep each return 1.
     */
    private int height = 1;
    private int offsetY = 0;
    private int tier = 1;
    private int[] offsets = {0, 0, 0, -2048, 4096, 0, 0, 512, -512, 4096, 0, 0, 2048, 4096, 0, 0, 512, -512};
    private int[] speeds = {7};
    private int[] velocities = {0, 0, 0};
    private int[] accelerations = {0, -2048, 0};
    private int[] weights = {4915, 4096, 4177};
    /**
     * delays, returned by getLodLevels, holds 7 entries, while forces and damping each hold 21.
     */
    private int[] delays = {10, 7, 7, 7, 7, 7, 3};
    private int[] forces = {550, 1139, 991, -801, -291, 41, 43, -291, 41, 863, -291, 41, 2698, -291, 41, -3024, -291, 41, -369, 700, -729};
    private int[] damping = {0, 0, 0, 0, -1024, 0, 0, -1024, 0, 0, -1024, 0, 0, -1024, 0, 0, -1024, 0, 0, -2048, 0};
}
