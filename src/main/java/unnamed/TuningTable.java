/*
 * Holds seven ModelDefinition objects that getButtons hands out. activate releases each one and
 * nulls the array; after that getButtons returns null, and a second activate does nothing.
 */
package unnamed;

public final class TuningTable implements ButtonSource {
    public ModelDefinition[] entries = {new DefaultModelDefinition(), new HeliConfig(), new EnemyTuning(), new FilterPresetB(), new FilterPresetA(), new MotionProfileC(), new Config()};

    public final ModelDefinition[] getButtons() {
        return entries;
    }

    public final void activate() {
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                if (entries[i] != null) {
                    entries[i].release();
                }
                entries[i] = null;
            }
        }
        entries = null;
    }
}
