/*
 * Models a damageable target whose transform branch holds the visible node and a child branch that
 * follows it. update, run each tick, moves the node toward random targets, runs the carrier
 * emitter and, while the static gunsEnabled flag is set, the particle emitters. applyDamage adds
 * to health and, on the fatal hit, triggers the carrier and counts the kill. The enemy reports
 * itself dead only once the carrier stops, and then update removes it from its listener list and
 * scene.
 */
package unnamed;

import java.util.Random;

// Collider with health that wanders around its start position, drives an optional carrier emitter
// and particle emitters, and reports hits inside a range derived from its height and distance to the view centre
public final class Enemy implements Collider {
    private Entity node;
    private Branch mainTransform;
    private Branch subTransform;
    private int health;
    private int maxHealth;
    private int baseDamage;
    /**
     * Half-widths of the hit box along x and z, recomputed by each update.
     */
    private int hitRangeX;
    private int hitRangeY;
    private ListenerList listener;
    private Emitter carrier;
    private ParticleEmitter[] parts;
    /**
     * Shared counter array; a kill adds one at killIndex.
     */
    private int[] killCounters;
    private int killIndex;
    private long trackPosition;
    private int ageTicks;
    private int targetX;
    private int targetZ;
    private static Random random;
    private Vector3D steering;
    public static boolean gunsEnabled;
    /**
     * Per-enemy delay in dt units before the particle emitters first fire; it counts down only
     * while gunsEnabled is set.
     */
    private long attackCooldown;

    public Enemy(Entity node, SceneGroup scene, int translateX, int translateY, int translateZ, int rotateX, int rotateY, int rotateZ, int health, int baseDamage, Emitter carrier, ParticleEmitter[] parts, int[] killCounters, int killIndex, long trackPosition) {
        this.mainTransform = new Branch();
        this.subTransform = new Branch();
        // subTransform gets the same 2048 yaw as the node, and update copies the node position
        // into it each tick.
        this.subTransform.setRotation(0, 2048, 0);
        this.mainTransform.setPosition(translateX, translateY, translateZ);
        this.mainTransform.setRotation(rotateX, rotateY, rotateZ);
        this.node = node;
        this.node.setVisible(0);
        this.node.setRotation(0, 2048, 0);
        this.mainTransform.addChild(node);
        this.mainTransform.addChild(this.subTransform);
        this.health = health;
        this.maxHealth = health;
        this.baseDamage = baseDamage;
        this.carrier = carrier;
        if (carrier != null) {
            carrier.getEntity().setPosition(translateX, translateY, translateZ);
        }
        this.parts = parts;
        this.killCounters = killCounters;
        this.killIndex = killIndex;
        this.trackPosition = trackPosition;
        // The random generator is shared by all enemies and created once.
        if (random == null) {
            random = new Random();
        }
        this.targetX = 0;
        this.targetZ = 0;
        this.ageTicks = 0;
        // Each new enemy turns the guns off for all enemies, since the flag is static.
        gunsEnabled = false;
        attackCooldown = 3000;
        this.steering = new Vector3D();
    }
    public final void applyDamage(int amount) {
        // Health changes by adding amount, so damage arrives as a negative number. Once health is
        // at or below zero, further calls are ignored, so the death branch runs once; e.g. 10 plus
        // -15 gives -5 and counts one kill.
        if (health <= 0) {
            return;
        }
        health += amount;
        if (health <= 0) {
            if (node.owner != null) {
                node.setState((byte) 1);
            }
            if (carrier != null) {
                // The carrier is moved to where the node stands before it is triggered.
                carrier.getEntity().setPosition(node.sizeB(), node.positionY(), node.positionZ());
                carrier.trigger();
            }
            if (killCounters != null) {
                killCounters[killIndex]++;
            }
        }
    }
    public final int getX() {
        return node.sizeB();
    }
    public final int getY() {
        return node.positionY();
    }
    public final int getZ() {
        return node.positionZ();
    }
    public final Entity getTransform() {
        return mainTransform;
    }
    public final int getHealth() {
        return health;
    }
    public final int getMaxHealth() {
        return maxHealth;
    }
    public final void setListener(ListenerList listener) {
        this.listener = listener;
    }
    public final void setHealth(int health) {
        this.health = health;
    }
    public final void update(int dt) {
        // Removal does not return early, so the rest of the update still runs this tick;
        // setListener must have been called before the enemy can die here.
        if (isDead()) {
            listener.remove(this);
            if (((Entity) mainTransform).owner != null) {
                ((Entity) mainTransform).owner.remove(mainTransform);
            }
        }
        // The carrier is ticked only while it is running.
        if (carrier != null && carrier.isRunning()) {
            carrier.update(dt);
        }
        if (parts != null && gunsEnabled) {
            // Emitters fire on every update only after the cooldown has run out and while the
            // enemy is alive; they are advanced and flushed on every update either way.
            if (attackCooldown > 0) {
                attackCooldown -= (long) dt;
            } else if (health > 0) {
                for (int idx = 0; idx < parts.length; ++idx) {
                    parts[idx].emit(subTransform);
                }
            }
            for (int idx = 0; idx < parts.length; ++idx) {
                parts[idx].advance(dt);
                parts[idx].flush();
            }
        }
        // steering holds node minus target, so subtracting it moves the node toward the target, by
        // dt times each component over 4096 per update.
        node.moveBy(-(dt * steering.x >> 12), -(dt * steering.y >> 12), -(dt * steering.z >> 12));
        subTransform.setPosition(node.sizeA(), node.getY(), node.getZ());
        int dx = node.sizeA() - targetX;
        int dz = node.getZ() - targetZ;
        // pick a new random target once within 300 units of the current one
        if (dx * dx + dz * dz < 90000) {
            // New targets lie in x -2048..2047 and z -1024..1023, in the same coordinates as sizeA
            // and getZ.
            targetX = random.nextInt(4096) - 2048;
            targetZ = random.nextInt(2048) - 1024;
            steering.x = node.sizeA() - targetX;
            steering.z = node.getZ() - targetZ;
            steering.normalizeSelf();
            steering.x = steering.x * 4096 >> 12;
            steering.z = steering.z * 4096 >> 12;
        }
        ageTicks += dt >> 1;
        int offsetX = node.sizeB() - Camera2.getCameraX();
        int offsetZ = node.positionZ() - Camera2.getCameraZ();
        int absX = offsetX < 0 ? -offsetX : offsetX;
        int absZ;
        // The range shrinks only along the axis where the enemy is farther from the camera, by
        // that distance times (y - 700) over 4096. For example, baseDamage 500, distance 4096 and
        // y 1100 give 500 - 400 = 100, while y below 700 widens the range.
        if ((absZ = offsetZ < 0 ? -offsetZ : offsetZ) > absX) {
            hitRangeY = baseDamage - ((absZ * (node.positionY() - 700) >> 12) * 4096 >> 12);
            hitRangeX = baseDamage;
        } else {
            hitRangeX = baseDamage - ((absX * (node.positionY() - 700) >> 12) * 4096 >> 12);
            hitRangeY = baseDamage;
        }
    }
    public final boolean isDead() {
        // While the carrier is still running this stays false, so the enemy keeps being updated
        // after its fatal hit.
        return health <= 0 && (carrier == null || !carrier.isRunning());
    }
    public final Entity getAttachedTransform() {
        if (carrier != null) {
            return carrier.getEntity();
        }
        return null;
    }
    public final ParticleEmitter getController() {
        return null;
    }
    public final void reset(int x, int y, int z, int width, int height, int depth, SceneGroup scene, long time) {
    }
    public final boolean isActive() {
        // Active while trackPosition lies in the half-open window starting at the first segment
        // and spanning the number of segments held.
        if (trackPosition >= Camera2.getFirstSegment() && trackPosition < Camera2.getFirstSegment() + (long) Camera2.segments.length) {
            return true;
        }
        return false;
    }
    public final boolean isInRange(long x, long y, long z) {
        if (health <= 0) {
            return false;
        }
        // The query point is shifted by the camera offsets into the node's coordinates before the
        // inclusive box test.
        int dx = (int) (x + Camera2.offsetX - (long) node.sizeB());
        int dz = (int) (z + Camera2.offsetZ - (long) node.positionZ());
        if (dx <= hitRangeX && dx >= -hitRangeX && dz <= hitRangeY && dz >= -hitRangeY) {
            return true;
        }
        return false;
    }
    public final int getKillIndex() {
        return killIndex;
    }
    /**
     * After release the node and transform fields are null, so no other method may be called.
     */
    public final void release() {
        node = null;
        mainTransform = null;
        subTransform = null;
        listener = null;
        if (carrier != null) {
            carrier.dispose();
        }
        carrier = null;
        if (parts != null) {
            for (int idx = 0; idx < parts.length; ++idx) {
                parts[idx].release();
                parts[idx] = null;
            }
        }
        parts = null;
        killCounters = null;
        steering = null;
    }
}
