/*
 * Runs one mission: builds the player's vehicle, gun, HUD images and six in-game menu sequences,
 * then each frame moves the vehicle, fires, plays random ambient sounds, advances a scripted intro
 * timeline and draws the HUD, a results panel and medal bars. The bits of the inherited inputFlags
 * form the shared state machine. Bit 2 switches input, paint and update over to the menu. Bits 4,
 * 8 and 16 mark intro steps, 32 marks a win, 64 a loss, and 128 that the stats page is showing.
 * The host must call initialize until it stops building, and release before reusing the screen.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseScreen {
    /**
     * Set per theme in initialize and used only by render to clear the frame; for a theme other
     * than 0 to 2 it keeps its previous value, which is 0 on a fresh object.
     */
    private int backgroundColor;// 背景颜色
    private Image hudNumbersImage;// 数字图片
    private Image healthLifeImage;// 生命图片
    private Image scoreImage;// 分数图片
    /**
     * Starts at the width of the health panel and shrinks by a quarter each HUD frame, sliding the
     * health panel in from the right and the score panel in from the left until both sit at rest
     * at 0.
     */
    private int hudOffsetX;// HUD水平偏移X量
    private Random random;// 随机数生成器
    private long spawnTimer;// 随机音效计时
    private long attackTimer;// 攻击冷却计时
    /**
     * One scratch vector shared by the enemy health bars in paint and the score popups in
     * drawPlayerHud; GameState.stage.project writes screen x and y back into it, so each use must
     * set it just before projecting.
     */
    private Vector3D scoreRect;// 屏幕投影坐标
    /**
     * Armed by setStageKind(7) and consumed by the next accepted fire press in update, which
     * damages every squad member instead of playing the normal shot sound.
     */
    private boolean bombPending;// 待处理爆炸状态
    private Progress progressBar;// 进度条对象
    /**
     * True while the progress bar shows a scripted message; while false in missions below 9, paint
     * grows the bar by frame time instead of only ticking it.
     */
    private boolean progressActive;// 进度条激活状态
    private byte stageKind;
    private long hudDisplayTimer;// 道具图标显示时间
    private long hudFlashTimer;// 闪烁效果计时
    private Image powerupMg2Image;
    private Image powerupMg3Image;
    private Image powerupMg3sImage;
    private Image powerupMg4sImage;
    private Image powerupHealthImage;
    private Image powerupInvincibleImage;
    private Image powerupNukeImage;
    private Image medalAccuracyBronzeImage;
    private Image medalAccuracySilverImage;
    private Image medalAccuracyGoldImage;
    private Image medalAgilityBronzeImage;
    private Image medalAgilitySilverImage;
    private Image medalAgilityGoldImage;
    private Image medalMissionBronzeImage;
    private Image medalMissionSilverImage;
    private Image medalMissionGoldImage;
    /**
     * Filled by buildStatsText on a 0 to 4096 scale for the medal tests, then turned into a 0 to
     * 100 percentage that paint uses to size the result bars.
     */
    private int accuracyValue;// 准确率百分比值
    private int agilityValue;// 敏捷值计算
    private int missionValue;// 任务完成度
    /**
     * Set by buildStatsText and checked in handleKey, so the stats page and the medal award run
     * once per mission.
     */
    private boolean statsBuilt;// 统计已生成
    /**
     * Holds the combo count that drawPlayerHud last accepted inside the current 850 ms callout
     * window; 0 means no callout bubble is drawn.
     */
    private int calloutLevel;
    private long calloutTimer;
    /**
     * Mission 8 countdown in milliseconds; paint only decreases it while Vehicle2.soundPlaying is
     * set and no result bit is up.
     */
    private long bonusTimer;// 倒计时
    private boolean bonusAwarded;   //倒计时已结束
    private Menu menuManager;   //菜单管理器
    private boolean initialized = false;

    /**
     * Selects which power-up icon drawPlayerHud flashes for the next 4000 ms; hudFlashTimer at 0
     * makes the icon show on the first HUD frame. Value 7 also arms the one-shot bomb.
     */
    public final void setStageKind(byte stage) {
        this.stageKind = stage;
        hudDisplayTimer = 4000;
        hudFlashTimer = 0;
        if (stage == 7) {
            bombPending = true;
        }
    }

    /**
     * The first call builds everything and returns 100. Each later call returns
     * Camera2.preloadStep() plus WaveSpawner.nextSpawnId for the current mission, until release
     * clears the initialized flag.
     */
    public final int initialize() {
        // The whole setup is guarded so repeated calls do not rebuild the vehicle, images or
        // menus.
        if (!initialized) {
            // 设置玩家生命值
            PlayerState.maxHealth = 350;
            // 初始化分数区域盒
            scoreRect = new Vector3D();
            // 初始化载具
            Entity2 head = ResourceRegistry.getExtResource(509);
            // Only the head part is hidden; head, body and repair parts are scaled by the same
            // 18000 on each axis, while the gunner part keeps its own scale.
            head.setVisible(0);
            head.setScale(18000, 18000, 18000);
            Entity2 body = ResourceRegistry.getExtResource(508);
            body.setScale(18000, 18000, 18000);
            Entity2 repair = ResourceRegistry.getExtResource(538);
            repair.setScale(18000, 18000, 18000);
            Entity2 gunner = ResourceRegistry.getExtResource(5002);
            Camera2.car = new Car(head, body, repair, gunner);
            // The stage camera follows the car's listener, so the car must exist before this call
            // and before any stage rendering.
            GameState.stage.setCamera(Camera2.car.getListener());
            // 设置玩家的初始生命值
            Camera2.getPlayer().setHealth(400);
            ((PlayerState) Camera2.getPlayer()).reset();
            // 创建和添加飞机
            Camera2.setDeathEffect(new Wingman(ResourceRegistry.getExtResource(5001)));
            // 创建和添加玩家机枪
            Entity2 shotSprite = Entity2.createTile(128, 80, 96, 96, 112, 100, 80, (byte) 2);
            // The shot sprite and the hit flash both use resource 2 and are given draw order 2.
            shotSprite.bind(ResourceRegistry.getResource(2));
            shotSprite.order = 2;
            DefaultBehavior hitFlash = new DefaultBehavior(1, ResourceRegistry.getResource(2), 128, 96, 48, 128, 80, 1024, 500, 250);
            hitFlash.model.order = 2;
            // The gun's mode comes from GameState.gunMode. paint saves the gun mode there on a win
            // and zeroes it on a loss, so the weapon carries into the next mission only after a
            // victory.
            ParticleEmitter playerGun = new ParticleEmitter(80, 12000, 2000, 15, 120, shotSprite, GameState.stage, hitFlash);
            // The cast keeps only the low 8 bits of GameState.gunMode.
            playerGun.mode = (byte) GameState.gunMode;
            Camera2.setGun(playerGun);
            // 按主题设置任务和背景色
            switch (GameState.getTheme()) {
                // Each theme pairs a tuning table for the mission with a background colour; paint
                // later uses the same theme number to choose the arena and the combat switch.
                case 0:
                    Camera2.setMission(GameState.missionIndex, new TuningTable());
                    backgroundColor = 12622948;
                    break;
                case 1:
                    Camera2.setMission(GameState.missionIndex, new TuningTableB());
                    backgroundColor = 14086899;
                    break;
                case 2:
                    Camera2.setMission(GameState.missionIndex, new TuningTableC());
                    backgroundColor = 277100;
                    break;
                default:
                    break;
            }

            // 初始化图像界面元素
            try {
                // Every HUD, power-up and medal image is loaded in one try block. If any load
                // throws, the remaining assignments, including hudOffsetX and
                // InterfaceImages.loadImages, are skipped silently.
                hudNumbersImage = Image.createImage("/contentHeliStrike/interface/hud/hud_num.png");
                healthLifeImage = Image.createImage("/contentHeliStrike/interface/hud/display_healthlife.png");
                scoreImage = Image.createImage("/contentHeliStrike/interface/hud/display_score.png");

                powerupMg2Image = Image.createImage("/contentHeliStrike/interface/hud/powerup_mg2.png");
                powerupMg3Image = Image.createImage("/contentHeliStrike/interface/hud/powerup_mg3.png");
                powerupMg3sImage = Image.createImage("/contentHeliStrike/interface/hud/powerup_mg3s.png");
                powerupMg4sImage = Image.createImage("/contentHeliStrike/interface/hud/powerup_mg4s.png");
                powerupHealthImage = Image.createImage("/contentHeliStrike/interface/hud/powerup_health.png");
                powerupInvincibleImage = Image.createImage("/contentHeliStrike/interface/hud/powerup_invincible.png");
                powerupNukeImage = Image.createImage("/contentHeliStrike/interface/hud/powerup_nuke.png");

                medalAccuracyBronzeImage = Image.createImage("/contentHeliStrike/interface/medal_accuracy_bronze_s.png");
                medalAccuracySilverImage = Image.createImage("/contentHeliStrike/interface/medal_accuracy_silver_s.png");
                medalAccuracyGoldImage = Image.createImage("/contentHeliStrike/interface/medal_accuracy_gold_s.png");
                medalAgilityBronzeImage = Image.createImage("/contentHeliStrike/interface/medal_agility_bronze_s.png");
                medalAgilitySilverImage = Image.createImage("/contentHeliStrike/interface/medal_agility_silver_s.png");
                medalAgilityGoldImage = Image.createImage("/contentHeliStrike/interface/medal_agility_gold_s.png");
                medalMissionBronzeImage = Image.createImage("/contentHeliStrike/interface/medal_mission_bronze_s.png");
                medalMissionSilverImage = Image.createImage("/contentHeliStrike/interface/medal_mission_silver_s.png");
                medalMissionGoldImage = Image.createImage("/contentHeliStrike/interface/medal_mission_gold_s.png");
                // The slide-in offset is seeded from the health panel width, so the panel starts
                // exactly one width off-screen.
                hudOffsetX = healthLifeImage.getWidth();
                InterfaceImages.loadImages();
            } catch (Exception ignored) {
            }

            // 初始化随机数生成器
            random = new Random();
            // The first ambient sound comes 4000 ms after start; later delays are drawn from 4000
            // to 11999 ms.
            spawnTimer = 4000L;
            attackTimer = 0L;
            // Kill counts, spawn and combo counters are zeroed here because the score, the mission
            // percentage and the combo callouts are all computed from them.
            for (int i = 0; i < GameState.killCounts.length; i++) {
                GameState.killCounts[i] = 0;
            }
            hudFlashTimer = 0L;
            hudDisplayTimer = 0L;
            // Calls Camera2.buildWindow(-10) before the wave pools are prepared.
            Camera2.buildWindow(-10);
            GameState.spawnCount = 0;
            GameState.comboCount = 0;
            bombPending = false;
            statsBuilt = false;
            // Sets up the wave pools for the current mission; later initialize calls pull ids from
            // the same spawner.
            WaveSpawner.initPools(GameState.missionIndex);
            // Story missions below 9 show intro text from string 30 plus the mission index; higher
            // missions show an empty bar. On a 320 pixel tall screen the bar starts at y 106 and
            // is 320 - 106 - 20 = 194 pixels tall.
            if (GameState.missionIndex < 9) {
                progressBar = new Progress(5, GameState.screenHeight / 3, GameState.screenWidth - 10, GameState.screenHeight - GameState.screenHeight / 3 - 20, LanguageStrings.getString(GameState.missionIndex + 30));
            } else {
                progressBar = new Progress(5, GameState.screenHeight / 3, GameState.screenWidth - 10,
                        GameState.screenHeight - GameState.screenHeight / 3 - 20, "");
            }
            progressBar.show();
            // Left false so paint grows the intro bar by frame time until it reaches the screen
            // height.
            progressActive = false;
            // 120000 ms gives the mission 8 countdown 120 whole seconds on its callout.
            bonusTimer = 120000L;
            bonusAwarded = false;
            menuManager = new Menu();
            // One floating text with id 70 is shared as the first item of all six sequences, so
            // they share one object rather than each owning a copy.
            FloatingText sharedText = new FloatingText(null, true, 70);

            // The first sequence's four items open other sequences through PendingCallback with
            // the numbers 4, 2, 5 and 1. Its second item clears bit 2, which takes paint, update
            // and handleKey out of menu mode.
            ScreenSequence sequence1 = new MenuController();
            ItemList menu1;
            (menu1 = new ScrollMenu()).addItem(new TypewriterText(
                    new PendingCallback(menuManager, 4), LanguageStrings.getString(64)));
            menu1.addItem(new TypewriterText(
                    new PendingCallback(menuManager, 2), LanguageStrings.getString(2)));
            menu1.addItem(new TypewriterText(
                    new PendingCallback(menuManager, 5), LanguageStrings.getString(65)));
            menu1.addItem(new TypewriterText(
                    new PendingCallback(menuManager, 1), LanguageStrings.getString(5)));
            sequence1.primaryDisplay = menu1;
            // The anonymous action keeps an explicit reference to this screen so that execute can
            // call changeFlags on it.
            sequence1.secondItem = new FloatingText(new Action() {
                private final GameScreen owner;

                {
                    owner = GameScreen.this;
                }

                public final void execute() {
                    owner.changeFlags(0L, 2L);
                }

                public final boolean isEnabled() {
                    return true;
                }
            }, false, 73);
            sequence1.firstItem = sharedText;
            menuManager.addScreen(sequence1);

            // Its first item is a label whose action is disabled and does nothing. The second
            // calls destroyApp(true) on the midlet, and the third and the back item both go to
            // PendingCallback 0.
            ScreenSequence sequence2 = new MenuController();
            ItemList menu2;
            (menu2 = new ScrollMenu()).addItem(new TypewriterText(new Action() {
                public final void execute() {
                    return;
                }

                public final boolean isEnabled() {
                    return false;
                }
            }, LanguageStrings.getString(15)));
            // destroyApp is called directly from the menu, so choosing this item ends the
            // application without any save step in this class.
            menu2.addItem(new TypewriterText(new Action() {
                public final void execute() {
                    GameState.midlet.destroyApp(true);
                }

                public final boolean isEnabled() {
                    return true;
                }
            }, LanguageStrings.getString(16)));
            menu2.addItem(new TypewriterText(new PendingCallback(menuManager, 0), LanguageStrings.getString(17)));
            sequence2.primaryDisplay = menu2;
            sequence2.secondItem = new FloatingText(new PendingCallback(menuManager, 0), false, 72);
            sequence2.firstItem = sharedText;
            menuManager.addScreen(sequence2);

            // Toggle items report their current state through isFacingLeft; each toggle flips the
            // GameState flag and then calls applySettings.
            ScreenSequence sequence3 = new MenuController();
            ItemList menu3;
            (menu3 = new ScrollMenu()).addItem(new TypewriterText2(new Directional() {
                public final void execute() {
                    GameState.soundEnabled = !GameState.soundEnabled;
                    GameState.applySettings();
                }

                public final boolean isEnabled() {
                    return true;
                }

                public final boolean isFacingLeft() {
                    return GameState.soundEnabled;
                }
            }, 6));
            // The vibration toggle is added only when vibrationSetting equals "1", so this list
            // can have one or two items.
            if (GameState.vibrationSetting.equals("1")) {
                menu3.addItem(new TypewriterText2(new Directional() {
                    public final void execute() {
                        GameState.vibrationEnabled = !GameState.vibrationEnabled;
                        GameState.applySettings();
                    }

                    public final boolean isEnabled() {
                        return true;
                    }

                    public final boolean isFacingLeft() {
                        return GameState.vibrationEnabled;
                    }
                }, 7));
            }

            sequence3.primaryDisplay = menu3;
            sequence3.secondItem = new FloatingText(new PendingCallback(menuManager, 0), false, 72);
            sequence3.firstItem = sharedText;
            menuManager.addScreen(sequence3);

            // The only sequence without a second item; handleKey opens it after a loss in missions
            // other than 8, and its two items request screens[3] and screens[2].
            ScreenSequence sequence4 = new MenuController();
            ItemList menu4;
            (menu4 = new ScrollMenu()).addItem(new TypewriterText(new Action() {
                public final void execute() {
                    GameState.sceneManager.requestScene(GameState.screens[3]);
                }

                public final boolean isEnabled() {
                    return true;
                }
            }, LanguageStrings.getString(64)));
            menu4.addItem(new TypewriterText(new Action() {
                public final void execute() {
                    GameState.sceneManager.requestScene(GameState.screens[2]);
                }

                public final boolean isEnabled() {
                    return true;
                }
            }, LanguageStrings.getString(65)));
            sequence4.primaryDisplay = menu4;
            sequence4.firstItem = sharedText;
            menuManager.addScreen(sequence4);

            // Sequences five and six are alike: a disabled label with string 87, an item that
            // requests screens[3] or screens[2], and two ways back through PendingCallback 0.
            ScreenSequence sequence5 = new MenuController();
            ItemList menu5;
            (menu5 = new ScrollMenu()).addItem(new TypewriterText(new Action() {
                public final void execute() {
                    return;
                }

                public final boolean isEnabled() {
                    return false;
                }
            }, LanguageStrings.getString(87)));
            menu5.addItem(new TypewriterText(new Action() {
                public final void execute() {
                    GameState.sceneManager.requestScene(GameState.screens[3]);
                }

                public final boolean isEnabled() {
                    return true;
                }
            }, LanguageStrings.getString(16)));
            menu5.addItem(new TypewriterText(new PendingCallback(menuManager, 0), LanguageStrings.getString(17)));
            sequence5.primaryDisplay = menu5;
            sequence5.secondItem = new FloatingText(new PendingCallback(menuManager, 0), false, 72);
            sequence5.firstItem = sharedText;
            menuManager.addScreen(sequence5);

            ScreenSequence sequence6 = new MenuController();
            ItemList menu6;
            (menu6 = new ScrollMenu()).addItem(new TypewriterText(new Action() {
                public final void execute() {
                    return;
                }

                public final boolean isEnabled() {
                    return false;
                }
            }, LanguageStrings.getString(87)));
            menu6.addItem(new TypewriterText(new Action() {
                public final void execute() {
                    GameState.sceneManager.requestScene(GameState.screens[2]);
                }

                public final boolean isEnabled() {
                    return true;
                }
            }, LanguageStrings.getString(16)));
            menu6.addItem(new TypewriterText(new PendingCallback(menuManager, 0), LanguageStrings.getString(17)));
            sequence6.primaryDisplay = menu6;
            sequence6.secondItem = new FloatingText(new PendingCallback(menuManager, 0), false, 72);
            sequence6.firstItem = sharedText;
            menuManager.addScreen(sequence6);
            // Set only after all menus are built, so an exception before this point makes the next
            // call start the setup again.
            initialized = true;
            return 100;
        }
        // Reached on every call after the first until release; the result comes from the camera's
        // preload step and the spawner's next id for this mission.
        return Camera2.preloadStep() + WaveSpawner.nextSpawnId(GameState.missionIndex);
    }

    /**
     * Action codes are matched as exact values rather than masks, so each case list names every
     * code that has that effect.
     */
    public final void handleKey(int actionCode) {
        // With bit 2 set all input goes to the menu and nothing reaches the game branch below.
        if ((inputFlags & 2L) != 0L) {
            switch (actionCode) {
                case 256:
                case 65536:
                    menuManager.moveDown();
                    break;
                case 4:
                case 32768:
                    menuManager.moveUp();
                    break;
                case 32:
                case 4096:
                case 131072:
                    // Focus is cleared before confirm, so confirm runs with no item focused.
                    menuManager.clearFocus();
                    menuManager.confirm();
                    break;
                case 262144:
                    menuManager.back();
                    break;
            }
            return;
        }
        // The confirm codes walk the result screens. Bit 128 (stats shown) is tested before bit 32
        // (won), because after a win both are set and the second press must move on rather than
        // rebuild the stats.
        switch (actionCode) {
            case 32:
            case 4096:
            case 131072: //选择
                // Each result branch waits for progressBar.isComplete(), so a press during the bar
                // animation is ignored.
                if (((inputFlags & 0x80L) != 0L) && progressBar.isComplete()) {
                    // A win in missions 0 to 7 requests screens[5]; mission 8 instead marks
                    // CommanderScreen.lastMissionWon and requests screens[8].
                    if (GameState.missionIndex < 8) {
                        GameState.sceneManager.requestScene(GameState.screens[5]);
                        return;
                    }
                    CommanderScreen.lastMissionWon = true;
                    GameState.sceneManager.requestScene(GameState.screens[8]);
                    return;
                } else if (((inputFlags & 32L) != 0L) && progressBar.isComplete() && !statsBuilt) {
                    // Sets bit 128 and reuses the same progress bar, now nearly full height, with
                    // the stats text; buildStatsText also awards medals and raises the unlocked
                    // level.
                    changeFlags(128L, 0L);
                    progressBar.setValue(10);
                    progressBar.setHeight(GameState.screenHeight - 20);
                    progressBar.setText(buildStatsText());
                    progressBar.show();
                    return;
                } else if ((inputFlags & 0x40L) != 0L && GameState.missionIndex >= 9 && progressBar.isComplete()) {
                    // Missions 9 and up have no stats page; a loss there resets
                    // HighScoreScreen.entryDone and requests screens[6].
                    HighScoreScreen.entryDone = false;
                    GameState.sceneManager.requestScene(GameState.screens[6]);
                    return;
                } else if ((inputFlags & 0x40L) != 0L && progressBar.isComplete()) {
                    // Losing mission 8 requests screens[8] with lastMissionWon false; any other
                    // lost story mission opens menu 3 over the game by setting bit 2.
                    if (GameState.missionIndex == 8) {
                        CommanderScreen.lastMissionWon = false;
                        GameState.sceneManager.requestScene(GameState.screens[8]);
                        return;
                    }
                    menuManager.setCurrent(3);
                    changeFlags(2L, 0L);
                    return;
                }
                break;

            case 262144: //取消
                // The cancel code opens the menu only while neither the win bit 32 nor the loss
                // bit 64 is set.
                if ((inputFlags & 0x20L | inputFlags & 0x40L) == 0L) {
                    changeFlags(2L, 0L);
                }

                break;
        }
    }

    /**
     * Drops the screen's images and frees the shared camera, spawner, registry and interface
     * images, so initialize must run its full setup again before the next paint.
     */
    public final void release() {
        healthLifeImage = null;
        hudNumbersImage = null;
        powerupNukeImage = null;
        powerupInvincibleImage = null;
        powerupHealthImage = null;
        powerupMg4sImage = null;
        powerupMg3sImage = null;
        powerupMg3Image = null;
        powerupMg2Image = null;
        scoreImage = null;
        random = null;
        scoreRect = null;
        // Camera2.releaseAll, WaveSpawner.reset and ResourceRegistry.releaseAll run here; after
        // them the shared car, squad and gun cannot be used until initialize rebuilds them.
        Camera2.releaseAll();
        WaveSpawner.reset();
        ResourceRegistry.releaseAll();
        progressBar = null;
        InterfaceImages.releaseImages();
        // Clearing this flag makes the next initialize call rebuild everything and return 100.
        initialized = false;
        // The null check lets release run even when initialize never got as far as creating the
        // menu.
        if (menuManager != null) {
            menuManager.release();
        }
        medalMissionGoldImage = null;
        medalMissionSilverImage = null;
        medalMissionBronzeImage = null;
        medalAgilityGoldImage = null;
        medalAgilitySilverImage = null;
        medalAgilityBronzeImage = null;
        medalAccuracyGoldImage = null;
        medalAccuracySilverImage = null;
        medalAccuracyBronzeImage = null;
        menuManager = null;
        return;
    }

    /**
     * Draws the menu in menu mode; otherwise it advances the mission timeline, decides the win or
     * loss, animates the progress bar and the result bars, and draws the HUD.
     */
    public final void paint() {
        if (((inputFlags & 2L) != 0L)) {
            InterfaceImages.drawBottomBar();
            menuManager.update();
        } else {
            // The timeline runs while the player lives and the mission 8 bonus has not fired, or
            // once a result bit is set; otherwise the loss branch at the end runs.
            if ((!Camera2.isPlayerDead() && !bonusAwarded) || (inputFlags & 0x60L) != 0L) {
                // Intro steps key on Camera2.getElapsed: after 25 the arena is set, after 28 the
                // car spins, after 29 combat starts. The steps form an else-if chain, so a jump to
                // elapsed 30 still takes three frames, one step per frame.
                if ((GameState.missionIndex < 9) && (Camera2.getElapsed() > 25) && ((inputFlags & 0x4L) == 0L)) {
                    switch (GameState.getTheme()) {
                        case 0:
                            if (GameState.missionIndex == 8) {
                                Camera2.setArena(new TurretTuning());
                            } else {
                                Camera2.setArena(new TurretTuning());
                            }
                            break;

                        case 1:
                            Camera2.setArena(new ShipTuning());
                            break;

                        case 2:
                            Camera2.setArena(new ShapeParams());
                            break;
                    }

                    // Setting bit 4 keeps the arena from being rebuilt every later frame.
                    changeFlags(4L, 0L);
                } else if ((GameState.missionIndex < 9) && (Camera2.getElapsed() > 28L) && ((inputFlags & 0x8L) == 0L)) {
                    ((Car) Camera2.car).startSpin();
                    changeFlags(8L, 0L);
                    // The bar text switches to string 39 plus the mission index and restarts at a
                    // third of the screen height; progressActive stops the growth code below from
                    // moving it.
                    progressBar.textId = 39 + GameState.missionIndex;
                    progressBar.show();
                    progressBar.setValue(GameState.screenHeight / 3);
                    progressActive = true;
                } else if ((GameState.missionIndex < 9) && (Camera2.getElapsed() > 29) && ((inputFlags & 0x10L) == 0L)) {
                    // Bit 16 marks combat as running and lets the next branch watch the squad for
                    // a win.
                    changeFlags(16L, 0L);
                    ((Car) Camera2.car).reset();

                    // Each theme enables its own enemy action: the race on theme 0, enemy guns on
                    // theme 1, emitters on theme 2.
                    switch (GameState.getTheme()) {
                        case 0:
                            Vehicle2.startRace();
                            break;

                        case 1:
                            Enemy.gunsEnabled = true;
                            break;

                        case 2:
                            Vehicle.emittersEnabled = true;
                            break;
                    }

                    progressActive = false;
                } else if ((GameState.missionIndex < 9) && ((inputFlags & 0x10L) != 0L) && ((inputFlags & 0x60L) == 0L)) {
                    // A win is declared when the squad is empty or its first member is dead, so
                    // only children[0] counts for victory.
                    if (!Camera2.getSquad().isEmpty() && !Camera2.getSquad().children[0].isDead()) {
                        Collider fleerSwarm = Camera2.getSquad().children[0];
                        if ((fleerSwarm != null) && (fleerSwarm.getHealth() > 0)) {
                            scoreRect.set(fleerSwarm.getX(), fleerSwarm.getY(), fleerSwarm.getZ());

                            if (GameState.stage.project(scoreRect)) {
                                GameState.graphics.setColor(-7829368);
                                // A 20 pixel grey bar is drawn screenWidth/8 pixels above the
                                // enemy, with the red fill sized health*20/max on top: an enemy at
                                // 50 of 200 health gets 5 pixels. On a 240 wide screen the offset
                                // is 30 pixels.
                                GameState.graphics.fillRect(scoreRect.x - 10, scoreRect.y - (GameState.screenWidth >> 3), 20, 2);
                                GameState.graphics.setColor(-12287);
                                GameState.graphics.fillRect(scoreRect.x - 10, scoreRect.y - (GameState.screenWidth >> 3),
                                        fleerSwarm.getHealth() * 20 / fleerSwarm.getMaxHealth(), 2);
                            }
                        }
                    } else {
                        // A win sets bit 32, shows string 49, marks PlayerState.bossBeaten and
                        // saves the current gun mode so the next mission's gun starts with it.
                        changeFlags(32L, 0L);
                        progressBar.textId = 49;
                        progressBar.show();
                        progressBar.setValue(GameState.screenHeight / 3);
                        progressActive = true;
                        ((PlayerState) Camera2.getPlayer()).bossBeaten = true;
                        GameState.gunMode = Camera2.getGunMode();
                    }
                }
            } else {
                // The loss path sets bit 64 once; paint then keeps taking the first branch because
                // the 0x60 test holds, so this block does not repeat.
                changeFlags(64L, 0L);
                Camera2.car.onShow();

                if (GameState.missionIndex < 9) {
                    // A story loss resets the carried gun mode to 0 and shows string 48; missions
                    // 9 and up show string 86 and keep the gun mode.
                    GameState.gunMode = 0;
                    progressBar.textId = 48;
                } else {
                    progressBar.textId = 86;
                }

                progressBar.show();
                progressBar.setValue(GameState.screenHeight / 3);
                progressActive = true;
                GameState.soundPlayer.playSound(10);
            }

            if (GameState.missionIndex < 9) {
                // Growth only starts once the camera's elapsed count is non-zero and stops at the
                // screen height; with deltaTime 40 the bar grows by 40 >> 2 = 10 pixels per frame.
                if (!progressActive && (Camera2.getElapsed() != 0L)) {
                    if (progressBar.getValue() < GameState.screenHeight) {
                        progressBar.setValue(progressBar.getValue() + (int) (deltaTime >> 2));
                        progressBar.tick();
                    }
                } else {
                    // While a message is active, the bar ticks only while the camera's death
                    // effect is not running.
                    if (!Camera2.isDeathEffectRunning()) {
                        progressBar.tick();
                    }

                    // The three result bars come only after the stats page has finished animating.
                    // Each row holds a filled bar, a frame, three tick marks and three medal icons
                    // centred between the marks.
                    if ((inputFlags & 0x80L) != 0L && progressBar.isComplete()) {
                        GameState.graphics.setColor(-5767168);
                        // Fill width is percent*(width-20)/100 - 10: on a 240 wide screen 50
                        // percent gives 50*220/100 - 10 = 100 pixels.
                        GameState.graphics.fillRect(10, 17 + 3 * GameState.font.getHeight(), accuracyValue *  (GameState.screenWidth - 20) / 100 - 10, 4);
                        GameState.graphics.setColor(-12287);
                        GameState.graphics.drawRect(10, 17 + 3 * GameState.font.getHeight(), GameState.screenWidth - 20, 4);
                        // The ticks sit at the medal thresholds over 4096, the same thresholds
                        // buildStatsText tests: on a 240 wide screen 1000, 1900 and 2800 give x
                        // 53, 102 and 150.
                        int firstMark = 1000 * (GameState.screenWidth - 20) / 4096;
                        int secondMark = 1900 * (GameState.screenWidth - 20) / 4096;
                        int thirdMark = 2800 * (GameState.screenWidth - 20) / 4096;
                        GameState.graphics.drawLine(firstMark, 17 + 3 * GameState.font.getHeight(), firstMark,
                                17 + 3 * GameState.font.getHeight() + 4);
                        GameState.graphics.drawLine(secondMark, 17 + 3 * GameState.font.getHeight(), secondMark,
                                17 + 3 * GameState.font.getHeight() + 4);
                        GameState.graphics.drawLine(thirdMark, 17 + 3 * GameState.font.getHeight(), thirdMark,
                                17 + 3 * GameState.font.getHeight() + 4);
                        // Each medal is centred between its two ticks; the gold icon uses
                        // screenWidth - 10 as its right edge.
                        GameState.graphics.drawImage(medalAccuracyBronzeImage, firstMark + (secondMark - firstMark >> 1)
                                - (medalAccuracyBronzeImage.getWidth() >> 1), 4 + 3 * GameState.font.getHeight(), 0);
                        GameState.graphics.drawImage(medalAccuracySilverImage, secondMark + (thirdMark - secondMark >> 1)
                                - (medalAccuracySilverImage.getWidth() >> 1), 4 + 3 * GameState.font.getHeight(), 0);
                        GameState.graphics.drawImage(medalAccuracyGoldImage, thirdMark + (GameState.screenWidth - 10 - thirdMark >> 1)
                                - (medalAccuracyGoldImage.getWidth() >> 1), 4 + 3 * GameState.font.getHeight(), 0);
                        GameState.graphics.setColor(-5767168);
                        // The agility row is drawn three font heights below the accuracy row.
                        GameState.graphics.fillRect(10, 17 + 6 * GameState.font.getHeight(), agilityValue * (GameState.screenWidth - 20) / 100 - 10, 4);
                        GameState.graphics.setColor(-12287);
                        GameState.graphics.drawRect(10, 17 + 6 * GameState.font.getHeight(), GameState.screenWidth - 20, 4);
                        // Agility thresholds are 1000, 2000 and 3000, the values buildStatsText
                        // uses for agility medals.
                        firstMark = 1000 * (GameState.screenWidth - 20) / 4096;
                        secondMark = 2000 * (GameState.screenWidth - 20) / 4096;
                        thirdMark = 3000 * (GameState.screenWidth - 20) / 4096;
                        GameState.graphics.drawLine(firstMark, 17 + 6 * GameState.font.getHeight(), firstMark,
                                17 + 6 * GameState.font.getHeight() + 4);
                        GameState.graphics.drawLine(secondMark, 17 + 6 * GameState.font.getHeight(), secondMark,
                                17 + 6 * GameState.font.getHeight() + 4);
                        GameState.graphics.drawLine(thirdMark, 17 + 6 * GameState.font.getHeight(), thirdMark,
                                17 + 6 * GameState.font.getHeight() + 4);
                        GameState.graphics.drawImage(medalAgilityBronzeImage, firstMark + (secondMark - firstMark >> 1)
                                - (medalAgilityBronzeImage.getWidth() >> 1), 4 + 6 * GameState.font.getHeight(), 0);
                        GameState.graphics.drawImage(medalAgilitySilverImage, secondMark + (thirdMark - secondMark >> 1)
                                - (medalAgilitySilverImage.getWidth() >> 1), 4 + 6 * GameState.font.getHeight(), 0);
                        GameState.graphics.drawImage(medalAgilityGoldImage, thirdMark + (GameState.screenWidth - 10 - thirdMark >> 1)
                                - (medalAgilityGoldImage.getWidth() >> 1), 4 + 6 * GameState.font.getHeight(), 0);
                        GameState.graphics.setColor(-5767168);
                        GameState.graphics.fillRect(10, 17 + 9 * GameState.font.getHeight(), missionValue * (GameState.screenWidth - 20) / 100 - 10, 4);
                        GameState.graphics.setColor(-12287);
                        GameState.graphics.drawRect(10, 17 + 9 * GameState.font.getHeight(), GameState.screenWidth - 20, 4);
                        // Mission thresholds are 2900, 3400 and 3900, so the mission row's medals
                        // need far higher completion than the other rows.
                        firstMark = 2900 * (GameState.screenWidth - 20) / 4096;
                        secondMark = 3400 * (GameState.screenWidth - 20) / 4096;
                        thirdMark = 3900 * (GameState.screenWidth - 20) / 4096;
                        GameState.graphics.drawLine(firstMark, 17 + 9 * GameState.font.getHeight(), firstMark,
                                17 + 9 * GameState.font.getHeight() + 4);
                        GameState.graphics.drawLine(secondMark, 17 + 9 * GameState.font.getHeight(), secondMark,
                                17 + 9 * GameState.font.getHeight() + 4);
                        GameState.graphics.drawLine(thirdMark, 17 + 9 * GameState.font.getHeight(), thirdMark,
                                17 + 9 * GameState.font.getHeight() + 4);
                        GameState.graphics.drawImage(medalMissionBronzeImage, firstMark + (secondMark - firstMark >> 1)
                                - (medalMissionBronzeImage.getWidth() >> 1), 4 + 9 * GameState.font.getHeight(), 0);
                        GameState.graphics.drawImage(medalMissionSilverImage, secondMark + (thirdMark - secondMark >> 1)
                                - (medalMissionSilverImage.getWidth() >> 1), 4 + 9 * GameState.font.getHeight(), 0);
                        GameState.graphics.drawImage(medalMissionGoldImage, thirdMark + (GameState.screenWidth - 10 - thirdMark >> 1)
                                - (medalMissionGoldImage.getWidth() >> 1), 4 + 9 * GameState.font.getHeight(), 0);
                    }
                }

                // The mission 8 countdown runs only while Vehicle2.soundPlaying is set and no
                // result is decided.
                if ((GameState.missionIndex == 8)
                        && Vehicle2.soundPlaying
                        && ((inputFlags & 0x60L) == 0L)) {
                    // When the timer drops below zero, Vehicle2.flashPending and bonusAwarded are
                    // set once; bonusAwarded then fails the timeline test above, so the next frame
                    // takes the loss branch and sets bit 64.
                    if (bonusTimer < 0L) {
                        if (!bonusAwarded) {
                            Vehicle2.flashPending = true;
                            bonusAwarded = true;
                        }
                    } else {
                        // Once negative the timer is no longer decreased, so the callout shows 0
                        // because the division truncates toward zero.
                        bonusTimer -= deltaTime;
                    }

                    // Whole seconds come from integer division: 119999 ms shows 119.
                    CalloutDrawer.drawBubble(
                            new StringBuffer().append(LanguageStrings.getString(66)).append(" ").append((int) (bonusTimer / 1000L)).toString(), true, 0, 4, (byte) 18);
                }
            } else if (progressActive) {
                // Missions 9 and up never grow the bar; it only ticks while a message is active.
                progressBar.tick();
            }

            // Any of bits 32, 64 or 128 adds the bottom bar with string 73 under the result
            // screens.
            if ((inputFlags & 0xe0L) != 0L) {
                InterfaceImages.drawBottomBar();
                GameState.graphics.setColor(9145227);
                GameState.graphics.drawString(LanguageStrings.getString(73), 2, GameState.screenHeight - GameState.font.getHeight() - 1 - GameState.bottomMargin, 0);
            }

            // The HUD is hidden once a result is decided, which also stops its combo counters from
            // changing.
            if (Camera2.car.isActive() && (inputFlags & 0xe0L) == 0L) {
                drawPlayerHud();
            }
        }
    }

    /**
     * Clears to the theme colour, then draws the world and the car trail, and then the stage, all
     * while the renderer is bound to the shared Graphics.
     */
    public final void render() {
        GameState.graphics.setColor(backgroundColor);
        GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        GameState.renderer.bindTo(GameState.graphics);
        Camera2.renderWorld();
        ((Car) Camera2.car).trail.render();
        // The stage render takes the inherited elapsed time, the same value getElapsedTime
        // returns.
        GameState.stage.render(elapsed);
        GameState.renderer.releaseFrom(GameState.graphics);
    }

    public final void onUpdate(long set, long cleared) {
    }

    /**
     * Reads input, fires and moves the car each frame; in menu mode it only hands the frame time
     * to the interface fade.
     */
    public final void update() {
        if ((inputFlags & 0x2L) != 0L) {
            InterfaceImages.fadeStep = (int) deltaTime;
        } else {
            // Steering goes to the car only while it is active and no result is set. Each
            // direction is a mask of two bits tested separately, so opposite directions can both
            // apply in one frame.
            if (Camera2.car.isActive() && (inputFlags & 0x60L) == 0L) {
                if ((keyState & 8208L) != 0L) {
                    Camera2.car.onLeft((int) deltaTime);
                }

                if ((keyState & 16448L) != 0L) {
                    Camera2.car.onRight((int) deltaTime);
                }

                if ((keyState & 32772L) != 0L) {
                    Camera2.car.onUp((int) deltaTime);
                }

                if ((keyState & 65792L) != 0L) {
                    Camera2.car.onDown((int) deltaTime);
                }
            }

            // Any bit of this key mask asks the VM for a collection.
            if ((keyState & 4194304L) != 0L) {
                System.gc();
            }

            // The cooldown runs down every frame, even while firing is blocked.
            attackTimer -= deltaTime;

            // A fire press is accepted only after the cooldown goes below zero. It then sets the
            // cooldown to 3000 ms, so the gun below fires for roughly the first 2000 ms of each
            // cycle.
            if (((keyState & 4128L) != 0L) && (attackTimer < 0L) && Camera2.car.isActive() && ((inputFlags & 0x60L) == 0L)) {
                // An armed bomb calls applyDamage(-1000000) on every squad member and engages the
                // car's brake instead of playing the shot sound.
                if (bombPending) {
                    bombPending = false;

                    // Emptiness is rechecked before every index, so the loop stops if the squad
                    // empties.
                    for (int i = 0; (!Camera2.getSquad().isEmpty()) && (i < Camera2.getSquad().children.length); i++) {
                        Camera2.getSquad().children[i].applyDamage(-1000000);
                    }

                    ((Car) Camera2.car).engageBrake();
                    attackTimer = 3000L;
                } else {
                    GameState.soundPlayer.playSound(0);
                    attackTimer = 3000L;
                    // A normal shot also pushes the next ambient sound 4000 to 11999 ms away.
                    spawnTimer = random.nextInt(8000) + 4000L;
                }
            }

            // Camera2.fireGun runs every frame while the cooldown is above 1000 ms.
            if (attackTimer > 1000L) {
                Camera2.fireGun();
            }

            // Due to precedence this reads (story mission and elapsed >= 30) or loss bit set; in
            // either case the car is stopped, otherwise its speed is the frame time.
            if ((GameState.missionIndex <= 8) && (Camera2.getElapsed() >= 30L) || (inputFlags & 0x40L) != 0L) {
                Camera2.car.setSpeed(0);
            } else {
                Camera2.car.setSpeed((int) deltaTime);
            }

            // The camera advances by the frame time even when the car is stopped.
            Camera2.advance((int) deltaTime);
            spawnTimer -= deltaTime;

            // When the ambient timer runs out, one of eight sounds is picked uniformly and a new
            // delay of 4000 to 11999 ms is drawn; sound 0 is left for firing.
            if (spawnTimer < 0L) {
                switch (random.nextInt(8)) {
                    case 0:
                        GameState.soundPlayer.playSound(9);
                        break;

                    case 1:
                        GameState.soundPlayer.playSound(2);
                        break;

                    case 2:
                        GameState.soundPlayer.playSound(3);
                        break;

                    case 3:
                        GameState.soundPlayer.playSound(4);
                        break;

                    case 4:
                        GameState.soundPlayer.playSound(5);
                        break;

                    case 5:
                        GameState.soundPlayer.playSound(6);
                        break;

                    case 6:
                        GameState.soundPlayer.playSound(7);
                        break;

                    case 7:
                        GameState.soundPlayer.playSound(8);
                        break;
                }

                spawnTimer = random.nextInt(8000) + 4000L;
            }
        }
    }

    /**
     * Draws points over fallen enemies, the sliding health and score panels, a blinking power-up
     * icon and the combo callout; it also runs the timers behind them, so it must be called once
     * per frame to keep their timing.
     */
    public final void drawPlayerHud() {
        // Each squad member whose health is zero or below gets its point value, from
        // GameState.pointValues at its kill index, drawn at its projected position.
        if (!Camera2.getSquad().isEmpty()) {
            Collider[] infantry = Camera2.getSquad().children;

            for (int j = 0; j < infantry.length; j++) {
                if (infantry[j].getHealth() <= 0) {
                    scoreRect.set(infantry[j].getX(), infantry[j].getY(), infantry[j].getZ());

                    if (GameState.stage.project(scoreRect)) {
                        drawNumberLeftAligned(GameState.pointValues[infantry[j].getKillIndex()], scoreRect.x - 5,
                                scoreRect.y);
                    }
                }
            }
        }

        if (hudOffsetX != 0) {
            // Multiplying by 3072 and shifting by 12 keeps three quarters and truncates: 40 goes
            // 30, 22, 16, 12, 9, 6, 4, 3, 2, 1, then 0, where it stays.
            hudOffsetX = hudOffsetX * 3072 >> 12;
        }

        // The health panel is pushed right and the score panel left by the same offset, so both
        // slide in together.
        GameState.graphics.drawImage(healthLifeImage, GameState.screenWidth - healthLifeImage.getWidth() + hudOffsetX,
                GameState.screenHeight - healthLifeImage.getHeight(), 0);
        GameState.graphics.drawImage(scoreImage, -hudOffsetX, GameState.screenHeight - scoreImage.getHeight(), 0);
        GameState.graphics.setColor(-12287);
        // The health fill is health*31/400 pixels: 400 fills 31 pixels, 200 gives 15.
        GameState.graphics.fillRect(GameState.screenWidth - healthLifeImage.getWidth() + hudOffsetX + 14, GameState.screenHeight - healthLifeImage.getHeight() + 5,
                Camera2.getPlayer().getHealth() * 31 / 400, 5);
        // The score is rebuilt each frame from kill counts and point values, the same sum
        // buildStatsText stores at mission end.
        int drawVal = 0;

        for (int k = 0; k < GameState.killCounts.length; k++) {
            drawVal += GameState.killCounts[k] * GameState.pointValues[k];
        }

        // The number ends at x 59 and moves left with the score panel as it slides.
        drawNumberRightAligned(drawVal, 59 - hudOffsetX, GameState.screenHeight - 12);

        // The icon shows while the flash timer is negative; from -250 it resets to 250, giving
        // about 250 ms visible and 250 ms hidden through the 4000 ms window.
        if (hudDisplayTimer > 0L) {
            hudDisplayTimer -= deltaTime;
            hudFlashTimer -= deltaTime;

            if (hudFlashTimer < 0L) {
                // Only stage kinds 1 to 7 have an icon; other values draw nothing but still run
                // the timers.
                switch (stageKind) {
                    case 1:
                        GameState.graphics.drawImage(powerupMg2Image, GameState.screenWidth - powerupMg2Image.getWidth() - 1, 1, 0);
                        break;

                    case 2:
                        GameState.graphics.drawImage(powerupMg3Image, GameState.screenWidth - powerupMg3Image.getWidth() - 1, 1, 0);
                        break;

                    case 3:
                        GameState.graphics.drawImage(powerupMg3sImage, GameState.screenWidth - powerupMg3sImage.getWidth() - 1, 1, 0);
                        break;

                    case 4:
                        GameState.graphics.drawImage(powerupMg4sImage, GameState.screenWidth - powerupMg4sImage.getWidth() - 1, 1, 0);
                        break;

                    case 5:
                        GameState.graphics.drawImage(powerupHealthImage, GameState.screenWidth - powerupHealthImage.getWidth() - 1,
                                1, 0);
                        break;

                    case 6:
                        GameState.graphics.drawImage(powerupInvincibleImage,
                                GameState.screenWidth - powerupInvincibleImage.getWidth() - 1, 1, 0);
                        break;

                    case 7:
                        GameState.graphics.drawImage(powerupNukeImage, GameState.screenWidth - powerupNukeImage.getWidth() - 1, 1, 0);
                        break;
                }
            }

            if (hudFlashTimer < -250L) {
                hudFlashTimer = 250L;
            }
        }

        // While the 850 ms window is open, each rise in comboCount restarts it, plays sound 10 and
        // raises calloutLevel.
        if (calloutTimer > 0L) {
            calloutTimer -= deltaTime;

            if (GameState.comboCount > calloutLevel) {
                calloutLevel = GameState.comboCount;
                calloutTimer = 850L;
                GameState.soundPlayer.playSound(10);
            }
        } else {
            // When the window has closed, a pending combo opens a new one, but both counters are
            // then zeroed. So comboCount 1 here draws no bubble, and a later count of 1 inside the
            // window sets level 1.
            if (GameState.comboCount > 0) {
                calloutTimer = 850L;
                GameState.soundPlayer.playSound(10);
            }

            GameState.comboCount = 0;
            calloutLevel = 0;
        }

        // Level 1 shows string 67, level 2 string 68, and any higher level string 69.
        switch (calloutLevel) {
            case 0:
                return;

            case 1:
                CalloutDrawer.drawBubble(LanguageStrings.getString(67), true, 0, 4, (byte) 18);
                return;

            case 2:
                CalloutDrawer.drawBubble(LanguageStrings.getString(68), true, 0, 4, (byte) 18);
                return;

            default:
                CalloutDrawer.drawBubble(LanguageStrings.getString(69), true, 0, 4, (byte) 18);
                return;
        }
    }

    /**
     * Works out the score, the three ratings and the medal bits, then saves scores, medals and
     * unlock progress into GameState before returning the stats text. The ratings use a 0 to 4096
     * scale for the medal tests.
     */
    private String buildStatsText() {
        statsBuilt = true;
        int score = 0;

        for (int i = 0; i < GameState.killCounts.length; i++) {
            score += GameState.killCounts[i] * GameState.pointValues[i];
        }

        // Each mission's score is stored by mission index, replacing any earlier value.
        GameState.missionScores[GameState.missionIndex] = score;
        // Accuracy comes from the gun on the same 4096 scale as the thresholds below.
        accuracyValue = Camera2.getGun().getAccuracy();
        // Because + binds tighter than <<, this is ((400 + damageTaken) << 12) / 400, on a 4096
        // scale: damageTaken 0 gives 4096 and -200 gives 200 << 12 / 400 = 2048. The next line
        // clamps negative results to 0.
        agilityValue = (400 + ((PlayerState) Camera2.getPlayer()).damageTaken << 12) / 400;
        // Agility is clamped at 0 here and at 100 percent later.
        agilityValue = agilityValue > 0 ? agilityValue : 0;
        missionValue = 0;

        for (int i = 0; i < GameState.killCounts.length; i++) {
            missionValue += GameState.killCounts[i];
        }

        // Completion is kills shifted by 12 over spawns: 30 kills of 40 spawned gives 122880/40 =
        // 3072, which is 75 percent. spawnCount must be non-zero, since integer division by zero
        // throws.
        missionValue = (missionValue << 12) / GameState.spawnCount;
        // Each category earns at most one tier. Bronze is bits 1, 2 and 4, silver 16, 32 and 64,
        // gold 256, 512 and 1024, for accuracy, agility and mission.
        short medals = 0;
        if (accuracyValue > 2800) {
            medals = 256;
        } else if (accuracyValue > 1900) {
            medals = 16;
        } else if (accuracyValue > 1000) {
            medals = 1;
        }

        if (agilityValue > 3000) {
            medals = (short) (medals | 512);
        } else if (agilityValue > 2000) {
            medals = (short) (medals | 32);
        } else if (agilityValue > 1000) {
            medals = (short) (medals | 2);
        }

        if (missionValue > 3900) {
            medals = (short) (medals | 1024);
        } else if (missionValue > 3400) {
            medals = (short) (medals | 64);
        } else if (missionValue > 2900) {
            medals = (short) (medals | 4);
        }

        // Medals are ORed into the mission's stored flags, so earlier medals are kept; the
        // settings screen gets only this run's medals.
        GameState.levelFlags[GameState.missionIndex] = (short) (GameState.levelFlags[GameState.missionIndex]
                | medals);
        ((Settings) GameState.screens[5]).flags = medals;
        // The unlocked level only rises, to one past the current mission.
        GameState.unlockedLevel = GameState.unlockedLevel < (short) (GameState.missionIndex + 1)
                ? (short) (GameState.missionIndex + 1)
                : GameState.unlockedLevel;
        // applySettings runs after the scores, medals and unlock level are written.
        GameState.applySettings();
        // Dividing by 40.96 maps 4096 to 100: 3072 becomes 75. Each value is then capped at 100
        // for the bars and the text.
        accuracyValue = (int) ((float) accuracyValue / 40.96F);
        accuracyValue = accuracyValue < 100 ? accuracyValue : 100;
        agilityValue = (int) ((float) agilityValue / 40.96F);
        agilityValue = agilityValue < 100 ? agilityValue : 100;
        missionValue = (int) ((float) missionValue / 40.96F);
        missionValue = missionValue < 100 ? missionValue : 100;
        // Strings 51 to 54 label the score and the three percentages; the blank lines after each
        // percentage leave space in the text.
        return new StringBuffer().append(LanguageStrings.getString(51)).append(" ").append(score).append("\n")
                .append(LanguageStrings.getString(52)).append(" ").append(accuracyValue).append("%\n\n\n")
                .append(LanguageStrings.getString(53)).append(" ").append(agilityValue).append("%\n\n\n")
                .append(LanguageStrings.getString(54)).append(" ").append(missionValue).append("%\n\n\n").toString();
    }

    /**
     * Digits are 8 pixel cells in hudNumbersImage at digit*8. Walking from the last character,
     * each digit moves left by its own width before drawing, so the number ends at x.
     */
    public final void drawNumberRightAligned(int number, int x, int y) {
        // Characters other than '0' to '9', such as a minus sign, match no case and are skipped.
        String s = new StringBuffer().append("").append(number).toString();
        int offsetX = 0;

        // For 120 at x 59: '0' moves 6 and draws at 53, '2' moves 5 to 48, and '1' moves 3 to 45.
        for (int i = s.length() - 1; i >= 0; i--) {
            switch (s.charAt(i)) {
                case 48:
                    offsetX -= 6;
                    GameState.graphics.drawRegion(hudNumbersImage, 0, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    break;

                case 49:
                    offsetX -= 3;
                    GameState.graphics.drawRegion(hudNumbersImage, 8, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    break;

                case 50:
                    offsetX -= 5;
                    GameState.graphics.drawRegion(hudNumbersImage, 16, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    break;

                case 51:
                    offsetX -= 5;
                    GameState.graphics.drawRegion(hudNumbersImage, 24, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    break;

                case 52:
                    offsetX -= 6;
                    GameState.graphics.drawRegion(hudNumbersImage, 32, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    break;

                case 53:
                    offsetX -= 5;
                    GameState.graphics.drawRegion(hudNumbersImage, 40, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    break;

                case 54:
                    offsetX -= 6;
                    GameState.graphics.drawRegion(hudNumbersImage, 48, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    break;

                case 55:
                    offsetX -= 5;
                    GameState.graphics.drawRegion(hudNumbersImage, 56, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    break;

                case 56:
                    offsetX -= 5;
                    GameState.graphics.drawRegion(hudNumbersImage, 64, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    break;

                case 57:
                    offsetX -= 6;
                    GameState.graphics.drawRegion(hudNumbersImage, 72, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    break;
            }
        }
    }

    /**
     * Mirrors drawNumberRightAligned: each digit is drawn at x and the pen then moves right by
     * that digit's width, so 120 at x 0 draws at 0, 3 and 8.
     */
    public final void drawNumberLeftAligned(int number, int x, int y) {
        String s = new StringBuffer().append("").append(number).toString();
        int offsetX = 0;

        for (int i = 0; i < s.length(); i++) {
            switch (s.charAt(i)) {
                case 48:
                    GameState.graphics.drawRegion(hudNumbersImage, 0, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    offsetX += 6;
                    break;

                case 49:
                    GameState.graphics.drawRegion(hudNumbersImage, 8, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    offsetX += 3;
                    break;

                case 50:
                    GameState.graphics.drawRegion(hudNumbersImage, 16, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    offsetX += 5;
                    break;

                case 51:
                    GameState.graphics.drawRegion(hudNumbersImage, 24, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    offsetX += 5;
                    break;

                case 52:
                    GameState.graphics.drawRegion(hudNumbersImage, 32, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    offsetX += 6;
                    break;

                case 53:
                    GameState.graphics.drawRegion(hudNumbersImage, 40, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    offsetX += 5;
                    break;

                case 54:
                    GameState.graphics.drawRegion(hudNumbersImage, 48, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    offsetX += 6;
                    break;

                case 55:
                    GameState.graphics.drawRegion(hudNumbersImage, 56, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    offsetX += 5;
                    break;

                case 56:
                    GameState.graphics.drawRegion(hudNumbersImage, 64, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    offsetX += 5;
                    break;

                case 57:
                    GameState.graphics.drawRegion(hudNumbersImage, 72, 0, 8, hudNumbersImage.getHeight(), 0, x + offsetX, y, 0);
                    offsetX += 6;
                    break;
            }
        }
    }

    /**
     * Returns the inherited elapsed value, which render also passes to the stage.
     */
    public final long getElapsedTime() {
        return elapsed;
    }
}
