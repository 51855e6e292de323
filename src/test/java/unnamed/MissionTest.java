package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Mission 1 (GameScreen, screen 2, with its world in Camera2), started from the map with the keys.
 * The lead-in and the flight to the boss take minutes, so a test moves the track window on with
 * Camera2.buildWindow, as GameScreen does at the start, and lays out what it needs on the first
 * segment with Camera2.setArena, the way GameScreen brings in the boss arena. Both run under the
 * game canvas's lock, between two ticks. The tests run in name order: the mission is lost first
 * (its restart gives the next ones a fresh mission) and won last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MissionTest {

    /**
     * Progress as found before the tests. The tests overwrite it, and restoreProgress puts it
     * back.
     */
    private static short savedUnlocked;
    private static short[] savedFlags;
    private static int[] savedScores;

    @BeforeClass
    public static void startMissionOne() throws Throwable {
        Phone.start();
        Thread.sleep(1500);
        press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(7));
        press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(3));
        savedUnlocked = ((Short) Phone.get("GameState", "unlockedLevel")).shortValue();
        // Cloned because the tests change these arrays in place (levelFlags[0] is cleared before
        // the won mission).
        savedFlags = (short[]) ((short[]) Phone.get("GameState", "levelFlags")).clone();
        savedScores = (int[]) ((int[]) Phone.get("GameState", "missionScores")).clone();
        // With no mission unlocked, the map opens on mission 1, so the next FIRE briefs mission 1.
        Phone.set("GameState", "unlockedLevel", new Short((short) 0));
        for (int i = 0; i < 8 && Phone.currentScene() != Phone.screen(4); i++) {
            press(Phone.FIRE); // Play, once the menu has typed its items
            Thread.sleep(300);
        }
        assertTrue(Phone.waitFor(4));
        Thread.sleep(600);
        press(Phone.FIRE); // the briefing of mission 1
        Object briefing = Phone.get(Phone.screen(4), "briefing");
        long end = System.currentTimeMillis() + 15000;
        while (!((Boolean) call(briefing, "isComplete")).booleanValue() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        press(Phone.FIRE);
        assertTrue(Phone.waitFor(2));
        assertEquals(new Integer(0), Phone.get("GameState", "missionIndex"));
    }

    @AfterClass
    public static void restoreProgress() throws Throwable {
        // The lock keeps a tick from running between the writes. applySettings comes last, after
        // all three fields are back.
        synchronized (view()) {
            Phone.set("GameState", "unlockedLevel", new Short(savedUnlocked));
            Phone.set("GameState", "levelFlags", savedFlags);
            Phone.set("GameState", "missionScores", savedScores);
            call("GameState", "applySettings");
        }
    }

    // --- one test per job

    @Test
    public void destroyedPlayerFailsTheMissionAndRestartPlaysItAgain() throws Throwable {
        synchronized (view()) {
            // Minus 1000 is far more than the 400 health a fresh mission starts with (see
            // assertFresh).
            call(call("Camera2", "getPlayer"), "applyDamage", new Integer(-1000));
        }
        long end = System.currentTimeMillis() + 8000;
        // Bit 0x40 is set once the mission is failed. Wait up to 8 s for it.
        while ((flags() & 0x40) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue((flags() & 0x40) != 0);
        assertEquals(new Integer(48), Phone.get(Phone.get(Phone.screen(2), "progressBar"), "textId")); // failed
        for (int i = 0; i < 20 && (flags() & 2) == 0; i++) {
            press(Phone.FIRE); // taken once the text is typed
        }
        assertTrue((flags() & 2) != 0); // Main menu, Restart
        // Page 3 is the menu after a lost mission, and item 1 is Restart. The restart leaves a
        // fresh mission for the tests that follow.
        choose(3, 1);
        assertFresh();
    }

    @Test
    public void enemyShotDownCountsItsKillAndScore() throws Throwable {
        // Segment 3, type 1, straight ahead at 2000, so held fire reaches it.
        Object tank = lay(3, 1, 0, 0, 2000); // a tank on the line of fire
        assertEquals(0, score());
        display().keyPressed(Phone.FIRE);
        try {
            // positive false waits until getHealth is 0 or less.
            assertTrue(waitUntil(tank, "getHealth", false, 6000));
        } finally {
            // Released in finally, so a failed wait does not leave FIRE held down for the next
            // test.
            display().keyReleased(Phone.FIRE);
        }
        int[] kills = (int[]) Phone.get("GameState", "killCounts");
        // Kills are counted per type, so type 1 lands in index 1.
        assertEquals(1, kills[1]);
        assertEquals(((int[]) Phone.get("GameState", "pointValues"))[1], score());
        assertTrue(((Long) Phone.get(call("Camera2", "getGun"), "hitCount")).longValue() > 0);
    }

    @Test
    public void enemyShotHurtsThePlayer() throws Throwable {
        Object player = call("Camera2", "getPlayer");
        int before = health();
        int taken = ((Integer) Phone.get(player, "damageTaken")).intValue();
        lay(8, 5, 0, 0, 2000); // a tank whose gun aims at the helicopter
        long end = System.currentTimeMillis() + 7000;
        while (health() == before && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(health() < before);
        // The drop in health must equal the change in damageTaken.
        assertEquals(health() - before, ((Integer) Phone.get(player, "damageTaken")).intValue() - taken); // agility
    }

    @Test
    public void flyingOverAPickupCollectsIt() throws Throwable {
        Object gun = call("Camera2", "getGun");
        assertEquals(new Byte((byte) 0), Phone.get(gun, "mode"));
        // Mission 1 drops its weapon upgrade on segment 15; this one lies on the flight line.
        Object pickup = lay(15, 10, 0, 700, 600);
        assertEquals("ItemPickup", pickup.getClass().getSimpleName());
        long end = System.currentTimeMillis() + 6000;
        while (((Byte) Phone.get(gun, "mode")).byteValue() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(new Byte((byte) 1), Phone.get(gun, "mode")); // two bullets a shot
        assertEquals(new Byte((byte) 1), Phone.get(Phone.screen(2), "stageKind")); // its HUD icon
        assertTrue(((Long) Phone.get(Phone.screen(2), "hudDisplayTimer")).longValue() > 0);
    }

    @Test
    public void inGameMenuOpensOnTheRightSoftKeyAndContinues() throws Exception {
        press(Phone.RIGHT_SOFT);
        assertTrue((flags() & 2) != 0);
        long z = offsetZ();
        Thread.sleep(300);
        assertEquals(z, offsetZ()); // the world stands still under the menu
        for (int i = 0; i < 6 && (flags() & 2) != 0; i++) {
            press(Phone.RIGHT_SOFT); // Continue, once the menu has come in
        }
        assertEquals(0, flags() & 2);
        Thread.sleep(300);
        assertTrue(offsetZ() < z);
    }

    @Test
    public void pickupsApplyTheirRewards() throws Throwable {
        // Laid outside the line of fire, so only the nuke can destroy it.
        Object tank = lay(20, 1, 3000, 0, 3000); // off the line of fire
        Object player = call("Camera2", "getPlayer");
        Object screen = Phone.screen(2);
        // All pickups are taken inside one lock, so each effect is read before a tick can change
        // it.
        synchronized (view()) {
            call(player, "setHealth", new Integer(200));
            collect(2); // health: +80
            assertEquals(280, health());
            assertEquals(new Byte((byte) 5), Phone.get(screen, "stageKind"));
            collect(3); // boost: the helicopter takes no damage while it runs
            // Under the boost, 40 damage must leave health at 280.
            call(player, "applyDamage", new Integer(-40));
            assertEquals(280, health());
            assertEquals(new Byte((byte) 6), Phone.get(screen, "stageKind"));
            collect(4); // nuke: armed for the next fire
            assertEquals(Boolean.TRUE, Phone.get(screen, "bombPending"));
        }
        for (int i = 0; i < 10 && ((Boolean) Phone.get(screen, "bombPending")).booleanValue(); i++) {
            press(Phone.FIRE); // taken once the gun has cooled down from earlier shots
        }
        assertTrue(((Integer) call(tank, "getHealth")).intValue() <= 0); // destroyed by the nuke
        assertEquals(Boolean.FALSE, Phone.get(screen, "bombPending"));
    }

    @Test
    public void wonMissionUnlocksTheNextOneAndStoresTheMedals() throws Throwable {
        // Restart from the in-game menu, so that nothing of the other tests is left in the world.
        press(Phone.RIGHT_SOFT);
        choose(0, 2); // Restart
        choose(5, 1); // Yes
        assertFresh();
        // Clears progress, so the win must raise unlockedLevel from 0 to 1 and write fresh medals
        // into levelFlags[0].
        Phone.set("GameState", "unlockedLevel", new Short((short) 0));
        ((short[]) Phone.get("GameState", "levelFlags"))[0] = 0;
        // The boss of mission 1 where the game puts it: the scrolling stops on segment 30, with
        // the boss in the middle of the segment after next.
        Object boss = lay(30, 8, 0, 0, 3846);
        long end = System.currentTimeMillis() + 5000;
        while ((flags() & 0x10) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue((flags() & 0x10) != 0); // boss phase
        call(Phone.screen(2), "setStageKind", new Byte((byte) 7)); // a nuke for a short fight
        end = System.currentTimeMillis() + 6000;
        // FIRE is pressed repeatedly for up to 6 s, because presses before the camera settles do
        // nothing.
        while (((Integer) call(boss, "getHealth")).intValue() > 0 && System.currentTimeMillis() < end) {
            press(Phone.FIRE); // taken once the camera has settled
        }
        end = System.currentTimeMillis() + 8000;
        while ((flags() & 0x20) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue((flags() & 0x20) != 0);
        assertEquals(new Integer(49), Phone.get(Phone.get(Phone.screen(2), "progressBar"), "textId")); // accomplished
        for (int i = 0; i < 20 && (flags() & 0x80) == 0; i++) {
            press(Phone.FIRE);
        }
        assertTrue((flags() & 0x80) != 0); // the statistics
        assertEquals(1, ((Short) Phone.get("GameState", "unlockedLevel")).intValue());
        short medals = ((Short) Phone.get(Phone.screen(5), "flags")).shortValue();
        assertEquals(medals, ((short[]) Phone.get("GameState", "levelFlags"))[0]);
        assertTrue((medals & 1024) != 0); // every enemy that came was shot down: mission gold
        assertEquals(score(), ((int[]) Phone.get("GameState", "missionScores"))[0]);
        for (int i = 0; i < 20 && Phone.currentScene() != Phone.screen(5); i++) {
            press(Phone.FIRE);
        }
        assertTrue(Phone.waitFor(5)); // the medals of this run
        press(Phone.FIRE);
        assertTrue(Phone.waitFor(4)); // the map, mission 2 open
        synchronized (view()) {
            // init reloads progress as a new start would, so the checks below read what was
            // stored, not the live values.
            call("GameState", "init"); // what the next start reads back
            assertEquals(1, ((Short) Phone.get("GameState", "unlockedLevel")).intValue());
            assertEquals(medals, ((short[]) Phone.get("GameState", "levelFlags"))[0]);
        }
    }

    // --- rules the jobs rest on

    /** As the boss comes (segment 29), the camera sways round the helicopter until segment 30. */
    @Test
    public void bossWarningSwaysTheCameraRoundTheHelicopter() throws Throwable {
        synchronized (view()) {
            // Under the lock, so the window moves between two ticks.
            call("Camera2", "buildWindow", new Integer(29));
        }
        long end = System.currentTimeMillis() + 5000;
        while ((flags() & 8) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue((flags() & 8) != 0);
        assertEquals(new Integer(3), Phone.get(Phone.get("Camera2", "car"), "state"));
    }

    /** A missile that hit keeps its explosion there when its time runs out; its level counts it. */
    @Test
    public void spentMissileLeavesItsExplosionWhereItHit() throws Throwable {
        Object player = call("Camera2", "getPlayer");
        synchronized (view()) {
            // Every step runs under the lock, so no tick moves the missile between advance calls.
            Object missile = unit(4);
            assertEquals(new Integer(0), call(missile, "getAccuracy")); // nothing fired yet
            // The shield is lifted again at the end of this block.
            Phone.field(player.getClass(), "shielded").set(player, Boolean.TRUE); // no damage
            call(missile, "emit", call(player, "getTransform"));
            call(missile, "advance", new Integer(20));
            assertEquals(-1, ((int[]) Phone.get(missile, "lives"))[0]); // hit
            Object x = Phone.get(missile, "hitX");
            // 12000 is past the missile's time. hitX must keep the value it had when the missile
            // hit.
            call(missile, "advance", new Integer(12000)); // past its time
            assertEquals(x, Phone.get(missile, "hitX"));
            Phone.field(player.getClass(), "shielded").set(player, Boolean.FALSE);
        }
    }

    /** Enemies share their generators; releasing one leaves them to the others. */
    @Test
    public void releasedEnemyLeavesTheOthersTheirSharedState() throws Throwable {
        synchronized (view()) {
            Object scene = Phone.game("SceneGroup").newInstance();
            Object mission = Phone.get("GameState", "missionIndex");
            Object[] actors = new Object[4];
            // Entries 0 and 1 are type 3 built for mission 1 (index 0). Entries 2 and 3 are type 8
            // built for mission 4 (index 3).
            for (int i = 0; i < 4; i++) { // two moving actors, then two bosses of mission 4
                Phone.set("GameState", "missionIndex", new Integer(i < 2 ? 0 : 3));
                actors[i] = call("WaveSpawner", "createEntity", new Integer(i < 2 ? 3 : 8), new Integer(0), new Integer(700), new Integer(0),
                        new Integer(0), new Integer(0), new Integer(0), scene, new Long(20));
            }
            // The mission index is restored before any release, so the rest of the game reads the
            // real mission.
            Phone.set("GameState", "missionIndex", mission);
            call(actors[0], "release");
            call(actors[1], "reset", new Integer(0), new Integer(700), new Integer(0), new Integer(0), new Integer(0), new Integer(0),
                    scene, new Long(20)); // a respawn
            call(actors[2], "release");
            call(actors[3], "update", new Integer(20)); // picks its next target
            // There are no asserts from here on: the test passes if no release, reset, update or
            // advance throws.
            Object[] units = {unit(0), unit(0), unit(4), unit(4)}; // bursts, then missiles
            call(units[0], "release");
            call(units[1], "advance", new Integer(7000));
            call(units[2], "release");
            // With targets cleared, the missile must still steer without them.
            Phone.field(units[3].getClass(), "targets").set(units[3], null);
            call(units[3], "emit", call(call("Camera2", "getPlayer"), "getTransform"));
            call(units[3], "advance", new Integer(20)); // steers
        }
    }

    /** A type that WaveSpawner builds nothing for is asked for again, then the pool is released. */
    @Test
    public void typeWithoutAnEntitySpawnsNothingAgain() throws Throwable {
        // All four pool fields are saved, and the finally block puts them back even when an assert
        // fails.
        String[] pool = {"active", "typeIds", "towers", "waveIndex"};
        Object[] saved = new Object[pool.length];
        synchronized (view()) {
            for (int i = 0; i < pool.length; i++) {
                saved[i] = Phone.get("WaveSpawner", pool[i]);
            }
            // The spawner starts from an empty pool with no active enemies.
            Phone.set("WaveSpawner", "active", null);
            Phone.set("WaveSpawner", "towers", null);
            try {
                // Asked twice, so the second call meets the type a second time.
                for (int i = 0; i < 2; i++) {
                    assertNull(call("WaveSpawner", "spawnEnemy", new Integer(9), new Integer(0), new Integer(0), new Integer(0),
                            new Integer(0), new Integer(0), new Integer(0), null, new Long(20)));
                }
                // Release with the pool in the state the two empty spawns left it.
                call("WaveSpawner", "reset");
            } finally {
                for (int i = 0; i < pool.length; i++) {
                    Phone.set("WaveSpawner", pool[i], saved[i]);
                }
            }
        }
    }

    /** The ground bosses fire level with the ground; their shots must hit the helicopter above. */
    @Test
    public void groundLevelShotsHitTheHelicopter() throws Throwable {
        synchronized (view()) {
            Object player = call("Camera2", "getPlayer");
            // Positions are taken relative to the camera offset, the frame isInRange works in.
            long x = ((Integer) call(player, "getX")).longValue() - ((Long) Phone.get("Camera2", "offsetX")).longValue();
            long z = ((Integer) call(player, "getZ")).longValue() - offsetZ();
            assertEquals(Boolean.TRUE, call(player, "isInRange", new Long(x), new Long(0), new Long(z)));
            // Moving 300 across and 700 up takes the point out of range.
            assertEquals(Boolean.FALSE, call(player, "isInRange", new Long(x + 300), new Long(700), new Long(z)));
        }
    }

    /**
     * The boss of the last mission is a fortress behind its hull; it stands in the boss arena, in
     * reach of the helicopter that stops on segment 30 with the arena (segment 31) ahead.
     */
    @Test
    public void fortressOfTheLastMissionStandsInItsArena() throws Throwable {
        synchronized (view()) {
            Object mission = Phone.get("GameState", "missionIndex");
            Phone.set("GameState", "missionIndex", new Integer(8));
            Object scene = Phone.game("SceneGroup").newInstance();
            // Worked number: -4096 * 31 - 4096 = -131072.
            int z = -4096 * 31 - 2048 - 2048; // TurretTuning's spawn, from the middle of segment 31
            Object boss = call("WaveSpawner", "createEntity", new Integer(8), new Integer(512), new Integer(-1024), new Integer(z),
                    new Integer(0), new Integer(0), new Integer(0), scene, new Long(31));
            Phone.set("GameState", "missionIndex", mission);
            call(scene, "addChild", call(boss, "getTransform"));
            Object fortress = Phone.get("Vehicle2", "rootModel");
            call(scene, "refresh", Boolean.TRUE);
            // Distance from the helicopter's stop point (-126976 - 250) to the fortress. It must
            // be positive and under 7000.
            int distance = -4096 * 31 - 250 - ((Integer) call(fortress, "positionZ")).intValue();
            assertTrue(distance > 0 && distance < 7000); // ahead, where guns reach
        }
    }

    // --- helpers

    /**
     * Moves the track window on to start, with segment start built from a definition that spawns
     * one enemy of type at x, height y and the distance ahead of the helicopter, which starts at
     * the end of that segment. No other enemy comes in the window. Returns the enemy.
     */
    private static Object lay(int start, int type, int x, int y, int ahead) throws Throwable {
        // From the segment middle: half a segment, then the helicopter's 250 in front of the car.
        int dz = -2048 - 250 - ahead;
        int[][] table = (int[][]) Phone.get("GameState", "spawnTable");
        int[] row = (int[]) table[0].clone();
        synchronized (view()) {
            // Row 0 of the spawn table is cleared to -1, so the built window spawns no other
            // enemy.
            for (int i = 0; i < table[0].length; i++) {
                table[0][i] = -1;
            }
            // Types below 8 get their own pair of entries set to 100. Type 8 keeps the whole row
            // at -1.
            if (type < 8) {
                table[0][2 * type] = 100;
                table[0][2 * type + 1] = 100;
            }
            Object squad = call("Camera2", "getSquad");
            int before = squad(squad);
            call("Camera2", "setArena", definition(type, x, y, dz));
            call("Camera2", "buildWindow", new Integer(start));
            // The row is put back while still under the lock, once the window is built.
            System.arraycopy(row, 0, table[0], 0, row.length);
            // The window must add exactly one enemy, appended after the existing ones.
            assertEquals(before + 1, squad(squad));
            return ((Object[]) Phone.get(squad, "children"))[before];
        }
    }

    private static int squad(Object list) throws Throwable {
        Object[] children = (Object[]) Phone.get(list, "children");
        // A null children array counts as an empty squad.
        return children == null ? 0 : children.length;
    }

    /** A track segment definition with one spawn and no scenery. */
    private static Object definition(final int type, final int x, final int y, final int z) throws Exception {
        Class c = Phone.game("ModelDefinition");
        return Proxy.newProxyInstance(c.getClassLoader(), new Class[] {c}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                String n = m.getName();
                if (n.equals("getFrameCount") || n.equals("getFrameStep")) {
                    return new Integer(5); // an ordinary tile of the third terrain
                } else if (n.equals("getLodLevels")) {
                    // The one spawn entry: its type, and below it, its position.
                    return new int[] {type};
                } else if (n.equals("getNormals")) {
                    return new int[] {x, y, z};
                } else if (n.equals("getOffsets")) {
                    return new int[3];
                } else if (n.equals("getVertexCoords")) {
                    return new int[] {0, 0, 0, -2048, 4096, 0, 0, 512, -512, 4096, 0, 0, 2048, 4096, 0, 0, 512, -512};
                } else if (m.getReturnType() == int.class) {
                    return new Integer(0);
                }
                return null;
            }
        });
    }

    /** An enemy weapon as WaveSpawner builds it for param. */
    private static Object unit(int param) throws Throwable {
        Method make = Phone.game("WaveSpawner").getDeclaredMethod("createUnit", new Class[] {int.class});
        make.setAccessible(true);
        // The factory method is made accessible and then called through a method handle.
        return MethodHandles.lookup().unreflect(make).invokeWithArguments(new Object[] {new Integer(param)});
    }

    /** A pickup of kind in the scene, taken by the hit that collects pickups. */
    private static void collect(int kind) throws Throwable {
        Method make = Phone.game("WaveSpawner").getDeclaredMethod("createProjectile",
                new Class[] {byte.class, int.class, int.class, int.class, int.class, int.class, int.class, long.class});
        make.setAccessible(true);
        Object pickup = MethodHandles.lookup().unreflect(make).invokeWithArguments(new Object[] {new Byte((byte) kind),
                new Integer(0), new Integer(700), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Long(20)});
        // The pickup goes into the scene of window segment 1.
        Object scene = Phone.get(((Object[]) Phone.get("Camera2", "segments"))[1], "scene");
        call(scene, "addChild", call(pickup, "getTransform"));
        // Enough damage to take the pickup whatever its health.
        call(pickup, "applyDamage", new Integer(-1000000));
    }

    private static boolean waitUntil(Object target, String method, boolean positive, long ms) throws Throwable {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Succeeds when the sign of the value matches positive: above 0 when it is true, 0 or
            // below when it is false.
            if ((((Integer) call(target, method)).intValue() > 0) == positive) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Picks item index of page of the in-game menu (0 the menu, 3 after a lost mission, 5 the
     * restart question), once the page is on show with its items typed.
     */
    private static void choose(int page, int index) throws Throwable {
        Object menu = Phone.get(Phone.screen(2), "menuManager");
        Object items = Phone.get(((Object[]) Phone.get(menu, "sequences"))[page], "primaryDisplay");
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for the page to be current and all its items typed, since keys are lost
        // before that.
        while ((((Integer) Phone.get(menu, "current")).intValue() != page || !((Boolean) call(items, "allReady")).booleanValue())
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // At most 4 DOWN presses. The assert below fails if the cursor never reaches the index.
        for (int i = 0; i < 4 && ((Integer) Phone.get(items, "cursor")).intValue() != index; i++) {
            press(Phone.DOWN);
        }
        assertEquals(new Integer(index), Phone.get(items, "cursor"));
        press(Phone.FIRE);
    }

    /** Waits for mission 1 to start again from its beginning. */
    private static void assertFresh() throws Throwable {
        long end = System.currentTimeMillis() + 8000;
        // A fresh start has all flags clear and a first segment below 0.
        while ((flags() != 0 || ((Long) call("Camera2", "getFirstSegment")).longValue() >= 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(Phone.waitFor(2));
        assertEquals(0, flags());
        // 400 is full health at the start of a mission.
        assertEquals(400, health());
        assertEquals(0, score());
    }

    private static int score() throws Exception {
        int[] kills = (int[]) Phone.get("GameState", "killCounts");
        int[] points = (int[]) Phone.get("GameState", "pointValues");
        int score = 0;
        for (int i = 0; i < kills.length; i++) {
            score += kills[i] * points[i];
        }
        return score;
    }

    private static int health() throws Throwable {
        return ((Integer) call(call("Camera2", "getPlayer"), "getHealth")).intValue();
    }

    private static long flags() throws Exception {
        return ((Long) Phone.get(Phone.screen(2), "inputFlags")).longValue();
    }

    private static long offsetZ() throws Exception {
        return ((Long) Phone.get("Camera2", "offsetZ")).longValue();
    }

    /** The game canvas; its tick holds its lock. */
    private static Object view() throws Exception {
        return Display.getDisplay((MIDlet) Phone.start()).getCurrent();
    }

    /**
     * Calls a public method of a game class (by name) or object. Method handles, because
     * Method.invoke fails after some calls into the MIDlet class loader.
     */
    private static Object call(Object target, String name, Object... args) throws Throwable {
        // A String target names a game class and the call is static. Any other target is called on
        // its own class.
        Class c = target instanceof String ? Phone.game((String) target) : target.getClass();
        Method[] methods = c.getMethods();
        for (int i = 0; i < methods.length; i++) {
            // Overloads are told apart only by argument count. Of two with the same count, the one
            // getMethods lists first is called.
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                MethodHandle h = MethodHandles.publicLookup().unreflect(methods[i]);
                if (!(target instanceof String)) {
                    h = h.bindTo(target);
                }
                return h.invokeWithArguments(args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static DisplayAccess display() throws Exception {
        return MIDletBridge.getMIDletAccess((MIDlet) Phone.start()).getDisplayAccess();
    }

    /** Presses a key as the phone's display hands it on. */
    private static void press(int key) throws Exception {
        display().keyPressed(key);
        // The key is held 60 ms, then 400 ms pass after release so the game has taken it before
        // the next step.
        Thread.sleep(60);
        display().keyReleased(key);
        Thread.sleep(400);
    }
}
