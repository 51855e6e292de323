/*
 * Scene node whose refresh recomputes its world transform from its owner's world transform and its
 * own local one, then resets its bounding sphere; dump writes one indented line naming a leaf.
 */
package unnamed;

public abstract class SceneObject extends Entity {

    public int scale = 0;

    public void refresh(boolean dirty) {
        // Runs when this node is marked dirty or the caller forces it, and clears both dirty flags
        // afterwards.
        if (this.dirtyA || dirty) {
            if (this.owner != null) {
                this.transformB = this.owner.transformB.multiply(this.transformA, this.transformB);
            }
            else {
                this.transformB.set(this.transformA);
            }
            // bounding radius: largest axis scale times this node's scale, 12-bit fixed point
            int radius = Math.max(Math.max(Math.abs(this.transformB.scaleX()),
                                           Math.abs(this.transformB.scaleY())),
                                  Math.abs(this.transformB.scaleZ()))
                         * scale >> 12;
            // For a largest axis scale of 4096 and a scale of 100, the radius is 4096 * 100 >> 12
            // = 100.
            this.bounds.reset(this.transformB.getScaleX(), this.transformB.getPhiX(),
                            this.transformB.getPhi(), radius);
            this.dirtyA = false;
            this.dirtyB = false;
        }
    }

    public final String dump(String s, int n) {
        for (int i = 0; i < n; i++) {
            s = new StringBuffer().append(s).append("  ").toString();
        }
        s = new StringBuffer().append(s).append("LeafNode\n").toString();
        return s;
    }

}
