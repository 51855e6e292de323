package unnamed;

/**
 * Base class whose hooks default to no-ops and whose isActive defaults to true.
 */
public abstract class Widget2 {
    public Entity primary;
    public Entity secondary;
    public Camera listener;
    public int width;
    public int height;
    public int index;

    public void onShow() {}
    public boolean isActive() { return true; }
    public void onTick(int dt) {}
    public void onPointer(int dir) {}
    public void onKey(int key) {}
    public void onFocus(int count) {}
    public void onBlur(int count) {}
    public void onSelect(int idx) {}

    /**
     * Ignores idx and always returns the single secondary geometry.
     */
    public Entity getSecondaryAt(int idx) { return secondary; }
    public int getHeight() { return height; }

    public Entity getSecondary() { return secondary; }

    public Camera getListener() { return listener; }
}
