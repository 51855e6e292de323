package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Draws the loading indicator while a scene loads: between beginTransition and endTransition a
 * timer paints and flushes it about every 80 ms.
 */
public abstract class Painter {

    public GameCanvas canvas;
    private Timer timer;
    private TimerTask task;

    /** Draws one frame to GameState.graphics without flushing. */
    public abstract void paint();

    public final void beginTransition() {
        synchronized (this) {
            // Any earlier timer is stopped so two transitions never paint at once.
            if (timer != null) {
                timer.cancel();
            }
            // A cancelled java.util.Timer cannot schedule again, so each transition gets a new
            // one.
            timer = new Timer();
            task = new TimerTask() {
                public void run() {
                    synchronized (Painter.this) {
                        // A run that was waiting for the lock when the transition ended draws nothing.
                        if (task == this) {
                            paint();
                            // canvas has to be set before beginTransition, as this runs on the
                            // timer thread.
                            canvas.flushGraphics();
                        }
                    }
                }
            };
            // The first frame is drawn at once, later ones every 80 ms.
            timer.schedule(task, 0, 80);
        }
    }

    public final void endTransition() {
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            task = null;
        }
    }
}
