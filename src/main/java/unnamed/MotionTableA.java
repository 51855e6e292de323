/*
 * Holds one fixed motion description: the constructor fills in scalar settings and int tables, and
 * the getters hand them out. The arrays are returned by reference, so a caller that writes into
 * one changes it for every other caller. After release, the table getters return null while the
 * scalar getters keep working.
 */
package unnamed;

public final class MotionTableA implements ModelDefinition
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
     * The values are fixed constants; MotionTableB fills the same fields with a different set.
     */
    public MotionTableA()
    {
        duration = 40;
        startFrame = 0;
        repeat = 1;
        delay = 0;
        mode = 1;
        keyframes = new int[] { 0, 0, 0, -2048, 4096, 0, 0, 512, -512, 4096, 0, 0, 2048, 4096, 0, 0, 512, -512 };
        jointIndices = new int[] { 5 };
        origin = new int[] { 0, 0, 0 };
        rotationOffset = new int[] { 0, -2048, 0 };
        scale = new int[] { 4915, 4096, 4177 };
        weights = new int[] { 1, 1, 10, 3, 3 };
        velocities = new int[] { -888, -948, 245, 911, -948, 1194, -961, 1139, 814, 268, 700, -484, -1137, 700, -484 };
        accelerations = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -2048, 0, 0, -2048, 0 };
    }

    /**
     * Getters do not match field names one to one: getFrameStep returns mode, getLoopIndex returns
     * delay, getFrameCount returns repeat and getBaseSize returns duration.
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

    /**
     * getOffsets returns accelerations and getNormals returns velocities; here those two tables
     * have equal length.
     */
    public final int[] getOffsets() {
        return accelerations;
    }

    public final int[] getNormals() {
        return velocities;
    }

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
