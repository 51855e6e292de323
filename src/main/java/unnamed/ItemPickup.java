/*
 * A collectible pickup in the collision system. It is created or reset at a position, with its
 * partner emitter placed on the same spot. Only the -1000000 hit collects it; collection detaches
 * the body, applies the effect for its kind and fires the partner. Kind 1 steps the gun mode, 2
 * restores player health, 3 starts the car boost and 4 only changes GameScreen's stage kind.
 * isDead waits for the partner effect to stop, and update then removes the pickup from its
 * listener and the scene.
 */
package unnamed;

public final class ItemPickup implements Collider {
    public Entity body;
    private int radius;
    public ListenerList listener;
    public Emitter partner;
    private long spawnTick;
    private boolean consumed;
    private byte kind;

    public ItemPickup(Entity entity, int x, int y, int z, int rotX, int rotY, int rotZ, int radius, Emitter partner, byte kind, long spawnTick) {
        // setState(2) is applied here and in reset, so a fresh pickup and a reused one start in
        // the same state.
        entity.setPosition(x, y, z);
        entity.setRotation(rotX, rotY, rotZ);
        entity.setState((byte) 2);
        body = entity;
        this.radius = radius;
        this.partner = partner;
        if (partner != null) {
            partner.getEntity().setPosition(x, y, z);
        }
        this.kind = kind;
        this.spawnTick = spawnTick;
        consumed = false;
    }

    public final void applyDamage(int amount) {
        // only the instant-kill amount collects the pickup
        if (amount == -1000000) {
            Branch root;
            // consumed makes collection happen only once. It is set even when the body has no
            // owner; in that case no effect is applied, but the partner still fires.
            if (!(consumed)) {
                if ((root = ((body)).owner) != null) {
                    root.remove(body);
                    switch (kind) {
                        case 1:
                            // Each pickup raises the gun mode one step, from 0 to 1 up to 3 to 4,
                            // and shows the matching stage kind 1 to 4. At any other mode nothing
                            // changes.
                            switch (Camera2.getGun().mode) {
                                case 0:
                                    Camera2.getGun().mode = 1;
                                    ((GameScreen) (GameState.screens[2])).setStageKind((byte) 1);
                                    break;
                                case 1:
                                    Camera2.getGun().mode = 2;
                                    ((GameScreen) (GameState.screens[2])).setStageKind((byte) 2);
                                    break;
                                case 2:
                                    Camera2.getGun().mode = 3;
                                    ((GameScreen) (GameState.screens[2])).setStageKind((byte) 3);
                                    break;
                                case 3:
                                    Camera2.getGun().mode = 4;
                                    ((GameScreen) (GameState.screens[2])).setStageKind((byte) 4);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            // Passes 80 to applyDamage only while health + 80 stays below
                            // maxHealth; otherwise it sets health to maxHealth. With a maximum of
                            // 200, health 100 takes the first branch and health 150 is set to 200.
                            if (PlayerState.maxHealth > Camera2.getPlayer().getHealth()+80) {
                                Camera2.getPlayer().applyDamage((80));
                            } else {
                                Camera2.getPlayer().setHealth(PlayerState.maxHealth);
                            }
                            ((GameScreen) (GameState.screens[2])).setStageKind((byte) 5);
                            break;
                        case 3:
                            ((Car)(Camera2.car)).startBoost();
                            ((GameScreen) (GameState.screens[2])).setStageKind((byte) 6);
                            break;
                        case 4:
                            ((GameScreen) (GameState.screens[2])).setStageKind((byte) 7);
                            break;
                        default:
                            break;
                    }
                }
                if (partner != null) {
                    partner.getEntity().setPosition(body.sizeA(), body.getY(), body.getZ());
                    partner.trigger();
                }
                consumed = true;
            }
        }
    }

    public final int getX() {
        return body.sizeB();
    }

    public final int getY() {
        return body.getY();
    }

    public final Entity getTransform() {
        return body;
    }

    public final boolean isDead() {
        // Stays false until the partner emitter has finished, so update keeps driving the effect
        // after collection.
        return consumed && (partner == null || !partner.isRunning());
    }

    public final void setListener(ListenerList listener) {
        this.listener = listener;
    }

    public final void setHealth(int health) {

    }

    public final void update(int DT) {
        if (isDead()) {
            listener.remove(this);
            if (body.owner != null) {
                body.owner.remove(body);
            }
            if (partner != null && partner.getEntity().owner != null) {
                partner.getEntity().owner.remove(partner.getEntity());
            }
        }
        if (partner != null && partner.isRunning()) {
            partner.update(DT);
        }
    }

    public final Entity getAttachedTransform() {
        return (partner != null ? partner.getEntity() : null);
    }

    public final ParticleEmitter getController() {
        return null;
    }

    /**
     * Reuses the pickup at a new place. It leaves the body and partner with no owner and clears
     * consumed, so the pickup can be collected again.
     */
    public final void reset(int x, int y, int z, int rotX, int rotY, int rotZ, SceneGroup root, long spawnTick) {
        body.setPosition(x, y, z);
        body.setRotation(rotX, rotY, rotZ);
        body.setState((byte) 2);
        if (partner != null) {
            partner.getEntity().setPosition(x, y, z);
        }
        if (body.owner != null) {
            body.owner.remove(body);
        }
        if (partner != null && partner.getEntity().owner != null) {
            partner.getEntity().owner.remove(partner.getEntity());
        }
        this.spawnTick = spawnTick;
        consumed = false;
    }

    public final boolean isActive() {
        // True while spawnTick lies in [getFirstSegment(), getFirstSegment() + segments.length).
        // With a first segment of 10 and 5 segments, that is ticks 10 to 14.
        return spawnTick >= Camera2.getFirstSegment() && spawnTick < Camera2.getFirstSegment() + Camera2.segments.length;
    }

    public final boolean isInRange(long dx, long y, long dz) {
        if (consumed) {
            return false;
        }
        // A square test on the x and z offsets from the body, shifted by the camera offsets. With
        // radius 100, offsets (50, -120) fail because 120 > 100.
        int x = (int) (dx+Camera2.offsetX-body.sizeB());
        int z = (int) (dz+Camera2.offsetZ-body.positionZ());
        return (x <= radius && x >= (-radius)) && (z <= radius && z >= (-radius));
    }

    /**
     * Fixed values: kill index and health are 10, and max health is 0.
     */
    public final int getKillIndex() {
        return 10;
    }

    public final int getHealth() {
        return 10;
    }

    public final int getMaxHealth() {
        return 0;
    }

    public final int getZ() {
        return body.positionZ();
    }

    /**
     * Disposes the partner and clears the listener. With body set to null, the object cannot be
     * used afterwards.
     */
    public final void release() {
        body = null;
        if (listener != null) {
            listener.clear();
        }
        listener = null;
        if (partner != null) {
            partner.dispose();
        }
        partner = null;
    }
}
