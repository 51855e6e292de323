/*
 * A text widget that types its string in and out. canDrag reveals one more character per 15
 * accumulated fadeStep ticks and reports when all are shown. canFocus erases at the same rate and
 * reports when none remain. update draws the visible prefix and, once the whole string is shown, a
 * yes or no icon chosen by the owner's isFacingLeft. onHide reloads the text and resets the
 * counters, so it runs before a new reveal.
 */
package unnamed;

public final class TypewriterText2 extends Widget {
    private String text;
    private int textId;
    private boolean highlighted;
    private int visibleChars;
    private int elapsedTicks;
    private int eraseTicks;
    private int brightness;
    public int rightEdge;

    public TypewriterText2(Directional owner, int textId) {
        super(owner);
        text = "";
        this.textId = textId;
    }

    public final void update() {
        if (highlighted) {
            InterfaceImages.drawFade(posX+GameState.font.substringWidth(text, 0, visibleChars), posY);
            GameState.graphics.setColor(0xFFD30B);
            // The icon is right-aligned at rightEdge and centred on the font line at posY -
            // iconHeight/2 + fontHeight/2. An empty string never shows it, because visibleChars
            // must be nonzero.
            if (visibleChars >= text.length() && visibleChars != 0) {
                if (((Directional) owner).isFacingLeft()) {
                    GameState.graphics.drawImage(InterfaceImages.toggleYesYellowImage, rightEdge-InterfaceImages.toggleYesYellowImage.getWidth(), posY-(InterfaceImages.toggleYesYellowImage.getHeight()>>1)+(GameState.font.getHeight()>>1), 0);
                } else {
                    GameState.graphics.drawImage(InterfaceImages.toggleNoYellowImage, rightEdge-InterfaceImages.toggleNoYellowImage.getWidth(), posY-(InterfaceImages.toggleNoYellowImage.getHeight()>>1)+(GameState.font.getHeight()>>1), 0);
                }
            }
        } else {
            // Unpressed text is grey, with brightness in all three channels; 0xff gives 0xFFFFFF.
            GameState.graphics.setColor((brightness << 16) | (brightness << 8) | (brightness));
            if (visibleChars >= text.length() && visibleChars != 0) {
                if (((Directional) owner).isFacingLeft()) {
                    GameState.graphics.drawImage(InterfaceImages.toggleYesGreenImage, rightEdge-InterfaceImages.toggleYesGreenImage.getWidth(), posY-(InterfaceImages.toggleYesGreenImage.getHeight()>>1)+(GameState.font.getHeight()>>1), 0);
                } else {
                    GameState.graphics.drawImage(InterfaceImages.toggleNoGreenImage, rightEdge-InterfaceImages.toggleNoGreenImage.getWidth(), posY-(InterfaceImages.toggleNoGreenImage.getHeight()>>1)+(GameState.font.getHeight()>>1), 0);
                }
            }
        }
        GameState.graphics.drawString(text.substring(0, visibleChars), posX, posY-GameState.bottomMargin, 0);
        if (visibleChars > 0 && visibleChars < text.length()) {
            GameState.font.substringWidth(text, 0, visibleChars);
        }
        // Fades by fadeStep >> 3 per call, down to a floor of 107. With a step of 5 starting from
        // 255, 110 drops to 105 for one call before it is set to 107.
        if (brightness > 107) {
            brightness -= ((InterfaceImages.fadeStep>>3));
        } else {
            brightness = 107;
        }
    }

    public final void onPress() {
        highlighted = true;
    }

    public final void onRelease() {
        highlighted = false;
        brightness = 0xff;
    }

    public final boolean isActive() {
        return (owner == null || owner.isEnabled());
    }

    public final void onHide() {
        // A textId of -1 keeps the current text, which starts empty.
        if (textId != -1) text = LanguageStrings.getString(textId);
        GameState.font.stringWidth(text);
        depth = GameState.font.getHeight();
        visibleChars = 0;
        eraseTicks = 0;
        elapsedTicks = 0;
        brightness = 0xff;
    }

    public final boolean canDrag() {
        if (visibleChars < text.length()) {
            elapsedTicks += InterfaceImages.fadeStep;
            // With a fadeStep of 30, each call adds 2 characters, so a 10-character text is
            // complete after 5 calls.
            visibleChars = (int)((long) elapsedTicks / 15L);
            visibleChars = visibleChars >= text.length() ? text.length() : visibleChars;
        }
        return visibleChars >= text.length();
    }

    public final boolean canFocus() {
        onRelease();
        if (visibleChars > 0) {
            eraseTicks += InterfaceImages.fadeStep;
            // eraseTicks is reset only in onHide, so a second erase without onHide continues from
            // the old count.
            visibleChars = text.length()-((int)((long) eraseTicks / 15L));
            visibleChars = visibleChars < 0 ? 0 : visibleChars;
        }
        return visibleChars == 0;
    }

    public final void onCancel() {
        visibleChars = text.length();
    }

}
