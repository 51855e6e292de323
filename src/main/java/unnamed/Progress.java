package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text panel in a callout frame: the text is word-wrapped to the panel width, typed in at the
 * same rate as TypewriterText and scrolled one line at a time.
 */
public final class Progress {

    private static final int MARGIN = 3;

    /**
     * LanguageStrings index loaded by show(), or -1 to keep the text given to the constructor or
     * setText.
     */
    public int textId;
    private String text;
    private String[] lines;
    private int x;
    private int y;
    private int width;
    private int height;
    private int topLine;
    private int total;
    private int visibleChars;
    private int typeAccumulator;

    public Progress(int x, int y, int width, int height) {
        this(x, y, width, height, "");
    }

    public Progress(int x, int y, int width, int height, String text) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.text = text;
        this.textId = -1;
        this.lines = new String[0];
    }

    public Progress(int x, int y, int width, int height, int textId) {
        this(x, y, width, height, "");
        this.textId = textId;
    }

    /**
     * Reloads the text when it comes by id, wraps it again and restarts typing from the top.
     */
    public final void show() {
        if (textId != -1) {
            text = LanguageStrings.getString(textId);
        }
        Vector rows = new Vector();
        int start = 0;
        // The <= keeps a last paragraph after a trailing newline, and turns an empty text into one
        // empty line.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            wrap(text.substring(start, end), rows);
            start = end + 1;
        }
        lines = new String[rows.size()];
        rows.copyInto(lines);
        // total counts only wrapped line characters; spaces dropped at breaks take no typing time.
        total = 0;
        for (int i = 0; i < lines.length; i++) {
            total += lines[i].length();
        }
        topLine = 0;
        visibleChars = 0;
        typeAccumulator = 0;
    }

    /**
     * Breaks one paragraph at spaces so every line fits inside the frame; a word wider than the
     * frame is cut where it no longer fits.
     */
    private void wrap(String p, Vector rows) {
        Font font = GameState.font;
        // Text starts 2 * MARGIN in from each side: a width of 120 leaves 108 pixels.
        int maxWidth = width - 4 * MARGIN;
        int lineStart = 0;
        int lineEnd = 0;
        int pos = 0;
        while (pos < p.length()) {
            int wordEnd = p.indexOf(' ', pos);
            if (wordEnd == -1) {
                wordEnd = p.length();
            }
            // Measures from the line start through this word, spaces included.
            if (font.substringWidth(p, lineStart, wordEnd - lineStart) <= maxWidth) {
                lineEnd = wordEnd;
                // Steps past the one space after the word.
                pos = wordEnd + 1;
            } else if (lineEnd > lineStart) {
                rows.addElement(p.substring(lineStart, lineEnd));
                // The word that did not fit starts the next line and is measured again.
                lineStart = pos;
                lineEnd = pos;
            } else {
                // Starts one character before the word end and steps back until the piece fits,
                // but not below lineStart + 1.
                int cut = wordEnd - 1;
                while (cut > lineStart + 1 && font.substringWidth(p, lineStart, cut - lineStart) > maxWidth) {
                    cut--;
                }
                rows.addElement(p.substring(lineStart, cut));
                lineStart = cut;
                lineEnd = cut;
                pos = cut;
            }
        }
        // Added even when empty, so an empty paragraph keeps its blank line.
        rows.addElement(p.substring(lineStart, lineEnd));
    }

    private int visibleLines() {
        // Height 50 with a 14-pixel font gives (50 - 6) / 14 = 3 lines.
        return (height - 2 * MARGIN) / GameState.font.getHeight();
    }

    /**
     * Types on by fadeStep, then draws the frame, the shown part of the visible lines and, when
     * the text is longer than the panel, the scroll arrows.
     */
    public final void tick() {
        if (visibleChars < total) {
            typeAccumulator += InterfaceImages.fadeStep;
            // 15 accumulated units per character: 45 shows 3 characters.
            visibleChars = typeAccumulator / 15;
            // Capped at total so isComplete turns true exactly when typing ends.
            visibleChars = visibleChars >= total ? total : visibleChars;
        }
        CalloutDrawer.drawBubble(width, height, true, x, y, (byte) 3);
        Graphics g = GameState.graphics;
        int fontHeight = GameState.font.getHeight();
        int rows = visibleLines();
        // Clipped to the inside of the frame so long lines stay off the border; the full screen
        // clip is restored after.
        g.setClip(x + 1, y + 1, width - 1, height - 1);
        g.setColor(0xffffff);
        // Characters are counted through all lines, so lines above the top keep typing too.
        int before = 0;
        // Stops after the last row that fits, so lines below it are neither drawn nor counted.
        for (int i = 0; i < lines.length && i < topLine + rows; i++) {
            if (i >= topLine && visibleChars > before) {
                int shown = visibleChars - before;
                shown = shown < lines[i].length() ? shown : lines[i].length();
                g.drawString(lines[i].substring(0, shown), x + 2 * MARGIN, y + MARGIN + (i - topLine) * fontHeight - GameState.bottomMargin, 0);
            }
            before += lines[i].length();
        }
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        // Arrows only when more lines exist than rows fit.
        if (lines.length > rows) {
            g.drawImage(InterfaceImages.scrollArrowsImage, x + width - InterfaceImages.scrollArrowsImage.getWidth() - MARGIN, y + height - InterfaceImages.scrollArrowsImage.getHeight() - MARGIN, 0);
        }
    }

    public final boolean isComplete() {
        return visibleChars >= total;
    }

    public final void scrollUp() {
        if (topLine > 0) {
            topLine--;
        }
    }

    public final void scrollDown() {
        // topLine stops where the last line sits in the bottom row: 5 lines in 3 rows allow 0..2;
        // with fewer lines than rows it stays 0.
        if (topLine < lines.length - visibleLines()) {
            topLine++;
        }
    }

    /**
     * The panel has no erase animation.
     */
    public final boolean allHidden() {
        return true;
    }

    /**
     * Finishes the typing at once.
     */
    public final void updateAll() {
        visibleChars = total;
    }

    /**
     * Takes a literal text; the caller calls show() to lay it out.
     */
    public final void setText(String s) {
        // The old lines stay until show() wraps the new text.
        text = s;
        textId = -1;
    }

    public final void setHeight(int h) {
        height = h;
    }

    public final void setValue(int y) {
        this.y = y;
    }

    public final int getValue() {
        return y;
    }
}
