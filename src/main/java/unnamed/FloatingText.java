/*
 * Draws a language string near the bottom edge of the screen on each update, left-aligned at x 2
 * when the constructor flag is true and right-aligned 2 pixels from the right edge otherwise. Its
 * colour follows a countdown that show() starts at 300 and each update lowers by
 * InterfaceImages.fadeStep. Once the countdown is zero or below, canFocus() reports true.
 */
package unnamed;

/**
 * A text label in a bottom corner of the screen whose colour
 * flashes while its timer runs down.
 */
public final class FloatingText extends Widget {

    private boolean visible;
    private int timer;
    private int textId;

    @Override
    public final void update() {
        // Bands: above 200 and 1 to 100 use 0xffd30b, while 101 to 200 and zero or below use
        // 0x8b8b8b. For example, from 300 the text is bright until 100 units have faded, grey for
        // the next 100, then bright again until the countdown runs out.
        if (timer > 200) {
            GameState.graphics.setColor(0xffd30b);
        } else if (timer > 100) {
            GameState.graphics.setColor(0x8b8b8b);
        } else if (timer > 0) {
            GameState.graphics.setColor(0xffd30b);
        } else {
            GameState.graphics.setColor(0x8b8b8b);
        }
        if (visible) {
            GameState.graphics.drawString(
                    LanguageStrings.getString(textId), 2,
                    (GameState.screenHeight - GameState.font.getHeight() - 1) - GameState.bottomMargin, 0);
        } else {
            GameState.graphics
                    .drawString(
                            LanguageStrings.getString(textId),
                            (GameState.screenWidth - GameState.font
                                    .stringWidth(LanguageStrings
                                            .getString(textId))) - 2,
                            GameState.screenHeight - GameState.font.getHeight() - 1 - GameState.bottomMargin,
                            0);
        }
        timer -= InterfaceImages.fadeStep;
    }

    @Override
    public final boolean canFocus() {
        if (timer <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Zeroes the countdown, so the next update draws the grey band and canFocus() turns true.
     */
    public final void onHide() {
        timer = 0;
        return;
    }

    public final void show() {
        timer = 300;
    }

    @Override
    public final boolean isActive() {
        if (super.owner == null) {
            return false;
        } else {
            return super.owner.isEnabled();
        }
    }

    public FloatingText(Action action, boolean visible, int textId) {
        super(action);
        this.visible = visible;
        this.textId = textId;
    }
}
