/*
 * An Action that also reports facing; TypewriterText2 picks its toggle icon from it.
 */
package unnamed;

public interface Directional extends Action {
    boolean isFacingLeft();
}
