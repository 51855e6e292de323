/*
 * Abstract renderer that is bound to a Graphics before drawing and released after; create always
 * returns a Renderer3D.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Platform
{
    public abstract void bindTo(final Graphics p0);
    
    public abstract void releaseFrom(final Graphics p0);
    
    public abstract void flush();
    
    public static final Platform create() {
        return new Renderer3D();
    }
}
