package unnamed;

/**
 * One 4096-long piece of the track, built from a ModelDefinition. The track runs along -z: the
 * segment with absolute index k starts at z = -4096k. Its scene holds the scenery and the enemies
 * spawned on it, in world coordinates (the scene itself stays at the origin).
 */
public final class Segment {
    public static final int LENGTH = 4096;

    public SceneGroup scene;
    public long index;
    public ModelDefinition definition;
    // Path nodes, three triples each; the first triple is (along, height, sideways).
    private int[] path;
    private int startZ;

    public Segment(ModelDefinition definition, long index) {
        this.definition = definition;
        this.index = index;
        path = definition.getVertexCoords();
        // Negative along the track: index 2 starts at -8192.
        startZ = (int) (-LENGTH * index);
        scene = new SceneGroup();
        int[] ids = definition.getFaceIndices();
        int[] positions = definition.getRotationAngles();
        int[] angles = definition.getTranslation();
        int[] scales = definition.getScaleFactors();
        // Null ids means the segment has no scenery models.
        for (int i = 0; ids != null && i < ids.length; i++) {
            Entity2 model = ResourceRegistry.getExtResource(ids[i]);
            // Model i reads entries 3i to 3i + 2 of each array.
            model.setScale(scales[3 * i], scales[3 * i + 1], scales[3 * i + 2]);
            model.setRotation(angles[3 * i], angles[3 * i + 1], angles[3 * i + 2]);
            // Definition z is relative to the middle: for index 0 a z of 0 lands at -2048.
            model.setPosition(positions[3 * i], positions[3 * i + 1], getCenterZ() + positions[3 * i + 2]);
            scene.addChild(model);
        }
    }

    /**
     * World z of the middle of the segment, the origin of the definition's model and spawn
     * positions.
     */
    public final int getCenterZ() {
        return startZ - (LENGTH >> 1);
    }

    /**
     * getCenterZ of the segment with absolute index: the boss places its fortress and drones
     * from it, as they lie at fixed places of its arena.
     */
    public static final int centerZ(long index) {
        return (int) (-LENGTH * index) - (LENGTH >> 1);
    }

    /**
     * Writes into out the frame of the point offset along the path (from the far end if reverse),
     * shifted by pos (sideways, height). A reverse frame is turned round, so it faces the near
     * end and mirrors pos[0]. Returns the path length left after offset; 0 or less means the point
     * has run past the end.
     */
    public final int placeOnPath(Transform out, int[] pos, int offset, boolean reverse) {
        // Nodes are 9 ints apart; the first value of the last node is the whole path length.
        int length = path[path.length - 9];
        int along = reverse ? length - offset : offset;
        // Points before the start or past the end are held at the ends.
        along = along < 0 ? 0 : along > length ? length : along;
        int i = 0;
        // Finds the span that holds along; i never passes the last span, so i + 9 is always a
        // node.
        while (i + 18 < path.length && path[i + 9] < along) {
            i += 9;
        }
        int span = path[i + 9] - path[i];
        // t is the 12-bit fraction through the span: nodes at 1000 and 2000 with along 1500 give
        // 2048, halfway. A zero-length span takes its first node.
        int t = span > 0 ? ((along - path[i]) << 12) / span : 0;
        int height = path[i + 1] + ((path[i + 10] - path[i + 1]) * t >> 12);
        int side = path[i + 2] + ((path[i + 11] - path[i + 2]) * t >> 12);
        if (reverse) {
            // 2048 is a half turn about y.
            out.rotate(0, 2048, 0);
            out.setPosition(side - pos[0], height + pos[1], startZ - along);
        } else {
            out.rotate(0, 0, 0);
            out.setPosition(side + pos[0], height + pos[1], startZ - along);
        }
        // Uses the unclamped offset, so it goes negative past the end: length 4096, offset 5000
        // gives -904.
        return length - offset;
    }
}
