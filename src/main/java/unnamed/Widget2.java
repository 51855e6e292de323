/*
 * Abstract base with no-op input and tick hooks, isActive() always true, and getters for its
 * public fields. getSecondaryAt() ignores its index and returns secondary, and getHeight() returns
 * the height field.
 */
package unnamed;

public abstract class Widget2 {
    public Entity primary;
    public Entity secondary;
    public Camera listener;
    public int forwardStep;
    public int height;
    public int index;

    public void onShow() {}
    public boolean isActive() { return true; }
    public void onTick(int dt) {}
    public void onDown(int dt) {}
    public void onUp(int dt) {}
    public void onLeft(int dt) {}
    public void onRight(int dt) {}
    public void setSpeed(int speed) {}

    public Entity getSecondaryAt(int idx) { return secondary; }
    public int getHeight() { return height; }

    public Entity getSecondary() { return secondary; }

    public Camera getListener() { return listener; }
}
