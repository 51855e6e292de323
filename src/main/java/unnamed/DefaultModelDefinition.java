/*
 * Supplies one fixed, built-in model through ModelDefinition. The constructor fills every scalar
 * and array, the getters hand those values back, and release drops the arrays.
 */
package unnamed;

public final class DefaultModelDefinition implements ModelDefinition {
    private int baseSize;
    private int startFrame;
    private int frameCount;
    private int loopIndex;
    private int frameStep;
    private int[] vertexCoords;
    private int[] faceIndices;
    private int[] rotationAngles;
    private int[] translation;
    private int[] scaleFactors;
    private int[] lodLevels;
    private int[] normals;
    private int[] offsets;

    public DefaultModelDefinition() {
        baseSize = 40;
        startFrame = 0;
        frameCount = 4;
        loopIndex = 0;
        frameStep = 4;
        // vertexCoords holds six triples (18 values), normals and offsets hold five triples each,
        // lodLevels holds five entries, and the rotation, translation and scale arrays hold one
        // triple each.
        vertexCoords = new int[]{
            0, 0, 0,
            -2048, 4096, 0,
            0, 512, -512,
            4096, 0, 0,
            2048, 4096, 0,
            0, 511, -512
        };
        faceIndices = new int[]{0x16};
        rotationAngles = new int[]{0, 0, 0};
        translation = new int[]{0, 0, 0};
        scaleFactors = new int[]{4915, 4096, 4177};
        lodLevels = new int[]{10, 1, 3, 3, 1};
        normals = new int[]{
            -75, 419, 335,
            -947, -328, 840,
            1022, 700, -68,
            -1100, 700, -91,
            1069, -297, 61
        };
        offsets = new int[]{
            0, 0, 0,
            0, 0, 0,
            0, -4096, 0,
            0, -4096, 0,
            0, 0, 0
        };
    }

    @Override public final int getFrameStep() {
        return frameStep;
    }

    @Override public final int getLoopIndex() {
        return loopIndex;
    }

    @Override public final int getStartFrame() {
        return startFrame;
    }

    @Override public final int getFrameCount() {
        return frameCount;
    }

    @Override public final int getBaseSize() {
        return baseSize;
    }

    /**
     * Returns the field itself, not a copy, so a caller that writes into the array changes it for
     * every later caller; the other array getters behave the same way.
     */
    @Override public final int[] getVertexCoords() {
        return vertexCoords;
    }

    @Override public final int[] getFaceIndices() {
        return faceIndices;
    }

    @Override public final int[] getLodLevels() {
        return lodLevels;
    }

    @Override public final int[] getOffsets() {
        return offsets;
    }

    @Override public final int[] getNormals() {
        return normals;
    }

    @Override public final int[] getTranslation() {
        return translation;
    }

    @Override public final int[] getScaleFactors() {
        return scaleFactors;
    }

    @Override public final int[] getRotationAngles() {
        return rotationAngles;
    }

    /**
     * After release every array getter returns null, while the int getters still return their
     * constructor values. Nothing here reloads the arrays.
     */
    @Override public final void release() {
        vertexCoords = null;
        faceIndices = null;
        rotationAngles = null;
        translation = null;
        scaleFactors = null;
        lodLevels = null;
        normals = null;
        offsets = null;
    }
}
