package unnamed;

/**
 * Scene object that waits a set number of frames before firing: the countdown stores frames as a
 * positive count and tick adds a negative elapsed value to it.
 */
public final class Actor implements Collider
{
    private Entity frontModel;
    private Entity backModel;
    private Entity shadowModel;
    private Entity overlayModel;
    private Branch transform;
    private Branch baseTransform = new Branch();
    private int remainingFrames;
    private int initialFrames;
    private int maxSpeed;
    private int rangeY, rangeX;
    private ListenerList ownerList;
    private Emitter attachment;
    private ParticleEmitter effect;
    private int[] counters;
    private int counterIndex;
    private long trackId;

    public Actor(Entity front, Entity back, Entity shadow, Entity overlay, SceneGroup group, 
                  int x, int y, int z, int xRot, int yRot, int zRot, int spawnTimer, int speed, Emitter emitter, 
                  ParticleEmitter particles, int[] counterTable, int index, long id)
    {
        // The front model hangs off the transform, while the back and shadow models hang off
        // baseTransform, which is itself a child of the transform.
        transform = new Branch();
        transform.add(baseTransform);
        transform.setPosition(x, y, z);
        transform.setRotation(xRot, yRot, zRot);
        frontModel = front;
        frontModel.setMode(0);
        transform.add(frontModel);
        backModel = back;
        backModel.setMode(0);
        baseTransform.add(backModel);
        shadowModel = shadow;
        shadowModel.setMode(0);
        baseTransform.add(shadow);
        group.addComponent(new Component(Camera2.getWorld(), shadow));
        // Shadow and base are registered as components each time, so reset must register them
        // again.
        group.addComponent(new Component(Camera2.getWorld(), baseTransform, new Vector3D(0, 4096, 0)));
        if (overlay != null) {
            overlayModel = overlay;
            overlayModel.setPosition(x, y, z);
            overlayModel.setRotation(xRot, yRot, zRot);
            overlayModel.setMode(0);
        }
        remainingFrames = spawnTimer;
        initialFrames = spawnTimer;
        maxSpeed = speed;
        attachment = emitter;
        if (emitter != null) {
            emitter.getModel().setPosition(x, y, z);
        }
        effect = particles;
        counters = counterTable;
        counterIndex = index;
        trackId = id;
    }

    public final void tick(int elapsed)
    {
        // A count of zero or below means the actor has already fired, so later ticks do nothing
        // and counters are bumped only once.
        if (remainingFrames <= 0) return;
        remainingFrames += elapsed;
        if (remainingFrames <= 0) {
            Branch parentGroup;
            // Swapping in the overlay only happens while the transform is still attached to a
            // parent group.
            if ((parentGroup = ((Entity)transform).owner) != null)
            {
                if (overlayModel != null) {
                    parentGroup.remove(transform);
                    parentGroup.add(overlayModel);
                    overlayModel.setFlag((byte)1);
                } else {
                    transform.setFlag((byte)1);
                }
            }
            if (attachment != null)
            {
                // The emitter is moved to the world position at the moment the actor fires, not to
                // the spawn position.
                attachment.getModel().setPosition(transform.getWorldX(), transform.getWorldY(), transform.getWorldZ());
                attachment.trigger();
            }
            if (counters != null) counters[counterIndex] += 1;
            GameState.destroyedCount += 1;
        }
    }

    public final int getX()
    {
        // After firing, an actor with an overlay reports the overlay's position, because the
        // transform has been removed from the scene.
        if ((overlayModel != null) && (remainingFrames <= 0))
            return overlayModel.getX();
        return transform.getX();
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

    public final int getRemainingFrames()
    {
        return remainingFrames;
    }

    public final boolean isActive()
    {
        // True only once the actor has fired and any emitter and particle effect have finished.
        return (remainingFrames <= 0) && ((attachment == null) || (!attachment.isRunning())) && ((effect == null) || (!effect.active));
    }

    public final void setOwner(ListenerList list) { ownerList = list; }

    public final void setRemainingFrames(int frames) {
        remainingFrames = frames;
    }

    public final void updatePosition(int delta)
    {
        // Finished actors take themselves out of the owner list, so ownerList must be set before
        // this runs.
        if (isActive()) {
            ownerList.remove(this);
            if (((Entity)transform).owner != null) {
                ((Entity)transform).owner.remove(transform);
            }
        }
        if ((attachment != null) && (attachment.isRunning())) attachment.update(delta);
        if (effect != null) {
            // Particles are emitted only before the actor fires; advancing continues afterwards so
            // existing ones can run out.
            if (remainingFrames > 0) effect.emit(shadowModel);
            effect.advance(delta);
        }
        int centerX = transform.getX() - Camera2.getCameraX();
        int centerZ = transform.getZ() - Camera2.getCameraZ();
        
        int absX = centerX < 0 ? -centerX : centerX;
        int absZ = centerZ < 0 ? -centerZ : centerZ;

        // shrink the hit range along the axis with the larger distance to the camera
        if (absZ > absX) {
            // Fixed point with 12 fractional bits: the shift by 12 scales the distance by the
            // height above 700, and the "* 4096 >> 12" step leaves the value unchanged. For
            // example, absZ 4096 and height 1724 give 4096*1024>>12 = 1024 off maxSpeed.
            rangeY = (maxSpeed - ((absZ * (transform.getY() - 700) >> 12) * 4096 >> 12));
            rangeX = maxSpeed;
        } else {
            rangeX = (maxSpeed - ((absX * (transform.getY() - 700) >> 12) * 4096 >> 12));
            rangeY = maxSpeed;
        }
    }

    public final Entity getAttachmentModel() {
        if (attachment != null) return attachment.getModel();
        return null;
    }

    public final ParticleEmitter getEffect() { return effect; }

    public final void reset(int x, int y, int z, int xRot, int yRot, int zRot, SceneGroup group, long id)
    {
        transform.setPosition(x, y, z);
        transform.setRotation(xRot, yRot, zRot);
        transform.setMode(0);
        if (overlayModel != null) {
            overlayModel.setPosition(x, y, z);
            overlayModel.setRotation(xRot, yRot, zRot);
            overlayModel.setMode(0);
        }
        group.addComponent(new Component(Camera2.getWorld(), shadowModel));
        group.addComponent(new Component(Camera2.getWorld(), baseTransform, new Vector3D(0, 4096, 0)));
        attachment = attachment;
        if (attachment != null) {
            attachment.getModel().setPosition(x, y, z);
        }
        // Restores the countdown to the length given at construction.
        remainingFrames = initialFrames;
        // Detaches the transform, emitter model and overlay from their parents; the caller must
        // add them back to a scene.
        if (((Entity)transform).owner != null) {
            ((Entity)transform).owner.remove(transform);
        }
        if ((attachment != null) && (((Entity)attachment.getModel()).owner != null)) {
            ((Entity)attachment.getModel()).owner.remove(attachment.getModel());
        }
        if ((overlayModel != null) && (((Entity)overlayModel).owner != null)) {
            ((Entity)overlayModel).owner.remove(overlayModel);
        }
        trackId = id;
        if (effect != null) effect.reset();
    }

    public final boolean isInTrackRange()
    {
        // The track id has to fall within the window of segments that starts at the camera's first
        // track index.
        return (trackId >= Camera2.getFirstTrackIndex()) && (trackId < Camera2.getFirstTrackIndex() + Camera2.trackSegments.length);
    }

    public final boolean isWithinRange(long x, long y, long z)
    {
        if (remainingFrames <= 0) return false;
        // Positions are shifted by the camera offset before comparing. rangeY bounds the Z axis.
        int deltaX = (int)(x + Camera2.offsetX - transform.getX());
        int deltaZ = (int)(z + Camera2.offsetZ - transform.getZ());
        return (deltaX <= rangeX) && (deltaX >= -rangeX) && (deltaZ <= rangeY) && (deltaZ >= -rangeY);
    }

    public final int getCounterIndex() { return counterIndex; }

    public final void release()
    {
        frontModel = null;
        backModel = null;
        shadowModel = null;
        overlayModel = null;
        transform = null;
        baseTransform = null;
        // Clears the whole shared owner list, not just this entry.
        if (ownerList != null) ownerList.clear();
        ownerList = null;
        if (attachment != null) attachment.dispose();
        attachment = null;
        if (effect != null) effect.release();
        effect = null;
        counters = null;
    }
    public final int getInitialFrames() { return initialFrames; }
}
