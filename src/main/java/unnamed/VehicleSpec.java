/*
 * Holds fixed model parameters and returns them through getters. Several getters return fields
 * whose names differ from the getter, such as getFrameStep returning mass (13) and getBaseSize
 * returning topSpeed (40). Arrays are returned by reference, so callers share them and can change
 * them, and release drops every array so the array getters return null afterwards.
 */
package unnamed;

public final class VehicleSpec implements ModelDefinition
{
    private int topSpeed = 40;
    private int baseX = 0;
    private int baseY = 14;
    private int baseZ = 0;
    private int mass = 13;
    /**
     * 18 values, read through getVertexCoords.
     */
    private int[] hitboxData = new int[] {0, 0, 0, -2048, 4096, 0, 0, 512, -512, 4096, 0, 0, 2048, 4096, 0, 0, 511, -512};
    private int[] wheelIds = new int[] {2012};
    /**
     * getRotationAngles returns this array, while getTranslation returns rotations.
     */
    private int[] offsets = new int[] {0, 0, 0};
    private int[] rotations = new int[] {0, 0, 0};
    private int[] scales = new int[] {4096, 4096, 4096};
    /**
     * These three stay null, so getLodLevels, getNormals and getOffsets always return null.
     */
    private int[] colorsA = null;
    private int[] colorsB = null;
    private int[] textureIds = null;

    public final int getFrameStep()
    {
        return this.mass;
    }

    public final int getLoopIndex()
    {
        return this.baseZ;
    }

    public final int getStartFrame()
    {
        return this.baseX;
    }

    public final int getFrameCount()
    {
        return this.baseY;
    }

    public final int getBaseSize()
    {
        return this.topSpeed;
    }

    public final int[] getVertexCoords()
    {
        return this.hitboxData;
    }

    public final int[] getFaceIndices()
    {
        return this.wheelIds;
    }

    public final int[] getLodLevels()
    {
        return this.colorsA;
    }

    public final int[] getOffsets()
    {
        return this.textureIds;
    }

    public final int[] getNormals()
    {
        return this.colorsB;
    }

    public final int[] getTranslation()
    {
        return this.rotations;
    }

    public final int[] getScaleFactors()
    {
        return this.scales;
    }

    public final int[] getRotationAngles()
    {
        return this.offsets;
    }

    public final void release()
    {
        this.hitboxData = null;
        this.wheelIds = null;
        this.offsets = null;
        this.rotations = null;
        this.scales = null;
        this.colorsA = null;
        this.colorsB = null;
        this.textureIds = null;
    }
}
