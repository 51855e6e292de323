package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * One screen run by SceneManager. The final methods are the manager's side; subclasses fill in the
 * abstract hooks. Keys arrive as bits (see keyBit), flags are changed through changeFlags.
 */
public abstract class BaseScreen {

    /** Total ms active, ms since the last frame, held-key bits and state bits. */
    public long elapsed, deltaTime, keyState, inputFlags;
    /**
     * Time of the previous frame; start and finish reset it so the first deltaTime does not count
     * loading time.
     */
    private long lastTime;
    private static final long FRAME_TIME = 40;

    /** One load step: above 0 means call again, 0 or below means done. */
    public abstract int initialize();

    public abstract void handleKey(int keyBit);

    public abstract void release();

    /** 3D or background, drawn first. */
    public abstract void render();

    /** 2D, drawn after render. */
    public abstract void paint();

    /** Per-frame logic. */
    public abstract void update();

    /**
     * Called after inputFlags already holds the change, with the same masks changeFlags was given.
     */
    public abstract void onUpdate(long set, long cleared);

    /**
     * Leaves lastTime as it was; start or finish must run before updateLogic, or the first
     * deltaTime is measured from a stale time.
     */
    public final void enter() {
        inputFlags = 0;
        keyState = 0;
    }

    public final void start() {
        lastTime = System.currentTimeMillis();
        keyState = 0;
    }

    /**
     * Each call runs one more load step.
     */
    public final int getRemaining() {
        return initialize();
    }

    public final void finish() {
        elapsed = 0;
        deltaTime = 0;
        keyState = 0;
        lastTime = System.currentTimeMillis();
    }

    public final void leave() {
        release();
    }

    /**
     * A frame lasts at least FRAME_TIME ms, as on the phone: steps such as fadeStep >> 3 would
     * round to 0 on a faster host.
     */
    public final void updateLogic() {
        long now = System.currentTimeMillis();
        // A frame that took 25 ms sleeps the remaining 15 ms. An interrupt ends the sleep early,
        // so the time is read again and deltaTime is measured rather than assumed.
        if (now - lastTime < FRAME_TIME) {
            try {
                Thread.sleep(FRAME_TIME - (now - lastTime));
            } catch (InterruptedException e) {
            }
            now = System.currentTimeMillis();
        }
        deltaTime = now - lastTime;
        lastTime = now;
        elapsed += deltaTime;
        update();
    }

    public final void drawFrame() {
        render();
    }

    public final void drawHud() {
        paint();
    }

    public final void drawOverlay() {
    }

    public final void onKeyPressed(int code) {
        int bit = keyBit(code);
        if (bit != 0) {
            keyState |= bit;
            handleKey(bit);
        }
    }

    public final void onKeyReleased(int code) {
        // The cast comes before ~ so the upper bits of the mask stay set; an unmapped code gives 0
        // and clears nothing.
        keyState &= ~(long) keyBit(code);
    }

    public final void changeFlags(long set, long cleared) {
        // A bit that is both set and cleared ends up cleared.
        inputFlags = (inputFlags | set) & ~cleared;
        onUpdate(set, cleared);
    }

    /**
     * Maps a raw key code to its bit: digits '0'..'9' to 1..512, '*' 1024, '#' 2048, fire 4096,
     * left 8192, right 16384, up 32768, down 65536, left soft 131072, right soft 262144,
     * clear 4194304; any other code gives 0.
     */
    public static int keyBit(int code) {
        // KEY_NUM0..KEY_NUM9 are consecutive, so digit n gives 1 << n.
        if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9) {
            return 1 << (code - Canvas.KEY_NUM0);
        }
        switch (code) {
            case Canvas.KEY_STAR:
                return 1024;
            case Canvas.KEY_POUND:
                return 2048;
            case -5:
                return 4096;
            case -3:
                return 8192;
            case -4:
                return 16384;
            case -1:
                return 32768;
            case -2:
                return 65536;
            case -6:
                return 131072;
            case -7:
                return 262144;
            case -8:
                return 4194304;
            default:
                return 0;
        }
    }
}
