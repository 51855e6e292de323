/*
 * Controls one ground vehicle that wanders over the plane, takes damage and reports to the
 * collision system through Collider. The body, plus a yawRotation node that follows it, hang under
 * localOffset, the spawn transform. update steers the body toward a random target, drives the
 * particle emitters and recomputes the box in which the player counts as in range. When health
 * reaches zero, the subtree is swapped for the turret entity, the explosion fires and the kill
 * counter at index rises. isDead turns true only once that explosion stops.
 */
package unnamed;

import java.util.Random;

public final class Vehicle implements Collider {
    private Entity body;
    private Entity turret;
    private Branch localOffset = new Branch();
    private Branch yawRotation = new Branch();
    private int health;
    private int maxHealth;
    private int baseRange;
    private int rangeX;
    private int rangeZ;
    /**
     * Set by setListener; update removes the vehicle from it once isDead is true, so it must be
     * set by then.
     */
    private ListenerList listener;

    private Emitter explosion;

    private ParticleEmitter[] emitters;

    /**
     * Shared kill tally; applyDamage adds one at index when this vehicle is destroyed.
     */
    private int[] killCounters;

    private int index;

    /**
     * isActive is true only while this value lies among the segments Camera2 currently holds.
     */
    private long spawnTick;

    private int wanderTime;

    /**
     * Wander target on the ground plane; it starts at (2048, 1024) and is re-rolled once the body
     * comes within 300 units.
     */
    private int targetZ;

    private int targetX;

    /**
     * Unit heading in 4096 fixed point; the body moves against it, so it is steered to point from
     * the target toward the body.
     */
    private Vector3D forward;

    /**
     * Scratch vector: holds the target direction during steering, then the world up axis for
     * building the body axes.
     */
    private Vector3D up;

    private Vector3D side;

    /**
     * Shared by all vehicles; the constructor creates it when null.
     */
    private static Random random;

    /**
     * Global switch for particle emission; every constructor resets it to false.
     */
    public static boolean emittersEnabled;

    /**
     * Time left before this vehicle starts emitting once emission is enabled.
     */
    private long emitDelay;

    /**
     * Places localOffset at the spawn position and rotation, then hangs the body and yawRotation
     * under it; the turret is kept out of the tree until destruction.
     */
    public Vehicle(Entity body, Entity turret, SceneGroup scene, int x, int y, int z, int rx, int ry, int rz, int health, int range, Emitter explosion, ParticleEmitter[] emitters, int[] killCounters, int index, long spawnTick) {
        this.yawRotation.setRotation(0, 2048, 0);
        this.localOffset.setPosition(x, y, z);
        this.localOffset.setRotation(rx, ry, rz);
        this.body = body;
        this.body.setVisible(0);
        this.body.setRotation(0, 2048, 0);
        this.localOffset.addChild(this.body);
        this.localOffset.addChild(this.yawRotation);
        this.turret = turret;
        this.turret.setVisible(0);
        this.health = health;
        this.maxHealth = health;
        this.baseRange = range;
        this.explosion = explosion;
        // The explosion starts at the spawn point; applyDamage moves it to the wreck position
        // before triggering.
        if (explosion != null) {
            explosion.getEntity().setPosition(x, y, z);
        }
        this.emitters = emitters;
        this.killCounters = killCounters;
        this.index = index;
        this.spawnTick = spawnTick;
        if (random == null) {
            random = new Random();
        }
        this.targetX = 2048;
        this.targetZ = 1024;
        this.wanderTime = 0;
        this.forward = new Vector3D(0, 0, 4096);
        this.up = new Vector3D(0, 4096, 0);
        this.side = new Vector3D();
        emittersEnabled = false;
        this.emitDelay = 3000L;
    }

    /**
     * Adds i to health, so damage arrives as a negative value: health 10 with i = -4 leaves 6.
     * Hits after health reaches 0 are ignored, so the destruction steps run once.
     */
    public final void applyDamage(int i) {
        if (this.health <= 0) {
            return;
        }
        this.health += i;
        if (this.health <= 0) {
            Branch branch;
            // Only while the subtree is still attached: it is detached, and the turret takes the
            // body's position plus the spawn offset and the combined yaw. The turret then joins
            // the same parent in state 1.
            if ((branch = ((Entity) this.localOffset).owner) != null) {
                branch.remove(this.localOffset);
                this.turret.setPosition(this.body.sizeA() + this.localOffset.sizeA(), this.body.getY() + this.localOffset.getY(), this.body.getZ() + this.localOffset.getZ());
                this.turret.setRotation(0, this.body.getYaw() + this.localOffset.getYaw(), 0);
                branch.addChild(this.turret);
                this.turret.setState((byte) 1);
            }
            if (this.explosion != null) {
                this.explosion.getEntity().setPosition(this.body.sizeA() + this.localOffset.sizeA(), this.body.getY() + this.localOffset.getY(), this.body.getZ() + this.localOffset.getZ());
                this.explosion.trigger();
            }
            if (this.killCounters != null) {
                this.killCounters[this.index]++;
            }
        }
    }

    public final int getX() {
        return this.body.sizeB();
    }

    @Override // unnamed.Collider
    public final int getY() {
        return this.body.positionY();
    }

    public final int getZ() {
        return this.body.positionZ();
    }

    public final Entity getTransform() {
        return this.localOffset;
    }

    public final int getHealth() {
        return this.health;
    }

    public final int getMaxHealth() {
        return this.maxHealth;
    }

    public final Entity getAttachedTransform() {
        if (this.explosion != null) {
            return this.explosion.getEntity();
        }
        return null;
    }

    @Override // unnamed.Collider
    public final ParticleEmitter getController() {
        return null;
    }

    @Override // unnamed.Collider
    public final void reset(int i, int i2, int i3, int i4, int i5, int i6, SceneGroup sceneGroup, long time) {
    }

    @Override // unnamed.Collider
    public final boolean isActive() {
        // With first segment 5 and 8 segments loaded, spawn ticks 5 to 12 are active.
        if (this.spawnTick < Camera2.getFirstSegment() || this.spawnTick >= Camera2.getFirstSegment() + Camera2.segments.length) {
            return false;
        }
        return true;
    }

    @Override // unnamed.Collider
    public final void setHealth(int i) {
        this.health = i;
    }

    /**
     * Per-frame step with time step i: unregisters once dead, runs the explosion and emitters,
     * moves and steers the body, and updates the range box.
     */
    public final void update(int i) {
        // After unregistering and detaching, the rest of this call still runs.
        if (isDead()) {
            this.listener.remove(this);
            if (((Entity) this.localOffset).owner != null) {
                ((Entity) this.localOffset).owner.remove(this.localOffset);
            }
        }
        if (this.explosion != null && this.explosion.isRunning()) {
            this.explosion.update(i);
        }
        // Emission starts after emitDelay and stops once health is gone, but existing particles
        // keep advancing and flushing on every call.
        if (this.emitters != null && emittersEnabled) {
            if (this.emitDelay > 0) {
                this.emitDelay -= i;
            } else if (this.health > 0) {
                for (int i2 = 0; i2 < this.emitters.length; i2++) {
                    this.emitters[i2].emit(this.yawRotation);
                }
            }
            for (int i3 = 0; i3 < this.emitters.length; i3++) {
                this.emitters[i3].advance(i);
                this.emitters[i3].flush();
            }
        }
        // Moves against forward by i units per 4096 of its length: i = 20 with forward (0, 0,
        // 4096) moves z by -20, which is toward the target.
        this.body.moveBy(-((i * this.forward.x) >> 12), 0, -((i * this.forward.z) >> 12));
        this.yawRotation.setPosition(this.body.sizeA(), this.body.getY(), this.body.getZ());
        int i4 = this.body.sizeA() - this.targetX;
        int z = this.body.getZ() - this.targetZ;
        this.up.set(i4, 0, z);
        this.up.normalizeSelf();
        // The blend weight is i * 8 capped at 4096. With i = 32, the new heading is 15/16 old plus
        // 1/16 toward the target before renormalising.
        int i5 = (i << 3) > 4096 ? 4096 : i << 3;
        int i6 = 4096 - i5;
        this.forward.x = ((this.forward.x * i6) >> 12) + ((this.up.x * i5) >> 12);
        this.forward.y = ((this.forward.y * i6) >> 12) + ((this.up.y * i5) >> 12);
        this.forward.z = ((this.forward.z * i6) >> 12) + ((this.up.z * i5) >> 12);
        this.forward.normalizeSelf();
        this.up.set(0, 4096, 0);
        // Up crossed with forward gives the side axis of an upright frame for setAxes.
        this.side = this.up.cross(this.forward, this.side);
        this.body.setAxes(this.side, this.up, this.forward);
        // pick a new wander target once close to the current one
        if ((i4 * i4) + (z * z) < 90000) {
            this.targetX = random.nextInt(4096) - 2048;
            this.targetZ = random.nextInt(2048) - 1024;
        }
        this.wanderTime += i >> 1;
        int sizeB = this.body.sizeB() - Camera2.getCameraX();
        int z2 = this.body.positionZ() - Camera2.getCameraZ();
        int i7 = sizeB < 0 ? -sizeB : sizeB;
        int i8 = z2 < 0 ? -z2 : z2;
        // The range shrinks along the axis on which the vehicle is farther from the camera, by
        // that distance times (height - 700) / 4096. With base 500, 2048 units away in z at height
        // 900, rangeZ is 400 and rangeX 500. Heights below 700 widen it.
        if (i8 > i7) {
            this.rangeZ = this.baseRange - ((((i8 * (this.body.positionY() - 700)) >> 12) * 4096) >> 12);
            this.rangeX = this.baseRange;
            return;
        }
        this.rangeX = this.baseRange - ((((i7 * (this.body.positionY() - 700)) >> 12) * 4096) >> 12);
        this.rangeZ = this.baseRange;
    }

    @Override // unnamed.Collider
    public final boolean isDead() {
        if (this.health <= 0 && (this.explosion == null || !this.explosion.isRunning())) {
            return true;
        }
        return false;
    }

    public final void setListener(ListenerList listenerList) {
        this.listener = listenerList;
    }

    /**
     * Clears the whole listener list, disposes the explosion and releases each emitter. It also
     * nulls the shared random, which the next constructor recreates.
     */
    public final void release() {
        this.body = null;
        this.turret = null;
        this.localOffset = null;
        this.yawRotation = null;
        if (this.listener != null) {
            this.listener.clear();
        }
        this.listener = null;
        if (this.explosion != null) {
            this.explosion.dispose();
        }
        this.explosion = null;
        if (this.emitters != null) {
            for (int i = 0; i < this.emitters.length; i++) {
                this.emitters[i].release();
                this.emitters[i] = null;
            }
        }
        this.emitters = null;
        this.killCounters = null;
        this.forward = null;
        this.up = null;
        this.side = null;
        random = null;
    }

    @Override // unnamed.Collider
    public final boolean isInRange(long playerX, long playerY, long playerZ) {
        if (this.health <= 0) {
            return false;
        }
        int sizeB = (int) ((playerX + Camera2.offsetX) - this.body.sizeB());
        int z = (int) ((playerZ + Camera2.offsetZ) - this.body.positionZ());
        if (sizeB > this.rangeX || sizeB < (-this.rangeX) || z > this.rangeZ || z < (-this.rangeZ)) {
            return false;
        }
        return true;
    }

    @Override // unnamed.Collider
    public final int getKillIndex() {
        return this.index;
    }
}
