package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The main menu that MenuState builds, driven by keys through GameView and the scene manager.
 * The tests run in name order on one phone; each leaves the main list (sequence 0) idle, and the
 * last one quits the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    // Main list order: Play, Arcade, Options, Help, About, Exit (no catalog entry in game.jad).
    private static final int PLAY = 0, ARCADE = 1, OPTIONS = 2, HELP = 3, ABOUT = 4, EXIT = 5;

    @BeforeClass
    public static void reachTheMainMenu() throws Exception {
        // One phone serves the whole class: screen 0, then screen 7, then the menu (3), each
        // passed with right soft.
        Phone.start();
        assertTrue(Phone.waitFor(0));
        idle(0);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(7));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(3));
        idle(0);
    }

    /** The screens switch on these bits; the left soft key selects and the right one goes back. */
    @Test
    public void a_keyCodesMapToTheBitsTheScreensSwitchOn() {
        // A digit n maps to 1 << n: '2' gives 4, '5' gives 32, '9' gives 512. Unknown codes give
        // 0.
        assertEquals(1, BaseScreen.keyBit('0'));
        assertEquals(4, BaseScreen.keyBit('2'));
        assertEquals(32, BaseScreen.keyBit('5'));
        assertEquals(256, BaseScreen.keyBit('8'));
        assertEquals(512, BaseScreen.keyBit('9'));
        assertEquals(1024, BaseScreen.keyBit('*'));
        assertEquals(2048, BaseScreen.keyBit('#'));
        assertEquals(32768, BaseScreen.keyBit(Phone.UP));
        assertEquals(65536, BaseScreen.keyBit(Phone.DOWN));
        assertEquals(8192, BaseScreen.keyBit(Phone.LEFT));
        assertEquals(16384, BaseScreen.keyBit(Phone.RIGHT));
        assertEquals(4096, BaseScreen.keyBit(Phone.FIRE));
        assertEquals(131072, BaseScreen.keyBit(Phone.LEFT_SOFT));
        assertEquals(262144, BaseScreen.keyBit(Phone.RIGHT_SOFT));
        assertEquals(4194304, BaseScreen.keyBit(-8));
        assertEquals(0, BaseScreen.keyBit('A'));
        assertEquals(0, BaseScreen.keyBit(-9));
    }

    /** Up and down move the cursor and wrap; the main list has no catalog entry without the JAD keys. */
    @Test
    public void b_upAndDownMoveTheCursorAndWrap() throws Exception {
        // Six items, because game.jad has no catalog keys.
        assertEquals(6, ((Object[]) Phone.get(list(), "items")).length);
        assertEquals(PLAY, cursor());
        Phone.press(Phone.DOWN);
        assertEquals(ARCADE, cursor());
        // '2' acts as Up and '8' as Down; both wrap at the ends.
        Phone.press('2');
        assertEquals(PLAY, cursor());
        Phone.press(Phone.UP);
        assertEquals(EXIT, cursor());
        Phone.press('8');
        assertEquals(PLAY, cursor());
    }

    /** Sound and vibration flip, the marker follows, the record keeps them and music follows sound. */
    @Test
    public void c_optionsTogglesAreSavedAndRestoredAtTheNextStart() throws Exception {
        open(OPTIONS, 1);
        Object list = list();
        assertEquals(2, ((Object[]) Phone.get(list, "items")).length);
        boolean sound = flag("soundEnabled");
        boolean vibration = flag("vibrationEnabled");
        // The item owner's isFacingLeft stands for the on/off marker.
        assertEquals(Boolean.valueOf(sound), marker(list, 0));

        Phone.press(Phone.FIRE);
        assertEquals(!sound, flag("soundEnabled"));
        assertEquals(Boolean.valueOf(!sound), marker(list, 0));
        // The option is saved as soon as it is toggled: byte 0 of record 1 is sound, byte 1 is
        // vibration.
        assertEquals(!sound, savedRecord()[0] != 0);
        assertEquals(!sound, music());
        Phone.press(Phone.FIRE);
        assertEquals(sound, flag("soundEnabled"));
        assertEquals(sound, music());

        Phone.press(Phone.DOWN);
        // The left soft key selects, as Fire does.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(!vibration, flag("vibrationEnabled"));
        assertEquals(!vibration, savedRecord()[1] != 0);
        // The next start reads the record back over the defaults.
        Phone.set("GameState", "vibrationEnabled", Boolean.valueOf(vibration));
        Phone.call("GameState", "init");
        assertEquals(!vibration, flag("vibrationEnabled"));
        // Key 5 selects as well.
        Phone.press('5');
        assertEquals(vibration, flag("vibrationEnabled"));

        Phone.press(Phone.RIGHT_SOFT);
        idle(0);
        // Going back keeps the main list cursor on the entry that was opened.
        assertEquals(OPTIONS, cursor());
    }

    /** Help offers two pages (strings 12 and 14); back returns to Help, then to the main list. */
    @Test
    public void d_helpPagesOpenAndBackStepsOut() throws Exception {
        open(HELP, 3);
        Phone.press(Phone.FIRE);
        // The two help pages are sequences 5 and 6.
        skipTyping(5);
        assertEquals(Phone.call("LanguageStrings", "getString", 12), Phone.get(page(), "text"));
        Phone.press(Phone.RIGHT_SOFT);
        idle(3);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        skipTyping(6);
        assertEquals(Phone.call("LanguageStrings", "getString", 14), Phone.get(page(), "text"));
        Phone.press(Phone.RIGHT_SOFT);
        idle(3);
        Phone.press(Phone.RIGHT_SOFT);
        idle(0);
        assertEquals(HELP, cursor());
    }

    /** About shows string 8, then "v." and the JAD's MIDlet-Version. */
    @Test
    public void e_aboutShowsTheTextAndVersion() throws Exception {
        open(ABOUT, 2);
        // "1.0.0" is the MIDlet-Version in game.jad.
        assertEquals(Phone.call("LanguageStrings", "getString", 8) + "\nv.1.0.0", Phone.get(page(), "text"));
        Phone.press(Phone.RIGHT_SOFT);
        idle(0);
    }

    /** A panel with neither items nor a page has nothing to wait for and nothing to press. */
    @Test
    public void f_anEmptyPanelIsReadyAtOnce() throws Exception {
        Object panel = Phone.game("ScrollMenu").newInstance();
        Phone.field(panel.getClass(), "scrollTarget").set(panel, Phone.get("ScrollMenu", "scrollPos")); // the frame is in
        assertEquals(Boolean.TRUE, panel.getClass().getMethod("allReady", new Class[0]).invoke(panel, new Object[0]));
        // With no items there is no cursor position.
        assertEquals(new Integer(-1), Phone.get(panel, "cursor"));
    }

    /** Exit asks first: the header is skipped, No returns, Yes quits the MIDlet. */
    @Test
    public void z_exitAsksAndYesQuits() throws Exception {
        // The dialog opens at 1 because item 0 is a header. Up from 1 wraps to 2, skipping the
        // header.
        open(EXIT, 4);
        assertEquals(1, cursor());
        Phone.press(Phone.UP);
        assertEquals(2, cursor());
        Phone.press(Phone.DOWN);
        assertEquals(1, cursor());
        Phone.press(Phone.DOWN);
        // Item 2 is No.
        Phone.press(Phone.FIRE);
        idle(0);

        // The MIDlet now running, to see it replaced once Yes quits it.
        Object midlet = Phone.start();
        Phone.press(Phone.FIRE);
        idle(4);
        Phone.press(Phone.UP);
        // The dialog reopened with its cursor on No (2), so Up reaches Yes.
        assertEquals(1, cursor());
        Phone.press(Phone.FIRE);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s until a different MIDlet is current.
        while (MIDletBridge.getCurrentMIDlet() == midlet && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    // --- helpers -------------------------------------------------------------------------------

    private static Object menu() throws Exception {
        return Phone.get(Phone.screen(3), "menuStack");
    }

    private static Object sequence() throws Exception {
        Object menu = menu();
        // The sequence the menu is currently showing.
        return ((Object[]) Phone.get(menu, "sequences"))[((Integer) Phone.get(menu, "current")).intValue()];
    }

    static Object list() throws Exception {
        return Phone.get(sequence(), "primaryDisplay");
    }

    private static Object page() throws Exception {
        return Phone.get(list(), "controller");
    }

    static int cursor() throws Exception {
        return ((Integer) Phone.get(list(), "cursor")).intValue();
    }

    private static boolean flag(String name) throws Exception {
        return ((Boolean) Phone.get("GameState", name)).booleanValue();
    }

    private static Object marker(Object list, int item) throws Exception {
        Object owner = Phone.get(((Object[]) Phone.get(list, "items"))[item], "owner");
        return Phone.game("Directional").getMethod("isFacingLeft", new Class[0]).invoke(owner, new Object[0]);
    }

    static boolean music() throws Exception {
        Object player = Phone.get("GameState", "soundPlayer");
        return ((Boolean) player.getClass().getMethod("isMusicPlaying", new Class[0]).invoke(player, new Object[0])).booleanValue();
    }

    private static byte[] savedRecord() throws Exception {
        // false: the store is not created, so this throws if the game has not saved yet. It is
        // closed in finally.
        RecordStore store = RecordStore.openRecordStore("game", false);
        try {
            return store.getRecord(1);
        } finally {
            store.closeRecordStore();
        }
    }

    /** Waits until the menu shows sequence index with its entry animation done and keys enabled. */
    static void idle(int index) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Object scene = Phone.currentScene();
            Object manager = Phone.get("GameState", "sceneManager");
            // Only checked while sceneManager's state is 0.
            if (((Number) Phone.get(manager, "state")).intValue() == 0) {
                // Off the menu screen, the scene's own menuScreen first sequence is watched
                // instead.
                Object sequence = scene == Phone.screen(3) ? sequence()
                        : ((Object[]) Phone.get(Phone.get(scene, "menuScreen"), "sequences"))[0];
                boolean current = scene != Phone.screen(3) || ((Integer) Phone.get(menu(), "current")).intValue() == index;
                if (current && ((Number) Phone.get(sequence, "phase")).intValue() == 3
                        && ((Boolean) Phone.get(Phone.get(sequence, "primaryDisplay"), "dirty")).booleanValue()) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("menu sequence " + index + " never became idle");
    }

    /** Once the menu has switched to text page index, a key finishes the typing. */
    private static void skipTyping(int index) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (((Integer) Phone.get(menu(), "current")).intValue() != index && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // A Down press finishes the typing at once.
        Phone.press(Phone.DOWN);
        idle(index);
    }

    /** Moves the cursor of the idle main list to item and selects it; waits for sequence next (-1: none). */
    static void open(int item, int next) throws Exception {
        while (cursor() != item) {
            // Steps toward item without wrapping, since the direction follows the comparison.
            Phone.press(cursor() < item ? Phone.DOWN : Phone.UP);
        }
        Phone.press(Phone.FIRE);
        // -1 is used for selections that leave the menu, such as Play.
        if (next >= 0) {
            idle(next);
        }
    }
}
