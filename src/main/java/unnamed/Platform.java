package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Platform
{
    public abstract void paint(final Graphics p0);
    
    public abstract void paintOverlay(final Graphics p0);
    
    public abstract void update();
    
    /**
     * Always returns Renderer3D.
     */
    public static final Platform create() {
        return new Renderer3D();
    }
}
