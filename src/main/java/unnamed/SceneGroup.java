/*
 * Extends Branch with an extra array of Components that are updated during refresh. refresh
 * rebuilds this node's world transform from its owner when the local one is dirty or force is set.
 * It then refreshes the child entities, rebuilds the bounds from the transform and the children's
 * bounds, and clears both dirty flags.
 */
package unnamed;

public final class SceneGroup extends Branch {
   public Component[] children = null;

   /**
    * Grows the array by exactly one per call, copying the old entries; the same component added
    * twice is kept twice and updated twice.
    */
   public final void addComponent(Component component) {
      if(this.children == null) {
         this.children = new Component[1];
         this.children[0] = component;
      } else {
         Component[] grown = new Component[this.children.length + 1];
         System.arraycopy(this.children, 0, grown, 0, this.children.length);
         grown[this.children.length] = component;
         this.children = grown;
      }

   }

   public final void refresh(boolean force) {
      if(this.children != null) {
         if(this.dirtyB || force) {
            if(this.dirtyA || force) {
               if(super.owner != null) {
                  this.transformB = super.owner.transformB.multiply(this.transformA, this.transformB);
               } else {
                  this.transformB.set(this.transformA);
               }
            }

            for(Entity child = this.firstChild; child != null; child = child.nextSibling) {
               // Children recompute their transforms whenever this node's own transform was
               // recomputed, so moving the parent carries its children.
               child.refresh(this.dirtyA || force);
            }

            super.bounds.reset(this.transformB.getScaleX(), this.transformB.getPhiX(), this.transformB.getPhi(), 0);

            for(Entity child = this.firstChild; child != null; child = child.nextSibling) {
               super.bounds.merge(child.bounds);
            }

            this.dirtyB = false;
            this.dirtyA = false;
         }

         // Enabled components update in reverse order of addition, after transforms and bounds are
         // current.
         for(int index = this.children.length - 1; index >= 0; --index) {
            if(this.children[index].enabled) {
               this.children[index].update();
            }
         }
      }

      // Runs whether or not components exist; when the block above has already run it has cleared
      // both flags, so this pass repeats only under force.
      if(this.dirtyB || force) {
         if(this.dirtyA || force) {
            if(super.owner != null) {
               this.transformB = super.owner.transformB.multiply(this.transformA, this.transformB);
            } else {
               this.transformB.set(this.transformA);
            }
         }

         for(Entity child = this.firstChild; child != null; child = child.nextSibling) {
            child.refresh(this.dirtyA || force);
         }

         super.bounds.reset(this.transformB.getScaleX(), this.transformB.getPhiX(), this.transformB.getPhi(), 0);

         for(Entity child = this.firstChild; child != null; child = child.nextSibling) {
            super.bounds.merge(child.bounds);
         }

         this.dirtyB = false;
         this.dirtyA = false;
      }

   }

   public final void disposeEntity() {
      super.disposeEntity();
      if(this.children != null) {
         for(int index = 0; index < this.children.length; ++index) {
            this.children[index] = null;
         }
      }

      this.children = null;
   }
}
