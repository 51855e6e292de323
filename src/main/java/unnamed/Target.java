/*
 * Models a destructible target at a fixed pose, with an optional replacement entity and an
 * optional effect emitter. applyDamage accumulates damage, and the killing hit swaps primary for
 * secondary under the same parent (or sets primary's state), triggers the effect at the target and
 * raises the kill and combo counts. update detaches everything once the target is dead and the
 * effect has finished, and recomputes the hit box from the camera position, which isInRange then
 * tests. isActive ties the target to its segment index, timestamp, within Camera2's loaded window.
 */
package unnamed;

public class Target implements Collider
{
    public Entity primary;
    public Entity secondary;
    public int health;
    /**
     * Health restored by reset and reported by getMaxHealth.
     */
    private int initialHealth;
    /**
     * baseSize is the full hit half-extent; each update shrinks one of hitWidth (x) or hitHeight
     * (z) from it.
     */
    public int baseSize;
    public int hitWidth;
    public int hitHeight;
    public ListenerList listener;
    public Emitter attachment;
    public int[] killCounts;
    public int killIndex;
    /**
     * Segment index the target belongs to; isActive compares it with the loaded window.
     */
    private long timestamp;

    /**
     * Puts primary, secondary and the effect's entity at the same pose. With a secondary present,
     * primary gets state 2 and secondary gets setVisible(0); otherwise primary gets setVisible(0),
     * matching reset.
     */
    public Target(final Entity primary, final Entity secondary, final int x, final int y, final int z, final int rotX, final int rotY, final int rotZ, final int health, final int baseSize, final Emitter attachment, final int[] killCounts, final int killIndex, final long timestamp) {
        super();
        (this.primary = primary).setPosition(x, y, z);
        this.primary.setRotation(rotX, rotY, rotZ);
        this.secondary = secondary;
        if (secondary != null) {
            this.secondary.setVisible(0);
            this.secondary.setPosition(x, y, z);
            this.secondary.setRotation(rotX, rotY, rotZ);
            primary.setState((byte)2);
        }
        else {
            primary.setVisible(0);
        }
        this.health = health;
        this.initialHealth = health;
        this.baseSize = baseSize;
        this.attachment = attachment;
        if (attachment != null) {
            attachment.getEntity().setPosition(x, y, z);
        }
        this.killCounts = killCounts;
        this.killIndex = killIndex;
        this.timestamp = timestamp;
    }
    
    /**
     * amount is added, so damage is negative; hits after health reached 0 are ignored, so each
     * kill counts once.
     */
    public void applyDamage(final int amount) {
        if (this.health <= 0) {
            return;
        }
        this.health += amount;
        if (this.health <= 0) {
            final Branch owner;
            // The swap happens only while primary is in the scene; secondary takes its place in
            // the same parent with state 1.
            if ((owner = this.primary.owner) != null) {
                if (this.secondary != null) {
                    owner.remove(this.primary);
                    owner.addChild(this.secondary);
                    this.secondary.setState((byte)1);
                }
                else {
                    this.primary.setState((byte)1);
                }
            }
            if (this.attachment != null) {
                // The effect is moved to the target's position at the moment of death before it is
                // triggered.
                this.attachment.getEntity().setPosition(this.primary.sizeB(), this.primary.positionY(), this.primary.positionZ());
                this.attachment.trigger();
            }
            if (this.killCounts != null) {
                ++this.killCounts[this.killIndex];
            }
            ++GameState.comboCount;
        }
    }
    
    public final int getX() {
        // After death with a replacement, coordinates come from secondary, the entity now in the
        // scene.
        if (this.secondary != null && this.health <= 0) {
            return this.secondary.sizeA();
        }
        return this.primary.sizeA();
    }
    
    public final int getY() {
        if (this.secondary != null && this.health <= 0) {
            return this.secondary.getY();
        }
        return this.primary.getY();
    }
    
    public final int getZ() {
        if (this.secondary != null && this.health <= 0) {
            return this.secondary.getZ();
        }
        return this.primary.getZ();
    }
    
    public final Entity getTransform() {
        return this.primary;
    }
    
    public final int getHealth() {
        return this.health;
    }
    
    public final boolean isDead() {
        return this.health <= 0 && (this.attachment == null || !this.attachment.isRunning());
    }
    
    public final void setListener(final ListenerList listener) {
        this.listener = listener;
    }
    
    public final void setHealth(final int health) {
        this.health = health;
    }
    
    /**
     * Dead targets are removed from the listener and the scene, but the method carries on and
     * still recomputes the hit box. setListener must have been called before a target can die,
     * since remove is called on listener.
     */
    public void update(final int dt) {
        if (this.isDead()) {
            this.listener.remove(this);
            if (this.primary.owner != null) {
                this.primary.owner.remove(this.primary);
            }
            if (this.attachment != null && ((Entity)this.attachment.getEntity()).owner != null) {
                ((Entity)this.attachment.getEntity()).owner.remove(this.attachment.getEntity());
            }
        }
        // The effect keeps updating after death until isRunning turns false, and only then does
        // isDead succeed.
        if (this.attachment != null && this.attachment.isRunning()) {
            this.attachment.update(dt);
        }
        // Distances from the camera on x and z decide which axis of the box shrinks.
        final int dx = this.primary.sizeA() - Camera2.getCameraX();
        final int dz = this.primary.getZ() - Camera2.getCameraZ();
        final int absX = (dx < 0) ? (-dx) : dx;
        final int absZ = (dz < 0) ? (-dz) : dz;
        // the hit box shrinks along the axis that points away from the view
        if (absZ > absX) {
            // The *4096>>12 step leaves the value unchanged. With baseSize 500, absZ 2000 > absX
            // 500 and y 1500, the shrink is 2000*800>>12 = 390, giving hitHeight 110 and hitWidth
            // 500. Below y 700 the term turns negative and the box grows instead.
            this.hitHeight = this.baseSize - ((absZ * (this.primary.getY() - 700) >> 12) * 4096 >> 12);
            this.hitWidth = this.baseSize;
        }
        else {
            this.hitWidth = this.baseSize - ((absX * (this.primary.getY() - 700) >> 12) * 4096 >> 12);
            this.hitHeight = this.baseSize;
        }
    }
    
    public final Entity getAttachedTransform() {
        if (this.attachment != null) {
            return this.attachment.getEntity();
        }
        return null;
    }
    
    public final ParticleEmitter getController() {
        return null;
    }
    
    /**
     * Restores the spawn pose and health, then detaches primary, secondary and the effect from any
     * parent, leaving the target out of the scene; time becomes the new timestamp.
     */
    public final void reset(final int x, final int y, final int z, final int rotX, final int rotY, final int rotZ, final SceneGroup group, final long time) {
        this.primary.setPosition(x, y, z);
        this.primary.setRotation(rotX, rotY, rotZ);
        if (this.secondary != null) {
            this.secondary.setVisible(0);
            this.secondary.setPosition(x, y, z);
            this.secondary.setRotation(rotX, rotY, rotZ);
            this.primary.setState((byte)2);
        }
        else {
            this.primary.setVisible(0);
        }
        if (this.attachment != null) {
            this.attachment.getEntity().setPosition(x, y, z);
        }
        this.health = this.initialHealth;
        if (this.primary.owner != null) {
            this.primary.owner.remove(this.primary);
        }
        if (this.secondary != null && this.secondary.owner != null) {
            this.secondary.owner.remove(this.secondary);
        }
        if (this.attachment != null && ((Entity)this.attachment.getEntity()).owner != null) {
            ((Entity)this.attachment.getEntity()).owner.remove(this.attachment.getEntity());
        }
        this.timestamp = time;
    }
    
    public final boolean isActive() {
        // True while timestamp lies in [first, first + segments.length): a first segment of 10
        // with 5 segments covers 10 to 14.
        return this.timestamp >= Camera2.getFirstSegment() && this.timestamp < Camera2.getFirstSegment() + Camera2.segments.length;
    }
    
    /**
     * Same square test as PathEnemy, but with hitWidth on x and hitHeight on z. y is ignored and
     * dead targets never match.
     */
    public final boolean isInRange(final long x, final long y, final long z) {
        if (this.health <= 0) {
            return false;
        }
        final int dx = (int)(x + Camera2.offsetX - this.primary.sizeA());
        final int dz = (int)(z + Camera2.offsetZ - this.primary.getZ());
        return dx <= this.hitWidth && dx >= -this.hitWidth && dz <= this.hitHeight && dz >= -this.hitHeight;
    }
    
    public final int getKillIndex() {
        return this.killIndex;
    }
    
    public final int getMaxHealth() {
        return this.initialHealth;
    }
    
    /**
     * Detaches every entity from its parent before dropping the references and disposing the
     * attachment.
     */
    public final void release() {
        if (this.primary.owner != null) {
            this.primary.owner.remove(this.primary);
        }
        if (this.secondary != null && this.secondary.owner != null) {
            this.secondary.owner.remove(this.secondary);
        }
        if (this.attachment != null && ((Entity)this.attachment.getEntity()).owner != null) {
            ((Entity)this.attachment.getEntity()).owner.remove(this.attachment.getEntity());
        }
        this.primary = null;
        this.secondary = null;
        this.listener = null;
        if (this.attachment != null) {
            this.attachment.dispose();
        }
        this.attachment = null;
        this.killCounts = null;
    }
}
