/*
 * Base interface element with a position, a depth and an optional Action; notifyOwner runs that
 * action when present, the other hooks do nothing, and isActive, canDrag and canFocus default to
 * true.
 */
package unnamed;

public class Widget {

    public Action owner;
    public int posX, posY, depth;

    public Widget(Action act) {
        this.owner = act;
    }

    public void update() { }

    public final void notifyOwner() {
        if (this.owner != null) {
            this.owner.execute();
        }
    }

    public void onPress() { }

    public void onRelease() { }

    public boolean isActive() {
        return true;
    }

    public void onHide() { }

    public boolean canDrag() {
        return true;
    }

    public boolean canFocus() {
        return true;
    }

    public void onCancel() { }

}
