/*
 * Runs the high-score screen: it works out where the current score would rank, lets the player
 * type a name, then inserts the score and shows the table in a scrolling panel over a running
 * cutscene. Flag 4 in inputFlags marks name entry as finished, and key handling, painting,
 * updating and onUpdate all branch on it.
 */
package unnamed;

public final class HighScoreScreen extends BaseScreen {

    private MultiTapInput nameInput;
    private Progress scoreBoard;
    /**
     * Static, so it is shared by every instance; the constructor resets it to false, and while it
     * is true onUpdate uses rank 10 instead of computing one.
     */
    public static boolean entryDone;

    public final void release() {
        this.nameInput = null;
        InterfaceImages.releaseImages();
        CutsceneController.stopCutscene();
        ResourceRegistry.releaseAll();
        this.scoreBoard = null;
    }

    public HighScoreScreen() {
        this.entryDone = false;
    }

    public final int initialize() {
        // Created here rather than in the constructor, so each initialize starts with a fresh name
        // entry.
        this.nameInput = new MultiTapInput(10);

        InterfaceImages.loadImages();
        CutsceneController.playCutscene(0);

        this.scoreBoard = new Progress(10, 10, GameState.screenWidth - 20, GameState.screenHeight >> 1);

        // The prompt panel only appears while entry is still open and getRankIndex places the
        // score inside the table; otherwise flag 4 is set at once and name entry is skipped.
        if (!this.entryDone && getRankIndex() < GameState.highScores.length) {
            this.scoreBoard.textId = 84;
            this.scoreBoard.show();
        }
        else {
            this.changeFlags(4L, 0L);
        }
        return 0;
    }

    public final void handleKey(int keyBits) {

        // The first two cases scroll the panel up and the next two scroll it down; 262144 confirms
        // the name by setting flag 4 and, pressed again once flag 4 is set, requests screens[3].
        switch (keyBits) {
            case 4:
            case 32768:
                this.scoreBoard.scrollUp();
                break;
            case 256:
            case 65536:
                this.scoreBoard.scrollDown();
                break;
            case 262144:
                if ((inputFlags & 4L) != 0L) {
                    GameState.sceneManager.requestScene(GameState.screens[3]);
                }
                else {
                    changeFlags(4L, 0L);
                }
                break;
            default:
        }

        // Every key, including the scroll and confirm keys handled above, also goes to the name
        // input while neither flag 4 nor flag 2 is set.
        if ((inputFlags & 4L) == 0L && (inputFlags & 2L) == 0L) {
            this.nameInput.onKey(keyBits);
        }
    }

    public final void paint() {
        this.scoreBoard.tick();

        if ((inputFlags & 4L) == 0L) {
            // Justify 20 is the CENTER and BOTTOM bits read by CalloutDrawer, so the bubble is
            // centred horizontally with its lower edge 25 pixels above the screen bottom; it is
            // screenWidth - 20 wide and two text lines tall.
            CalloutDrawer.drawBubble(GameState.screenWidth - 20,
                                     GameState.font.getHeight() << 1, true, 0, 25,
                                     (byte)20);
            GameState.graphics.setColor(0xff444444);
            // The entry field spans x 30 to screenWidth - 30 with its top at screenHeight - 40
            // minus half a text line; with a 16-pixel font on a 320-pixel-high screen that top is
            // at 272.
            GameState.graphics.fillRect(30, GameState.screenHeight - 40
                                   - (GameState.font.getHeight() >> 1),
                                   GameState.screenWidth - 60, GameState.font.getHeight());

            // Lighter bottom and right edges with darker top and left edges give the field a
            // sunken look.
            GameState.graphics.setColor(0xff666666);
            GameState.graphics.drawLine(30, GameState.screenHeight - 40 - (GameState.font.getHeight() >> 1)
                                   + GameState.font.getHeight(), GameState.screenWidth - 30,
                                   GameState.screenHeight - 40 - (GameState.font.getHeight() >> 1)
                                   + GameState.font.getHeight());
            GameState.graphics.drawLine(GameState.screenWidth - 30, GameState.screenHeight - 40
                                   - (GameState.font.getHeight() >> 1)
                                   + GameState.font.getHeight(), GameState.screenWidth - 30,
                                   GameState.screenHeight - 40
                                   - (GameState.font.getHeight() >> 1));

            GameState.graphics.setColor(0xff222222);
            GameState.graphics.drawLine(30, GameState.screenHeight - 40 - (GameState.font.getHeight() >> 1),
                                   GameState.screenWidth - 30,
                                   GameState.screenHeight - 40 - (GameState.font.getHeight() >> 1));
            GameState.graphics.drawLine(30, GameState.screenHeight - 40
                                   - (GameState.font.getHeight() >> 1)
                                   + GameState.font.getHeight(), 30,
                                   GameState.screenHeight - 40
                                   - (GameState.font.getHeight() >> 1));

            GameState.graphics.setColor(0xffffd001);
            GameState.graphics.drawString(this.nameInput.text,
                                     (GameState.screenWidth >> 1)
                                     - (GameState.font.stringWidth(this.nameInput.text) >> 1),
                                     GameState.screenHeight - 40
                                     - (GameState.font.getHeight() >> 1) - GameState.bottomMargin,
                                     0);

            // While a multi-tap key is still pending, the marker sits one underscore width left of
            // the text's right end, over the last character; otherwise it sits just after the
            // text.
            if (this.nameInput.isKeyPending()) {
                InterfaceImages.drawFade((GameState.screenWidth >> 1)
                                         + (GameState.font.stringWidth(this.nameInput.text) >> 1)
                                         - GameState.font.stringWidth("_") - 1,
                                         GameState.screenHeight - 40
                                         - (GameState.font.getHeight() >> 1) + 2);
            }
            else {
                InterfaceImages.drawFade((GameState.screenWidth >> 1)
                                         + (GameState.font.stringWidth(this.nameInput.text) >> 1) - 1,
                                         GameState.screenHeight - 40
                                         - (GameState.font.getHeight() >> 1) + 2);
            }
        }

        InterfaceImages.drawBottomBar();

        GameState.graphics.setColor(0x8b8b8b);

        if (!this.entryDone) {
            GameState.graphics.drawString(LanguageStrings.getString(73),
                                     GameState.screenWidth
                                     - GameState.font.stringWidth(LanguageStrings.getString(73)) - 2,
                                     GameState.screenHeight - GameState.font.getHeight() - 1 - GameState.bottomMargin,
                                     0);
        }
        else {
            GameState.graphics.drawString(LanguageStrings.getString(72),
                                     GameState.screenWidth
                                     - GameState.font.stringWidth(LanguageStrings.getString(72)) - 2,
                                     GameState.screenHeight - GameState.font.getHeight() - 1 - GameState.bottomMargin,
                                     0);
        }
    }

    public final void render() {
        GameState.graphics.setColor(CutsceneController.fogColor);
        GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

        GameState.renderer.bindTo(GameState.graphics);

        CutsceneController.updateCutscene((int)this.deltaTime, (int)this.elapsed);

        GameState.stage.render(this.elapsed);
        GameState.renderer.releaseFrom(GameState.graphics);
    }

    public final void onUpdate(long set, long cleared) {
        // Only an update that sets exactly flag 4 rebuilds the table; other flag changes are
        // ignored.
        if (set == 4L) {
            int i = 0;
            for (int i2 = 0; i2 < GameState.killCounts.length; i2++) {
                i += GameState.killCounts[i2] * GameState.pointValues[i2];
            }
            int i3;
            // Entries from the end down to just below the rank shift one slot, dropping the last:
            // with three slots and rank 1, slot 2 takes slot 1 and the new score goes into slot 1.
            if ((i3 = !(this.entryDone) ? getRankIndex() : 10) < GameState.highScores.length) {
                for (int i2 = GameState.highScores.length - 1; i2 > i3; i2--) {
                    GameState.highScoreNames[i2] = GameState.highScoreNames[i2 - 1];
                    GameState.highScores[i2] = GameState.highScores[i2 - 1];
                }
                // A trailing underscore left in the input text is stripped from the stored name.
                GameState.highScoreNames[i3] = this.nameInput.text.endsWith("_")
                                          ? this.nameInput.text.substring(0,
                        this.nameInput.text.length() - 1)
                                          : this.nameInput.text;
                GameState.highScores[i3] = i;
            }
            String s1;
            s1 = new StringBuffer().append(LanguageStrings.getString(83)).append("\n").toString();
            // Builds the header line, then one "rank. score - name" line per slot, the last
            // without a trailing newline; the bounds come from highScoreNames, so both arrays must
            // be the same length.
            for (int i2 = 0; i2 < (GameState.highScoreNames.length - 1); i2++) {
                s1 = new StringBuffer().append(s1).append(i2 + 1).append(". ").append(GameState.highScores[i2]).append(" - ").append(GameState.highScoreNames[i2]).append("\n").toString();
            }
            s1 = new StringBuffer().append(s1).append(GameState.highScoreNames.length).append(". ").append(GameState.highScores[GameState.highScoreNames.length - 1]).append(" - ").append(GameState.highScoreNames[GameState.highScoreNames.length - 1]).toString();
            this.scoreBoard.setText(s1);
            this.scoreBoard.setHeight(GameState.screenHeight - 30);
            this.scoreBoard.show();

            GameState.applySettings();
        }
    }

    /**
     * Sums each kill count times its point value and returns the first slot holding a strictly
     * lower score, or the table length if none does, so a tie ranks below the older entry.
     * Example: table 500, 300, 100 and a total of 300 gives 2.
     */
    private int getRankIndex() {
        int i = 0;
        for (int i2 = 0; i2 < GameState.killCounts.length; i2++) {
            i += GameState.killCounts[i2] * GameState.pointValues[i2];
        }
        int i2 = 0;
        for (i2 = 0; i2 < GameState.highScores.length; i2++) {
            if (GameState.highScores[i2] < i) {
                break;
            }
        }
        return i2;
    }

    public final void update() {
        if ((inputFlags & 4L) == 0L) {
            this.nameInput.tick(this.elapsed);
            // The fade advances at half the frame time while the name is being typed and at full
            // frame time afterwards.
            InterfaceImages.fadeStep = ((int)(this.deltaTime >> 1));
        }
        else {
            InterfaceImages.fadeStep = ((int)this.deltaTime);
        }
    }

}
