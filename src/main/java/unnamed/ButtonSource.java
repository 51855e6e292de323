/*
 * Declares two operations: an activate call with no arguments, and a getter that returns an array
 * of ModelDefinition.
 */
package unnamed;

public interface ButtonSource {
   void activate();

   ModelDefinition[] getButtons();
}
