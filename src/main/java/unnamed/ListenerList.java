/*
 * Keeps a variable-length set of Colliders in a plain array that is rebuilt by copying on each add
 * or remove, with null standing for empty. Adding a collider points it back at this list through
 * setListener, and dispatch forwards an event kind to each member in order.
 */
package unnamed;

public final class ListenerList {

    public Collider[] children = null;

    /**
     * Null is ignored, but duplicates are not checked, so adding the same collider twice stores it
     * twice.
     */
    public final void add(Collider r) {
        if (r == null) return;

        if (this.children == null) {
            this.children = new Collider[1];
            this.children[0] = r;
        } else {
            Collider[] copy = new Collider[this.children.length + 1];
            System.arraycopy(this.children, 0, copy, 0, this.children.length);
            copy[this.children.length] = r;
            this.children = copy;
        }

        r.setListener(this);
    }

    /**
     * The other list keeps its own array; only its colliders are re-pointed to this list.
     */
    public final void addAll(ListenerList other) {
        if (other == null || (other.isEmpty())) return;

        if (this.children == null) {
            this.children = new Collider[other.children.length];
            System.arraycopy(other.children, 0, this.children, 0, other.children.length);
        } else {
            Collider[] copy = new Collider[this.children.length + other.children.length];
            System.arraycopy(this.children, 0, copy, 0, this.children.length);
            System.arraycopy(other.children, 0, copy, this.children.length, other.children.length);
            this.children = copy;
        }

        for (int i = 0; i < other.children.length; i++) {
            other.children[i].setListener(this);
        }
    }

    /**
     * Each entry of other removes one matching occurrence here, and entries not present are
     * skipped.
     */
    public final void removeAll(ListenerList other) {
        if (other == null || (other.isEmpty())) return;

        if (this.children == null) {
            return;
        }

        for (int i = 0; i < other.children.length; i++) {
            this.remove(other.children[i]);
        }
    }

    /**
     * Only the first match is removed, by copying the elements before and after it into an array
     * one shorter; removing index 1 of four copies index 0, then indices 2 and 3.
     */
    public final void remove(Collider r) {
        if (this.children == null) return;

        for (int i = 0; i < this.children.length; i++) {
            if (this.children[i] == r) {
                if (this.children.length == 1) {
                    this.children = null;
                } else {

                    r.setHealth(0);
                    Collider[] copy = new Collider[this.children.length - 1];
                    System.arraycopy(this.children, 0, copy, 0, i);
                    System.arraycopy(this.children, i + 1, copy, i, this.children.length - i - 1);
                    this.children = copy;
                }

                return;
            }
        }
    }

    public final void clear() {
        if (this.children != null) {
            for (int i = 0; i < this.children.length; i++) {
                this.children[i] = null;
            }
        }

        this.children = null;
    }

    public final boolean isEmpty() {
        if (this.children == null) {
            return true;
        }

        return false;
    }

    public final void dispatch(int kind) {
        // The null check runs on every pass, so the loop stops if an update call empties this
        // list.
        for (int i = 0; (this.children != null) && (i < this.children.length); ++i) {
            this.children[i].update(kind);
        }
    }

}
