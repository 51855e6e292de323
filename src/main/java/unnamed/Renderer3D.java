/*
 * Wraps the MascotCapsule micro3d Graphics3D held in one static field, which each constructor call
 * replaces. Bind, flush and release swallow exceptions, and a failed bind falls back to releasing
 * that Graphics.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.Graphics3D;

import javax.microedition.lcdui.Graphics;

public final class Renderer3D extends Platform {

    public static Graphics3D graphics3D;

    public Renderer3D() {
        graphics3D = new Graphics3D();
    }

    public final void bindTo(Graphics graphics) {
        try {
            graphics3D.bind(graphics);
        } catch (Exception _ex) {
            graphics3D.release(graphics);
        }
    }

    public final void flush() {
        try {
            graphics3D.flush();
        } catch (Exception _ex) {}
    }

    public final void releaseFrom(Graphics graphics) {
        try {
            graphics3D.release(graphics);
        } catch (Exception _ex) {}
    }
}
