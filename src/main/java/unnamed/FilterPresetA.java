/*
 * Holds one fixed set of model definition values, filled in by the constructor and handed out
 * unchanged by the ModelDefinition getters. Each array getter returns the field's array itself, so
 * a caller that writes into it changes this instance's data. release() nulls every array, after
 * which the array getters return null while the int getters keep their values.
 */
package unnamed;

/**
 * Fixed model definition data, preset A.
 */
public final class FilterPresetA implements ModelDefinition {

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

    /**
     * Returns shift, not count; in this preset that is 14, while getFrameStep returns 13.
     */
    public final int getFrameCount() {
        return shift;
    }

    /**
     * Null in this preset, as are getNormals and getOffsets, so callers of these three get no
     * data.
     */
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

    public FilterPresetA() {
        limit = 40;
        offset = 0;
        shift = 14;
        phase = 0;
        count = 13;
        // Eighteen values, the same table preset B uses.
        mixTable = (new int[]{0, 0, 0, -2048, 4096, 0, 0, 0x200, -0x200,
                4096, 0, 0, 0x800, 4096, 0, 0, 0x1ff, -0x200});
        gains = (new int[]{40});
        history = (new int[]{0, 0, 0});
        buffer = (new int[]{0, 0, 0});
        weights = (new int[]{4915, 4096, 4177});
        filterBank = null;
        coeffs = null;
        taps = null;
    }
}
