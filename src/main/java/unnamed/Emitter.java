package unnamed;

/**
 * One-shot effect (explosion, impact flash) placed by its owner and started with trigger.
 */
public interface Emitter {
    Entity getEntity();

    /**
     * The owner places the entity before calling this, as Camera2 does.
     */
    void trigger();

    boolean isRunning();

    void update(int dt);

    void dispose();
}
