package unnamed;

/**
 * The player helicopter as a collider: health, the damage taken (read for the agility medal)
 * and the flags that make it ignore damage. Its position is that of the car's helicopter node.
 */
public final class PlayerState implements Collider {
    /** Health cap for the health pickup. */
    public static int maxHealth;
    /** Set while the boost (shield) of the car runs. */
    public boolean shielded;
    /** Set once the boss is beaten. */
    public boolean bossBeaten;
    /** Sum of the damage taken this run, 0 or below. */
    public int damageTaken;
    private int health;
    private ListenerList listener;
    // Half size of the hit box round the helicopter.
    private static final int HIT_SIZE = 250;

    /**
     * Leaves health alone; the full reset below refills it first.
     */
    public final void reset() {
        shielded = false;
        bossBeaten = false;
        damageTaken = 0;
    }

    /**
     * Positive amounts heal. Damage is ignored while shielded or after the boss is beaten,
     * otherwise it is also added to damageTaken.
     */
    public final void applyDamage(int amount) {
        // Zero changes nothing; only negative amounts can be blocked.
        if (amount < 0) {
            if (shielded || bossBeaten) {
                return;
            }
            // Only damage that actually lands is counted, so blocked hits do not spoil the medal.
            damageTaken += amount;
        }
        // No clamp here: health can drop below 0, which isDead tests for.
        health += amount;
    }

    public final int getX() {
        return Camera2.car.secondary.sizeB();
    }

    public final int getY() {
        return Camera2.car.secondary.positionY();
    }

    public final int getZ() {
        return Camera2.car.secondary.positionZ();
    }

    public final Entity getTransform() {
        return Camera2.car.secondary;
    }

    public final int getHealth() {
        return health;
    }

    public final boolean isDead() {
        return health <= 0;
    }

    public final void setListener(ListenerList list) {
        listener = list;
    }

    public final void setHealth(int health) {
        this.health = health;
    }

    public final void update(int dt) {
        // The player is moved by the car, not here.
    }

    public final Entity getAttachedTransform() {
        return Camera2.car.primary;
    }

    public final ParticleEmitter getController() {
        return Camera2.getGun();
    }

    /**
     * The position and time arguments go unused, since the car carries the player.
     */
    public final void reset(int x, int y, int z, int rotX, int rotY, int rotZ, SceneGroup scene, long time) {
        health = maxHealth;
        reset();
    }

    public final boolean isActive() {
        return true;
    }

    /**
     * The coordinates are relative to the Camera2 offset, as the particles store them. Like the
     * enemies' boxes it ignores the height, else the level shots of the ground bosses never hit.
     */
    public final boolean isInRange(long x, long y, long z) {
        // A dead player is never hit, so shots pass through.
        if (health <= 0) {
            return false;
        }
        // The offset is added back before the cast; the box is 500 wide, dx and dz from -250 to
        // 250.
        int dx = (int) (x + Camera2.offsetX - (long) getX());
        int dz = (int) (z + Camera2.offsetZ - (long) getZ());
        return dx <= HIT_SIZE && dx >= -HIT_SIZE && dz <= HIT_SIZE && dz >= -HIT_SIZE;
    }

    /**
     * Not 10, so the enemy guns test the player; the player is never counted as a kill.
     */
    public final int getKillIndex() {
        return -1;
    }

    public final int getMaxHealth() {
        return maxHealth;
    }

    public final void release() {
        listener = null;
    }
}
