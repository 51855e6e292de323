/*
 * Builds a scene branch holding the camera, a camera-following node, the body, an engine node and
 * its exhaust copy. Each onTick turns the direction flags set by onUp, onDown, onLeft and onRight
 * into pushes on two springs, then places every node from their values. The flags are zeroed at
 * the end of each onTick, so the key handlers must run before it in the same frame. A state field
 * picks how the camera is posed, and startBoost and engageBrake switch extra nodes on.
 */
package unnamed;

// Vehicle widget: moves its camera, body nodes and effect nodes from two springs driven by the pressed keys
// Also shows a timed boost effect and a brake node, and leaves a trail periodically while health is low
public final class Car extends Widget2 {
    /**
     * Only state 1 makes isActive true; reset, onShow and startSpin set 0, 2 and 3, and any value
     * other than 0, 2 or 3 uses the resting camera pose.
     */
    private int state;
    private long timer;
    /**
     * Bit 1 is up, 2 down, 4 left and 8 right; bits collect between ticks and are zeroed at the
     * end of onTick.
     */
    private short flags = 0;
    private Entity bodyNode;
    private Entity cameraNode;
    private Entity engineNode;
    private Entity exhaustNode;
    private Entity brakeNode;
    public Trail trail;
    private long trailTimer;
    private Spring steerSpring;
    private Spring tiltSpring;
    /**
     * Sideways offset shared by the secondary, body and camera nodes, shifted by the inherited
     * height value each tick and kept within -2048..2048.
     */
    private int steer;
    private int swayPhase;
    /**
     * Counts down by dt only while the engine node is visible; startBoost sets it to 20000.
     */
    private long boostTimer;

    public Car(Entity secondary, Entity body, Entity2 engineEntity, Entity2 brakeEntity) {
        listener = Camera.create(GameState.screenWidth, GameState.screenHeight, 500, 256, 16384);
        listener.setPosition(0, 100, 400);
        listener.setRotation(-512, 0, 0);

        super.primary = new Branch();
        ((Branch) super.primary).addChild(listener);

        cameraNode = new Branch();
        ((Branch) super.primary).addChild(cameraNode);

        super.secondary = secondary;
        super.secondary.setVisible(0);

        bodyNode = body;
        bodyNode.setRenderMode((short) 4);

        ((Entity2) secondary).order = 2;
        ((Entity2) body).order = 2;
        engineEntity.order = 2;
        brakeEntity.order = 2;

        ((Branch) super.primary).addChild(secondary);
        ((Branch) super.primary).addChild(body);

        brakeNode = brakeEntity;
        brakeNode.setVisible(0);
        ((Branch) cameraNode).addChild(brakeNode);
        // The brake node is added under cameraNode, which onTick places at the car position each
        // tick.
        brakeNode.visible = false;

        engineNode = engineEntity;
        engineNode.setVisible(0);
        engineNode.setRenderMode((short) 3);

        ((Branch) super.primary).addChild(engineNode);

        // The exhaust is a second node made from the engine entity; onTick gives it the engine's
        // rotation with the roll turned by a further 1024.
        exhaustNode = engineEntity.createNode();
        exhaustNode.setScale(18000, 18000, 18000);
        exhaustNode.setVisible(0);
        exhaustNode.setRenderMode((short) 3);

        ((Branch) super.primary).addChild(exhaustNode);
        engineNode.visible = false;
        exhaustNode.visible = false;
        state = 0;
        timer = 1024;
        // The steer spring gets an initial push of 1000; its value feeds the forward step, the
        // camera pose and the body's pitch and yaw.
        steerSpring = new Spring(0, 4096);
        steerSpring.push(1000);
        tiltSpring = new Spring(-96, 96);
        steer = 0;
        trail = new Trail();
        // Trail countdown in dt units; a point is added each time it drops below zero.
        trailTimer = 100;
    }

    public final void setSpeed(int speed) {
        // The forward step is the speed times the spring value over 8192 plus half the speed; at
        // value 4096 and speed 100 that is 50 + 50 = 100.
        forwardStep = (speed * steerSpring.value >> 13) + (speed >> 1);
    }

    public final void onLeft(int dt) {
        // In view mode 1 left presses are ignored, and in view mode 2 right presses are.
        if (Camera2.getViewMode() != 1) {
            flags |= 4;
        }
    }

    public final void onRight(int dt) {
        if (Camera2.getViewMode() != 2) {
            flags |= 8;
        }
    }

    public final void onUp(int dt) {
        flags |= 1;
    }

    public final void onDown(int dt) {
        flags |= 2;
    }

    public final void onTick(int dt) {
        // Up wins over down: up pushes by 2*dt, down pulls by 2*dt, and with neither key the
        // spring is pulled by dt.
        if ((flags & 1) != 0) {
            steerSpring.push(dt << 1);
        } else if ((flags & 2) != 0) {
            steerSpring.pull(dt << 1);
        } else {
            steerSpring.pull(dt);
        }

        // Right is checked before left, so with both held the tilt spring is pulled; with neither
        // it settles by 2*dt.
        if ((flags & 8) != 0) {
            tiltSpring.pull(dt << 2);
        } else if ((flags & 4) != 0) {
            tiltSpring.push(dt << 2);
        } else {
            tiltSpring.settle(dt << 1);
        }

        // state 0 counts the timer down to state 1, state 2 counts it up to 1024, state 3 sways the camera
        switch (state) {
            case 0:
                // From 1024 at dt/2 per tick this state lasts 2048 dt units. The timer adds
                // -3*timer to the camera height and timer/2 to its pitch, so at 1024 with a zero
                // spring the camera sits at 2500-3072 = -572 with pitch -470+512 = 42. At 0 the
                // pose equals the default one, so entering state 1 causes no jump.
                timer -= (long) (dt >> 1);
                if (timer < 0) {
                    state = 1;
                    timer = 0;
                }
                listener.setPosition(steer * 2 / 3, 2500 - (steerSpring.value >> 7) - (int) timer * 9 / 3, (steerSpring.value >> 7) + 2000);
                listener.setRotation(-470 + (steerSpring.value >> 7) + ((int) timer >> 1), 0, 0);
                break;
            case 2:
                timer += (long) (dt >> 1);
                // On the tick that passes 1024 the timer is clamped and the camera keeps the pose
                // set on the previous tick; later ticks in state 2 leave it there.
                if (timer > 1024) {
                    timer = 1024;
                } else {
                    listener.setPosition(steer * 2 / 3, 2500 - (steerSpring.value >> 7) - (int) timer * 9 / 3, (steerSpring.value >> 7) + 2000);
                    listener.setRotation(-470 + (steerSpring.value >> 7) + ((int) timer >> 1), 0, 0);
                }
                break;
            case 3:
                swayPhase += dt >> 1;
                // The sway moves x and yaw by 512 times sin(phase/2) over 4096 and z by 64 times
                // sin(phase+512) over 4096, around a camera much closer than the other poses.
                listener.setPosition(512 * MathUtil.sin(swayPhase >> 1) >> 12, 50 - (steerSpring.value >> 7), 350 + (steerSpring.value >> 7) + (64 * MathUtil.sin(swayPhase + 512) >> 12));
                listener.setRotation(-128 + (steerSpring.value >> 6), 512 * MathUtil.sin(swayPhase >> 1) >> 12, 0);
                break;
            default:
                listener.setPosition(steer * 2 / 3, 2500 - (steerSpring.value >> 7), (steerSpring.value >> 7) + 2000);
                listener.setRotation(-470 + (steerSpring.value >> 7), 0, 0);
                break;
        }

        // height was computed at the end of the previous tick from the tilt spring, so steering
        // lags the tilt by one tick; e.g. tilt 96 and dt 64 give 96*64>>6 = 96, moving steer 96
        // toward -2048.
        steer -= height;
        steer = steer < -2048 ? -2048 : steer > 2048 ? 2048 : steer;

        super.secondary.setRotation(-(steerSpring.value >> 4), tiltSpring.value << 1, tiltSpring.value << 2);
        bodyNode.setRotation(-(steerSpring.value >> 3), bodyNode.getYaw() + (dt << 2) + (steerSpring.value >> 6), tiltSpring.value << 1);
        // These three nodes share one position: x is steer, and z is minus a quarter of the spring
        // value, e.g. -1024 at 4096.
        super.secondary.setPosition(steer, 0, -(steerSpring.value >> 2));
        bodyNode.setPosition(steer, 0, -(steerSpring.value >> 2));
        cameraNode.setPosition(steer, 0, -(steerSpring.value >> 2));

        if (engineNode.visible) {
            engineNode.setPosition(steer, 0, -(steerSpring.value >> 2));
            engineNode.rotate(-(dt << 1), dt >> 2, dt >> 1);
            exhaustNode.setPosition(steer, 0, -(steerSpring.value >> 2));
            exhaustNode.setRotation(engineNode.getPitch(), engineNode.getYaw(), engineNode.getRoll() + 1024);
            // When this countdown falls below zero the boost ends: the engine and exhaust are
            // hidden and the player's shield flag is cleared.
            boostTimer -= (long) dt;
            if (boostTimer < 0) {
                engineNode.visible = false;
                exhaustNode.visible = false;
                ((PlayerState) Camera2.getPlayer()).shielded = false;
            }
        }
        // A brake node that no longer has an owner is marked hidden.
        if (brakeNode.visible && brakeNode.owner == null) {
            brakeNode.visible = false;
        }

        // Read by the next tick's steer update. Clearing flags here means a key press counts for
        // only the one tick that follows it.
        height = tiltSpring.value * dt >> 6;
        flags = 0;
        if (Camera2.getPlayer().getHealth() <= 0 && bodyNode.visible) {
            bodyNode.visible = false;
        }
        // Once below zero the timer stays at -1 until a new point resets it to 100.
        trailTimer = trailTimer >= 0 ? trailTimer - dt : -1;
        // Points are added only while health is between 1 and 99.
        if (trailTimer < 0 && Camera2.getPlayer().getHealth() < 100 && Camera2.getPlayer().getHealth() > 0) {
            trail.addPoint(super.secondary.sizeB() - Camera2.offsetX, super.secondary.positionY(), super.secondary.positionZ() - Camera2.offsetZ);
            trailTimer = 100;
        }
    }

    /**
     * Returns cameraNode for every index.
     */
    public final Entity getSecondaryAt(int index) {
        if (index == 0) {
            return cameraNode;
        }
        return cameraNode;
    }

    public final void onShow() {
        state = 2;
        timer = 0;
    }

    public final void startSpin() {
        state = 3;
        timer = 0;
    }

    public final void reset() {
        // timer is left as it was, so state 0 counts down from its current value.
        state = 0;
    }

    public final boolean isActive() {
        if (state == 1) {
            return true;
        }
        return false;
    }

    public final Camera getListener() {
        return listener;
    }

    /**
     * Always 0, independent of the height field used for steering.
     */
    public final int getHeight() {
        return 0;
    }

    public final Entity getSecondary() {
        return super.secondary;
    }

    public final void startBoost() {
        engineNode.visible = true;
        exhaustNode.visible = true;
        // onTick counts this down only while the engine node is visible.
        boostTimer = 20000;
        ((PlayerState) Camera2.getPlayer()).shielded = true;
    }

    public final void engageBrake() {
        brakeNode.visible = true;
        brakeNode.setState((byte) 1);
    }
}
