package unnamed;

/**
 * One-shot animated effect (explosion, pickup flash): the model is hidden until trigger starts its
 * action, and is hidden again by the first update after the action has played out. The animation
 * itself advances while the model is drawn.
 */
public final class Wingman implements Emitter {
    private Entity model;

    public Wingman(Entity model) {
        this.model = model;
        // Hidden from construction, so nothing shows before trigger.
        model.visible = false;
    }

    public final Entity getEntity() {
        return model;
    }

    public final void trigger() {
        model.visible = true;
        // Calling trigger again while running restarts the state.
        model.setState((byte) 1);
    }

    /**
     * Running from trigger until an update finds the action over.
     */
    public final boolean isRunning() {
        return model.visible;
    }

    public final void update(int dt) {
        // Runs on every update, so the effect disappears within one update after its action ends.
        if (!model.isPlaying()) {
            model.visible = false;
        }
    }

    public final void dispose() {
        // After this, every method except getEntity throws NullPointerException; getEntity returns
        // null.
        model = null;
    }
}
