/*
 * Drives a menu page through a phase machine: 0 sets up, 1 plays the entry, 3 accepts input, and 2
 * plays the exit, acts on the target stored in nextPhase, then returns to 0. Each step call
 * advances the phase and also runs every part's per-frame hook. The move and tryExit methods
 * either act in phase 3 or cut short a running transition. The completion checks call the widgets'
 * canDrag and canFocus, which are what advance their animations.
 */
package unnamed;

public class ScreenSequence {
   public byte phase = 0;
   public byte nextPhase = 0;
   public ItemList primaryDisplay;
   public Widget firstItem;
   public Widget secondItem;
   public Effect transitionEffect;
   public boolean skipRequested;

   public final void moveDown() {
      if(this.primaryDisplay != null) {
         // In phases 1 and 2 a press only finishes the transition, because cancelTransition never
         // changes phase; moving takes a later press in phase 3.
         if(this.phase == 1 || this.phase == 2) {
            this.cancelTransition();
         }

         if(this.phase == 3) {
            this.primaryDisplay.moveNext();
         }

      }
   }

   public final void moveUp() {
      if(this.primaryDisplay != null) {
         if(this.phase == 1 || this.phase == 2) {
            this.cancelTransition();
         }

         if(this.phase == 3) {
            this.primaryDisplay.movePrev();
         }

      }
   }

   public void tryExitPrimary() {
      if(this.phase == 1 || this.phase == 2) {
         this.cancelTransition();
      }

      // An exit starts only from phase 3 and only when the selected entry is active; target 1 ends
      // the exit with refreshSelected.
      if(this.phase == 3 && this.primaryDisplay != null && this.primaryDisplay.getCurrent() != null && this.primaryDisplay.getCurrent().isActive()) {
         this.phase = 2;
         this.nextPhase = 1;
      }

   }

   public void tryExitFirst() {
      if(this.phase == 1 || this.phase == 2) {
         this.cancelTransition();
      }

      if(this.phase == 3 && this.firstItem != null && this.firstItem.isActive()) {
         this.phase = 2;
         this.nextPhase = 2;
      }

   }

   public void tryExitSecond() {
      // Unlike the other two, this exit is not limited to phase 3, so an active second item
      // restarts the exit even mid-transition.
      if(this.secondItem != null && this.secondItem.isActive()) {
         this.phase = 2;
         this.nextPhase = 3;
      } else if(this.phase == 1 || this.phase == 2) {
         this.cancelTransition();
      }

   }

   public final boolean isEntryComplete() {
      boolean complete = true;
      if(this.transitionEffect != null) {
         complete = this.transitionEffect.isReady();
      }

      if(this.primaryDisplay != null) {
         // && short-circuits: once one part is unfinished, later parts are not polled and do not
         // advance this frame, so the display finishes before firstItem, and firstItem before
         // secondItem.
         complete = complete && this.primaryDisplay.allReady();
      }

      if(this.firstItem != null) {
         complete = complete && this.firstItem.canDrag();
      }

      if(this.secondItem != null) {
         complete = complete && this.secondItem.canDrag();
      }

      return complete;
   }

   public final boolean isExitComplete() {
      // A skip ends the exit at once without polling the parts, leaving their erase animations
      // where they stopped.
      if(this.skipRequested) {
         return true;
      } else {
         boolean complete = true;
         if(this.transitionEffect != null) {
            complete = this.transitionEffect.isDone();
         }

         if(this.primaryDisplay != null) {
            complete = complete && this.primaryDisplay.allHidden();
         }

         if(this.firstItem != null) {
            complete = complete && this.firstItem.canFocus();
         }

         if(this.secondItem != null) {
            complete = complete && this.secondItem.canFocus();
         }

         return complete;
      }
   }

   public final void step() {
      switch(this.phase) {
      case 0:
         if(this.transitionEffect != null) {
            // Setup resets every part, then falls through so the first entry check runs in the
            // same call.
            this.transitionEffect.onExit();
         }

         if(this.primaryDisplay != null) {
            this.primaryDisplay.selectFirst();
         }

         if(this.firstItem != null) {
            this.firstItem.onHide();
         }

         if(this.secondItem != null) {
            this.secondItem.onHide();
         }

         this.phase = 1;
      case 1:
         if(this.isEntryComplete()) {
            this.phase = 3;
         }
         break;
      case 2:
         if(this.isExitComplete()) {
            if(this.nextPhase == 1 && this.primaryDisplay != null) {
               this.primaryDisplay.refreshSelected();
            }

            if(this.nextPhase == 2 && this.firstItem != null) {
               this.firstItem.notifyOwner();
            }

            if(this.nextPhase == 3 && this.secondItem != null) {
               this.secondItem.notifyOwner();
            }

            // Back at phase 0, the next step reruns setup, so the page plays its entry again after
            // the target has been acted on.
            this.reset();
         }
      // Phase 3 and a finished phase 2 fall through to the per-frame hooks below, which run in
      // every phase.
      case 3:
      }

      if(this.transitionEffect != null) {
         this.transitionEffect.onEnter();
      }

      if(this.primaryDisplay != null) {
         this.primaryDisplay.paint();
      }

      if(this.firstItem != null) {
         this.firstItem.update();
      }

      if(this.secondItem != null) {
         this.secondItem.update();
      }

   }

   public final void reset() {
      this.phase = 0;
      this.nextPhase = 0;
      this.skipRequested = false;
   }

   public final void cancelTransition() {
      // Phase 1 jumps the parts to their end state so the next entry check succeeds; phase 2 sets
      // the skip flag so the exit check succeeds; other phases are untouched.
      if(this.phase == 1) {
         if(this.primaryDisplay != null) {
            this.primaryDisplay.updateAll();
         }

         if(this.firstItem != null) {
            this.firstItem.onCancel();
         }

         if(this.secondItem != null) {
            this.secondItem.onCancel();
         }
      } else {
         if(this.phase == 2) {
            this.skipRequested = true;
         }

      }
   }

   public final void release() {
      if(this.primaryDisplay != null) {
         this.primaryDisplay.clearItems();
         this.primaryDisplay = null;
      }

      if(this.firstItem != null) {
         this.firstItem = null;
      }

      if(this.secondItem != null) {
         this.secondItem = null;
      }

      if(this.transitionEffect != null) {
         this.transitionEffect = null;
      }

   }
}
