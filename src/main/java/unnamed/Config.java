/*
 * Holds fixed integer parameters and arrays and hands them out through the ModelDefinition
 * getters, whose names do not match the fields they return; release drops every array, after which
 * the array getters return null.
 */
package unnamed;

// Fixed parameter set handed out through the ModelDefinition interface
public final class Config implements ModelDefinition {
    private int limit = 40;
    private int offset = 0;
    private int step = 4;
    private int phase = 0;
    private int depth = 4;
    /**
     * Eighteen entries, returned by getVertexCoords.
     */
    private int[] curveTable = {0, 0, 0, -2048, 4096, 0, 0, 512, -512, 4096, 0, 0, 2048, 4096, 0, 0, 511, -512};
    private int[] thresholds = {30};
    private int[] velocities = {0, 0, 0};
    private int[] gains = {0, 0, 0};
    private int[] scales = {4915, 4096, 4177};
    private int[] deltas = {5, 10, 1, 3, 3};
    private int[] weights = {-556, -910, 933, 0, 419, -791, 65, -967, -906, -251, 700, -564, 426, 700, -44};
    private int[] biases = {0, -170, 0, 0, 0, 0, 0, 0, 0, 0, -4096, 0, 0, -4096, 0};
    /**
     * Each getter returns the field itself, not a copy, so a caller that writes into a returned
     * array changes it for every later caller of this instance.
     */
    public final int getFrameStep() {
        return depth;
    }
    public final int getLoopIndex() {
        return phase;
    }
    public final int getStartFrame() {
        return offset;
    }
    public final int getFrameCount() {
        return step;
    }
    public final int getBaseSize() {
        return limit;
    }
    public final int[] getVertexCoords() {
        return curveTable;
    }
    public final int[] getFaceIndices() {
        return thresholds;
    }
    public final int[] getLodLevels() {
        return deltas;
    }
    public final int[] getOffsets() {
        return biases;
    }
    public final int[] getNormals() {
        return weights;
    }
    public final int[] getTranslation() {
        return gains;
    }
    public final int[] getScaleFactors() {
        return scales;
    }
    public final int[] getRotationAngles() {
        return velocities;
    }
    /**
     * Only the arrays are cleared; the five int values still read back afterwards.
     */
    public final void release() {
        curveTable = null;
        thresholds = null;
        velocities = null;
        gains = null;
        scales = null;
        deltas = null;
        weights = null;
        biases = null;
    }
}
