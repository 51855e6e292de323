package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The main-menu entries that lead out of the menu, on a phone started with a copy of game.jad
 * that adds UNITYGAMECATALOGURL and UNITYGAMECATALOGTEXT (upper-case hex of UTF-8), so the
 * catalog entry shows, and Vibration: 0 (MenuTest checks both without these). Menu helpers come
 * from MenuTest; the arcade run is started in PauseTest.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuScreensTest {

    /**
     * The .invalid domain never resolves, so the request reaches no server.
     */
    private static final String URL = "http://example.invalid/more-games";
    /**
     * The en dash and U-umlaut take several UTF-8 bytes, which tests decoding beyond ASCII.
     */
    private static final String TEXT = "Mehr Spiele \u2013 \u00dcbersicht";
    /**
     * With the catalog entry there are seven items; the catalog sits at 5, just before Exit.
     */
    private static final int PLAY = 0, ARCADE = 1, OPTIONS = 2, CATALOG = 5;

    private static String message;

    @BeforeClass
    public static void startWithTheCatalogProperties() throws Exception {
        StringBuffer hex = new StringBuffer();
        byte[] bytes = TEXT.getBytes("UTF-8");
        for (int i = 0; i < bytes.length; i++) {
            // OR-ing in 0x100 keeps the leading zero: byte 0x0A gives "10a", then "0A".
            hex.append(Integer.toHexString(0x100 | (bytes[i] & 0xff)).substring(1).toUpperCase());
        }
        File jad = new File("target/catalog-test.jad");
        FileOutputStream out = new FileOutputStream(jad);
        out.write(Files.readAllBytes(new File("game.jad").toPath()));
        out.write(("UNITYGAMECATALOGURL: " + URL + "\nUNITYGAMECATALOGTEXT: " + hex + "\nVibration: 0\n").getBytes("UTF-8"));
        out.close();
        // MicroEmulator reports a platformRequest as an info message naming the URL.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                message = text;
            }
        });

        Phone.start(jad.getPath());
        MenuTest.reachTheMainMenu();
    }

    /** The entry shows the decoded text before Exit; selecting it hands the URL to the phone. */
    @Test
    public void a_catalogEntryShowsTheDecodedTextAndRequestsTheUrl() throws Exception {
        Object[] items = (Object[]) Phone.get(MenuTest.list(), "items");
        assertEquals(7, items.length);
        assertEquals(TEXT, Phone.get(items[CATALOG], "text"));
        MenuTest.open(CATALOG, 0);
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for the message.
        while (message == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(message, message.endsWith(URL));
        // The game is still the current MIDlet after the request.
        assertEquals(Phone.start(), MIDletBridge.getCurrentMIDlet());
    }

    /** Play opens the mission map; Arcade opens its list, whose second entry is the high-score board. */
    @Test
    public void b_playAndArcadeOpenTheirScreens() throws Exception {
        MenuTest.open(PLAY, -1);
        assertTrue(Phone.waitFor(4));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(3));
        MenuTest.idle(0);

        MenuTest.open(ARCADE, 7);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(6));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(3));
        MenuTest.idle(0);
    }

    /** With Vibration: 0 in the JAD, Options offers only the sound toggle and vibration is off. */
    @Test
    public void c_vibrationZeroHidesItsToggle() throws Exception {
        MenuTest.open(OPTIONS, 1);
        assertEquals(1, ((Object[]) Phone.get(MenuTest.list(), "items")).length);
        assertEquals(Boolean.FALSE, Phone.get("GameState", "vibrationEnabled"));
        Phone.press(Phone.RIGHT_SOFT);
        MenuTest.idle(0);
    }
}
