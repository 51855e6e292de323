/*
 * Holds a second fixed set of model definition values, with the same fields and getter mapping as
 * preset A but with every array filled, so each array getter returns data until release() clears
 * it. The getters return the arrays themselves rather than copies, so writes through them reach
 * this instance.
 */
package unnamed;

/**
 * Fixed model definition data, preset B.
 */
public final class FilterPresetB implements ModelDefinition {

    private int limit;
    private int gains[];
    private int mixTable[];
    private int history[];
    private int buffer[];
    private int weights[];
    private int filterBank[];
    private int coeffs[];
    private int taps[];
    private int shift;
    private int offset;
    private int phase;
    private int count;

    public final int getStartFrame() {
        return offset;
    }

    /**
     * Only arrays are cleared; the int getters still return their constructor values afterwards.
     */
    public final void release() {
        mixTable = null;
        gains = null;
        history = null;
        buffer = null;
        weights = null;
        filterBank = null;
        coeffs = null;
        taps = null;
    }

    public final int getFrameStep() {
        return count;
    }

    public final int getFrameCount() {
        return shift;
    }

    public final int[] getLodLevels() {
        return filterBank;
    }

    public final int[] getOffsets() {
        return taps;
    }

    public final int[] getVertexCoords() {
        return mixTable;
    }

    public final int getBaseSize() {
        return limit;
    }

    public final int[] getFaceIndices() {
        return gains;
    }

    public final int[] getNormals() {
        return coeffs;
    }

    public final int[] getTranslation() {
        return buffer;
    }

    public final int[] getScaleFactors() {
        return weights;
    }

    public final int[] getRotationAngles() {
        return history;
    }

    public final int getLoopIndex() {
        return phase;
    }

    public FilterPresetB() {
        limit = 40;
        offset = 0;
        // getFrameCount returns this shift of 4 and getFrameStep returns count, also 4; preset A
        // uses 14 and 13.
        shift = 4;
        phase = 0;
        count = 4;
        mixTable = (new int[]{0, 0, 0, -2048, 4096, 0, 0, 0x200, -0x200,
                4096, 0, 0, 0x800, 4096, 0, 0, 0x1ff, -0x200});
        // Single value 25, where preset A has 40.
        gains = (new int[]{25});
        history = (new int[]{0, 0, 0});
        buffer = (new int[]{0, 0, 0});
        weights = (new int[]{4915, 4096, 4177});
        // Five entries; coeffs and taps below hold fifteen each.
        filterBank = (new int[]{5, 5, 10, 3, 3});
        coeffs = (new int[]{412, -910, 1473, 743, -910, -812, 39, 419,
                -1144, 561, 700, 172, -133, 700, -816});
        taps = (new int[]{0, -170, 0, 0, -170, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0});
    }
}
