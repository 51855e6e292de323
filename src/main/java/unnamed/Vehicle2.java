/*
 * Models a target made of a chassis Branch that carries a hull and a rotated turret Branch, plus
 * an optional root entity that has its own hit counter and is held as static state shared by every
 * instance. update steers the hull toward random waypoints, runs turret particles once the shared
 * isRunning flag is set, recomputes hit extents around the hull and root relative to the camera,
 * and periodically spawns enemies from the root. isInRange tests a point against those extents and
 * stores in state which part was hit. applyDamage then adds its delta to that part's counter, and
 * a counter reaching zero swaps in wreck meshes and triggers emitters. startRace sets the static
 * flags that gate particles and spawning.
 */
package unnamed;

import java.util.Random;

public final class Vehicle2 implements Collider
{
    /**
     * Static, so each construction that gets both a root entity and a host replaces it for all
     * instances, and release clears it for all.
     */
    private static Entity rootModel;
    private Entity hullModel;
    private Entity mountMesh;
    private Branch chassisTransform = new Branch();
    private Branch turretTransform;
    /**
     * Hull counter that getHealth returns; the hull moves, emits particles and can be hit only
     * while this is above zero.
     */
    private int boostTime;
    /**
     * Root counter; it stays 0 unless the constructor got both a root entity and a host, which
     * keeps the root paths in applyDamage and isInRange off.
     */
    private int brakeTime;
    private int lifetime;
    private int cameraDistance;
    private int sideLimit;
    private int frontLimit;
    private int rearSideLimit;
    private int rearLimit;
    /**
     * Set by isInRange: 1 means the hull was hit and 2 the root; applyDamage sends any value other
     * than 1 to the root.
     */
    private byte state;
    private ListenerList listener;
    private Emitter actor;
    private Emitter actorHost;
    private ParticleEmitter[] particles;
    private int[] spawnCounters;
    private int typeId;
    private long worldSlot;
    private int wobblePhase;
    private int targetX;
    private int targetZ;
    private Vector3D velocity;
    private Vector3D desiredDir;
    private Vector3D smoothDir;
    private static Random randomSource;
    public static boolean isRunning;
    public static boolean soundPlaying;
    public static boolean flashPending;
    /**
     * Countdown in delta units before the root spawns an enemy; it starts at 21000 and resets to
     * 7000 after each spawn attempt.
     */
    private long dropCooldown;
    /**
     * Countdown before turret particles start emitting; it only decreases while isRunning is true.
     */
    private long spawnDelay;

    public Vehicle2(Entity rootEntity, Emitter actorHost, Entity hull, Entity turretBase, Entity turretTop, Entity mountMesh, SceneGroup scene, int x, int y, int z, int rotX, int rotY, int rotZ, int duration, int cameraDistance, Emitter actor, ParticleEmitter[] particles, int[] spawnCounters, int typeId, long worldSlot)
    {
        // The root and its counter are set up only when both pieces exist; otherwise brakeTime
        // stays 0.
        if (rootEntity != null && actorHost != null)
        {
            this.chassisTransform.addChild(rootEntity);
            rootEntity.setVisible(0);
            rootEntity.setLimits(0, 200);
            // X and y are mirrored, and z is measured back from the slot's segment centre with a
            // further 4096 offset.
            rootEntity.setPosition(-x, -y, Segment.centerZ(worldSlot) - z - 4096);
            this.brakeTime = duration;
            rootModel = rootEntity;
            this.actorHost = actorHost;
        }

        this.turretTransform = new Branch();
        // A 2048 yaw, applied to both turret and hull, turns them relative to the chassis frame.
        this.turretTransform.rotate(0, 2048, 0);
        this.turretTransform.addChild(turretBase);
        turretTop.setPosition(0, 219, -220);
        this.turretTransform.addChild(turretTop);
        this.chassisTransform.setPosition(x, y, z);
        this.chassisTransform.rotate(rotX, rotY, rotZ);
        this.hullModel = hull;
        this.hullModel.setVisible(0);
        this.hullModel.rotate(0, 2048, 0);
        this.chassisTransform.addChild(hull);
        this.chassisTransform.addChild(this.turretTransform);
        this.mountMesh = mountMesh;
        mountMesh.setVisible(0);
        this.lifetime = duration;
        this.boostTime = duration;
        this.cameraDistance = cameraDistance;
        this.actor = actor;

        if (actor != null)
        {
            actor.getEntity().setPosition(x, y, z);
        }

        this.particles = particles;
        this.spawnCounters = spawnCounters;
        this.typeId = typeId;
        this.worldSlot = worldSlot;

        if (randomSource == null)
        {
            randomSource = new Random();
        }

        // First waypoint; later ones are drawn with x in [-2048, 2047] and z in [-1024, 1023].
        this.targetX = 2048;
        this.targetZ = 1024;
        this.wobblePhase = 0;
        // Unit vectors use 4096 as length 1, so velocity starts along +z and desiredDir along +y.
        this.velocity = new Vector3D(0, 0, 4096);
        this.desiredDir = new Vector3D(0, 4096, 0);
        this.smoothDir = new Vector3D();
        // The static flags are reset on each construction, so a new vehicle waits for startRace
        // again.
        isRunning = false;
        soundPlaying = false;
        flashPending = false;
        this.dropCooldown = 21000L;
        this.spawnDelay = 3000L;
    }

    /**
     * Adds delta, so a negative delta removes health; nothing happens once both counters are at or
     * below zero.
     */
    public final void applyDamage(int delta)
    {
        if (this.boostTime > 0 || this.brakeTime > 0)
        {
            if (this.state == 1)
            {
                this.boostTime += delta;

                if (this.boostTime <= 0)
                {
                    this.releaseActor();
                }
            }
            else if (rootModel != null)
            {
                // Any state other than 1, including 0 before any hit, charges the root counter.
                this.brakeTime += delta;

                if (this.brakeTime <= 0)
                {
                    // The host emitter is placed 1024 below the root, fired, and attached to the
                    // chassis.
                    this.actorHost.getEntity().setPosition(rootModel.sizeA(), rootModel.getY() - 1024, rootModel.getZ());
                    this.actorHost.trigger();
                    this.chassisTransform.addChild(this.actorHost.getEntity());

                    // Destroying the root also destroys a hull that is still alive: boostTime goes
                    // to -1 and the wreck is released.
                    if (this.boostTime > 0)
                    {
                        this.boostTime = -1;
                        this.releaseActor();
                    }

                    soundPlaying = false;
                }
            }
        }
    }

    /**
     * Swaps the live hull for the wreck mesh and fires the actor at the hull's world position,
     * found by adding hull and chassis coordinates and yaws; the mesh swap happens only if the
     * chassis already has an owner.
     */
    private void releaseActor()
    {
        Branch owner;

        if ((owner = ((Entity)this.chassisTransform).owner) != null)
        {
            this.chassisTransform.remove(this.hullModel);
            this.chassisTransform.remove(this.turretTransform);
            this.mountMesh.setPosition(this.hullModel.sizeA() + this.chassisTransform.sizeA(), this.hullModel.getY() + this.chassisTransform.getY(), this.hullModel.getZ() + this.chassisTransform.getZ());
            this.mountMesh.rotate(0, this.hullModel.getYaw() + this.chassisTransform.getYaw(), 0);
            owner.addChild(this.mountMesh);
            this.mountMesh.setState((byte)1);
        }

        if (this.actor != null)
        {
            this.actor.getEntity().setPosition(this.hullModel.sizeA() + this.chassisTransform.sizeA(), this.hullModel.getY() + this.chassisTransform.getY(), this.hullModel.getZ() + this.chassisTransform.getZ());
            this.actor.trigger();
        }

        if (this.spawnCounters != null)
        {
            // typeId must be a valid index into the shared counter array.
            this.spawnCounters[this.typeId]++;
        }
    }

    public final int getX()
    {
        return this.hullModel.sizeB();
    }

    public final int getY()
    {
        return this.hullModel.positionY();
    }

    public final int getZ()
    {
        return this.hullModel.positionZ();
    }

    public final Entity getTransform()
    {
        return this.chassisTransform;
    }

    public final int getHealth()
    {
        return this.boostTime;
    }

    /**
     * True only when both counters are at or below zero; a vehicle with no root is dead as soon as
     * its hull is.
     */
    public final boolean isDead()
    {
        if (this.boostTime <= 0 && this.brakeTime <= 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final void setListener(ListenerList listener)
    {
        this.listener = listener;
    }

    public final void setHealth(int boostTime)
    {
        this.boostTime = boostTime;
    }

    public final void update(int delta)
    {
        if (this.actor != null && this.actor.isRunning())
        {
            this.actor.update(delta);
        }

        // Particles tick only after startRace. Emission waits for spawnDelay to run out and stops
        // when the hull dies, but existing particles keep advancing.
        if (this.particles != null && isRunning)
        {
            if (this.spawnDelay > 0L)
            {
                this.spawnDelay -= (long)delta;
            }
            else if (this.boostTime > 0)
            {
                for (int i = 0; i < this.particles.length; ++i)
                {
                    this.particles[i].emit(this.turretTransform);
                }
            }

            for (int i = 0; i < this.particles.length; ++i)
            {
                this.particles[i].advance(delta);
                this.particles[i].flush();
            }
        }

        if (this.boostTime > 0)
        {
            // The hull moves against velocity, scaled by delta and shifted down by 12; since
            // velocity is steered toward hull minus target, this carries the hull toward the
            // target.
            this.hullModel.moveBy(-(delta * this.velocity.x >> 12), 0, -(delta * this.velocity.z >> 12));
            this.turretTransform.setPosition(this.hullModel.sizeA(), this.hullModel.getY(), this.hullModel.getZ());
            int dx = this.hullModel.sizeA() - this.targetX;
            int dz = this.hullModel.getZ() - this.targetZ;
            this.desiredDir.set(dx, 0, dz);
            this.desiredDir.normalizeSelf();
            // fixed-point blend weight, 4096 == 1.0
            int shifted;
            // For example, delta 100 gives blend 800 and keep 3296; delta 600 gives 4800, clamped
            // to 4096, so velocity snaps to desiredDir.
            int blend = (shifted = delta << 3) > 4096 ? 4096 : shifted;
            int keep = 4096 - blend;
            this.velocity.x = (this.velocity.x * keep >> 12) + (this.desiredDir.x * blend >> 12);
            this.velocity.y = (this.velocity.y * keep >> 12) + (this.desiredDir.y * blend >> 12);
            this.velocity.z = (this.velocity.z * keep >> 12) + (this.desiredDir.z * blend >> 12);
            this.velocity.normalizeSelf();
            // desiredDir is reused as the up axis; crossing it with velocity gives the side axis,
            // and the three vectors set the hull's orientation.
            this.desiredDir.set(0, 4096, 0);
            this.smoothDir = this.desiredDir.cross(this.velocity, this.smoothDir);
            this.hullModel.setAxes(this.smoothDir, this.desiredDir, this.velocity);

            // Within 300 units of the target (300 squared is 90000), a new random waypoint is
            // picked.
            if (dx * dx + dz * dz < 90000)
            {
                this.targetX = randomSource.nextInt(4096) - 2048;
                this.targetZ = randomSource.nextInt(2048) - 1024;
            }
        }

        this.wobblePhase += delta >> 1;

        // Hit extents use the camera's dominant axis: along it, the half-size shrinks by distance
        // times height above 700, over 4096. For example, absZ 2048 and height 1100 give
        // 2048*400>>12 = 200, so frontLimit is cameraDistance - 200 while sideLimit keeps the full
        // value.
        if (this.boostTime >= 0)
        {
            int dx = this.hullModel.sizeB() - Camera2.getCameraX();
            int dz = this.hullModel.positionZ() - Camera2.getCameraZ();
            int absX = dx < 0 ? -dx : dx;
            int absZ;

            if ((absZ = dz < 0 ? -dz : dz) > absX)
            {
                this.frontLimit = this.cameraDistance - ((absZ * (this.hullModel.positionY() - 700) >> 12) * 4096 >> 12);
                this.sideLimit = this.cameraDistance;
            }
            else
            {
                this.sideLimit = this.cameraDistance - ((absX * (this.hullModel.positionY() - 700) >> 12) * 4096 >> 12);
                this.frontLimit = this.cameraDistance;
            }
        }

        // Same extent rule for the root, with its height taken 1024 lower.
        if (rootModel != null && this.brakeTime >= 0)
        {
            int dx = rootModel.sizeB() - Camera2.getCameraX();
            int dz = rootModel.positionZ() - Camera2.getCameraZ();
            int absX = dx < 0 ? -dx : dx;

            int absZ;
            if ((absZ = dz < 0 ? -dz : dz) > absX)
            {
                this.rearLimit = this.cameraDistance - ((absZ * (rootModel.positionY() - 1024 - 700) >> 12) * 4096 >> 12);
                this.rearSideLimit = this.cameraDistance;
            }
            else
            {
                this.rearSideLimit = this.cameraDistance - ((absX * (rootModel.positionY() - 1024 - 700) >> 12) * 4096 >> 12);
                this.rearLimit = this.cameraDistance;
            }

            if (this.dropCooldown < 0L)
            {
                Collider spawned;

                // A spawn is tried only when fewer than 4 updaters exist; the cooldown resets to
                // 7000 whether or not one was added.
                if (Camera2.getUpdaters().children.length < 4 && (spawned = WaveSpawner.spawnEnemy(-1, 0, 1024, Segment.centerZ(this.worldSlot) - 512, 0, 0, 0, (SceneGroup)((Entity)this.chassisTransform).owner, Camera2.getFirstSegment())) != null)
                {
                    Camera2.getUpdaters().add(spawned);
                    ((Entity)this.chassisTransform).owner.addChild(spawned.getTransform());
                    ((Entity)this.chassisTransform).owner.addChild(spawned.getAttachedTransform());
                }

                this.dropCooldown = 7000L;
            }
            else if (isRunning)
            {
                this.dropCooldown -= (long)delta;
            }

            // Widens the root's limits and sets its state once, then clears the shared flag.
            if (flashPending)
            {
                rootModel.setLimits(200, 32767);
                rootModel.setState((byte)1);
                flashPending = false;
            }
        }
    }

    public final Entity getAttachedTransform()
    {
        return this.actor != null ? this.actor.getEntity() : null;
    }

    public final ParticleEmitter getController()
    {
        return null;
    }

    public final void reset(int x, int y, int z, int rotX, int rotY, int rotZ, SceneGroup scene, long time)
    {
    }

    public final boolean isActive()
    {
        // Active while worldSlot lies in the half-open range that starts at the first segment and
        // spans segments.length slots.
        return this.worldSlot >= Camera2.getFirstSegment() && this.worldSlot < Camera2.getFirstSegment() + Camera2.segments.length;
    }

    /**
     * Only x and z are tested, shifted by the camera offset; y is ignored. The hull is checked
     * first, so it wins where both boxes overlap, and state is written as a side effect for
     * applyDamage.
     */
    public final boolean isInRange(long x, long y, long z)
    {
        int dx;
        int dz;
        if (this.boostTime > 0 || this.brakeTime > 0)
        {
            if (this.boostTime > 0)
            {
                dx = (int)(x + Camera2.offsetX - this.hullModel.sizeB());
                dz = (int)(z + Camera2.offsetZ - this.hullModel.positionZ());

                if (dx <= this.sideLimit && dx >= -this.sideLimit && dz <= this.frontLimit && dz >= -this.frontLimit)
                {
                    this.state = 1;
                    return true;
                }
            }

            if (rootModel != null && this.brakeTime > 0)
            {
                dx = (int)(x + Camera2.offsetX - rootModel.sizeB());
                dz = (int)(z + Camera2.offsetZ - rootModel.positionZ());

                if (dx <= this.rearSideLimit && dx >= -this.rearSideLimit && dz <= this.rearLimit && dz >= -this.rearLimit)
                {
                    this.state = 2;
                    return true;
                }
            }
        }

        return false;
    }

    public final int getKillIndex()
    {
        return this.typeId;
    }

    /**
     * This also clears the static root and flags shared by all instances. Particle
     * entries are nulled in the caller's own array, which was stored without copying.
     */
    public final void release()
    {
        // After this the instance holds no scene nodes, so update, applyDamage and the position
        // getters can no longer be called on it.
        this.hullModel = null;
        this.mountMesh = null;
        this.chassisTransform = null;
        this.turretTransform = null;
        rootModel = null;

        if (this.listener != null)
        {
            this.listener.clear();
        }

        this.listener = null;

        if (this.actor != null)
        {
            this.actor.dispose();
        }

        this.actor = null;

        if (this.particles != null)
        {
            for (int i = 0; i < this.particles.length; ++i)
            {
                this.particles[i].release();
                this.particles[i] = null;
            }
        }

        this.particles = null;
        this.spawnCounters = null;
        this.velocity = null;
        this.desiredDir = null;
        this.smoothDir = null;
        isRunning = false;
        soundPlaying = false;
        flashPending = false;
    }

    public final int getMaxHealth()
    {
        return this.lifetime;
    }

    /**
     * Static, so it unblocks particles and the spawn cooldown for every instance; when a root
     * exists it also marks sound as playing and sets the root's state to 1.
     */
    public static final void startRace()
    {
        isRunning = true;

        if (rootModel != null)
        {
            soundPlaying = true;
            rootModel.setState((byte)1);
        }
    }
}
