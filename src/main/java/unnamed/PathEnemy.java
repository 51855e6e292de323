/*
 * Flies an enemy along the loaded path segments in Camera2.segments, starting from the first
 * segment going forward or from the last going backward, at a lateral and vertical offset held in
 * position. Each update advances offset along the current segment by speed and carries any
 * overshoot into the neighbouring segment. It drops the enemy from Camera2's squad and updater
 * lists once it leaves the loaded window or is dead. Movement is a random three-state machine
 * driven by pickNextState: waiting, steering while firing through controller, and a rolling burst
 * that also steers and fires. All instances share the static pathState and random, which the
 * constructor creates when they are null.
 */
package unnamed;

import java.util.Random;

public final class PathEnemy implements Collider
{
    /**
     * Root node bound to pathState each update: a SceneGroup holding secondary when grouped,
     * otherwise a Branch holding only body.
     */
    public Entity transform;
    public Entity body;
    private Entity secondary;
    /**
     * Scratch transform shared by every instance. placeOnPath writes the path pose into it, and it
     * is bound to this enemy's transform within the same call, so it carries nothing between
     * enemies.
     */
    private static Transform pathState;
    /**
     * Distance travelled along the current segment, passed to placeOnPath.
     */
    private int offset;
    private int speed;
    /**
     * Speed restored by reset. Each update rebuilds speed from it, except while the death
     * attachment runs.
     */
    private int baseSpeed;
    /**
     * Lateral (index 0) and vertical (index 1) offset from the path. Index 1 is clamped to [minY,
     * maxY] while steering.
     */
    private int[] position;
    /**
     * Decaying boost: 512 for forward enemies and 0 for backward ones. It is scaled by 3500/4096
     * each update, tilts pathState's yaw and adds yawRate<<4 to speed.
     */
    private int yawRate;
    private int xRange;
    private int minY;
    private int maxY;
    private int targetX;
    private int targetY;
    private boolean forward;
    private ParticleEmitter controller;
    private Emitter attachment;
    public int hitRadius;
    private int health;
    private int maxHealth;
    private int[] killCounts;
    private int killIndex;
    /**
     * Absolute index of the current segment; its array slot is pathTime -
     * Camera2.getFirstSegment().
     */
    private long pathTime;
    private boolean active;
    private int minFireDelay;
    private int maxFireDelay;
    private int minMoveDelay;
    private int maxMoveDelay;
    private int minBurstDelay;
    private int maxBurstDelay;
    /**
     * 0 waits, 1 steers and fires, and 2 rolls and then falls into state 1's code.
     */
    private int state;
    private static Random random;
    private int attackTimer;
    private int waitTimer;
    /**
     * burstTimer counts down from a random start; burstDuration holds that start squared as the
     * divisor of the roll curve.
     */
    private int burstTimer;
    private int burstDuration;

    /**
     * Builds the scene nodes, draws a random spawn offset and places the enemy at the start of its
     * first segment. xRange must be positive and maxY must exceed minY, because both feed
     * Random.nextInt, which rejects bounds below 1.
     */
    public PathEnemy(final Entity body, final int xRange, final int minY, final int maxY, final int speed, final boolean forward, final ParticleEmitter controller, final int health, final int hitRadius, final Emitter attachment, final int[] killCounts, final int killIndex, final boolean grouped, final int minFireDelay, final int maxFireDelay, final int minMoveDelay, final int maxMoveDelay, final int minBurstDelay, final int maxBurstDelay) {
        super();
        if (PathEnemy.random == null) {
            PathEnemy.random = new Random();
        }
        if (grouped) {
            // grouped enemies carry a second node that the controller fires from
            this.transform = new SceneGroup();
            this.secondary = new Branch();
            ((Branch)this.transform).addChild(this.secondary);
            ((SceneGroup)this.transform).addComponent(new Component(Camera2.getWorld(), this.secondary));
        }
        else {
            this.transform = new Branch();
        }
        this.body = body;
        this.body.setVisible(0);
        this.body.setRotation(0, 0, 0);
        ((Branch)this.transform).addChild(this.body);
        this.forward = forward;
        if (forward) {
            this.pathTime = Camera2.getFirstSegment();
        }
        else {
            // Backward enemies start on the last loaded segment: a first segment of 10 with 5
            // segments gives pathTime 14.
            this.pathTime = Camera2.getFirstSegment() + Camera2.segments.length - 1L;
        }
        this.position = new int[2];
        this.xRange = xRange;
        this.position[0] = PathEnemy.random.nextInt(xRange << 1) - xRange;
        this.position[1] = PathEnemy.random.nextInt(maxY - minY) + minY;
        this.minY = minY;
        this.maxY = maxY;
        this.speed = speed;
        this.baseSpeed = speed;
        if (PathEnemy.pathState == null) {
            PathEnemy.pathState = new Transform();
        }
        this.health = health;
        this.maxHealth = health;
        this.hitRadius = hitRadius;
        this.controller = controller;
        this.attachment = attachment;
        this.killCounts = killCounts;
        this.killIndex = killIndex;
        this.active = false;
        // offset is still 0 here, so the pose is taken at the segment start. The final argument is
        // true for backward enemies.
        Camera2.segments[(int)(this.pathTime - Camera2.getFirstSegment())].placeOnPath(PathEnemy.pathState, this.position, this.offset, !forward);
        this.transform.bind(PathEnemy.pathState);
        this.transform.refresh(false);
        if (forward) {
            this.yawRate = 512;
        }
        else {
            this.yawRate = 0;
        }
        this.minFireDelay = minFireDelay;
        // Each upper delay is forced above its lower one so the nextInt spans stay positive: 300
        // and 300 become 300 and 301, which always yields 300.
        this.maxFireDelay = ((maxFireDelay > minFireDelay) ? maxFireDelay : (minFireDelay + 1));
        this.minMoveDelay = minMoveDelay;
        this.maxMoveDelay = ((maxMoveDelay > minMoveDelay) ? maxMoveDelay : (minMoveDelay + 1));
        this.minBurstDelay = minBurstDelay;
        this.maxBurstDelay = ((maxBurstDelay > minBurstDelay) ? maxBurstDelay : (minBurstDelay + 1));
        this.state = 0;
        this.waitTimer = PathEnemy.random.nextInt(this.maxMoveDelay - minMoveDelay) + minMoveDelay;
    }
    
    public PathEnemy(final Entity body, final int xRange, final int minY, final int maxY, final int speed, final boolean forward, final ParticleEmitter controller, final int health, final int hitRadius, final Emitter attachment, final int[] killCounts, final int killIndex, final boolean grouped) {
        // The burst range of -1 to 0 always yields burstTimer -1 and burstDuration 1. Such a burst
        // applies roll 4096 and ends on its first update, before reaching the steering code.
        this(body, xRange, minY, maxY, speed, forward, controller, health, hitRadius, attachment, killCounts, killIndex, grouped, 5000, 6000, 250, 500, -1, 0);
    }
    
    /**
     * Re-arms the enemy: restores health and speed, rewinds to the first or last segment, draws a
     * new offset, registers with Camera2's squad and updaters, and restarts the state machine and
     * controller.
     */
    public final void reset(final int x, final int y, final int z, final int rotX, final int rotY, final int rotZ, final SceneGroup group, final long time) {
        this.health = this.maxHealth;
        this.speed = this.baseSpeed;
        this.body.setVisible(0);
        this.body.setRotation(0, 0, 0);
        if (this.forward) {
            this.pathTime = Camera2.getFirstSegment();
        }
        else {
            this.pathTime = Camera2.getFirstSegment() + Camera2.segments.length - 1L;
        }
        this.position[0] = PathEnemy.random.nextInt(this.xRange << 1) - this.xRange;
        this.position[1] = PathEnemy.random.nextInt(this.maxY - this.minY) + this.minY;
        // keep the spawn point away from the player's lane
        if(Math.abs(Camera2.getPlayerX() - this.position[0]) < 300){
        	System.out.println("SCPathEnemy | avoiding collision ...");
        	// The enemy moves to the edge on the side away from the player. With xRange 1000, the
        	// player at -100 and a roll of -250 (150 apart), x becomes 1000.
        	if(Camera2.getPlayerX() < 0){
        		this.position[0] = this.xRange;
        	} else{
        		this.position[0] = -this.xRange;
        	}
        }
        // offset is rewound here; the constructor relies on the field's initial 0.
        this.offset = 0;
        Camera2.getSquad().add(this);
        Camera2.getUpdaters().add(this);
        this.active = true;
        Camera2.segments[(int)(this.pathTime - Camera2.getFirstSegment())].placeOnPath(PathEnemy.pathState, this.position, this.offset, !this.forward);
        this.transform.bind(PathEnemy.pathState);
        this.transform.refresh(false);
        if (this.forward) {
            this.yawRate = 512;
        }
        else {
            this.yawRate = 0;
        }
        this.state = 0;
        this.waitTimer = PathEnemy.random.nextInt(this.maxMoveDelay - this.minMoveDelay) + this.minMoveDelay;
        if (this.controller != null) {
            this.controller.reset();
        }
    }
    
    /**
     * The order matters. The path pose goes into pathState and is tilted, the state machine
     * adjusts position and the body's rotation, and the result is bound to transform. Emission and
     * the death check follow, and next frame's speed is set last.
     */
    public final void update(final int dt) {
        // The loaded window may have moved on since the last frame, so an out-of-window segment
        // retires the enemy before the array is indexed.
        if (this.pathTime < Camera2.getFirstSegment() || this.pathTime >= Camera2.getFirstSegment() + Camera2.segments.length) {
            Camera2.getSquad().remove(this);
            Camera2.getUpdaters().remove(this);
            this.active = false;
            return;
        }
        final int remaining;
        // A result of zero or less means the enemy ran off the segment end, and its negation
        // becomes the offset on the neighbouring segment: -30 starts the next segment at 30.
        if ((remaining = Camera2.segments[(int)(this.pathTime - Camera2.getFirstSegment())].placeOnPath(PathEnemy.pathState, this.position, this.offset, !this.forward)) <= 0) {
            this.offset = -remaining;
            if (this.forward) {
                ++this.pathTime;
                if (this.pathTime >= Camera2.getFirstSegment() && this.pathTime < Camera2.getFirstSegment() + Camera2.segments.length) {}
                else {
                    Camera2.getSquad().remove(this);
                    Camera2.getUpdaters().remove(this);
                    this.active = false;
                    return;
                }
            }
            else {
                --this.pathTime;
                if (this.pathTime >= Camera2.getFirstSegment() && this.pathTime < Camera2.getFirstSegment() + Camera2.segments.length) {}
                else {
                    Camera2.getSquad().remove(this);
                    Camera2.getUpdaters().remove(this);
                    this.active = false;
                    return;
                }
            }
            // Re-places the enemy so pathState holds a pose from the segment now in use.
            Camera2.segments[(int)(this.pathTime - Camera2.getFirstSegment())].placeOnPath(PathEnemy.pathState, this.position, this.offset, !this.forward);
        }
        // Fixed point with 4096 as one: dt 50 at speed 4096 adds 50, and at speed 2048 adds 25.
        this.offset += dt * this.speed >> 12;
        if (this.yawRate > 0) {
            // 512 decays to 437, then 373, and reaches 0 eventually, since 3500*1>>12 is 0.
            this.yawRate = 3500 * this.yawRate >> 12;
        }
        PathEnemy.pathState.tilt(0, this.yawRate, 0);
        int roll = 0;
        switch (this.state) {
            case 0: {
                this.waitTimer -= dt;
                if (this.waitTimer < 0) {
                    this.pickNextState();
                    break;
                }
                break;
            }
            case 2: {
                // Roll falls quadratically from 4096 to 0 as the timer runs out: a start of 400
                // gives 4096, and 200 left gives 1024.
                roll = (this.burstTimer * this.burstTimer << 12) / this.burstDuration;
                this.burstTimer -= dt;
                if (this.burstTimer < 0) {
                    this.body.setRotation(0, 0, 0);
                    this.pickNextState();
                    break;
                }
            }
            // While the burst lasts, state 2 falls through to here, so the enemy keeps steering
            // with roll added to its bank.
            case 1: {
                // With a controller and no secondary node the enemy chases the player. y closes
                // 1/16 of the gap each update and is then clamped to [minY, maxY].
                if (this.controller != null && this.secondary == null) {
                    this.position[1] += ((Camera2.getPlayerY() - this.position[1]) * 256 >> 12);
                    this.position[1] = ((this.position[1] < this.minY) ? this.minY : ((this.position[1] > this.maxY) ? this.maxY : this.position[1]));
                    // Backward enemies chase -playerX instead. Rotation uses the gap after the
                    // move: a gap of 800 moves x by 50, leaving 750, so yaw and bank become 187
                    // (plus roll).
                    if (this.forward) {
                        this.position[0] += ((Camera2.getPlayerX() - this.position[0]) * 256 >> 12);
                        this.body.setRotation(0, (Camera2.getPlayerX() - this.position[0]) * 1024 >> 12, ((Camera2.getPlayerX() - this.position[0]) * 1024 >> 12) + roll);
                    }
                    else {
                        this.position[0] -= ((Camera2.getPlayerX() + this.position[0]) * 256 >> 12);
                        this.body.setRotation(0, -((Camera2.getPlayerX() + this.position[0]) * 1024 >> 12), -((Camera2.getPlayerX() + this.position[0]) * 1024 >> 12) + roll);
                    }
                }
                else {
                    // Otherwise the enemy drifts toward the negated target from pickNextState. y
                    // closes 1/32 of the gap and x 1/64, with yaw and bank at 1/8 of the remaining
                    // x gap.
                    this.position[1] += ((-this.targetY - this.position[1]) * 128 >> 12);
                    this.position[1] = ((this.position[1] < this.minY) ? this.minY : ((this.position[1] > this.maxY) ? this.maxY : this.position[1]));
                    if (this.forward) {
                        this.position[0] += ((-this.targetX - this.position[0]) * 64 >> 12);
                        this.body.setRotation(0, (-this.targetX - this.position[0]) * 512 >> 12, ((-this.targetX - this.position[0]) * 512 >> 12) + roll);
                    }
                    else {
                        this.position[0] -= ((-this.targetX + this.position[0]) * 64 >> 12);
                        this.body.setRotation(0, -((-this.targetX + this.position[0]) * 512 >> 12), -((-this.targetX + this.position[0]) * 512 >> 12) + roll);
                    }
                }
                this.attackTimer -= dt;
                // The end of a burst is decided by burstTimer alone, so attackTimer is ignored
                // while state is 2.
                if (this.attackTimer < 0 && this.state != 2) {
                    this.body.setRotation(0, 0, 0);
                    this.pickNextState();
                    break;
                }
                break;
            }
        }
        // pathState holds this frame's path pose and tilt; changes to position take effect at the
        // next placeOnPath.
        this.transform.bind(PathEnemy.pathState);
        if (this.controller != null) {
            // Fires only while steering, or during a burst while alive; advance runs every frame
            // regardless of state.
            if (this.state == 1 || (this.state == 2 && this.health > 0)) {
                // Forward enemies without a secondary node use emitSimple, backward ones use emit,
                // and grouped enemies emit from secondary.
                if (this.forward && this.secondary == null) {
                    this.controller.emitSimple(this.body);
                }
                else if (this.secondary == null) {
                    this.controller.emit(this.body);
                }
                else {
                    this.controller.emit(this.secondary);
                }
            }
            this.controller.advance(dt);
        }
        if (this.isDead()) {
            Camera2.getSquad().remove(this);
            Camera2.getUpdaters().remove(this);
            this.active = false;
            return;
        }
        // Once the death attachment runs, it follows the body and speed decays by 4000/4096 per
        // frame (1000 becomes 976), skipping the normal rebuild below.
        if (this.attachment != null && this.attachment.isRunning()) {
            this.attachment.getEntity().setPosition(this.body.sizeB(), this.body.positionY(), this.body.positionZ());
            this.attachment.update(dt);
            this.speed = this.speed * 4000 >> 12;
            return;
        }
        // Normal speed is base plus the decaying boost; yawRate 512 adds 8192.
        this.speed = this.baseSpeed + (this.yawRate << 4);
    }
    
    /**
     * Picks one of the three states with equal odds and draws its timer from the matching [min,
     * max) range. Drift targets are redrawn only for enemies that do not chase the player.
     */
    private void pickNextState() {
        this.state = PathEnemy.random.nextInt(3);
        switch (this.state) {
            case 0: {
                this.waitTimer = PathEnemy.random.nextInt(this.maxMoveDelay - this.minMoveDelay) + this.minMoveDelay;
                break;
            }
            case 1: {
                this.attackTimer = PathEnemy.random.nextInt(this.maxFireDelay - this.minFireDelay) + this.minFireDelay;
                if (this.controller == null || this.secondary != null) {
                    this.targetX = PathEnemy.random.nextInt(this.xRange << 1) - this.xRange;
                    this.targetY = PathEnemy.random.nextInt(this.maxY - this.minY) + this.minY;
                }
                break;
            }
            case 2: {
                this.burstTimer = PathEnemy.random.nextInt(this.maxBurstDelay - this.minBurstDelay) + this.minBurstDelay;
                this.burstDuration = this.burstTimer * this.burstTimer;
                break;
            }
        }
    }
    
    /**
     * amount is added, so damage arrives negative, and calls after health reached 0 are ignored,
     * so a kill counts once. On the killing hit the body gets state 1, the attachment triggers and
     * the kill and combo counts rise. The enemy is parked in state 0 with an effectively endless
     * wait, so it never moves on or fires again.
     */
    public final void applyDamage(final int amount) {
        if (this.health <= 0) {
            return;
        }
        this.health += amount;
        if (this.health <= 0) {
            this.body.setState((byte)1);
            if (this.attachment != null) {
                this.attachment.trigger();
            }
            if (this.killCounts != null) {
                ++this.killCounts[this.killIndex];
            }
            ++GameState.comboCount;
            this.state = 0;
            this.waitTimer = Integer.MAX_VALUE;
        }
    }
    
    public final int getX() {
        return this.transform.sizeB();
    }
    
    public final int getY() {
        return this.transform.positionY();
    }
    
    public final int getZ() {
        return this.transform.positionZ();
    }
    
    public final int getHealth() {
        return this.health;
    }
    
    /**
     * Health alone is not enough: the body animation, the attachment and the controller must all
     * have stopped, so removal in update waits for the death effects to finish.
     */
    public final boolean isDead() {
        return this.health <= 0 && !this.body.isPlaying() && (this.attachment == null || !this.attachment.isRunning()) && (this.controller == null || !this.controller.active);
    }
    
    public final void setHealth(final int health) {
        this.health = health;
    }
    
    public final Entity getTransform() {
        return this.transform;
    }
    
    public final Entity getAttachedTransform() {
        if (this.attachment == null) {
            return null;
        }
        return this.attachment.getEntity();
    }
    
    public final ParticleEmitter getController() {
        return this.controller;
    }
    
    public final void setListener(final ListenerList list) {
    }
    
    public final boolean isActive() {
        return this.active;
    }
    
    /**
     * Square test on x and z only, ignoring y, after shifting the query point by Camera2's
     * offsets. With hitRadius 100, dx 80 and dz -120 is out of range; dead enemies never match.
     */
    public final boolean isInRange(final long x, final long y, final long z) {
        if (this.health <= 0) {
            return false;
        }
        final int dx = (int)(x + Camera2.offsetX - this.transform.sizeB());
        final int dz = (int)(z + Camera2.offsetZ - this.transform.positionZ());
        return dx <= this.hitRadius && dx >= -this.hitRadius && dz <= this.hitRadius && dz >= -this.hitRadius;
    }
    
    public final int getKillIndex() {
        return this.killIndex;
    }
    
    /**
     * pathState and random are static, so this clears them for every instance; only the
     * constructor recreates them.
     */
    public final void release() {
        this.transform = null;
        this.body = null;
        this.secondary = null;
        PathEnemy.pathState = null;
        this.position = null;
        if (this.controller != null) {
            this.controller.release();
        }
        this.controller = null;
        if (this.attachment != null) {
            this.attachment.dispose();
        }
        this.attachment = null;
        this.killCounts = null;
        PathEnemy.random = null;
    }
    
    public final int getMaxHealth() {
        return this.maxHealth;
    }
}
