/*
 * Keeps one scene object whose remaining-frames count acts as health, with a transform Branch that
 * holds the front model and a child Branch that holds the back and shadow models. applyDamage
 * counts health down. When health reaches zero it swaps in the overlay model or sets state 1,
 * fires the attached emitter and bumps the kill counters. update removes a dead actor from its
 * listener list and the scene, advances its emitter and particles, and recomputes the hit box that
 * isInRange tests. reset readies the actor for reuse, and release drops its references.
 */
package unnamed;

public final class Actor implements Collider
{
    private Entity frontModel;
    private Entity backModel;
    private Entity shadowModel;
    private Entity overlayModel;
    private Branch transform;
    private Branch baseTransform = new Branch();
    /**
     * Health: the actor counts as alive only while this is above zero, and getX, getY and getZ
     * switch to the overlay once it is not.
     */
    private int remainingFrames;
    private int initialFrames;
    private int maxSpeed;
    /**
     * Half-widths of the hit box, recomputed by update; isInRange tests rangeX against the x
     * difference and rangeY against the z difference.
     */
    private int rangeY, rangeX;
    private ListenerList ownerList;
    private Emitter attachment;
    private ParticleEmitter effect;
    /**
     * Shared table whose counterIndex cell goes up once per kill; it may be null.
     */
    private int[] counters;
    private int counterIndex;
    private long trackId;

    public Actor(Entity front, Entity back, Entity shadow, Entity overlay, SceneGroup group, 
                  int x, int y, int z, int xRot, int yRot, int zRot, int spawnTimer, int speed, Emitter emitter, 
                  ParticleEmitter particles, int[] counterTable, int index, long id)
    {
        // The front model hangs directly on transform, while the back and shadow models hang on
        // baseTransform, a child of it.
        transform = new Branch();
        transform.addChild(baseTransform);
        transform.setPosition(x, y, z);
        transform.setRotation(xRot, yRot, zRot);
        frontModel = front;
        frontModel.setVisible(0);
        transform.addChild(frontModel);
        backModel = back;
        backModel.setVisible(0);
        baseTransform.addChild(backModel);
        shadowModel = shadow;
        shadowModel.setVisible(0);
        baseTransform.addChild(shadow);
        // The shadow and baseTransform are both registered with the group; reset registers them
        // again the same way.
        group.addComponent(new Component(Camera2.getWorld(), shadow));
        group.addComponent(new Component(Camera2.getWorld(), baseTransform, new Vector3D(0, 4096, 0)));
        // The overlay is only positioned here; it joins the scene graph in applyDamage, where it
        // replaces transform when health runs out.
        if (overlay != null) {
            overlayModel = overlay;
            overlayModel.setPosition(x, y, z);
            overlayModel.setRotation(xRot, yRot, zRot);
            overlayModel.setVisible(0);
        }
        // spawnTimer sets both current and initial health, so reset and getMaxHealth go back to
        // this value.
        remainingFrames = spawnTimer;
        initialFrames = spawnTimer;
        maxSpeed = speed;
        attachment = emitter;
        if (emitter != null) {
            emitter.getEntity().setPosition(x, y, z);
        }
        effect = particles;
        counters = counterTable;
        counterIndex = index;
        trackId = id;
    }

    public final void applyDamage(int elapsed)
    {
        // An already dead actor ignores further calls, so the death branch below runs at most once
        // per life.
        if (remainingFrames <= 0) return;
        remainingFrames += elapsed;
        // Runs only on the call that moves health from above zero to zero or below, e.g. 3 plus -5
        // gives -2.
        if (remainingFrames <= 0) {
            Branch parentGroup;
            // With no owner the visual swap is skipped, but the emitter and counters still react.
            if ((parentGroup = ((Entity)transform).owner) != null)
            {
                if (overlayModel != null) {
                    parentGroup.remove(transform);
                    parentGroup.addChild(overlayModel);
                    overlayModel.setState((byte)1);
                } else {
                    transform.setState((byte)1);
                }
            }
            if (attachment != null)
            {
                attachment.getEntity().setPosition(transform.sizeB(), transform.positionY(), transform.positionZ());
                attachment.trigger();
            }
            // The combo count rises on every kill; the counter table rises only when one was
            // supplied.
            if (counters != null) counters[counterIndex] += 1;
            GameState.comboCount += 1;
        }
    }

    public final int getX()
    {
        if ((overlayModel != null) && (remainingFrames <= 0))
            return overlayModel.sizeA();
        return transform.sizeA();
    }

    public final int getY()
    {
        if ((overlayModel != null) && (remainingFrames <= 0))
            return overlayModel.getY();
        return transform.getY();
    }

    public final int getZ()
    {
        if ((overlayModel != null) && (remainingFrames <= 0))
            return overlayModel.getZ();
        return transform.getZ();
    }

    public final Entity getTransform()
    {
        return transform;
    }

    public final int getHealth()
    {
        return remainingFrames;
    }

    public final boolean isDead()
    {
        // Dead only once health is gone and the emitter and particle effect, where present, have
        // both finished, so effects play out before removal.
        return (remainingFrames <= 0) && ((attachment == null) || (!attachment.isRunning())) && ((effect == null) || (!effect.active));
    }

    public final void setListener(ListenerList list) { ownerList = list; }

    public final void setHealth(int frames) {
        remainingFrames = frames;
    }

    public final void update(int delta)
    {
        // Needs setListener to have been called first; the rest of update still runs for a dead
        // actor this frame.
        if (isDead()) {
            ownerList.remove(this);
            if (((Entity)transform).owner != null) {
                ((Entity)transform).owner.remove(transform);
            }
        }
        if ((attachment != null) && (attachment.isRunning())) attachment.update(delta);
        if (effect != null) {
            // Particles are emitted from the shadow model only while alive, but advance keeps
            // running so existing ones finish.
            if (remainingFrames > 0) effect.emit(shadowModel);
            effect.advance(delta);
        }
        int centerX = transform.sizeA() - Camera2.getCameraX();
        int centerZ = transform.getZ() - Camera2.getCameraZ();
        
        int absX = centerX < 0 ? -centerX : centerX;
        int absZ = centerZ < 0 ? -centerZ : centerZ;

        // shrink the hit range along the axis with the larger distance to the camera
        if (absZ > absX) {
            // Example: maxSpeed 500, absZ 1024 and height 1100 give 1024*400>>12 = 100, so rangeY
            // is 400 and rangeX stays 500; a height below 700 widens the range instead.
            rangeY = (maxSpeed - ((absZ * (transform.getY() - 700) >> 12) * 4096 >> 12));
            rangeX = maxSpeed;
        } else {
            rangeX = (maxSpeed - ((absX * (transform.getY() - 700) >> 12) * 4096 >> 12));
            rangeY = maxSpeed;
        }
    }

    public final Entity getAttachedTransform() {
        if (attachment != null) return attachment.getEntity();
        return null;
    }

    public final ParticleEmitter getController() { return effect; }

    public final void reset(int x, int y, int z, int xRot, int yRot, int zRot, SceneGroup group, long id)
    {
        transform.setPosition(x, y, z);
        transform.setRotation(xRot, yRot, zRot);
        // transform is detached from its owner further down, and nothing here attaches it again.
        transform.setVisible(0);
        if (overlayModel != null) {
            overlayModel.setPosition(x, y, z);
            overlayModel.setRotation(xRot, yRot, zRot);
            overlayModel.setVisible(0);
        }
        group.addComponent(new Component(Camera2.getWorld(), shadowModel));
        group.addComponent(new Component(Camera2.getWorld(), baseTransform, new Vector3D(0, 4096, 0)));
        if (attachment != null) {
            attachment.getEntity().setPosition(x, y, z);
        }
        // Health returns to its constructor value, so applyDamage can fire again.
        remainingFrames = initialFrames;
        if (((Entity)transform).owner != null) {
            ((Entity)transform).owner.remove(transform);
        }
        if ((attachment != null) && (attachment.getEntity().owner != null)) {
            attachment.getEntity().owner.remove(attachment.getEntity());
        }
        if ((overlayModel != null) && (((Entity)overlayModel).owner != null)) {
            ((Entity)overlayModel).owner.remove(overlayModel);
        }
        trackId = id;
        if (effect != null) effect.reset();
    }

    public final boolean isActive()
    {
        // Active when trackId lies in the half-open window that starts at getFirstSegment() and
        // spans segments.length entries, e.g. first 10 with 4 segments accepts 10 to 13.
        return (trackId >= Camera2.getFirstSegment()) && (trackId < Camera2.getFirstSegment() + Camera2.segments.length);
    }

    public final boolean isInRange(long x, long y, long z)
    {
        if (remainingFrames <= 0) return false;
        // The point is shifted by the camera offset and cast to int before it is compared with the
        // transform position.
        int deltaX = (int)(x + Camera2.offsetX - transform.sizeA());
        int deltaZ = (int)(z + Camera2.offsetZ - transform.getZ());
        // Bounds are inclusive; a negative range makes the test fail every time.
        return (deltaX <= rangeX) && (deltaX >= -rangeX) && (deltaZ <= rangeY) && (deltaZ >= -rangeY);
    }

    public final int getKillIndex() { return counterIndex; }

    /**
     * Drops every reference, empties the listener list, disposes the emitter and releases the
     * particles; the actor cannot be used afterwards.
     */
    public final void release()
    {
        frontModel = null;
        backModel = null;
        shadowModel = null;
        overlayModel = null;
        transform = null;
        baseTransform = null;
        if (ownerList != null) ownerList.clear();
        ownerList = null;
        if (attachment != null) attachment.dispose();
        attachment = null;
        if (effect != null) effect.release();
        effect = null;
        counters = null;
    }
    public final int getMaxHealth() { return initialFrames; }
}
