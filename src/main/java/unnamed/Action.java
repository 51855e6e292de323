package unnamed;

/**
 * Owner of a widget: isEnabled tells whether the widget may be chosen, execute runs its effect.
 */
public interface Action {
    /**
     * Tells whether the widget may be chosen at this moment.
     */
    boolean isEnabled();

    /**
     * Runs the effect; checking isEnabled first is left to the caller.
     */
    void execute();
}
