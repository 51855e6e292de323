/*
 * Drives the mission map of the running game with key presses and checks it through reflective
 * reads of its fields: browsing and wrapping, locked missions, opening and closing the briefing,
 * starting a mission, and the commander screen after a lost last mission. Every test begins with
 * openMap, which brings the shared phone session back to the main menu and presses Play. The tests
 * run in name order and share one game, so each one relies on openMap to clear up the screen the
 * previous test left. The tests expect inputFlags bit 8 while a briefing is open and bit 4 on the
 * bare map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The mission map (screen 4), reached with Play from the main menu. The mission start runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MissionMapTest {

    /**
     * Static, so it outlives JUnit's new instance per test: once the splash and the screen after
     * it have been passed, later calls skip them.
     */
    private static boolean atMenu;

    /** Brings the phone to the main menu, sets the unlocked level, then presses Play for the map. */
    private static Object openMap(int unlocked) throws Exception {
        Phone.start();
        if (!atMenu) {
            assertTrue(Phone.waitFor(0));
            Thread.sleep(1500);
            Phone.press(Phone.RIGHT_SOFT);
            assertTrue(Phone.waitFor(7));
            Phone.press(Phone.RIGHT_SOFT);
            atMenu = true;
        } else if (Phone.currentScene() == Phone.screen(4)) {
            // A map left open with its briefing showing needs one right soft press to close the
            // briefing before the second one leaves for the menu.
            if ((flags() & 8) != 0) {
                Phone.press(Phone.RIGHT_SOFT);
                Thread.sleep(500);
            }
            Phone.press(Phone.RIGHT_SOFT);
        }
        assertTrue(Phone.waitFor(3));
        // Set before Play so the map reads it as it opens: openMap(2) opens on mission 3 and
        // openMap(8) on mission 9.
        Phone.set("GameState", "unlockedLevel", new Short((short) unlocked));
        // The menu takes no key while it types its items, so Play is pressed until the map opens.
        for (int i = 0; i < 8 && Phone.get(Phone.get("GameState", "sceneManager"), "pendingScene") != Phone.screen(4); i++) {
            Phone.press(Phone.FIRE);
            Thread.sleep(300);
        }
        assertTrue(Phone.waitFor(4));
        Thread.sleep(600); // the 500 ms input delay of the map
        return Phone.screen(4);
    }

    /**
     * The map's input flag bits, read as a long.
     */
    private static long flags() throws Exception {
        return ((Long) Phone.get(Phone.screen(4), "inputFlags")).longValue();
    }

    private static int selected() throws Exception {
        return ((Integer) Phone.get(Phone.screen(4), "selectedLevel")).intValue();
    }

    /** Presses a key and waits out the map's 500 ms input delay. */
    private static void step(int key) throws Exception {
        Phone.press(key);
        Thread.sleep(300);
    }

    /**
     * The briefing counts as fully shown once it has typed at least as many characters as it
     * holds.
     */
    private static boolean briefingComplete() throws Exception {
        Object briefing = Phone.get(Phone.screen(4), "briefing");
        return ((Integer) Phone.get(briefing, "visibleChars")).intValue() >= ((Integer) Phone.get(briefing, "total")).intValue();
    }

    /** With missions 1-8 done, mission 9 lost: the commander (screen 8) with text 82, then the map. */
    @Test
    public void commanderTakesALostLastMissionBackToTheMap() throws Exception {
        openMap(8);
        assertEquals(9, selected());
        step(Phone.FIRE);
        // Waits up to 15 s for the briefing to finish typing, since only a confirm on the full
        // briefing starts the mission.
        long end = System.currentTimeMillis() + 15000;
        while (!briefingComplete() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(2));
        Object player = Phone.call("Camera2", "getPlayer");
        // Locks the current displayable, the game canvas, so the damage lands between two of its
        // ticks.
        synchronized (Display.getDisplay((MIDlet) Phone.start()).getCurrent()) {
            // A damage of -1000 takes enough health to destroy the helicopter and fail the
            // mission.
            player.getClass().getMethod("applyDamage", new Class[] {int.class}).invoke(player, new Object[] {new Integer(-1000)});
        }
        for (int i = 0; i < 40 && Phone.currentScene() == Phone.screen(2); i++) {
            Phone.press(Phone.FIRE); // taken once "Mission failed" is typed
        }
        assertTrue(Phone.waitFor(8));
        assertEquals(new Integer(82), Phone.get(Phone.get(Phone.screen(8), "msgPanel"), "textId"));
        for (int i = 0; i < 20 && Phone.currentScene() == Phone.screen(8); i++) {
            Phone.press(Phone.FIRE); // the first press only ends the intro
        }
        assertTrue(Phone.waitFor(4));
    }

    @Test
    public void confirmOnTheFullBriefingStartsTheSelectedMission() throws Exception {
        openMap(2);
        assertEquals(3, selected()); // the map opens on the newest open mission
        step(Phone.LEFT);
        assertEquals(2, selected());
        step(Phone.FIRE);
        assertTrue((flags() & 8) != 0);
        long end = System.currentTimeMillis() + 15000;
        while (!briefingComplete() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(2));
        // missionIndex counts from zero, so mission 2 on the map is index 1.
        assertEquals(new Integer(1), Phone.get("GameState", "missionIndex"));
    }

    @Test
    public void aLockedMissionOpensNoBriefingAndDoesNotStart() throws Exception {
        openMap(0);
        step(Phone.RIGHT);
        assertEquals(2, selected());
        step(Phone.FIRE);
        step(Phone.FIRE);
        Thread.sleep(500);
        assertTrue(Phone.currentScene() == Phone.screen(4));
        // Two confirms on a locked mission leave bit 4 set and bit 8 clear, so no briefing opened,
        // and the game stays on the map.
        assertEquals(4L, flags() & 12);
        assertEquals(new Integer(0), Phone.get("GameState", "missionIndex"));
    }

    @Test
    public void backClosesTheBriefingAndThenReturnsToTheMenu() throws Exception {
        openMap(0);
        step(Phone.FIRE);
        assertEquals(8L, flags() & 12);
        step(Phone.RIGHT_SOFT);
        // Right soft on an open briefing only closes it; the map stays current until a second
        // press.
        assertEquals(4L, flags() & 12);
        assertTrue(Phone.currentScene() == Phone.screen(4));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(3));
    }

    /** Left/right wrap through the overview (0), and the camera glides until the marker is centred. */
    @Test
    public void browsingWrapsAndTheCameraCentresTheSelectedMarker() throws Exception {
        openMap(0);
        // From mission 1, Left gives the overview (0) and then wraps to 9; three Rights then go 9,
        // 0, 1, 2.
        step(Phone.LEFT);
        assertEquals(0, selected());
        step(Phone.LEFT);
        assertEquals(9, selected());
        step(Phone.RIGHT);
        step(Phone.RIGHT);
        step(Phone.RIGHT);
        assertEquals(2, selected());
        // Gives the camera time to glide over to the new marker.
        Thread.sleep(2500);
        // The table holds three values per mission, so mission 2 starts at index 6; its first and
        // third values become x and z of the point.
        int[] at = (int[]) Phone.get("MissionSelectScreen", "LEVEL_POSITIONS");
        Object v = Phone.game("Vector3D").newInstance();
        v.getClass().getField("x").setInt(v, at[6]);
        v.getClass().getField("y").setInt(v, 100);
        v.getClass().getField("z").setInt(v, at[8]);
        Object stage = Phone.get("GameState", "stage");
        Method project = stage.getClass().getMethod("project", new Class[] {v.getClass()});
        // project reports true for a point on screen and writes the screen coordinates back into
        // the vector's x and y.
        assertEquals(Boolean.TRUE, project.invoke(stage, new Object[] {v}));
        int w = ((Integer) Phone.get("GameState", "screenWidth")).intValue();
        int h = ((Integer) Phone.get("GameState", "screenHeight")).intValue();
        // The marker must be within 8 pixels of the screen centre on each axis.
        assertTrue(Math.abs(((Integer) Phone.get(v, "x")).intValue() - w / 2) < 8);
        assertTrue(Math.abs(((Integer) Phone.get(v, "y")).intValue() - h / 2) < 8);
    }
}
