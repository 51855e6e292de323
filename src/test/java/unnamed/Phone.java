package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs CCMIDlet in MicroEmulator's headless host, in this JVM, with the game's JAD properties.
 * The game lives in the emulator's MIDlet class loader, so its classes are reached by name.
 * Every test class runs in a JVM of its own (see the pom), so each starts a fresh phone.
 */
final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /**
     * One MIDlet per JVM, shared by every test in the class.
     */
    private static Object midlet;

    static Object start() throws Exception {
        return start("game.jad");
    }

    /** Starts the phone once per JVM, with the JAD properties of the given file. */
    static synchronized Object start(String jad) throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--quiet", "unnamed.CCMIDlet", "--propertiesjad", jad});
            long end = System.currentTimeMillis() + 20000;
            // Headless.main returns before the MIDlet exists, so this polls for it for up to 20 s.
            while ((midlet = MIDletBridge.getCurrentMIDlet()) == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // The result is ignored here; callers assert waitFor(0) themselves.
            waitFor(0);
        }
        return midlet;
    }

    static Class game(String name) throws Exception {
        // Classes must come from the MIDlet's loader; the same name loaded by the test's loader is
        // a different class.
        return midlet.getClass().getClassLoader().loadClass("unnamed." + name);
    }

    static Object get(String className, String field) throws Exception {
        return field(game(className), field).get(null);
    }

    static Object get(Object target, String field) throws Exception {
        return field(target.getClass(), field).get(target);
    }

    static void set(String className, String field, Object value) throws Exception {
        field(game(className), field).set(null, value);
    }

    static Object call(String className, String method) throws Exception {
        Method m = game(className).getMethod(method, new Class[0]);
        return m.invoke(null, new Object[0]);
    }

    static Object call(String className, String method, int arg) throws Exception {
        Method m = game(className).getMethod(method, new Class[] {int.class});
        return m.invoke(null, new Object[] {new Integer(arg)});
    }

    static Field field(Class c, String name) throws Exception {
        // Walks up the superclasses so inherited private fields are found too.
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Object screen(int index) throws Exception {
        return ((Object[]) get("GameState", "screens"))[index];
    }

    static Object currentScene() throws Exception {
        Object manager = get("GameState", "sceneManager");
        return manager == null ? null : get(manager, "currentScene");
    }

    /** Waits until screen index is the active scene; true when it is. */
    static boolean waitFor(int index) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Object screens = get("GameState", "screens");
            // screens is null until GameState has set up its screens. A scene-manager state of 0
            // means no transition is running.
            if (screens != null && currentScene() == screen(index)
                    && ((Number) get(get("GameState", "sceneManager"), "state")).intValue() == 0) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Presses and releases a key through the phone's display, as its key events arrive. */
    static void press(int keyCode) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess((MIDlet) midlet).getDisplayAccess();
        display.keyPressed(keyCode);
        // Holds the key for 60 ms, then waits 250 ms so the game thread handles it before the
        // caller checks state.
        Thread.sleep(60);
        display.keyReleased(keyCode);
        Thread.sleep(250);
    }
}
