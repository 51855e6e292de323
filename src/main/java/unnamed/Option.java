/*
 * Draws the bottom bar and slides the logo down from just above the screen to y 10 and back, one
 * fadeStep>>3 step per isReady or isDone call; onExit resets it to the hidden start.
 */
package unnamed;

public final class Option extends Effect
{
    private int offsetY;
    private boolean visible;

    public Option(boolean showLogo) {
        visible = showLogo;
    }

    public final void onEnter()
    {
        InterfaceImages.drawBottomBar();
        if (visible) {
            // Centering subtracts (width-12)>>1 from half the screen width, e.g. screen 240 and
            // logo 112 give x 70.
            GameState.graphics.drawImage(InterfaceImages.logoImage, (GameState.screenWidth >> 1) - (InterfaceImages.logoImage.getWidth() - 12 >> 1), offsetY, 0);
        }
    }

    public final void onExit()
    {
        offsetY = (-InterfaceImages.logoImage.getHeight());
    }

    public final boolean isReady()
    {
        offsetY += (InterfaceImages.fadeStep >> 3);
        if (offsetY >= 10) {
            offsetY = 10;
            return true;
        }
        return false;
    }

    public final boolean isDone()
    {
        offsetY -= (InterfaceImages.fadeStep >> 3);
        if (offsetY <= -InterfaceImages.logoImage.getHeight()) {
            offsetY = (-InterfaceImages.logoImage.getHeight());
            return true;
        }
        return false;
    }
}
