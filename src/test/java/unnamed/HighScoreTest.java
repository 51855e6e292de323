package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * Arcade: game over, HighScoreScreen (screen 6) with its name entry, the board from the menu, and
 * the rank rules; multi-tap typing through MultiTapInput itself.
 */
public class HighScoreTest {

    /**
     * The character codes of '2', '3' and '4'.
     */
    private static final int KEY_2 = 50, KEY_3 = 51, KEY_4 = 52;

    /** Main menu -> Arcade -> Start, the helicopter is destroyed, game over, name typed, board. */
    @Test
    public void arcadeGameOverAsksForTheNameAndInsertsItAtItsRank() throws Exception {
        Object menu = mainMenu();
        // Down to Arcade, then Fire opens its list (sequence 7), then Fire starts its first entry.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        waitIdle(menu, 7);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(2));
        assertTrue(((Number) Phone.get("GameState", "missionIndex")).intValue() >= 9);
        fillTable();

        Object game = Phone.screen(2);
        Object player = Phone.call("Camera2", "getPlayer");
        // Health 0 destroys the helicopter; the int parameter is boxed because of reflection.
        player.getClass().getMethod("setHealth", new Class[] {int.class}).invoke(player, new Object[] {new Integer(0)});
        Object text = Phone.get(game, "progressBar");
        long end = System.currentTimeMillis() + 15000;
        // Waits up to 15 s for bit 0x40 of inputFlags and for the progress text to finish; the
        // textId assertion then reports a timeout.
        while (!((flags(game) & 0x40) != 0 && ((Boolean) invoke(text, "isComplete")).booleanValue())
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(86, ((Number) Phone.get(text, "textId")).intValue());
        // Set after the game is over but before Fire opens screen 6, so the screen ranks this
        // score.
        setScore(5500);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(6));

        Object screen = Phone.screen(6);
        // A clear bit 4 means the screen asks for a name; the board-only paths expect it set.
        assertEquals(0, flags(screen) & 4);
        assertEquals(84, ((Number) Phone.get(Phone.get(screen, "scoreBoard"), "textId")).intValue());
        // 2 gives A. 3, a different key, keeps A and starts D. Left deletes the pending D, and 4
        // adds G.
        Phone.press(KEY_2);
        Phone.press(KEY_3);
        Phone.press(Phone.LEFT);
        Phone.press(KEY_4);
        assertEquals("AG", Phone.get(Phone.get(screen, "nameInput"), "text"));
        Phone.press(Phone.RIGHT_SOFT);

        int[] scores = (int[]) Phone.get("GameState", "highScores");
        String[] names = (String[]) Phone.get("GameState", "highScoreNames");
        // 5500 ranks between N4 (6000) and N5 (5000). N9 drops off, so N8 becomes the tenth entry.
        assertEquals("N4", names[4]);
        assertEquals("AG", names[5]);
        assertEquals(5500, scores[5]);
        assertEquals("N5", names[6]);
        assertEquals(5000, scores[6]);
        assertEquals("N8", names[9]);
        Object board = Phone.get(screen, "scoreBoard");
        String shown = (String) Phone.get(board, "text");
        // Greater than 0 because the title line comes first.
        assertTrue(shown, shown.indexOf("6. 5500 - AG\n7. 5000 - N5") > 0 && shown.endsWith("10. 2000 - N8"));
        // All ten entries and the title fit the panel without scrolling.
        assertEquals(11, ((String[]) Phone.get(board, "lines")).length);
        assertTrue(((Integer) invoke(board, "visibleLines")).intValue() >= 11);

        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(3));
        // The screen saved the table: a fresh init() reads it back from the record store.
        Phone.call("GameState", "init");
        assertEquals("AG", ((String[]) Phone.get("GameState", "highScoreNames"))[5]);
    }

    /** Main menu -> Arcade -> High scores shows the board without an entry; back to the menu. */
    @Test
    public void boardFromTheMenuOpensWithoutAnEntry() throws Exception {
        Object menu = mainMenu();
        fillTable();
        setScore(99000);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        waitIdle(menu, 7);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(6));
        Object screen = Phone.screen(6);
        assertEquals(4, flags(screen) & 4);
        assertEquals("N0", ((String[]) Phone.get("GameState", "highScoreNames"))[0]);
        assertTrue(((String) Phone.get(Phone.get(screen, "scoreBoard"), "text")).startsWith("High scores\n1. 10000 - N0\n"));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(3));
    }

    /** An equal score ranks below the entry it ties with. */
    @Test
    public void aTieRanksBelowTheEqualScore() throws Exception {
        // 5000 ties with N5 and goes below it. The name is empty because no letter was typed
        // before confirming.
        Object screen = enterBoardAfterArcade(5000);
        assertEquals(0, flags(screen) & 4);
        Phone.press(Phone.RIGHT_SOFT);
        String[] names = (String[]) Phone.get("GameState", "highScoreNames");
        assertEquals("N5", names[5]);
        assertEquals("", names[6]);
        assertEquals(5000, ((int[]) Phone.get("GameState", "highScores"))[6]);
        assertEquals("N6", names[7]);
    }

    /** A score below the whole table asks for no name and leaves the table as it was. */
    @Test
    public void aScoreThatDoesNotRankGoesStraightToTheBoard() throws Exception {
        // 1000 ties with N9 and ranks below it, so it falls outside the ten.
        Object screen = enterBoardAfterArcade(1000);
        assertEquals(4, flags(screen) & 4);
        String[] names = (String[]) Phone.get("GameState", "highScoreNames");
        assertEquals("N9", names[9]);
        assertEquals(1000, ((int[]) Phone.get("GameState", "highScores"))[9]);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.waitFor(3));
    }

    /** Repeated presses of a digit cycle its letters; after a second the letter is kept. */
    @Test
    public void multiTapCyclesLettersAndCommitsAfterASecond() {
        MultiTapInput in = new MultiTapInput(10);
        in.tick(100);
        // Bit 4 is key 2, whose letters cycle A, B, C, 2.
        in.onKey(4);
        assertEquals("A", in.text);
        in.tick(300);
        in.onKey(4);
        in.onKey(4);
        in.onKey(4);
        assertEquals("2", in.text);
        in.onKey(4);
        assertEquals("A", in.text);
        assertTrue(in.isKeyPending());
        // More than a second after the last press, A is kept and the cursor mark follows.
        in.tick(1400);
        assertEquals("A_", in.text);
        // Bit 512 is key 9; two presses give X.
        in.onKey(512);
        in.tick(1500);
        in.onKey(512);
        assertEquals("AX", in.text);
        // Another key within the second starts the next letter at once.
        in.onKey(2048);
        assertEquals("AX ", in.text);
        // Key # cycles space, then #.
        in.onKey(2048);
        assertEquals("AX#", in.text);
    }

    /** Delete takes one letter, whether it is pending or already kept, and stops at empty. */
    @Test
    public void deleteRemovesOneLetter() {
        MultiTapInput in = new MultiTapInput(10);
        in.tick(100);
        in.onKey(4);
        in.tick(1200);
        in.onKey(8);
        in.tick(1300);
        in.onKey(16);
        assertEquals("ADG", in.text);
        // Bit 4194304 (key code -8) deletes the pending G.
        in.onKey(4194304);
        assertEquals("AD_", in.text);
        in.tick(3000);
        // Left (8192) also deletes, here the D that had already been kept.
        in.onKey(8192);
        assertEquals("A_", in.text);
        in.onKey(4194304);
        in.onKey(4194304);
        // A delete on an empty name leaves it empty.
        assertEquals("_", in.text);
        in.onKey(64);
        assertEquals("M", in.text);
    }

    // --- helpers ---

    /** The main menu, reached by keys on the first call; the idle main sequence's Menu. */
    private static Object mainMenu() throws Exception {
        Phone.start();
        Object screens = Phone.get("GameState", "screens");
        // On the first call the game is still on screen 0. Two right soft presses pass screen 7
        // and reach the menu.
        if (Phone.currentScene() == Phone.screen(0)) {
            waitIdle(Phone.get(Phone.screen(0), "menuScreen"), 0);
            Phone.press(Phone.RIGHT_SOFT);
            assertTrue(Phone.waitFor(7));
            Thread.sleep(500);
            Phone.press(Phone.RIGHT_SOFT);
        } else if (Phone.currentScene() != Phone.screen(3)) {
            // Otherwise the menu screen is requested directly.
            request(3);
        }
        assertTrue(screens != null && Phone.waitFor(3));
        Object menu = Phone.get(Phone.screen(3), "menuStack");
        waitIdle(menu, 0);
        return menu;
    }

    /** Screen 6 as GameScreen opens it after an arcade run that scored the given points. */
    private static Object enterBoardAfterArcade(int score) throws Exception {
        mainMenu();
        fillTable();
        setScore(score);
        // A static flag, so it is cleared in case an earlier test in this JVM set it.
        Phone.set("HighScoreScreen", "entryDone", Boolean.FALSE);
        request(6);
        assertTrue(Phone.waitFor(6));
        return Phone.screen(6);
    }

    private static void request(int index) throws Exception {
        Object manager = Phone.get("GameState", "sceneManager");
        // getMethod matches parameter types exactly, so the declared BaseScreen type is passed.
        Method m = manager.getClass().getMethod("requestScene", new Class[] {Phone.game("BaseScreen")});
        m.invoke(manager, new Object[] {Phone.screen(index)});
    }

    /** Scores 10000, 9000 .. 1000 under the names N0 .. N9. */
    private static void fillTable() throws Exception {
        int[] scores = (int[]) Phone.get("GameState", "highScores");
        String[] names = (String[]) Phone.get("GameState", "highScoreNames");
        for (int i = 0; i < 10; i++) {
            scores[i] = 10000 - 1000 * i;
            names[i] = "N" + i;
        }
    }

    /** Kill counts worth the given score (kill index 0 is worth 100 points, index 7 is 50). */
    private static void setScore(int score) throws Exception {
        int[] killCounts = (int[]) Phone.get("GameState", "killCounts");
        int[] points = (int[]) Phone.get("GameState", "pointValues");
        for (int i = 0; i < killCounts.length; i++) {
            killCounts[i] = 0;
        }
        // For 5550: 55 kills of index 0, and 50 / 50 = 1 kill of index 7. A remainder that is not
        // a multiple of points[7] is lost.
        killCounts[0] = score / points[0];
        killCounts[7] = score % points[0] / points[7];
    }

    private static long flags(Object screen) throws Exception {
        // Read as Number, so either an int or a long field works.
        return ((Number) Phone.get(screen, "inputFlags")).longValue();
    }

    private static Object invoke(Object target, String name) throws Exception {
        // getDeclaredMethod with setAccessible reaches private methods, but only those declared on
        // the target's own class.
        Method m = target.getClass().getDeclaredMethod(name, new Class[0]);
        m.setAccessible(true);
        return m.invoke(target, new Object[0]);
    }

    /** Waits until the menu shows the given sequence idle (phase 3), so keys act at once. */
    private static void waitIdle(Object menu, int sequence) throws Exception {
        // Polls every 20 ms for up to 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Object[] sequences = (Object[]) Phone.get(menu, "sequences");
            if (((Number) Phone.get(menu, "current")).intValue() == sequence
                    && ((Number) Phone.get(sequences[sequence], "phase")).intValue() == 3) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("menu sequence " + sequence + " not idle");
    }
}
