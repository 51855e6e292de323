package unnamed;

/**
 * A set of screen sequences of which one, chosen by index, is shown and gets the keys.
 */
public final class Menu {

    /**
     * Null until the first addScreen and again after release; every call checks for that.
     */
    private ScreenSequence[] sequences;
    private int current;

    public Menu() {
        current = 0;
    }

    /**
     * The index of a sequence is the order in which it was added.
     */
    public final void addScreen(ScreenSequence s) {
        if (sequences == null) {
            sequences = new ScreenSequence[1];
            sequences[0] = s;
            return;
        }
        // Grows by exactly one slot per add, so indices stay in adding order.
        ScreenSequence[] newSequences = new ScreenSequence[sequences.length + 1];
        System.arraycopy(sequences, 0, newSequences, 0, sequences.length);
        newSequences[sequences.length] = s;
        sequences = newSequences;
    }

    /**
     * One frame of the current sequence: animates and draws it.
     */
    public final void update() {
        // An index with no sequence behind it makes this and the key calls do nothing.
        if (sequences != null && current < sequences.length) {
            sequences[current].step();
        }
    }

    public final void moveUp() {
        if (sequences != null && current < sequences.length) {
            sequences[current].moveUp();
        }
    }

    public final void moveDown() {
        if (sequences != null && current < sequences.length) {
            sequences[current].moveDown();
        }
    }

    public final void clearFocus() {
        if (sequences != null && current < sequences.length) {
            sequences[current].tryExitFirst();
        }
    }

    public final void confirm() {
        if (sequences != null && current < sequences.length) {
            sequences[current].tryExitPrimary();
        }
    }

    public final void back() {
        if (sequences != null && current < sequences.length) {
            sequences[current].tryExitSecond();
        }
    }

    /**
     * Switches to another sequence, which plays its entry from the start on the next update.
     */
    public final void setCurrent(int index) {
        // The index is kept even when no sequence has it yet, and then nothing is reset.
        current = index;
        if (sequences != null && current < sequences.length) {
            sequences[current].reset();
        }
    }

    public final void release() {
        if (sequences != null) {
            for (int i = 0; i < sequences.length; i++) {
                sequences[i].release();
            }
            // After release the menu is empty; a later addScreen starts a new array.
            sequences = null;
        }
    }
}
