/*
 * Contract for model data: five int properties, eight int arrays, and release, which the shown
 * implementation uses to null its arrays.
 */
package unnamed;

// Model definition interface
public interface ModelDefinition {
    int getBaseSize();

    int getStartFrame();

    int getFrameCount();

    int getLoopIndex();

    int getFrameStep();

    int[] getVertexCoords();

    int[] getRotationAngles();

    int[] getTranslation();

    int[] getScaleFactors();

    int[] getFaceIndices();

    int[] getLodLevels();

    int[] getNormals();

    int[] getOffsets();

    void release();
}
