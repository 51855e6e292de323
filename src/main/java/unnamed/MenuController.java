package unnamed;

// Screen sequence that cancels typewriter text before leaving the primary display
// and shows the floating text items before exiting them
public final class MenuController extends ScreenSequence {
    public final void tryExitPrimary() {
        if (primaryDisplay == null) {
            return;
        }
        // update is called twice; a typewriter result is cancelled without leaving, and a null
        // result does not leave either.
        if (primaryDisplay.getCurrent() instanceof TypewriterText2) {
            primaryDisplay.refreshSelected();
            return;
        }
        if (primaryDisplay.getCurrent() == null) {
            return;
        }
        // Phase 2 with next phase 1 starts the exit.
        phase = 2;
        nextPhase = 1;
    }

    public final void tryExitFirst() {
        if (firstItem != null) {
            ((FloatingText) firstItem).show();
        }
        super.tryExitFirst();
    }

    public final void tryExitSecond() {
        if (secondItem != null) {
            ((FloatingText) secondItem).show();
        }
        super.tryExitSecond();
    }
}
