/*
 * Holds fixed model data for a ModelDefinition: five scalar settings and eight int tables, handed
 * out by getters and dropped by release. The getters return the stored arrays themselves, so a
 * caller that writes into one changes it for every later caller.
 */
package unnamed;

public final class HeliConfig implements ModelDefinition {

    private int baseSize = 40;
    private int startFrame = 0;
    private int frameCount = 4;
    private int loopIndex = 0;
    private int frameStep = 4;
    private int[] vertexCoords = new int[] {0, 0, 0, -2048, 4096, 0, 0, 512, -512, 4096, 0, 0, 2048, 4096, 0, 0, 511, -512};
    private int[] faceIndices = new int[] {807, 23, 807, 807};
    /**
     * rotationAngles, translation and scaleFactors each hold 12 values, while normals and offsets
     * each hold 30.
     */
    private int[] rotationAngles = new int[] {716, 1194, 8, 0, 0, 0, 716, 1194, 8, -918, 1580, 8};
    private int[] translation = new int[] {0, -2218, 0, 0, 0, 0, 0, -2218, 0, 0, 0, 0};
    private int[] scaleFactors = new int[] {4096, 4096, 4096, 4915, 4096, 4177, 4096, 4096, 4096, 4096, 4096, 4096};
    private int[] lodLevels = new int[] {10, 3, 3, 3, 7, 7, 7, 7, 7, 7};
    private int[] normals = new int[] {744, 419, -992, -1116, 700, 260, 962, 700, 260, -48, 700, 260, -2257, -291, -17,
                                       -3294, -291, -17, 2698, -291, -17, 758, -291, -17, 43, -291, -17, -655, -291, -17};

    private int[] offsets = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1024, 0, 0, -1024, 0, 0, -1024, 0, 0, -1024, 0, 0, -1024, 0, 0, -1024, 0};

    public final int getBaseSize() {
        return this.baseSize;
    }

    public final int getStartFrame() {
        return this.startFrame;
    }

    public final int getFrameCount() {
        return this.frameCount;
    }

    public final int getLoopIndex() {
        return this.loopIndex;
    }

    public final int getFrameStep() {
        return this.frameStep;
    }

    /**
     * Returns the field itself, not a copy, and returns null once release has run.
     */
    public final int[] getVertexCoords() {
        return this.vertexCoords;
    }

    public final int[] getFaceIndices() {
        return this.faceIndices;
    }

    public final int[] getRotationAngles() {
        return this.rotationAngles;
    }

    public final int[] getNormals() {
        return this.normals;
    }

    public final int[] getOffsets() {
        return this.offsets;
    }

    public final int[] getTranslation() {
        return this.translation;
    }

    public final int[] getScaleFactors() {
        return this.scaleFactors;
    }

    public final int[] getLodLevels() {
        return this.lodLevels;
    }

    /**
     * Only the arrays are cleared: the scalar getters keep returning their values afterwards,
     * while every array getter returns null, so no caller may read the tables after this.
     */
    public final void release() {
        this.vertexCoords = null;
        this.faceIndices = null;
        this.rotationAngles = null;
        this.translation = null;
        this.scaleFactors = null;
        this.lodLevels = null;
        this.normals = null;
        this.offsets = null;
    }
}
