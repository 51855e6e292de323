package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Pause and resume as the phone drives them: MicroEmulator calls pauseApp when its window is
 * minimised (it has no menu entry for it), a phone may call hideNotify instead. Key 5 or fire
 * resumes. Menu helpers come from MenuTest.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {

    /**
     * Tests share one phone and run in name order, so each starts where the last one left off: b
     * expects the menu music playing, and c starts from the main menu.
     */
    @BeforeClass
    public static void reachTheMainMenuWithSoundOn() throws Exception {
        Phone.start();
        assertTrue(Phone.waitFor(0));
        MenuTest.idle(0);
        // FIRE at the sound prompt toggles the setting (StartTest sees the default on turn off),
        // so it is pressed only when sound is off.
        if (!sound()) {
            Phone.press(Phone.FIRE);
        }
        // Right soft leaves the prompt for the intro (screen 7), then the main menu (screen 3).
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(7));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(3));
        MenuTest.idle(0);
    }

    /** The menu stops with its music, ignores keys but 5, and comes back with music as set. */
    @Test
    public void a_pauseAppStopsTheMenuAndKey5ResumesIt() throws Exception {
        assertTrue(music());
        Phone.press(Phone.DOWN);
        MIDletBridge.getMIDletAccess((MIDlet) Phone.start()).pauseApp();
        waitPaused(true);
        assertFalse(music());
        long elapsed = elapsed();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT_SOFT);
        // State 3 is the paused state waited for by waitPaused.
        assertEquals(3, ((Integer) Phone.get(Phone.start(), "state")).intValue());
        // The scene clock must not advance while paused.
        assertEquals(elapsed, elapsed());
        assertEquals(1, MenuTest.cursor());

        Phone.press('5');
        waitPaused(false);
        // Gives the resumed scene time to advance its clock.
        Thread.sleep(300);
        assertTrue(elapsed() > elapsed);
        assertEquals(1, MenuTest.cursor());
        assertTrue(music());

        // With sound switched off, music stays off after a resume.
        MenuTest.open(2, 1);
        // FIRE on this entry toggles sound, here to off.
        Phone.press(Phone.FIRE);
        assertFalse(sound());
        MIDletBridge.getMIDletAccess((MIDlet) Phone.start()).pauseApp();
        waitPaused(true);
        // FIRE resumes as well as key 5.
        Phone.press(Phone.FIRE);
        waitPaused(false);
        Thread.sleep(300);
        assertFalse(music());
        Phone.press(Phone.FIRE);
        assertTrue(music());
        // Leaves the menu at screen 0 with music on, as test b expects.
        Phone.press(Phone.RIGHT_SOFT);
        MenuTest.idle(0);
    }

    /** A regained audio device brings the menu music back once, in place of the lost player. */
    @Test
    public void b_regainedAudioDeviceRestartsTheMusicOnce() throws Exception {
        assertTrue(music());
        Object sound = Phone.get("GameState", "soundPlayer");
        Object lost = Phone.get(sound, "midiPlayer");
        // Player is loaded through the game's class loader with initialize false, so the Method
        // signature matches the game's own Player class.
        Class player = Class.forName("javax.microedition.media.Player", false, sound.getClass().getClassLoader());
        Method update = sound.getClass().getMethod("playerUpdate", new Class[] {player, String.class, Object.class});
        update.invoke(sound, new Object[] {lost, "deviceUnavailable", null});
        update.invoke(sound, new Object[] {lost, "deviceAvailable", null});
        Object regained = Phone.get(sound, "midiPlayer");
        // 0 is Player.CLOSED.
        assertEquals(new Integer(0), player.getMethod("getState", new Class[0]).invoke(lost, new Object[0])); // closed
        // A second deviceAvailable for the old player must leave the regained one in place.
        update.invoke(sound, new Object[] {lost, "deviceAvailable", null});
        assertSame(regained, Phone.get(sound, "midiPlayer"));
        assertTrue(music());
    }

    /** In an arcade run a pause sets flag 2 and the resume clears it: the run flies on. */
    @Test
    public void c_hideNotifyInAnArcadeRunResumesPlay() throws Exception {
        MenuTest.open(1, 7);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(2));
        assertTrue(((Integer) Phone.get("GameState", "missionIndex")).intValue() >= 9);
        Object game = Phone.screen(2);
        Thread.sleep(500);

        hide();
        waitPaused(true);
        assertEquals(2L, flags(game) & 2);
        Phone.press('5');
        waitPaused(false);
        assertEquals(0L, flags(game) & 2);
        // Menu music does not come back in a run, though sound is on after test a.
        assertFalse(music());
    }

    private static void hide() throws Exception {
        Object canvas = Phone.get(Phone.start(), "engine");
        canvas.getClass().getMethod("hideNotify", new Class[0]).invoke(canvas, new Object[0]);
    }

    /** Waits until the game thread has carried out the pause (or the resume). */
    private static void waitPaused(boolean paused) throws Exception {
        // 3 is paused and 1 is running, as in the MIDlet's state field.
        int state = paused ? 3 : 1;
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Both the MIDlet state and the engine's paused flag must match, because the game
            // thread applies the change after the call returns.
            if (((Integer) Phone.get(Phone.start(), "state")).intValue() == state
                    && Phone.get(Phone.get(Phone.start(), "engine"), "paused").equals(Boolean.valueOf(paused))) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(paused ? "never paused" : "never resumed");
    }

    private static long elapsed() throws Exception {
        return ((Long) Phone.get(Phone.currentScene(), "elapsed")).longValue();
    }

    private static long flags(Object screen) throws Exception {
        return ((Long) Phone.get(screen, "inputFlags")).longValue();
    }

    private static boolean sound() throws Exception {
        return ((Boolean) Phone.get("GameState", "soundEnabled")).booleanValue();
    }

    private static boolean music() throws Exception {
        return MenuTest.music();
    }
}
