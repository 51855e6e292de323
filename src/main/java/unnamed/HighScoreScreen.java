package unnamed;

/**
 * Screen for entering a name when the score ranks, then showing the board; flag 4 in stateFlags
 * marks the entry as finished.
 */
public final class HighScoreScreen extends BaseScreen {

    private MultiTapInput nameInput;
    private Progress scoreBoard;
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

    public final int start() {
        this.nameInput = new MultiTapInput(10);

        InterfaceImages.loadImages();
        CutsceneController.playCutscene(0);

        this.scoreBoard = new Progress(10, 10, Game.screenWidth - 20, Game.screenHeight >> 1);

        // Scores that don't rank go straight to the board by posting event 4.
        if (!this.entryDone && getRankIndex() < Game.highScores.length) {
            this.scoreBoard.textIndex = 84;
            this.scoreBoard.layout();
        }
        else {
            this.postEvent(4L, 0L);
        }
        return 0;
    }

    public final void onKey(int keyBits) {

        // Two key codes map to each scroll direction.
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
                // The confirm key first commits the entry through event 4, then on a second press
                // leaves to screen 3.
                if ((stateFlags & 4L) != 0L) {
                    Game.screenManager.show(Game.screens[3]);
                }
                else {
                    postEvent(4L, 0L);
                }
                break;
            default:
        }

        // Typing goes to the name only while neither flag 4 nor flag 2 is set.
        if ((stateFlags & 4L) == 0L && (stateFlags & 2L) == 0L) {
            this.nameInput.onKey(keyBits);
        }
    }

    public final void render() {
        this.scoreBoard.draw();

        if ((stateFlags & 4L) == 0L) {
            CalloutDrawer.drawBubble(Game.screenWidth - 20,
                                     Game.font.getHeight() << 1, true, 0, 25,
                                     (byte)20);
            Game.graphics.setColor(0xff444444);
            // Sunken text field: dark fill, lighter bottom and right edges, darker top and left
            // edges.
            Game.graphics.fillRect(30, Game.screenHeight - 40
                                   - (Game.font.getHeight() >> 1),
                                   Game.screenWidth - 60, Game.font.getHeight());

            Game.graphics.setColor(0xff666666);
            Game.graphics.drawLine(30, Game.screenHeight - 40 - (Game.font.getHeight() >> 1)
                                   + Game.font.getHeight(), Game.screenWidth - 30,
                                   Game.screenHeight - 40 - (Game.font.getHeight() >> 1)
                                   + Game.font.getHeight());
            Game.graphics.drawLine(Game.screenWidth - 30, Game.screenHeight - 40
                                   - (Game.font.getHeight() >> 1)
                                   + Game.font.getHeight(), Game.screenWidth - 30,
                                   Game.screenHeight - 40
                                   - (Game.font.getHeight() >> 1));

            Game.graphics.setColor(0xff222222);
            Game.graphics.drawLine(30, Game.screenHeight - 40 - (Game.font.getHeight() >> 1),
                                   Game.screenWidth - 30,
                                   Game.screenHeight - 40 - (Game.font.getHeight() >> 1));
            Game.graphics.drawLine(30, Game.screenHeight - 40
                                   - (Game.font.getHeight() >> 1)
                                   + Game.font.getHeight(), 30,
                                   Game.screenHeight - 40
                                   - (Game.font.getHeight() >> 1));

            Game.graphics.setColor(0xffffd001);
            Game.graphics.drawString(this.nameInput.text,
                                     (Game.screenWidth >> 1)
                                     - (Game.font.stringWidth(this.nameInput.text) >> 1),
                                     Game.screenHeight - 40
                                     - (Game.font.getHeight() >> 1) - Game.textOffsetY,
                                     0);

            // A pending multi-tap key shifts the caret back over the trailing underscore.
            if (this.nameInput.isKeyPending()) {
                InterfaceImages.drawFade((Game.screenWidth >> 1)
                                         + (Game.font.stringWidth(this.nameInput.text) >> 1)
                                         - Game.font.stringWidth("_") - 1,
                                         Game.screenHeight - 40
                                         - (Game.font.getHeight() >> 1) + 2);
            }
            else {
                InterfaceImages.drawFade((Game.screenWidth >> 1)
                                         + (Game.font.stringWidth(this.nameInput.text) >> 1) - 1,
                                         Game.screenHeight - 40
                                         - (Game.font.getHeight() >> 1) + 2);
            }
        }

        InterfaceImages.drawBottomBar();

        Game.graphics.setColor(0x8b8b8b);

        if (!this.entryDone) {
            Game.graphics.drawString(LanguageStrings.getString(73),
                                     Game.screenWidth
                                     - Game.font.stringWidth(LanguageStrings.getString(73)) - 2,
                                     Game.screenHeight - Game.font.getHeight() - 1 - Game.textOffsetY,
                                     0);
        }
        else {
            Game.graphics.drawString(LanguageStrings.getString(72),
                                     Game.screenWidth
                                     - Game.font.stringWidth(LanguageStrings.getString(72)) - 2,
                                     Game.screenHeight - Game.font.getHeight() - 1 - Game.textOffsetY,
                                     0);
        }
    }

    public final void drawBackground() {
        Game.graphics.setColor(CutsceneController.fogColor);
        Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

        Game.renderer3d.bind(Game.graphics);

        CutsceneController.updateCutscene((int)this.frameTime, (int)this.time);

        Game.scene.render(this.time);
        Game.renderer3d.release(Game.graphics);
    }

    /**
     * Event 4 inserts the entry and rebuilds the board text.
     */
    public final void onTick(long millis, long tick) {
        if (millis == 4L) {
            int i = 0;
            for (int i2 = 0; i2 < Game.scoreCounts.length; i2++) {
                i += Game.scoreCounts[i2] * Game.scoreValues[i2];
            }
            int i3;
            // When the entry is already done, rank 10 is used, which skips insertion if the table
            // holds 10 or fewer entries.
            if ((i3 = !(this.entryDone) ? getRankIndex() : 10) < Game.highScores.length) {
                // Shifts lower entries down one slot, dropping the last, to open slot i3.
                for (int i2 = Game.highScores.length - 1; i2 > i3; i2--) {
                    Game.highScoreNames[i2] = Game.highScoreNames[i2 - 1];
                    Game.highScores[i2] = Game.highScores[i2 - 1];
                }
                // Strips a trailing underscore caret from the typed name.
                Game.highScoreNames[i3] = this.nameInput.text.endsWith("_")
                                          ? this.nameInput.text.substring(0,
                        this.nameInput.text.length() - 1)
                                          : this.nameInput.text;
                Game.highScores[i3] = i;
            }
            String s1;
            s1 = new StringBuffer().append(LanguageStrings.getString(83)).append("\n").toString();
            // The last line is added separately so the text has no trailing newline.
            for (int i2 = 0; i2 < (Game.highScoreNames.length - 1); i2++) {
                s1 = new StringBuffer().append(s1).append(i2 + 1).append(". ").append(Game.highScores[i2]).append(" - ").append(Game.highScoreNames[i2]).append("\n").toString();
            }
            s1 = new StringBuffer().append(s1).append(Game.highScoreNames.length).append(". ").append(Game.highScores[Game.highScoreNames.length - 1]).append(" - ").append(Game.highScoreNames[Game.highScoreNames.length - 1]).toString();
            this.scoreBoard.setText(s1);
            this.scoreBoard.setHeight(Game.screenHeight - 30);
            this.scoreBoard.layout();

            Game.saveHighScores();
        }
    }

    /**
     * Returns the first slot whose score is below the current total, or the table length if none
     * is; ties rank below existing entries.
     */
    private int getRankIndex() {
        int i = 0;
        for (int i2 = 0; i2 < Game.scoreCounts.length; i2++) {
            i += Game.scoreCounts[i2] * Game.scoreValues[i2];
        }
        int i2 = 0;
        for (i2 = 0; i2 < Game.highScores.length; i2++) {
            if (Game.highScores[i2] < i) {
                break;
            }
        }
        return i2;
    }

    /**
     * While entering a name the fade runs at half the frame time.
     */
    public final void saveScores() {
        if ((stateFlags & 4L) == 0L) {
            this.nameInput.update(this.time);
            InterfaceImages.fadeStep = ((int)(this.frameTime >> 1));
        }
        else {
            InterfaceImages.fadeStep = ((int)this.frameTime);
        }
    }

}
