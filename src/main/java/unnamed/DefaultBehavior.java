package unnamed;

/**
 * Impact flash: a point sprite cut from a texture cell, shown where its owner places it for a set
 * time after each trigger.
 */
public final class DefaultBehavior implements Emitter {
    public Entity2 model;
    private int life;
    private int flashTime;
    private int timer;

    /**
     * The sprite is cell (u0,v0)-(u1,v1) of the texture, drawn size units wide; the effect runs
     * lifeMs after a trigger and the sprite shows for the first flashMs of it.
     */
    public DefaultBehavior(int count, Resource texture, int textureSize, int u0, int v0, int u1, int v1, int size, int lifeMs, int flashMs) {
        model = Entity2.createTile(textureSize, u0, v0, u1, v1, size, count, (byte) 2);
        model.bind(texture);
        model.visible = false;
        life = lifeMs;
        flashTime = flashMs;
        timer = 0;
    }

    public final Entity getEntity() {
        return model;
    }

    public final void trigger() {
        // Triggering again restarts the full life.
        timer = life;
        model.visible = true;
    }

    public final boolean isRunning() {
        return timer > 0;
    }

    public final void update(int dt) {
        // The timer may go below 0; isRunning is then false.
        timer -= dt;
        // With life 500 and flash 100, the sprite shows while the timer is above 400, the first
        // 100 ms.
        model.visible = timer > life - flashTime;
    }

    public final void dispose() {
        model = null;
    }
}
