package unnamed;

/**
 * Static helpers that paint rounded-corner callout bubbles on Game.graphics; each bubble's box is
 * placed from screen edges or the screen centre by the justify flags.
 */
public final class CalloutDrawer {

    private static final int MARGIN = 3;

    // justify flags
    private static final byte LEFT = 1;
    private static final byte TOP = 2;
    private static final byte RIGHT = 8;
    private static final byte BOTTOM = 4;
    private static final byte CENTER = 16;
    private static final byte VCENTER = 32;

    /**
     * Draw a callout bubble with a single-line message. Note that the bubble
     * does not word-wrap, so you need to make your messages small if you
     * need to fit them in the display.
     *
     * @param s the message
     * @param alert if true, outline in the highlight color, else in gray.
     * @param x0 the horizontal offset from the edge of the display.
     * @param y0 the vertical offset from the edge of the display.
     * @param justify placement flags: LEFT, RIGHT or CENTER horizontally and
     *          TOP, BOTTOM or VCENTER vertically.
     */
    public static final void drawBubble(String s, boolean alert, int x0, int y0, byte justify) {

        // determine dims of bubble
        int x1 = 0;
        int y1 = 0;
        int x2 = 0;
        int y2 = 0;
        // Width is the text plus two margins on each side; height is one font line, so text never
        // wraps.
        int w = GameState.font.stringWidth(s) + MARGIN * 4;
        int h = GameState.font.getHeight();

        // Horizontal flags are tested LEFT, then RIGHT, then CENTER, so with two set the first
        // wins; with none set x1 and x2 stay 0 and the bubble collapses to the left edge.
        if ((justify & LEFT) != 0) {
            x1 = x0;
            x2 = x0 + w;
        }
        else if ((justify & RIGHT) != 0) {
            // RIGHT measures x0 inward from the right edge, e.g. screen 240, x0 10, w 60 gives x1
            // 170 and x2 230.
            x1 = GameState.screenWidth - x0 - w;
            x2 = GameState.screenWidth - x0;
        }
        else if ((justify & CENTER) != 0) {
            // CENTER treats x0 as a shift from the screen middle; an odd width loses one pixel,
            // since w>>1 rounds down on both sides.
            x1 = (GameState.screenWidth >> 1) + x0 - (w >> 1);
            x2 = (GameState.screenWidth >> 1) + x0 + (w >> 1);
        }

        // Vertical flags follow the same first-match order; with none set y1 and y2 stay 0.
        if ((justify & TOP) != 0) {
            y1 = y0;
            y2 = y0 + h;
        }
        else if ((justify & BOTTOM) != 0) {
            y1 = GameState.screenHeight - y0 - h;
            y2 = GameState.screenHeight - y0;
        }
        else if ((justify & VCENTER) != 0) {
            y1 = (GameState.screenHeight >> 1) + y0 - (h >> 1);
            y2 = (GameState.screenHeight >> 1) + y0 + (h >> 1);
        }

        // paint background
        GameState.graphics.drawRegion(InterfaceImages.blankImage, 0, 0, x2 - x1 - 2, y2 - y1, 0, x1 + 1, y1 + 1, 0);
        if (alert) {
            GameState.graphics.setColor(0xffffd001);
        }
        else {
            GameState.graphics.setColor(0xff8b8b8b);
        }

        // Top and right edges stop 4 pixels short of the cut top-left and bottom-right corners,
        // which the diagonals below close.
        GameState.graphics.drawLine(x1 + 4, y1, x2, y1);
        GameState.graphics.drawLine(x1, y2, x2 - 4, y2);
        GameState.graphics.drawLine(x1, y1 + 4, x1, y2);
        GameState.graphics.drawLine(x2, y1, x2, y2 - 4);

        GameState.graphics.drawLine(x1, y1 + 4, x1 + 4, y1);
        GameState.graphics.drawLine(x2 - 4, y2, x2, y2 - 4);

        // The second, offset outline draws short accent strokes one pixel outside the box, about
        // half the height and a quarter of the width long from the cut corners.
        GameState.graphics.drawLine(x1 - 1, y1 + 4, x1 + 4, y1 - 1);
        GameState.graphics.drawLine(x1 - 1, y1 + 4, x1 - 1, y1 + 4 + (h >> 1));
        GameState.graphics.drawLine(x1 + 4, y1 - 1, x1 + 4 + (w >> 2), y1 - 1);

        GameState.graphics.drawLine(x2 - 4, y2 + 1, x2 + 1, y2 - 4);
        GameState.graphics.drawLine(x2 - 4, y2 + 1, x2 - 4 - (w >> 2), y2 + 1);
        GameState.graphics.drawLine(x2 + 1, y2 - 4, x2 + 1, y2 - 4 - (h >> 1));

        // paint string
        GameState.graphics.drawString(s, x1 + MARGIN * 2 + 1, y1 - GameState.bottomMargin, 0);
    }

    /**
     * Draw an empty callout bubble of the given size.
     *
     * @param w the width of the bubble.
     * @param h the height of the bubble.
     * @param highlight if true, outline in the highlight color, else in gray.
     * @param x0 the horizontal offset from the edge of the display.
     * @param y0 the vertical offset from the edge of the display.
     * @param justify placement flags: LEFT, RIGHT or CENTER horizontally and
     *          TOP, BOTTOM or VCENTER vertically.
     */
    public static final void drawBubble(int w, int h, boolean highlight, int x0, int y0, byte justify) {

        // determine dims of bubble
        int x1 = 0;
        int y1 = 0;
        int x2 = 0;
        int y2 = 0;

        // Horizontal flags are checked in the same first-match order as above; with none set the
        // box stays at x 0.
        if ((justify & LEFT) != 0) {
            x1 = x0;
            x2 = x0 + w;
        }
        else if ((justify & RIGHT) != 0) {
            x1 = GameState.screenWidth - x0 - w;
            x2 = GameState.screenWidth - x0;
        }
        else if ((justify & CENTER) != 0) {
            x1 = (GameState.screenWidth >> 1) + x0 - (w >> 1);
            x2 = (GameState.screenWidth >> 1) + x0 + (w >> 1);
        }

        if ((justify & TOP) != 0) {
            y1 = y0;
            y2 = y0 + h;
        }
        else if ((justify & BOTTOM) != 0) {
            y1 = GameState.screenHeight - y0 - h;
            y2 = GameState.screenHeight - y0;
        }
        else if ((justify & VCENTER) != 0) {
            y1 = (GameState.screenHeight >> 1) + y0 - (h >> 1);
            y2 = (GameState.screenHeight >> 1) + y0 + (h >> 1);
        }

        // paint background
        GameState.graphics.drawRegion(InterfaceImages.blankImage, 0, 0, x2 - x1 - 2, y2 - y1, 0, x1 + 1, y1 + 1, 0);
        if (highlight) {
            GameState.graphics.setColor(0xffffd001);
        }
        else {
            GameState.graphics.setColor(0xff8b8b8b);
        }

        GameState.graphics.drawLine(x1 + 4, y1, x2, y1);
        GameState.graphics.drawLine(x1, y2, x2 - 4, y2);
        GameState.graphics.drawLine(x1, y1 + 4, x1, y2);
        GameState.graphics.drawLine(x2, y1, x2, y2 - 4);

        GameState.graphics.drawLine(x1, y1 + 4, x1 + 4, y1);
        GameState.graphics.drawLine(x2 - 4, y2, x2, y2 - 4);

        GameState.graphics.drawLine(x1 - 1, y1 + 4, x1 + 4, y1 - 1);
        GameState.graphics.drawLine(x1 - 1, y1 + 4, x1 - 1, y1 + 4 + (h >> 1));
        GameState.graphics.drawLine(x1 + 4, y1 - 1, x1 + 4 + (w >> 2), y1 - 1);

        GameState.graphics.drawLine(x2 - 4, y2 + 1, x2 + 1, y2 - 4);
        GameState.graphics.drawLine(x2 - 4, y2 + 1, x2 - 4 - (w >> 2), y2 + 1);
        GameState.graphics.drawLine(x2 + 1, y2 - 4, x2 + 1, y2 - 4 - (h >> 1));
    }

}
