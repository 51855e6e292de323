/*
 * Runs the mission-selection screen. It is a 3D map where a helicopter and camera glide between
 * ten marker positions: an overview and nine missions. Labels, lock icons and earned medals are
 * drawn over the map. The screen has two states, held in inputFlags: bit 4 is the map, where
 * handleKey steps selectedLevel and confirms, and bit 8 is the briefing, a scrolling text box for
 * the chosen mission where a second confirm starts it. update moves the camera and helicopter
 * toward the selected marker, render draws the 3D scene, and paint draws the 2D overlay and
 * advances its slide animations one frame per call. initialize must run before the others, and
 * release drops the images and scene objects.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MissionSelectScreen extends BaseScreen {
    private Camera camera;
    /**
     * Node that update pulls toward the selected marker on x and z; the Component built in
     * initialize pairs it with the camera.
     */
    private Branch helicopter;
    private SceneGroup scene;

    private Image commanderImage;

    private Image accuracyGoldMedal;

    private Image agilityGoldMedal;

    private Image missionGoldMedal;

    private Image accuracySilverMedal;

    private Image agilitySilverMedal;

    private Image missionSilverMedal;

    private Image accuracyBronzeMedal;

    private Image agilityBronzeMedal;

    private Image missionBronzeMedal;

    private Image lockSelectedImage;

    private Image lockImage;

    /**
     * True while the medal row is sliding out; paint doubles medalOffset each frame until it
     * passes 50, then switches shownMedalLevel to the new selection and lets the row slide back.
     */
    private boolean medalsMoving;

    /**
     * Marker whose medals are drawn. It lags selectedLevel until the slide-out finishes, and 0
     * (the overview) draws no medals.
     */
    private int shownMedalLevel;

    /**
     * Downward pixel shift of the medal row; the agility medal uses twice and the mission medal
     * four times this value, so the three move out staggered.
     */
    private int medalOffset;

    /* x, y, z of each map marker; entry 0 is the overview position */
    private static final int[] LEVEL_POSITIONS = {0, 1024, 0, -550, 384, 190, -319, 384, 316, -110, 384, 514, 160, 384, 78, 104, 384, -60, -90, 384, -240, 7, 459, -574, 273, 459, -466, 389, 412, -312};

    /**
     * Scrolling briefing text box; paint ticks it in the briefing state, and confirming starts the
     * mission only once isComplete reports true.
     */
    private Progress briefing;

    /**
     * Four scratch vectors reused every frame: paint fills them with world points, and after a
     * successful project call their x and y are used as screen coordinates.
     */
    private Vector3D cornerA;

    private Vector3D cornerB;

    private Vector3D cornerC;

    private Vector3D cornerD;

    /**
     * Lockout in milliseconds; update counts it down, and selectLevel and showBriefing act only
     * once it is negative, then set it back to 500.
     */
    private long inputDelay;

    /**
     * Characters of each marker label shown; update adds one per frame up to 15 while a mission is
     * selected and drops back to 2 at the overview, so labels type out.
     */
    private int labelLength;

    /**
     * Vertical offset of the title bubble; it eases toward 0 on the map and falls by 7 pixels per
     * frame in the briefing.
     */
    private int titleOffset;

    /**
     * Marker index into LEVEL_POSITIONS: 0 is the overview and 1 to 9 are missions, so per-mission
     * arrays are read at selectedLevel - 1.
     */
    private int selectedLevel;

    /**
     * Horizontal offset of the commander; negative values push the portrait right and its bubble
     * left, both off screen.
     */
    private int commanderOffset;

    /**
     * Blink phase for the locked notice: red while negative, so it cycles about 250 ms plain and
     * 250 ms red.
     */
    private long blinkTimer;

    public final int initialize() {
        InterfaceImages.loadImages();
        // The box spans the width less 10-pixel margins, from y 30 down to 30 pixels above the
        // bottom bar row.
        this.briefing = new Progress(10, 30, GameState.screenWidth - 20, (GameState.screenHeight - InterfaceImages.getRowHeight()) - 60, " ");
        this.briefing.show();
        this.scene = new SceneGroup();
        this.helicopter = new Branch();
        this.helicopter.setPosition(0, 100, 0);
        this.scene.addChild(this.helicopter);
        this.scene.addChild(ResourceRegistry.getExtResource(6000));
        this.camera = Camera.create(GameState.screenWidth, GameState.screenHeight, 1024, 10, 4096);
        this.camera.setPosition(0, 512, 0);
        this.scene.addChild(this.camera);
        this.scene.addComponent(new Component(this.helicopter, this.camera));
        // Making this the stage camera means paint's project calls map world points through the
        // same view that render draws.
        GameState.stage.setCamera(this.camera);
        selectLevel(0);
        this.cornerA = new Vector3D();
        this.cornerB = new Vector3D();
        this.cornerC = new Vector3D();
        this.cornerD = new Vector3D();
        this.labelLength = 2;
        // missionIndex is zero-based and marker 0 is the overview, so missionIndex 2 preselects
        // marker 3, the mission last played.
        this.selectedLevel = GameState.missionIndex + 1;
        // Enters the map state (bit 4); handleKey and paint branch on this bit.
        changeFlags(4L, 0L);
        try {
            this.commanderImage = Image.createImage("/contentHeliStrike/interface/display_commander.png");
            this.accuracyGoldMedal = Image.createImage("/contentHeliStrike/interface/medal_accuracy_gold.png");
            this.agilityGoldMedal = Image.createImage("/contentHeliStrike/interface/medal_agility_gold.png");
            this.missionGoldMedal = Image.createImage("/contentHeliStrike/interface/medal_mission_gold.png");
            this.accuracySilverMedal = Image.createImage("/contentHeliStrike/interface/medal_accuracy_silver.png");
            this.agilitySilverMedal = Image.createImage("/contentHeliStrike/interface/medal_agility_silver.png");
            this.missionSilverMedal = Image.createImage("/contentHeliStrike/interface/medal_mission_silver.png");
            this.accuracyBronzeMedal = Image.createImage("/contentHeliStrike/interface/medal_accuracy_bronze.png");
            this.agilityBronzeMedal = Image.createImage("/contentHeliStrike/interface/medal_agility_bronze.png");
            this.missionBronzeMedal = Image.createImage("/contentHeliStrike/interface/medal_mission_bronze.png");
            this.lockSelectedImage = Image.createImage("/contentHeliStrike/interface/lock_y.png");
            this.lockImage = Image.createImage("/contentHeliStrike/interface/lock_g.png");
        } catch (Exception e) {
        }
        // Start offsets put the title above the screen, the commander off to the side and the
        // medals 50 pixels low, so each slides into place during the first frames of paint.
        this.titleOffset = -50;
        this.commanderOffset = -120;
        this.medalOffset = 50;
        this.medalsMoving = false;
        this.shownMedalLevel = this.selectedLevel;
        return 0;
    }

    /**
     * Moves the map selection to marker i with wrap-around: stepping past 9 lands on the overview
     * 0, and stepping below 0 lands on 9. It acts only in the map state after inputDelay has run
     * out, and it starts the medal slide-out.
     */
    private void selectLevel(int i) {
        if (this.inputDelay < 0 && (inputFlags & 4) != 0) {
            if (i > 9) {
                this.selectedLevel = 0;
            } else if (i < 0) {
                this.selectedLevel = 9;
            } else {
                this.selectedLevel = i;
            }
            this.medalsMoving = true;
            // Restarting at 1 lets paint double it 1, 2, 4, 8, 16, 32, 64; at 64 it passes 50 and
            // the new level's medals slide back in.
            this.medalOffset = 1;
            this.inputDelay = 500L;
        }
    }

    /**
     * Toggles between map and briefing. From the map it fills the box with the mission name plus
     * string 17 + level (mission 1 uses 18, mission 9 uses 26) and enters bit 8. From the briefing
     * it returns to bit 4. The overview marker never opens a briefing.
     */
    private void showBriefing() {
        if (this.inputDelay < 0 && this.selectedLevel != 0) {
            if ((inputFlags & 4) != 0) {
                changeFlags(8L, 4L);
                switch (this.selectedLevel) {
                    case 1:
                        this.briefing.setText(new StringBuffer().append(GameState.missionNames[this.selectedLevel - 1]).append("\n").append(LanguageStrings.getString(18)).toString());
                        break;
                    case 2:
                        this.briefing.setText(new StringBuffer().append(GameState.missionNames[this.selectedLevel - 1]).append("\n").append(LanguageStrings.getString(19)).toString());
                        break;
                    case 3:
                        this.briefing.setText(new StringBuffer().append(GameState.missionNames[this.selectedLevel - 1]).append("\n").append(LanguageStrings.getString(20)).toString());
                        break;
                    case 4:
                        this.briefing.setText(new StringBuffer().append(GameState.missionNames[this.selectedLevel - 1]).append("\n").append(LanguageStrings.getString(21)).toString());
                        break;
                    case 5:
                        this.briefing.setText(new StringBuffer().append(GameState.missionNames[this.selectedLevel - 1]).append("\n").append(LanguageStrings.getString(22)).toString());
                        break;
                    case 6:
                        this.briefing.setText(new StringBuffer().append(GameState.missionNames[this.selectedLevel - 1]).append("\n").append(LanguageStrings.getString(23)).toString());
                        break;
                    case 7:
                        this.briefing.setText(new StringBuffer().append(GameState.missionNames[this.selectedLevel - 1]).append("\n").append(LanguageStrings.getString(24)).toString());
                        break;
                    case 8:
                        this.briefing.setText(new StringBuffer().append(GameState.missionNames[this.selectedLevel - 1]).append("\n").append(LanguageStrings.getString(25)).toString());
                        break;
                    case 9:
                        this.briefing.setText(new StringBuffer().append(GameState.missionNames[this.selectedLevel - 1]).append("\n").append(LanguageStrings.getString(26)).toString());
                        break;
                }
                this.briefing.show();
            } else {
                changeFlags(4L, 8L);
            }
            // Both directions share the 500 ms lockout, so a repeated key cannot flip the state
            // straight back.
            this.inputDelay = 500L;
        }
    }

    /**
     * Keys come in pairs or triples of codes sharing one action; whether the map bit 4 or briefing
     * bit 8 is set decides what the action does.
     */
    public final void handleKey(int i) {
        switch (i) {
            case 4:
            case 32768:
                if ((inputFlags & 8) != 0) {
                    this.briefing.scrollUp();
                    return;
                } else {
                    return;
                }
            // Stepping the selection; selectLevel ignores it in the briefing, where bit 4 is
            // clear.
            case 16:
            case 8192:
                selectLevel(this.selectedLevel - 1);
                return;
            case 32:
            case 4096:
            case 131072:
                // Confirming a fully shown briefing stops the music and records the chosen mission
                // as savedLevel, zero-based.
                if ((inputFlags & 8) != 0 && this.briefing.isComplete()) {
                    GameState.soundPlayer.stopMusic();
                    GameState.missionIndex = this.selectedLevel - 1;
                    GameState.sceneManager.requestScene(GameState.screens[2]);
                    return;
                }
                // A mission is open when the zero-based unlockedLevel reaches its index: with
                // unlockedLevel 2, markers 1 to 3 open and marker 4 stays locked.
                if ((inputFlags & 4) != 0 && GameState.unlockedLevel >= this.selectedLevel - 1) {
                    showBriefing();
                    return;
                }
                return;
            case 64:
            case 16384:
                selectLevel(this.selectedLevel + 1);
                return;
            case 256:
            case 65536:
                if ((inputFlags & 8) != 0) {
                    this.briefing.scrollDown();
                    return;
                } else {
                    return;
                }
            // This key closes the briefing. On the map it returns to the main menu.
            case 262144:
                // In the briefing, bit 4 is clear, so showBriefing takes its else branch back to
                // the map.
                if ((inputFlags & 8) != 0 && GameState.unlockedLevel >= this.selectedLevel - 1) {
                    showBriefing();
                    return;
                } else if ((inputFlags & 4) != 0) {
                    GameState.sceneManager.requestScene(GameState.screens[3]);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Frees the shared interface images and registry resources, then drops the screen's images,
     * vectors and scene objects.
     */
    public final void release() {
        InterfaceImages.releaseImages();
        ResourceRegistry.releaseAll();
        this.cornerD = null;
        this.cornerC = null;
        this.cornerB = null;
        this.cornerA = null;
        this.missionGoldMedal = null;
        this.agilityGoldMedal = null;
        this.accuracyGoldMedal = null;
        this.commanderImage = null;
        this.missionSilverMedal = null;
        this.agilitySilverMedal = null;
        this.accuracySilverMedal = null;
        this.missionBronzeMedal = null;
        this.agilityBronzeMedal = null;
        this.accuracyBronzeMedal = null;
        this.lockImage = null;
        this.lockSelectedImage = null;
        this.camera = null;
        this.helicopter = null;
        this.scene = null;
        this.briefing = null;
    }

    /**
     * Draws the 2D overlay. In the briefing it outlines a square around the chosen marker; on the
     * map it draws a label stalk for each mission. Medals, bottom-bar text and the sliding title
     * and commander follow, and their animations each advance one frame per call.
     */
    public final void paint() {
        if ((inputFlags & 8) != 0) {
            // An 80 by 80 unit square on the ground plane centred on the marker; marker 1 at x
            // -550, z 190 gives corners from (-590, 150) to (-510, 230).
            this.cornerA.x = LEVEL_POSITIONS[3 * this.selectedLevel] - 40;
            this.cornerA.y = 0;
            this.cornerA.z = LEVEL_POSITIONS[(3 * this.selectedLevel) + 2] - 40;
            this.cornerB.x = LEVEL_POSITIONS[3 * this.selectedLevel] + 40;
            this.cornerB.y = 0;
            this.cornerB.z = LEVEL_POSITIONS[(3 * this.selectedLevel) + 2] - 40;
            this.cornerC.x = LEVEL_POSITIONS[3 * this.selectedLevel] + 40;
            this.cornerC.y = 0;
            this.cornerC.z = LEVEL_POSITIONS[(3 * this.selectedLevel) + 2] + 40;
            this.cornerD.x = LEVEL_POSITIONS[3 * this.selectedLevel] - 40;
            this.cornerD.y = 0;
            this.cornerD.z = LEVEL_POSITIONS[(3 * this.selectedLevel) + 2] + 40;
            // The outline is drawn only when all four corners project; the && stops projecting at
            // the first failure.
            if (GameState.stage.project(this.cornerA) && GameState.stage.project(this.cornerB) && GameState.stage.project(this.cornerC) && GameState.stage.project(this.cornerD)) {
                GameState.graphics.setColor(-12287);
                GameState.graphics.drawLine(this.cornerA.x, this.cornerA.y, this.cornerB.x, this.cornerB.y);
                GameState.graphics.drawLine(this.cornerB.x, this.cornerB.y, this.cornerC.x, this.cornerC.y);
                GameState.graphics.drawLine(this.cornerC.x, this.cornerC.y, this.cornerD.x, this.cornerD.y);
                GameState.graphics.drawLine(this.cornerA.x, this.cornerA.y, this.cornerD.x, this.cornerD.y);
            }
            this.briefing.tick();
        } else {
            // Missions 1 to 9 only; the overview entry has no label.
            for (int i = 1; i < 10; i++) {
                // cornerA is the marker's ground point and cornerB the top of a stalk 100 units
                // above it; labels hang from the projected top.
                this.cornerA.x = LEVEL_POSITIONS[3 * i];
                this.cornerA.y = 0;
                this.cornerA.z = LEVEL_POSITIONS[(3 * i) + 2];
                this.cornerB.x = LEVEL_POSITIONS[3 * i];
                this.cornerB.y = 100;
                this.cornerB.z = LEVEL_POSITIONS[(3 * i) + 2];
                if (GameState.stage.project(this.cornerA) && GameState.stage.project(this.cornerB)) {
                    String stringBuffer = new StringBuffer().append(LanguageStrings.getString(85)).append(" ").append(GameState.missionCodes[i - 1]).toString();
                    // Name and code are cut to labelLength characters, or their full length if
                    // shorter, which gives the typing effect as labelLength grows.
                    String substring = GameState.missionNames[i - 1].substring(0, this.labelLength < GameState.missionNames[i - 1].length() ? this.labelLength : GameState.missionNames[i - 1].length());
                    // Moving left by half the name width centres the callouts over the stalk.
                    this.cornerB.x -= GameState.font.stringWidth(substring) >> 1;
                    // The selected marker gets the highlight colour, a two-line callout with the
                    // name above the code, and the highlighted lock. Other markers get a grey
                    // stalk and the name only.
                    if (this.selectedLevel == i) {
                        GameState.graphics.setColor(-12287);
                        GameState.graphics.drawLine(this.cornerB.x, this.cornerB.y, this.cornerA.x, this.cornerA.y);
                        CalloutDrawer.drawBubble(substring, true, this.cornerB.x, (this.cornerB.y - (GameState.font.getHeight() << 1)) - 1, (byte) 3);
                        CalloutDrawer.drawBubble(stringBuffer.substring(0, this.labelLength < stringBuffer.length() ? this.labelLength : stringBuffer.length()), true, this.cornerB.x, this.cornerB.y - GameState.font.getHeight(), (byte) 3);
                        // Mission i stays locked while unlockedLevel is below its zero-based index
                        // i - 1.
                        if (GameState.unlockedLevel < i - 1) {
                            GameState.graphics.drawImage(this.lockSelectedImage, (this.cornerB.x - this.lockSelectedImage.getWidth()) - 3, ((this.cornerB.y - (GameState.font.getHeight() << 1)) - 1) + (this.lockSelectedImage.getHeight() >> 1), 0);
                        }
                    } else {
                        GameState.graphics.setColor(-7631989);
                        GameState.graphics.drawLine(this.cornerB.x, this.cornerB.y, this.cornerA.x, this.cornerA.y);
                        CalloutDrawer.drawBubble(substring, false, this.cornerB.x, this.cornerB.y - GameState.font.getHeight(), (byte) 3);
                        if (GameState.unlockedLevel < i - 1) {
                            GameState.graphics.drawImage(this.lockImage, (this.cornerB.x - this.lockImage.getWidth()) - 3, (this.cornerB.y - GameState.font.getHeight()) + (this.lockImage.getHeight() >> 1), 0);
                        }
                    }
                }
            }
        }
        // Each category draws only its best medal, gold before silver before bronze, read from
        // levelFlags bits: accuracy 0x100, 16, 1; agility 512, 32, 2; mission 1024, 64, 4.
        if (this.shownMedalLevel != 0) {
            // Medals form a row from x 5. Each starts after the widths of those already drawn, so
            // a missing medal leaves no gap.
            int i2 = 5;
            if ((GameState.levelFlags[this.shownMedalLevel - 1] & 0x100) != 0) {
                // The bottom edge rests on top of the bottom bar row, pushed down by medalOffset.
                GameState.graphics.drawImage(this.accuracyGoldMedal, 5, ((GameState.screenHeight - InterfaceImages.getRowHeight()) - this.accuracyGoldMedal.getHeight()) + this.medalOffset, 0);
                i2 = 5 + this.accuracyGoldMedal.getWidth();
            } else if ((GameState.levelFlags[this.shownMedalLevel - 1] & 16) != 0) {
                GameState.graphics.drawImage(this.accuracySilverMedal, 5, ((GameState.screenHeight - InterfaceImages.getRowHeight()) - this.accuracySilverMedal.getHeight()) + this.medalOffset, 0);
                i2 = 5 + this.accuracySilverMedal.getWidth();
            } else if ((GameState.levelFlags[this.shownMedalLevel - 1] & 1) != 0) {
                GameState.graphics.drawImage(this.accuracyBronzeMedal, 5, ((GameState.screenHeight - InterfaceImages.getRowHeight()) - this.accuracyBronzeMedal.getHeight()) + this.medalOffset, 0);
                i2 = 5 + this.accuracyBronzeMedal.getWidth();
            }
            if ((GameState.levelFlags[this.shownMedalLevel - 1] & 512) != 0) {
                GameState.graphics.drawImage(this.agilityGoldMedal, i2, ((GameState.screenHeight - InterfaceImages.getRowHeight()) - this.agilityGoldMedal.getHeight()) + (this.medalOffset << 1), 0);
                i2 += this.agilityGoldMedal.getWidth();
            } else if ((GameState.levelFlags[this.shownMedalLevel - 1] & 32) != 0) {
                GameState.graphics.drawImage(this.agilitySilverMedal, i2, ((GameState.screenHeight - InterfaceImages.getRowHeight()) - this.agilitySilverMedal.getHeight()) + (this.medalOffset << 1), 0);
                i2 += this.agilitySilverMedal.getWidth();
            } else if ((GameState.levelFlags[this.shownMedalLevel - 1] & 2) != 0) {
                GameState.graphics.drawImage(this.agilityBronzeMedal, i2, ((GameState.screenHeight - InterfaceImages.getRowHeight()) - this.agilityBronzeMedal.getHeight()) + (this.medalOffset << 1), 0);
                i2 += this.agilityBronzeMedal.getWidth();
            }
            if ((GameState.levelFlags[this.shownMedalLevel - 1] & 1024) != 0) {
                GameState.graphics.drawImage(this.missionGoldMedal, i2, ((GameState.screenHeight - InterfaceImages.getRowHeight()) - this.missionGoldMedal.getHeight()) + (this.medalOffset << 2), 0);
            } else if ((GameState.levelFlags[this.shownMedalLevel - 1] & 64) != 0) {
                GameState.graphics.drawImage(this.missionSilverMedal, i2, ((GameState.screenHeight - InterfaceImages.getRowHeight()) - this.missionSilverMedal.getHeight()) + (this.medalOffset << 2), 0);
            } else if ((GameState.levelFlags[this.shownMedalLevel - 1] & 4) != 0) {
                GameState.graphics.drawImage(this.missionBronzeMedal, i2, ((GameState.screenHeight - InterfaceImages.getRowHeight()) - this.missionBronzeMedal.getHeight()) + (this.medalOffset << 2), 0);
            }
        }
        // At rest the offset halves each frame, e.g. 64, 32, 16, 8, 4, 2, 1, 0, sliding the row
        // back up; the same halving brings the initial 50 in.
        if (this.medalsMoving) {
            this.medalOffset <<= 1;
            if (this.medalOffset > 50) {
                this.medalsMoving = false;
                this.shownMedalLevel = this.selectedLevel;
            }
        } else {
            this.medalOffset >>= 1;
        }
        InterfaceImages.drawBottomBar();
        GameState.graphics.setColor(9145227);
        GameState.graphics.drawString(LanguageStrings.getString(72), (GameState.screenWidth - GameState.font.stringWidth(LanguageStrings.getString(72))) - 2, ((GameState.screenHeight - GameState.font.getHeight()) - 1) - GameState.bottomMargin, 0);
        // Bottom-left prompt: on a mission marker, string 29 when locked or 70 when open, over a
        // centred circle icon; at the overview, an arrow icon only; in the briefing, string 71.
        if (this.selectedLevel != 0 && (inputFlags & 4) != 0) {
            GameState.graphics.drawImage(InterfaceImages.circleGreyImage, (GameState.screenWidth >> 1) - (InterfaceImages.circleGreyImage.getWidth() >> 1), (GameState.screenHeight - 5) - InterfaceImages.circleGreyImage.getHeight(), 0);
            if (GameState.unlockedLevel < this.selectedLevel - 1) {
                // Red is set only in the negative half of blinkTimer; otherwise the colour set for
                // the right-hand label stays, so the notice blinks.
                if (this.blinkTimer < 0) {
                    GameState.graphics.setColor(-65536);
                }
                this.blinkTimer -= super.deltaTime;
                if (this.blinkTimer < -250) {
                    this.blinkTimer = 250L;
                }
                GameState.graphics.drawString(LanguageStrings.getString(29), 2, ((GameState.screenHeight - GameState.font.getHeight()) - 1) - GameState.bottomMargin, 0);
            } else {
                GameState.graphics.drawString(LanguageStrings.getString(70), 2, ((GameState.screenHeight - GameState.font.getHeight()) - 1) - GameState.bottomMargin, 0);
            }
        } else if ((inputFlags & 4) != 0) {
            GameState.graphics.drawImage(InterfaceImages.doubleArrowGreyImage, (GameState.screenWidth >> 1) - (InterfaceImages.doubleArrowGreyImage.getWidth() >> 1), (GameState.screenHeight - 5) - InterfaceImages.doubleArrowGreyImage.getHeight(), 0);
        } else {
            GameState.graphics.drawString(LanguageStrings.getString(71), 2, ((GameState.screenHeight - GameState.font.getHeight()) - 1) - GameState.bottomMargin, 0);
        }
        // On the map the title closes an eighth of its offset per frame (-50 becomes -43, since
        // the shift rounds down) while the commander moves 15 pixels further out. In the briefing
        // the title rises 7 pixels per frame and the commander eases in the same way.
        if ((inputFlags & 4) != 0) {
            this.titleOffset -= (this.titleOffset * 512) >> 12;
            this.commanderOffset -= 15;
        } else {
            this.titleOffset -= 7;
            this.commanderOffset -= (this.commanderOffset * 512) >> 12;
        }
        CalloutDrawer.drawBubble(LanguageStrings.getString(28), true, 0, this.titleOffset + 4, (byte) 18);
        CalloutDrawer.drawBubble(LanguageStrings.getString(27), true, this.commanderOffset + 10, 4, (byte) 3);
        // The portrait's x subtracts commanderOffset, so the -120 start puts it 120 pixels right
        // of its resting spot against the right edge.
        GameState.graphics.drawImage(this.commanderImage, ((GameState.screenWidth - this.commanderImage.getWidth()) - 4) - this.commanderOffset, 3, 0);
    }

    /**
     * Clears the frame to black and draws the 3D scene through the renderer, bound to the current
     * Graphics only for the draw.
     */
    public final void render() {
        GameState.graphics.setColor(0);
        GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        GameState.renderer.bindTo(GameState.graphics);
        GameState.stage.draw(this.scene);
        GameState.stage.render(super.elapsed);
        GameState.renderer.releaseFrom(GameState.graphics);
    }

    public final void onUpdate(long set, long cleared) {
    }

    /**
     * Counts down inputDelay and moves the camera and helicopter toward the selected marker, each
     * step covering a fixed fraction of the remaining gap, so motion slows on arrival.
     */
    public final void update() {
        // Hands this frame's time step to the shared interface fade.
        InterfaceImages.fadeStep = (int) super.deltaTime;
        if (this.inputDelay >= 0) {
            this.inputDelay -= super.deltaTime;
        }
        if ((inputFlags & 4) != 0) {
            if (this.selectedLevel == 0) {
                // On the map the camera closes 1/16 of the gap per frame toward the marker, set
                // back 512 units in z at the overview and 100 at a mission; from x 0 toward -550,
                // the first step is -550 >> 4 = -35.
                this.camera.moveBy((LEVEL_POSITIONS[3 * this.selectedLevel] - this.camera.sizeA()) >> 4, (LEVEL_POSITIONS[(3 * this.selectedLevel) + 1] - this.camera.getY()) >> 4, ((LEVEL_POSITIONS[(3 * this.selectedLevel) + 2] + 512) - this.camera.getZ()) >> 4);
            } else {
                this.camera.moveBy((LEVEL_POSITIONS[3 * this.selectedLevel] - this.camera.sizeA()) >> 4, (LEVEL_POSITIONS[(3 * this.selectedLevel) + 1] - this.camera.getY()) >> 4, ((LEVEL_POSITIONS[(3 * this.selectedLevel) + 2] + 100) - this.camera.getZ()) >> 4);
            }
            // The helicopter closes 1/8 of its x and z gap per frame, so it settles before the
            // camera.
            this.helicopter.moveBy((LEVEL_POSITIONS[3 * this.selectedLevel] - this.helicopter.sizeA()) >> 3, 0, (LEVEL_POSITIONS[(3 * this.selectedLevel) + 2] - this.helicopter.getZ()) >> 3);
            if (this.selectedLevel == 0) {
                if (this.labelLength > 2) {
                    this.labelLength--;
                    return;
                }
                return;
            }
            // A mission is selected: reveal one more label character per frame, up to 15.
            if (this.labelLength < 15) {
                this.labelLength++;
                return;
            }
            return;
        }
        // In the briefing the camera aims at half the marker's height and sways around the marker
        // by sine and cosine of elapsed time, still easing 1/16 per frame.
        this.camera.moveBy(((LEVEL_POSITIONS[3 * this.selectedLevel] + (MathUtil.sin(((int) super.elapsed) >> 2) >> 5)) - this.camera.sizeA()) >> 4, ((LEVEL_POSITIONS[(3 * this.selectedLevel) + 1] >> 1) - this.camera.getY()) >> 4, ((LEVEL_POSITIONS[(3 * this.selectedLevel) + 2] + (MathUtil.cos(((int) super.elapsed) >> 2) >> 5)) - this.camera.getZ()) >> 4);
        this.helicopter.moveBy((LEVEL_POSITIONS[3 * this.selectedLevel] - this.helicopter.sizeA()) >> 3, 0, (LEVEL_POSITIONS[(3 * this.selectedLevel) + 2] - this.helicopter.getZ()) >> 3);
    }
}
