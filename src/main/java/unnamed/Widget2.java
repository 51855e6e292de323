package unnamed;

/**
 * Base class whose hooks default to no-ops and whose isActive defaults to true.
 */
public abstract class Widget2 {
    public Geometry primary;
    public Geometry secondary;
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
    public Geometry getSecondaryAt(int idx) { return secondary; }
    public int getHeight() { return height; }

    public Geometry getSecondary() { return secondary; }

    public Camera getListener() { return listener; }
}
