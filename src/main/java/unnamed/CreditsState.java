/*
 * Shows a sequence of up to six pages, each playing a cutscene behind a scrolling text box, with
 * an image at the top right and two labels on a bottom bar. Progress is kept in inputFlags: page
 * bits 0x4 to 0x80 are set one after another, and bit 0x100 marks a request to leave the current
 * page. handleKey raises 0x100, update consumes it and sets the next page bit, and onUpdate
 * handles each bit value by starting that page's cutscene, text and pause. A confirm key on the
 * 0x80 page requests GameState.screens[3] instead of another page.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class CreditsState extends BaseScreen
{
    /**
     * Text box laid out in initialize. onUpdate switches its textId per page, handleKey scrolls
     * it, and paint ticks it only after the pause has run out.
     */
    private Progress menu;
    /**
     * Milliseconds left in the current page's pause. onUpdate sets it to 4000 or 2000, paint
     * counts it down, and a confirm key zeroes it, so the first press only cuts the wait short. A
     * negative value means the pause is over.
     */
    private long pauseTimer;
    private Image commanderImage;
    /**
     * Pixels subtracted from the image's rest x position, so a negative value pushes the image to
     * the right of where it settles.
     */
    private int slideX;
    /**
     * Per-frame step for slideX, scaled by 512/4096 in paint: -120 gives -15 pixels a frame while
     * a pause runs.
     */
    private int slideSpeed;


    public CreditsState() {
        super();
        this.slideSpeed = -120;
    }

    public final int initialize() {
        InterfaceImages.loadImages();
        try {
            // A failed load is swallowed, leaving commanderImage null.
            this.commanderImage = Image.createImage("/contentHeliStrike/interface/display_commander.png");
        }
        catch (Exception localException) {}
        final int rowHeight = InterfaceImages.getRowHeight();
        // The box sits 10 pixels in from each side and 30 from the top, and ends above a bottom
        // row of InterfaceImages.getRowHeight() pixels.
        this.menu = new Progress(10, 30, GameState.screenWidth - 20, GameState.screenHeight - rowHeight - 30);
        // Setting page bit 0x4 starts the first page; initialize always returns 0.
        this.changeFlags(4L, 0L);
        this.slideX = this.slideSpeed;
        return 0;
    }

    /**
     * Frees the interface images, stops the cutscene and releases every registry resource before
     * dropping the box and image references.
     */
    public final void release() {
        InterfaceImages.releaseImages();
        CutsceneController.stopCutscene();
        ResourceRegistry.releaseAll();
        this.menu = null;
        this.commanderImage = null;
    }

    /**
     * Codes 32, 4096 and 131072 are confirm keys with identical handling. 262144 leaves at once, 4
     * and 32768 scroll up, and 65536 and 256 scroll down. Other codes do nothing.
     */
    public final void handleKey(final int key) {
        switch (key) {
            case 32:
            case 4096: {
                // Bits are tested from 0x80 down because update sets each next page bit without
                // clearing the previous one. On the third page, for example, 0x4, 0x8 and 0x10 are
                // all set, and only the highest identifies the page.
                if ((this.inputFlags & 0x80L) != 0x0L) {
                    if (this.pauseTimer > 0L) {
                        // From 0, paint subtracts one more frame's time, and after that the pause
                        // counts as over.
                        this.pauseTimer = 0L;
                        return;
                    }
                    GameState.sceneManager.requestScene(GameState.screens[3]);
                    return;
                }
                else {
                    if ((this.inputFlags & 0x40L) != 0x0L) {
                        if (this.pauseTimer > 0L) {
                            this.pauseTimer = 0L;
                            return;
                        }
                        // Any page before 0x80 only requests the advance; update performs it.
                        this.changeFlags(256L, 0L);
                        return;
                    }
                    else if ((this.inputFlags & 0x20L) != 0x0L) {
                        if (this.pauseTimer > 0L) {
                            this.pauseTimer = 0L;
                            return;
                        }
                        this.changeFlags(256L, 0L);
                        return;
                    }
                    else if ((this.inputFlags & 0x10L) != 0x0L) {
                        if (this.pauseTimer > 0L) {
                            this.pauseTimer = 0L;
                            return;
                        }
                        this.changeFlags(256L, 0L);
                        return;
                    }
                    else if ((this.inputFlags & 0x8L) != 0x0L) {
                        if (this.pauseTimer > 0L) {
                            this.pauseTimer = 0L;
                            return;
                        }
                        this.changeFlags(256L, 0L);
                        return;
                    }
                    else if ((this.inputFlags & 0x4L) != 0x0L) {
                        if (this.pauseTimer > 0L) {
                            this.pauseTimer = 0L;
                            return;
                        }
                        this.changeFlags(256L, 0L);
                        return;
                    }
                    else {
                        return;
                    }
                }
            }
            case 65536: {
                this.menu.scrollDown();
                return;
            }
            case 131072: {
                // Same confirm handling as codes 32 and 4096.
                if ((this.inputFlags & 0x80L) != 0x0L) {
                    if (this.pauseTimer > 0L) {
                        this.pauseTimer = 0L;
                        return;
                    }
                    GameState.sceneManager.requestScene(GameState.screens[3]);
                    return;
                }
                else {
                    if ((this.inputFlags & 0x40L) != 0x0L) {
                        if (this.pauseTimer > 0L) {
                            this.pauseTimer = 0L;
                            return;
                        }
                        this.changeFlags(256L, 0L);
                        return;
                    }
                    if ((this.inputFlags & 0x20L) != 0x0L) {
                        if (this.pauseTimer > 0L) {
                            this.pauseTimer = 0L;
                            return;
                        }
                        this.changeFlags(256L, 0L);
                        return;
                    }
                    if ((this.inputFlags & 0x10L) != 0x0L) {
                        if (this.pauseTimer > 0L) {
                            this.pauseTimer = 0L;
                            return;
                        }
                        this.changeFlags(256L, 0L);
                        return;
                    }
                    if ((this.inputFlags & 0x8L) != 0x0L) {
                        if (this.pauseTimer > 0L) {
                            this.pauseTimer = 0L;
                            return;
                        }
                        this.changeFlags(256L, 0L);
                        return;
                    }
                    if ((this.inputFlags & 0x4L) != 0x0L) {
                        if (this.pauseTimer > 0L) {
                            this.pauseTimer = 0L;
                            return;
                        }
                        this.changeFlags(256L, 0L);
                        return;
                    }
                    return;
                }
            }
            case 262144: {
                // Leaves for screens[3] at once, even during a pause or on an earlier page.
                GameState.sceneManager.requestScene(GameState.screens[3]);
                return;
            }
            // The empty case falls through, so code 4 scrolls up just like 32768.
            case 4: {}
            case 32768: {
                this.menu.scrollUp();
                return;
            }
            case 256: {
                this.menu.scrollDown();
                return;
            }
        }
    }

    public final void paint() {
        // Once the pause is over, the text box ticks and slideX loses an eighth of itself each
        // frame, easing the image back to rest.
        if (this.pauseTimer < 0L) {
            this.menu.tick();
            // The arithmetic shift rounds toward negative infinity, so -15 becomes -13 (step -2),
            // and from -1 the step is still -1, landing exactly on 0.
            this.slideX -= this.slideX * 512 >> 12;
        }
        else {
            // While the pause runs, slideX moves by -15 a frame, carrying the image further right
            // until the pause ends.
            this.pauseTimer -= this.deltaTime;
            this.slideX += this.slideSpeed * 512 >> 12;
        }
        // The rest position is 4 pixels in from the right edge; subtracting slideX shifts the
        // image right by its magnitude.
        GameState.graphics.drawImage(this.commanderImage, GameState.screenWidth - this.commanderImage.getWidth() - 4 - this.slideX, 3, 0);
        InterfaceImages.drawBottomBar();
        GameState.graphics.setColor(9145227);
        // Labels 73 and 74 sit one pixel plus bottomMargin above the screen bottom, one
        // left-aligned at x=2 and one right-aligned 2 pixels from the edge.
        GameState.graphics.drawString(LanguageStrings.getString(73), 2, GameState.screenHeight - GameState.font.getHeight() - 1 - GameState.bottomMargin, 0);
        GameState.graphics.drawString(LanguageStrings.getString(74), GameState.screenWidth - GameState.font.stringWidth(LanguageStrings.getString(74)) - 2, GameState.screenHeight - GameState.font.getHeight() - 1 - GameState.bottomMargin, 0);
    }

    /**
     * Clears to the cutscene's fog colour, then advances the cutscene by deltaTime and elapsed
     * narrowed to int. The stage is drawn only between binding the renderer to GameState.graphics
     * and releasing it.
     */
    public final void render() {
        GameState.graphics.setColor(CutsceneController.fogColor);
        GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        CutsceneController.updateCutscene((int)this.deltaTime, (int)this.elapsed);
        GameState.renderer.bindTo(GameState.graphics);
        GameState.stage.render(this.elapsed);
        GameState.renderer.releaseFrom(GameState.graphics);
    }

    /**
     * Acts only on a set mask equal to a single bit. 0x100 stops the cutscene. Each page bit
     * starts its cutscene, picks its text, shows the box, starts the pause and zeroes elapsed for
     * the new cutscene: 0x4 gives cutscene 4, text 75, 4000 ms; 0x8 gives 5, 76, 4000; 0x10 gives
     * 6, 77, 2000; 0x20 gives 7, 78, 2000; 0x40 gives 8, 79, 4000; 0x80 gives 4, 80, 4000.
     */
    public final void onUpdate(final long set, final long cleared) {
        if (set == 256L) {
            CutsceneController.stopCutscene();
        }
        else if (set == 4L) {
            CutsceneController.playCutscene(4);
            this.menu.textId = 75;
            this.menu.show();
            this.pauseTimer = 4000L;
            this.elapsed = 0L;
            // Restores a full-screen clip before the new page is drawn.
            GameState.graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
        else if (set == 8L) {
            CutsceneController.playCutscene(5);
            this.menu.textId = 76;
            this.menu.show();
            this.pauseTimer = 4000L;
            this.elapsed = 0L;
            GameState.graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
        else if (set == 16L) {
            CutsceneController.playCutscene(6);
            this.menu.textId = 77;
            this.menu.show();
            this.pauseTimer = 2000L;
            this.elapsed = 0L;
            GameState.graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
        else if (set == 32L) {
            CutsceneController.playCutscene(7);
            this.menu.textId = 78;
            this.menu.show();
            this.pauseTimer = 2000L;
            this.elapsed = 0L;
            GameState.graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
        else if (set == 64L) {
            CutsceneController.playCutscene(8);
            this.menu.textId = 79;
            this.menu.show();
            this.pauseTimer = 4000L;
            this.elapsed = 0L;
            GameState.graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
        else if (set == 128L) {
            CutsceneController.playCutscene(4);
            this.menu.textId = 80;
            this.menu.show();
            this.pauseTimer = 4000L;
            this.elapsed = 0L;
            GameState.graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
    }

    /**
     * Does nothing until CutsceneController.stepPreload reports true. After that it feeds the
     * frame time to InterfaceImages.fadeStep and handles any pending 0x100 request.
     */
    public final void update() {
        if (!CutsceneController.stepPreload()) {
            return;
        }
        InterfaceImages.fadeStep = (int)this.deltaTime;
        // advance to the next page once the current one has been dismissed
        if ((this.inputFlags & 0x100L) != 0x0L) {
            // 0x100 is cleared first so each request advances one page. The highest page bit set
            // picks the next one: with 0x4 and 0x8 set, 0x8 wins and 0x10 is set. There is no
            // branch for 0x80.
            this.changeFlags(0L, 256L);
            if ((this.inputFlags & 0x40L) != 0x0L) {
                this.changeFlags(128L, 0L);
                return;
            }
            if ((this.inputFlags & 0x20L) != 0x0L) {
                this.changeFlags(64L, 0L);
                return;
            }
            if ((this.inputFlags & 0x10L) != 0x0L) {
                this.changeFlags(32L, 0L);
                return;
            }
            if ((this.inputFlags & 0x8L) != 0x0L) {
                this.changeFlags(16L, 0L);
                return;
            }
            if ((this.inputFlags & 0x4L) != 0x0L) {
                this.changeFlags(8L, 0L);
            }
        }
    }
}
