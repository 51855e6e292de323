/*
 * Runs a three-state cycle, advanced once per update call. In REQUEST a pending scene replaces the
 * current one. In TRANSITION the manager waits for the new scene's getRemaining() to reach zero.
 * In ACTIVE each update hands queued keys to the scene, then runs logic, drawing and
 * flushGraphics. requestScene, update and the pause and resume calls share the object lock, while
 * key events take only the keyQueue lock.
 */
package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Runs one scene at a time; input reaches it only while active. Key events are queued and handed
 * to the scene by update(), which holds the lock while flushGraphics waits for the event thread.
 */
public final class SceneManager {
    private GameCanvas canvas;
    private Painter renderer;

    public BaseScreen currentScene;
    private BaseScreen pendingScene;
    private short state;
    private final int[] keyQueue = new int[32];
    private int keyCount;

    private static final short STATE_ACTIVE = 0;
    private static final short STATE_REQUEST = 1;
    private static final short STATE_TRANSITION = 2;

    public SceneManager(GameCanvas gc, Painter rend) {
        // Starts in TRANSITION with no scene, so update does nothing until a requestScene call has
        // been processed.
        state = STATE_TRANSITION;
        canvas = gc;
        renderer = rend;
        if (renderer != null) renderer.canvas = gc;
    }

    public final synchronized void requestScene(BaseScreen s) {
        pendingScene = s;
        state = STATE_REQUEST;
        if (pendingScene != null) {
            // enter() runs at once on the caller's thread. The swap to this scene waits for the
            // next update.
            pendingScene.enter();
        }
    }

    public final void keyPressed(int i) {
        if (currentScene != null && state == STATE_ACTIVE) {
            queueKey(i, 1);
        }
    }

    public final void keyReleased(int i) {
        if (currentScene != null && state == STATE_ACTIVE) {
            queueKey(i, 0);
        }
    }

    private void queueKey(int code, int pressed) {
        synchronized (keyQueue) {
            // Each event takes two slots (the key code, then 1 for press or 0 for release), so 16
            // events fit. Further events are dropped until update drains the queue.
            if (keyCount < keyQueue.length) {
                keyQueue[keyCount++] = code;
                keyQueue[keyCount++] = pressed;
            }
        }
    }

    public final synchronized void update() {
        switch (state) {
            case STATE_REQUEST:
                if (currentScene != null) {
                    // beginTransition runs only when a scene is replaced, not for the first scene.
                    if (renderer != null) renderer.beginTransition();
                    currentScene.leave();
                }
                currentScene = pendingScene;
                if (currentScene != null) {
                    currentScene.start();
                }
                state = STATE_TRANSITION;
                return;

            case STATE_TRANSITION:
                if (currentScene != null && currentScene.getRemaining() <= 0) {
                    if (renderer != null) renderer.endTransition();
                    state = STATE_ACTIVE;
                    currentScene.finish();
                }
                break;

            case STATE_ACTIVE:
                synchronized (keyQueue) {
                    // If a key handler requests a new scene, the loop stops and keyCount = 0
                    // discards the rest of the batch.
                    for (int k = 0; k < keyCount && state == STATE_ACTIVE; k += 2) {
                        if (keyQueue[k + 1] != 0) currentScene.onKeyPressed(keyQueue[k]);
                        else currentScene.onKeyReleased(keyQueue[k]);
                    }
                    keyCount = 0;
                }
                if (currentScene != null) {
                    // The order is logic, frame, HUD and overlay, then flushGraphics to show the
                    // finished buffer.
                    currentScene.updateLogic();
                    currentScene.drawFrame();
                    currentScene.drawHud();
                    currentScene.drawOverlay();
                    canvas.flushGraphics();
                }
                break;
        }
    }

    public final synchronized void pauseScene() {
        if (currentScene != null) {
            currentScene.start();
            // Flag 2 holds the scene's logic until resumeScene clears it.
            currentScene.changeFlags(2, 0);
        }
    }

    public final synchronized void resumeScene() {
        if (currentScene != null) {
            currentScene.start();
            currentScene.changeFlags(0, 2);
        }
    }

    public final synchronized void activateScene() {
        if (currentScene != null) {
            currentScene.start();
        }
    }
}
