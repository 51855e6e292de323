/*
 * No-op base for transition hooks; both readiness checks report finished immediately.
 */
package unnamed;

public class Effect {
   public void onEnter() {
   }

   public void onExit() {
   }

   public boolean isReady() {
      return true;
   }

   public boolean isDone() {
      return true;
   }
}
