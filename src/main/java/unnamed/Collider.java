package unnamed;

/**
 * Anything the guns can hit and the world keeps in its lists: enemies, pickups and the player.
 */
public interface Collider {
    void applyDamage(int amount);

    int getX();

    int getY();

    int getZ();

    Entity getTransform();

    int getHealth();

    boolean isDead();

    void setListener(ListenerList list);

    void setHealth(int health);

    void update(int dt);

    Entity getAttachedTransform();

    ParticleEmitter getController();

    /**
     * Reuses the collider for a new spawn; time is the spawn time, which Camera2 sets to the
     * segment index.
     */
    void reset(int x, int y, int z, int rotX, int rotY, int rotZ, SceneGroup scene, long time);

    boolean isActive();

    /**
     * Takes long coordinates, since Camera2 passes positions with the flown offset taken off.
     */
    boolean isInRange(long x, long y, long z);

    /**
     * Camera2.advance treats 10 as a pickup.
     */
    int getKillIndex();

    int getMaxHealth();

    void release();
}
