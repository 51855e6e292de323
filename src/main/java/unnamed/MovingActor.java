/*
 * Drives one hittable actor that wanders around a spawn point, takes damage, counts its kill and
 * is detached from its parent once dead. The constructor and reset place it 4096 units to one side
 * of the given x with random speeds. update, called with an elapsed step, switches on a countdown
 * timer between a moving state and a trail-emitting state. applyDamage adds to health, and on the
 * first drop to zero or below it triggers the follower and bumps the shared kill array and
 * GameState.comboCount.
 */
package unnamed;

import java.util.Random;

// Patrolling actor that can be killed and respawned
public final class MovingActor implements Collider {
    private Entity owner;
    private int health;
    private int maxHealth;
    private int hitRadius;
    private ListenerList listener;
    private Emitter follower;
    private ParticleEmitter trail;
    /**
     * Caller-owned counter array; killIndex picks the slot this actor increments when it dies.
     */
    private int[] killCounts;
    private int killIndex;
    private long spawnTick;
    private int timer;
    /**
     * 1 means patrolling with movement; any other value means standing still and emitting the
     * trail. Only 1 and 2 are ever assigned.
     */
    private byte state;
    private int velocityX;
    private int velocityZ;
    private int originX;
    private int originZ;
    private static Random random = null;

    /**
     * The ignored* parameters and size/offsetX are used as named below: size sets both health
     * values and offsetX becomes the square hit radius in isInRange.
     */
    public MovingActor(Entity owner, SceneGroup scene, int x, int y, int z,
                   int ignoredX, int ignoredY, int ignoredZ, int size,
                   int offsetX, Emitter follower,
                   ParticleEmitter trail, int[] outArray,
                   int outIndex, long spawnTick) {
        // The shared Random is created lazily by the first constructor.
        if (random == null) {
            random = new Random();
        }
        this.owner = owner;
        this.owner.setVisible(0);
        this.owner.setRotation(0, -scene.positionY() + 2048, 0);
        // The entity spawns 4096 to one side of x, while originX stays at x, so the patrol bounds
        // check starts it outside its ±1024 range.
        int offset = (random.nextInt(2) == 1) ? 4096 : -4096;
        this.owner.setPosition(x + offset, y, z);
        health = size;
        maxHealth = size;
        hitRadius = offsetX;
        this.follower = follower;
        if (this.follower != null) {
            this.follower.getEntity().setPosition(x, y, z);
        }
        this.trail = trail;
        killCounts = outArray;
        killIndex = outIndex;
        this.spawnTick = spawnTick;
        // Speeds are drawn from 64 to 4095 and start positive. update moves by step*speed >> 12,
        // so speed 2048 with step 16 moves 8 units.
        velocityX = random.nextInt(2048 * 2 - 64) + 64;
        velocityZ = random.nextInt(2048 * 2 - 64) + 64;
        originX = x;
        originZ = z;
        state = 1;
        timer = 12000;
    }

    public final void applyDamage(int i) {
        if (health <= 0) {
            return;
        }
        // Damage is added, so callers pass a negative value to hurt. Once health is at or below
        // zero, further calls return early, so a kill is counted only once.
        health += i;
        if (health <= 0) {
            if (owner.owner != null) {
                owner.setState((byte) 1);
            }
            if (follower != null) {
                follower.getEntity().setPosition(owner.sizeA(), owner.getY(), owner.getZ());
                follower.trigger();
            }
            if (killCounts != null) {
                killCounts[killIndex]++;
            }
            GameState.comboCount++;
        }
    }

    public final int getX() {
        return owner.sizeB();
    }

    public final int getY() {
        return owner.positionY();
    }

    public final int getZ() {
        return owner.positionZ();
    }

    public final Entity getTransform() {
        return owner;
    }

    public final int getHealth() {
        return health;
    }

    public final boolean isDead() {
        // A killed actor is not dead until its follower effect stops running, which keeps it
        // updating while the effect plays.
        if (health > 0 || (follower != null && follower.isRunning())) {
            return false;
        }
        return true;
    }

    public final void setListener(ListenerList pool) {
        listener = pool;
    }

    public final void setHealth(int i) {
        health = i;
    }

    // Update moving actor
    public final void update(int i) {
        // A dead actor unregisters from listener and detaches its entity, but the rest of this
        // update still runs. setListener must have been called before this point.
        if (isDead()) {
            listener.remove(this);
            if (owner.owner != null) {
                owner.owner.remove(owner);
            }
        }
        if (follower != null && follower.isRunning()) {
            follower.update(i);
        }
        if (state == 1) {
            owner.moveBy(i * velocityX >> 12, 0, i * velocityZ >> 12);
            // The bounds are originX ± 1024 and originZ ± 1024, checked against owner.sizeA() and
            // owner.getZ(). Each flip also checks the sign, so an actor outside the bounds turns
            // back once instead of flipping on every call.
            if (velocityX > 0 && owner.sizeA() > originX + 1024) {
                velocityX = -velocityX;
            } else if (velocityX < 0 && owner.sizeA() < originX - 1024) {
                velocityX = -velocityX;
            }
            if (velocityZ > 0 && owner.getZ() > originZ + 1024) {
                velocityZ = -velocityZ;
            } else if (velocityZ < 0 && owner.getZ() < originZ - 1024) {
                velocityZ = -velocityZ;
            }
            // The timer is checked before it is decremented, so a switch happens on the call after
            // it goes negative. Patrol then pauses for 1000-1999 units, and the pause gives way to
            // 2000-2999 units of patrol.
            if (timer < 0) {
                state = 2;
                timer = random.nextInt(1000) + 1000;
            }
        } else {
            if (trail != null && health > 0) {
                trail.emit(owner);
            }
            if (timer < 0) {
                state = 1;
                timer = random.nextInt(1000) + 2000;
            }
        }
        if (trail != null) {
            trail.advance(i);
        }
        timer -= i;
    }

    public final Entity getAttachedTransform() {
        if (follower != null) {
            return follower.getEntity();
        }
        return null;
    }

    public final ParticleEmitter getController() {
        return trail;
    }

    // Reset moving actor
    public final void reset(int x, int y, int z,
                 int ignoredX, int ignoredY, int ignoredZ,
                 SceneGroup scene, long spawnTick) {
        int offset = (random.nextInt(2) == 1) ? 4096 : -4096;
        // Reuses this instance with the same 4096 side offset and fresh speeds.
        owner.setPosition(x + offset, y, z);
        owner.setVisible(0);
        if (follower != null) {
            follower.getEntity().setPosition(x, y, z);
        }
        health = maxHealth;
        // Both entities are left detached from their parents here; nothing in reset adds them
        // back.
        if (owner.owner != null) {
            owner.owner.remove(owner);
        }
        if (follower != null && follower.getEntity().owner != null) {
            follower.getEntity().owner.remove(follower.getEntity());
        }
        this.spawnTick = spawnTick;
        if (trail != null) {
            trail.reset();
        }
        velocityX = random.nextInt(2048 * 2 - 64) + 64;
        velocityZ = random.nextInt(2048 * 2 - 64) + 64;
        originX = x;
        originZ = z;
        state = 1;
        timer = 12000;
    }

    public final boolean isActive() {
        // True while spawnTick lies in [first segment, first segment + segment count). For
        // example, first segment 10 with 5 segments accepts ticks 10 to 14.
        if (spawnTick >= Camera2.getFirstSegment() &&
            spawnTick < Camera2.getFirstSegment() + Camera2.segments.length) {
            return true;
        }
        return false;
    }

    // Check if in range
    public final boolean isInRange(long x, long y, long z) {
        if (health <= 0) {
            return false;
        }
        // The query point is shifted by Camera2.offsetX and offsetZ, and y is ignored. The test is
        // a square of half-width hitRadius, so with radius 100 a dx of 100 hits and 101 misses.
        int dx = (int) (x + Camera2.offsetX - owner.sizeB());
        int dz = (int) (z + Camera2.offsetZ - owner.positionZ());
        if (dx > hitRadius || dx < -hitRadius) {
            return false;
        }
        if (dz > hitRadius || dz < -hitRadius) {
            return false;
        }
        return true;
    }

    public final int getKillIndex() {
        return killIndex;
    }

    public final void release() {
        owner = null;
        if (listener != null) {
            // Calls clear on the whole ListenerList this actor was given, not just on its own
            // entry.
            listener.clear();
        }
        listener = null;
        if (follower != null) {
            follower.dispose();
        }
        follower = null;
        if (trail != null) {
            trail.release();
        }
        trail = null;
        killCounts = null;
    }

    public final int getMaxHealth() {
        return maxHealth;
    }
}
