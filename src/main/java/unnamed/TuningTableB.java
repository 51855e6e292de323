package unnamed;

/**
 * Holds one instance of each tuning definition of the second terrain; activate releases all of
 * them.
 */
public final class TuningTableB implements ButtonSource {
    /**
     * Public, and activate replaces it with null.
     */
    public ModelDefinition[] entries = {new DroneTuning(), new MotionProfileB(), new MotionProfileD(), new MotionTableA(), new ShapeParamsB(), new ShapeParamsE()};

    /**
     * Returns the live array, so a caller holding it sees the nulls that activate writes.
     */
    public final ModelDefinition[] getButtons() {
        return entries;
    }

    /**
     * Releases each entry and then drops the array, so getButtons returns null afterwards.
     */
    public final void activate() {
        // The null check makes a second activate do nothing.
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                if (entries[i] != null) {
                    entries[i].release();
                }
                // The slot is cleared whether or not it held an entry.
                entries[i] = null;
            }
        }
        entries = null;
    }
}
