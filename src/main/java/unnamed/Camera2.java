package unnamed;

import java.util.Random;

/**
 * The world of one mission: the track window of segments, the player (car, collider, gun and
 * death effect) and the lists of colliders. The player flies along -z through the static track;
 * offsetX/offsetZ is the distance flown, and particles are stored relative to it.
 */
public final class Camera2 {
    /** Segments in the window; the player flies over the second one. */
    private static final int WINDOW = 5;
    /** Flying height of the player. */
    private static final int ALTITUDE = 700;
    /** Sideways limit of the player, as clamped by the car. */
    private static final int SIDE_LIMIT = 2048;

    /**
     * offsetZ starts negative and falls further as the player flies on.
     */
    public static long offsetX;
    public static long offsetZ;
    /** segments[i] is the segment with absolute index getFirstSegment() + i. */
    public static Segment[] segments;
    public static Widget2 car;

    /**
     * May be zero or negative during the lead-in; getElapsed clamps it to 0.
     */
    private static long firstSegment;
    private static Collider player;
    private static ListenerList playerList;
    private static ListenerList squad;
    private static ListenerList updaters;
    private static ListenerList flyers;
    private static ParticleEmitter gun;
    private static Wingman deathEffect;
    private static boolean crashed;
    private static ButtonSource source;
    private static ModelDefinition[] definitions;
    private static ModelDefinition arena;
    private static int preloaded;
    private static Random random = new Random();

    /**
     * Once at startup: the player collider and the lists, which live as long as the game.
     */
    public static final void init() {
        // Must run before any of the list getters, which return null until then.
        player = new PlayerState();
        playerList = new ListenerList();
        playerList.add(player);
        squad = new ListenerList();
        updaters = new ListenerList();
        flyers = new ListenerList();
    }

    public static final Collider getPlayer() {
        return player;
    }

    /** The player list, the target list of every enemy gun. */
    public static final ListenerList getPlayerList() {
        return playerList;
    }

    /** Every enemy and pickup in play: the nuke, the score pop-ups and the boss bar use it. */
    public static final ListenerList getSquad() {
        return squad;
    }

    /** The colliders updated each frame; also the target list of the player gun. */
    public static final ListenerList getUpdaters() {
        return updaters;
    }

    /** The helicopter node: aim point of the enemy turrets and missiles. */
    public static final Entity getWorld() {
        return car.secondary;
    }

    public static final ParticleEmitter getGun() {
        return gun;
    }

    /** The player gun's mode, 0 to 4, raised by the weapon pickups. */
    public static final byte getGunMode() {
        return gun.mode;
    }

    public static final void setGun(ParticleEmitter emitter) {
        gun = emitter;
        // The player gun aims at the updaters list, so it can hit every collider that is updated.
        gun.targets = updaters;
    }

    public static final void setDeathEffect(Wingman wingman) {
        deathEffect = wingman;
        // A new effect re-arms the one-time crash trigger.
        crashed = false;
    }

    public static final long getFirstSegment() {
        return firstSegment;
    }

    /** Segments passed since the start, 0 during the lead-in. */
    public static final long getElapsed() {
        return firstSegment > 0L ? firstSegment : 0L;
    }

    /** World point under the camera. */
    public static final int getCameraX() {
        return car.listener.sizeB();
    }

    public static final int getCameraZ() {
        return car.listener.positionZ();
    }

    /** The player sideways and in height, as a path point (pos) of Segment.placeOnPath. */
    public static final int getPlayerX() {
        return car.secondary.sizeB();
    }

    public static final int getPlayerY() {
        return car.secondary.positionY();
    }

    /** 1 at the left limit, 2 at the right limit, else 0. */
    public static final int getViewMode() {
        int x = car.secondary.sizeA();
        // Both limits count as reached at exactly SIDE_LIMIT.
        if (x <= -SIDE_LIMIT) {
            return 1;
        }
        if (x >= SIDE_LIMIT) {
            return 2;
        }
        return 0;
    }

    public static final boolean isPlayerDead() {
        return player.getHealth() <= 0;
    }

    /** True while the player's death effect plays. */
    public static final boolean isDeathEffectRunning() {
        return deathEffect.isRunning();
    }

    /**
     * The source's definitions become the segments of this mission.
     */
    public static final void setMission(int mission, ButtonSource source) {
        Camera2.source = source;
        definitions = source.getButtons();
        // Cleared so a boss arena queued for an earlier mission is not built in this one.
        arena = null;
        // preloadStep starts again from the first definition of the new source.
        preloaded = 0;
    }

    /**
     * The next segment built is the boss arena.
     */
    public static final void setArena(ModelDefinition definition) {
        arena = definition;
    }

    /**
     * Builds the window from absolute segment start; the player starts over the second one.
     */
    public static final void buildWindow(int start) {
        firstSegment = start;
        offsetX = 0L;
        // Start of the second segment: start 0 gives -LENGTH, and start 3 gives -4 * LENGTH.
        offsetZ = -(long) Segment.LENGTH * (start + 1);
        crashed = false;
        segments = new Segment[WINDOW];
        for (int i = 0; i < WINDOW; i++) {
            // The first segment follows definitions[0], and each later one follows the segment
            // before it, so exit and entry codes chain.
            segments[i] = build(start + i, i == 0 ? definitions[0] : segments[i - 1].definition);
        }
        place();
    }

    /**
     * Loader step: preloads the models of one more definition and returns how many are left.
     */
    public static final int preloadStep() {
        // One definition per call, so the loader can advance between steps. After the last one it
        // keeps returning 0.
        if (preloaded < definitions.length) {
            int[] ids = definitions[preloaded].getFaceIndices();
            // A definition without face indices loads nothing.
            for (int i = 0; ids != null && i < ids.length; i++) {
                ResourceRegistry.getExtResource(ids[i]);
            }
            preloaded++;
        }
        return definitions.length - preloaded;
    }

    /**
     * A definition that may follow previous (its entry code, getFrameStep, is the exit code,
     * getFrameCount, of previous), or previous itself when none may.
     */
    private static ModelDefinition pick(ModelDefinition previous) {
        // First pass counts the matches and the second takes the random-th one, so every match is
        // equally likely. previous itself can be picked again.
        int count = 0;
        for (int i = 0; i < definitions.length; i++) {
            if (definitions[i].getFrameStep() == previous.getFrameCount()) {
                count++;
            }
        }
        if (count == 0) {
            return previous;
        }
        count = random.nextInt(count);
        for (int i = 0; i < definitions.length; i++) {
            if (definitions[i].getFrameStep() == previous.getFrameCount() && count-- == 0) {
                return definitions[i];
            }
        }
        return previous;
    }

    /**
     * Builds segment index after previous and spawns its enemies; the spawn time is the index.
     */
    private static Segment build(long index, ModelDefinition previous) {
        ModelDefinition definition;
        // The arena is used once; the segment after it is picked by the arena's exit code.
        if (arena != null) {
            definition = arena;
            arena = null;
        } else {
            definition = pick(previous);
        }
        Segment segment = new Segment(definition, index);
        int[] types = definition.getLodLevels();
        int[] positions = definition.getNormals();
        int[] angles = definition.getOffsets();
        for (int i = 0; types != null && i < types.length; i++) {
            // Three values per enemy in positions and angles; the z position is relative to the
            // segment's centre.
            Collider spawned = WaveSpawner.spawnEnemy(types[i], positions[3 * i], positions[3 * i + 1], segment.getCenterZ() + positions[3 * i + 2],
                    angles[3 * i], angles[3 * i + 1], angles[3 * i + 2], segment.scene, index);
            // A spawn that returns null adds nothing to the scene or to the lists.
            if (spawned != null) {
                segment.scene.addChild(spawned.getTransform());
                if (spawned.getAttachedTransform() != null) {
                    segment.scene.addChild(spawned.getAttachedTransform());
                }
                squad.add(spawned);
                updaters.add(spawned);
            }
        }
        return segment;
    }

    /**
     * Lets the spawner start a path flier (PathEnemy) on the new window. It adds itself to the
     * lists but to no scene, so it is drawn on its own, with its effect hanging under it.
     */
    private static void activateFlier() {
        // The old length marks where the colliders appended by activateFromPool begin; it is 0
        // when the list is empty.
        int count = squad.isEmpty() ? 0 : squad.children.length;
        WaveSpawner.activateFromPool(GameState.missionIndex);
        for (int i = count; !squad.isEmpty() && i < squad.children.length; i++) {
            Collider flier = squad.children[i];
            if (flier.getAttachedTransform() != null) {
                ((Branch) flier.getTransform()).addChild(flier.getAttachedTransform());
            }
            // It was inactive, so dropInactive has just taken it off the fliers.
            flyers.add(flier);
        }
    }

    /**
     * Puts the car's branch where the player has flown to.
     */
    private static void place() {
        car.primary.setPosition((int) offsetX, ALTITUDE, (int) offsetZ);
    }

    /**
     * Removes from list the colliders whose segment has left the window.
     */
    private static void dropInactive(ListenerList list) {
        // i-- checks the same index again after a removal.
        for (int i = 0; !list.isEmpty() && i < list.children.length; i++) {
            if (!list.children[i].isActive()) {
                list.remove(list.children[i--]);
            }
        }
    }

    /**
     * World tick: moves the player on, shifts the window, updates the colliders, the player gun
     * and the pickups flown over, and starts the death effect when the player is destroyed.
     */
    public static final void advance(int dt) {
        car.onTick(dt);
        // The flown distance grows by forwardStep each tick.
        offsetZ -= car.forwardStep;
        place();
        // The window moves on when the player has crossed into its third segment.
        while (-offsetZ >= (firstSegment + 2L) * Segment.LENGTH) {
            // segments[0] drops out, and the last slot is rebuilt below.
            System.arraycopy(segments, 1, segments, 0, WINDOW - 1);
            firstSegment++;
            // Dropping must come before activateFlier, so a reactivated flier has already left
            // flyers and is not listed twice.
            dropInactive(updaters);
            dropInactive(squad);
            dropInactive(flyers);
            // Absolute index of the new last slot is firstSegment + 4.
            segments[WINDOW - 1] = build(firstSegment + WINDOW - 1, segments[WINDOW - 2].definition);
            activateFlier();
        }
        updaters.dispatch(dt);
        gun.advance(dt);
        for (int i = 0; !squad.isEmpty() && i < squad.children.length; i++) {
            Collider c = squad.children[i];
            if (c.isDead()) {
                squad.remove(c);
                // Steps back so the collider that took the removed one's place is checked too.
                i--;
            } else if (c.getKillIndex() == 10 && player.getHealth() > 0
                    && c.isInRange(player.getX() - offsetX, player.getY(), player.getZ() - offsetZ)) {
                // Pickups are collected by the kill-level hit, as the nuke does.
                c.applyDamage(-1000000);
            }
        }
        // crashed makes the effect start once per death; buildWindow and setDeathEffect clear it.
        if (player.getHealth() <= 0 && !crashed) {
            crashed = true;
            deathEffect.getEntity().setPosition(player.getX(), player.getY(), player.getZ());
            deathEffect.trigger();
        }
        if (deathEffect.isRunning()) {
            deathEffect.update(dt);
        }
    }

    /**
     * Fires the player gun from the car's gun mount.
     */
    public static final void fireGun() {
        gun.emit(car.getSecondaryAt(0));
    }

    /**
     * Queues the car, the segments, the path fliers, the death effect and the particles of the
     * guns for GameState.stage.render.
     */
    public static final void renderWorld() {
        // Call order does not decide paint order across kinds: Collector sorts by order key and
        // keeps the call order only within a key.
        GameState.stage.draw(car.primary);
        for (int i = 0; i < segments.length; i++) {
            GameState.stage.draw(segments[i].scene);
        }
        for (int i = 0; !flyers.isEmpty() && i < flyers.children.length; i++) {
            if (flyers.children[i].isActive()) {
                GameState.stage.draw(flyers.children[i].getTransform());
            }
        }
        GameState.stage.draw(deathEffect.getEntity());
        gun.flush();
        for (int i = 0; !updaters.isEmpty() && i < updaters.children.length; i++) {
            if (updaters.children[i].getController() != null) {
                updaters.children[i].getController().flush();
            }
        }
    }

    /**
     * Drops the mission: segments, lists, car, gun and death effect. The player collider stays.
     */
    public static final void releaseAll() {
        // The player collider and the list objects from init stay; the lists are only emptied.
        segments = null;
        squad.clear();
        updaters.clear();
        flyers.clear();
        car = null;
        if (gun != null) {
            gun.release();
        }
        gun = null;
        if (deathEffect != null) {
            deathEffect.dispose();
        }
        deathEffect = null;
        if (source != null) {
            source.activate();
        }
        source = null;
        definitions = null;
        arena = null;
    }
}
