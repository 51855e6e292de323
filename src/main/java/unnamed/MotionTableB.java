/*
 * Supplies a second fixed description through the same ModelDefinition getters as MotionTableA and
 * differs only in its constant values. Every getter returns a field directly, and arrays are
 * shared by reference rather than copied. release clears only the arrays, so after it the table
 * getters return null.
 */
package unnamed;

public final class MotionTableB implements ModelDefinition
{
    private int duration;
    private int startFrame;
    private int repeat;
    private int delay;
    private int mode;
    private int[] keyframes;
    private int[] jointIndices;
    private int[] origin;
    private int[] rotationOffset;
    private int[] scale;
    private int[] weights;
    private int[] velocities;
    private int[] accelerations;

    /**
     * Here repeat and mode are both 5 and jointIndices holds a single value; velocities and
     * accelerations hold six entries each.
     */
    public MotionTableB()
    {
        duration = 40;
        startFrame = 0;
        repeat = 5;
        delay = 0;
        mode = 5;
        keyframes = new int[] { 0, 0, 0, -2048, 4096, 0, 0, 1024, -1024, 827, 0, 114, -1228, 4096, 0, 0, 1024, -1024, 1665, 0, 291, -409, 4096, 0, 0, 1024, -1024, 2484, 0, 291, 409, 4096, 0, 0, 1024, -1024, 3322, 0, 114, 1228, 4096, 0, 0, 1024, -1024, 4149, 0, 0, 2048, 4096, 0, 0, 1024, -1024 };
        jointIndices = new int[] { 2001 };
        origin = new int[] { 1172, 0, -529 };
        rotationOffset = new int[] { 4096, -3072, 0 };
        scale = new int[] { 4096, 4096, 4096 };
        weights = new int[] { 10, 2 };
        velocities = new int[] { 0, 1057, -558, 2013, 217, -359 };
        accelerations = new int[] { 0, 0, 0, 0, -3982, 0 };
    }

    /**
     * Field and getter names differ: mode comes back from getFrameStep, delay from getLoopIndex,
     * repeat from getFrameCount and duration from getBaseSize.
     */
    public final int getFrameStep()
    {
        return mode;
    }

    public final int getLoopIndex()
    {
        return delay;
    }

    public final int getStartFrame()
    {
        return startFrame;
    }

    public final int getFrameCount()
    {
        return repeat;
    }

    public final int getBaseSize()
    {
        return duration;
    }

    public final int[] getVertexCoords() {
        return keyframes;
    }

    public final int[] getFaceIndices() {
        return jointIndices;
    }

    public final int[] getLodLevels() {
        return weights;
    }

    public final int[] getOffsets() {
        return accelerations;
    }

    public final int[] getNormals() {
        return velocities;
    }

    /**
     * getTranslation returns rotationOffset and getRotationAngles returns origin, so a caller
     * asking for the translation receives rotationOffset.
     */
    public final int[] getTranslation() {
        return rotationOffset;
    }

    public final int[] getScaleFactors() {
        return scale;
    }

    public final int[] getRotationAngles() {
        return origin;
    }

    public final void release()
    {
        keyframes = null;
        jointIndices = null;
        origin = null;
        rotationOffset = null;
        scale = null;
        weights = null;
        velocities = null;
        accelerations = null;
    }
}
