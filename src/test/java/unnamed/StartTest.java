/*
 * Drives a fresh phone from start to the main menu with real key presses, waiting for screens 0,
 * 1, 7 and 3 in turn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    /** Sound prompt, publisher/developer logos and splash, intro story, then the main menu. */
    @Test
    public void startReachesTheMainMenuThroughTheRealScreens() throws Exception {
        Phone.start();
        assertTrue(Phone.waitFor(0));
        assertEquals("Sound", Phone.call("LanguageStrings", "getString", 6));
        Thread.sleep(2000);
        // FIRE on the first screen turns the sound setting off.
        Phone.press(Phone.FIRE);
        assertEquals(Boolean.FALSE, Phone.get("GameState", "soundEnabled"));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(1));
        assertTrue(Phone.waitFor(7));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(3));
    }
}
