/*
 * Builds and runs the main menu on top of a background cutscene. initialize constructs eight
 * screen sequences and adds them to a Menu stack. Each entry either runs an inline action, such as
 * starting a mission, opening the catalog URL, toggling sound or vibration, or exiting, or holds a
 * PendingCallback that carries the menu stack and a screen index. The frame methods split the
 * work: paint advances the menu, render draws the fog colour, the cutscene and the 3D stage, and
 * update passes the frame delta to InterfaceImages. release tears everything down and drops the
 * Random, so the next initialize starts fresh.
 */
package unnamed;

import java.util.Random;


public final class MenuState extends BaseScreen {

   /**
    * Created in initialize and set to null in release, so paint and handleKey depend on initialize
    * having run first.
    */
   private Menu menuStack;
   private Random random;

   /**
    * Always returns 0. Mission indexes above 8 are reset first, so the campaign entries start from
    * a valid mission.
    */
   public final int initialize() {
      if (GameState.missionIndex > 8) {
         GameState.missionIndex = 0;
      }

      InterfaceImages.loadImages();
      menuStack = new Menu();
      // onOption is shared by the list screens and offOption by the text-only screens.
      Option onOption = new Option(true);
      Option offOption = new Option(false);
      // One FloatingText instance is reused as firstItem by several sequences.
      FloatingText floatingText = new FloatingText(null, true, 70);
      ScreenSequence sequence1;
      (sequence1 = new MenuController()).transitionEffect = onOption;
      ItemList list1;
      (list1 = new ScrollMenu()).addItem(new TypewriterText(new Action() {
         public final boolean isEnabled() {
            return true;
         }
         public final void execute() {
            GameState.missionIndex = GameState.unlockedLevel < 9?GameState.unlockedLevel:0;
            GameState.sceneManager.requestScene(GameState.screens[4]);
         }
      }, 0));
      // The numbers given to PendingCallback match the order of the addScreen calls, from 0 for
      // the first sequence to 7 for the eighth. The main list therefore refers to sequences 7, 1,
      // 3, 2 and 4.
      list1.addItem(new TypewriterText(new PendingCallback(menuStack, 7), 1));
      list1.addItem(new TypewriterText(new PendingCallback(menuStack, 1), 2));
      list1.addItem(new TypewriterText(new PendingCallback(menuStack, 3), 3));
      list1.addItem(new TypewriterText(new PendingCallback(menuStack, 2), 4));
      // The catalog entry appears only when GameView found both catalog properties and decoded the
      // label.
      if ((GameState.catalogFlags & 1) != 0) {
         list1.addItem(new TypewriterText(new Action() {
            public final boolean isEnabled() {
               return true;
            }
            public final void execute() {
               // With bit 2 set, the app is destroyed right after the URL request. If the request
               // throws, both steps are skipped silently and the menu stays.
               if ((GameState.catalogFlags & 2) != 0) {
                  try {
                     GameState.midlet.platformRequest(GameState.catalogUrl);
                     GameState.midlet.destroyApp(true);
                  } catch (Exception e) {
                     ;
                  }
               } else {
                  try {
                     GameState.midlet.platformRequest(GameState.catalogUrl);
                  } catch (Exception e) {
                     ;
                  }
               }
            }
         }, GameState.catalogText));
      }

      list1.addItem(new TypewriterText(new PendingCallback(menuStack, 4), 5));
      sequence1.primaryDisplay = list1;
      sequence1.firstItem = floatingText;
      menuStack.addScreen(sequence1);
      ScreenSequence sequence2;
      (sequence2 = new MenuController()).transitionEffect = onOption;
      ItemList list2;
      (list2 = new ScrollMenu()).addItem(new TypewriterText2(new Directional() {
         public final boolean isFacingLeft() {
            return GameState.soundEnabled;
         }
         public final boolean isEnabled() {
            return true;
         }
         public final void execute() {
            GameState.soundEnabled = !GameState.soundEnabled;
            if (GameState.soundEnabled && !GameState.soundPlayer.isMusicPlaying()) {
               GameState.soundPlayer.startMusic();
            } else {
               GameState.soundPlayer.stopMusic();
            }

            GameState.applySettings();
         }
      }, 6));
      // The vibration toggle is listed only when the Vibration property resolved to exactly "1".
      if (GameState.vibrationSetting.equals("1")) {
         list2.addItem(new TypewriterText2(new Directional() {
            public final void execute() {
               GameState.vibrationEnabled = !GameState.vibrationEnabled;
               GameState.applySettings();
            }
            public final boolean isFacingLeft() {
               return GameState.vibrationEnabled;
            }
            public final boolean isEnabled() {
               return true;
            }
         }, 7));
      }

      sequence2.primaryDisplay = list2;
      // secondItem holds a PendingCallback with index 0, the same index every list except
      // sequences 6 and 7 uses for it.
      sequence2.secondItem = new FloatingText(new PendingCallback(menuStack, 0), false, 72);
      sequence2.firstItem = floatingText;
      menuStack.addScreen(sequence2);
      ScreenSequence sequence3;
      (sequence3 = new MenuController()).transitionEffect = offOption;
      ScrollMenu scroll1;
      (scroll1 = new ScrollMenu()).controller = new Progress(2, 2, GameState.screenWidth - 5, GameState.screenHeight - InterfaceImages.getRowHeight() - 2, new StringBuffer().append(LanguageStrings.getString(8)).append("\nv.").append(GameState.midlet.getAppProperty("MIDlet-Version")).toString());
      sequence3.primaryDisplay = scroll1;
      sequence3.secondItem = new FloatingText(new PendingCallback(menuStack, 0), false, 72);
      menuStack.addScreen(sequence3);
      ScreenSequence sequence4;
      (sequence4 = new MenuController()).transitionEffect = onOption;
      ItemList list3;
      (list3 = new ScrollMenu()).addItem(new TypewriterText(new PendingCallback(menuStack, 5), 11));
      list3.addItem(new TypewriterText(new PendingCallback(menuStack, 6), 13));
      sequence4.primaryDisplay = list3;
      sequence4.secondItem = new FloatingText(new PendingCallback(menuStack, 0), false, 72);
      sequence4.firstItem = floatingText;
      menuStack.addScreen(sequence4);
      ScreenSequence sequence5;
      (sequence5 = new MenuController()).transitionEffect = onOption;
      ItemList list4;
      (list4 = new ScrollMenu()).addItem(new TypewriterText(new Action() {
         public final boolean isEnabled() {
            return false;
         }
         public final void execute() {}
      }, 15));
      list4.addItem(new TypewriterText(new Action() {
         public final boolean isEnabled() {
            return true;
         }
         public final void execute() {
            GameState.midlet.destroyApp(true);
         }
      }, 16));
      list4.addItem(new TypewriterText(new PendingCallback(menuStack, 0), 17));
      sequence5.primaryDisplay = list4;
      sequence5.secondItem = new FloatingText(new PendingCallback(menuStack, 0), false, 72);
      sequence5.firstItem = floatingText;
      menuStack.addScreen(sequence5);
      ScreenSequence sequence6;
      (sequence6 = new MenuController()).transitionEffect = offOption;
      ScrollMenu scroll2;
      (scroll2 = new ScrollMenu()).controller = new Progress(2, 2, GameState.screenWidth - 5, GameState.screenHeight - InterfaceImages.getRowHeight() - 2, 12);
      sequence6.primaryDisplay = scroll2;
      sequence6.secondItem = new FloatingText(new PendingCallback(menuStack, 3), false, 72);
      menuStack.addScreen(sequence6);
      ScreenSequence sequence7;
      (sequence7 = new MenuController()).transitionEffect = offOption;
      ScrollMenu scroll3;
      (scroll3 = new ScrollMenu()).controller = new Progress(2, 2, GameState.screenWidth - 5, GameState.screenHeight - InterfaceImages.getRowHeight() - 2, 14);
      sequence7.primaryDisplay = scroll3;
      sequence7.secondItem = new FloatingText(new PendingCallback(menuStack, 3), false, 72);
      menuStack.addScreen(sequence7);
      ScreenSequence sequence8;
      (sequence8 = new MenuController()).transitionEffect = onOption;
      ItemList list5;
      (list5 = new ScrollMenu()).addItem(new TypewriterText(new Action() {
         private final MenuState outer;
         {
            this.outer = MenuState.this;
         }

         public final boolean isEnabled() {
            return true;
         }
         public final void execute() {
            GameState.soundPlayer.stopMusic();
            // nextInt(32767) + 9 gives a value from 9 to 32775, so it is always an arcade index and
            // buildMenu resets it to 0 on the next call.
            GameState.missionIndex = MenuState.getRandom(this.outer).nextInt(32767)+9;
            GameState.sceneManager.requestScene(GameState.screens[2]);
         }
      }, 88));
      list5.addItem(new TypewriterText(new Action() {
         public final boolean isEnabled() {
            return true;
         }
         public final void execute() {
            // Sets the static entryDone flag before switching to the high-score scene.
            HighScoreScreen.entryDone = true;
            GameState.sceneManager.requestScene(GameState.screens[6]);
         }
      }, 89));
      sequence8.primaryDisplay = list5;
      sequence8.secondItem = new FloatingText(new PendingCallback(menuStack, 0), false, 72);
      sequence8.firstItem = floatingText;
      menuStack.addScreen(sequence8);
      // Created lazily because release sets it to null. Each initialize after a release therefore
      // gets a new Random, and the arcade entry relies on it being present.
      if (this.random == null) {
         this.random = new Random();
      }

      // Picks one of four cutscenes, index 0 to 3, as the menu background.
      CutsceneController.playCutscene(this.random.nextInt(4));
      if (GameState.soundEnabled && !GameState.soundPlayer.isMusicPlaying()) {
         GameState.soundPlayer.startMusic();
      }

      return 0;
   }

   /**
    * Each paint call advances the menu stack.
    */
   public final void paint() {
      menuStack.update();
   }

   /**
    * Several key codes map to each action: two move up, three confirm, two move down and one goes
    * back. clearFocus always runs before confirm. Unknown codes are ignored.
    */
   public final void handleKey(int keyCode) {
      switch (keyCode) {
         case 4:
         case 32768:
            menuStack.moveUp();
            break;
         case 32:
         case 4096:
         case 131072:
            menuStack.clearFocus();
            menuStack.confirm();
            break;
         case 256:
         case 65536:
            menuStack.moveDown();
            break;
         case 262144:
            menuStack.back();
            break;
         default:
            break;
      }
   }

   /**
    * The renderer is bound to the graphics before the cutscene and stage are drawn and released
    * afterwards. The fog-coloured fill clears the previous frame first.
    */
   public final void render() {
      GameState.graphics.setColor(CutsceneController.fogColor);
      GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
      GameState.renderer.bindTo(GameState.graphics);
      CutsceneController.updateCutscene((int)deltaTime, (int)elapsed);
      GameState.stage.render(elapsed);
      GameState.renderer.releaseFrom(GameState.graphics);
   }

   public final void onUpdate(long set, long cleared) {
   }

   /**
    * Passes this frame's delta time to InterfaceImages as the fade step.
    */
   public final void update() {
      InterfaceImages.fadeStep = (int)deltaTime;
   }

   /**
    * Safe to call before initialize because of the null check. Images, the cutscene and registry
    * resources are released together with the menu.
    */
   public final void release() {
      if (menuStack != null) {
         menuStack.release();
      }

      menuStack = null;
      this.random = null;
      InterfaceImages.releaseImages();
      CutsceneController.stopCutscene();
      ResourceRegistry.releaseAll();
   }

   /**
    * A static accessor that lets the anonymous arcade action read the private random field of the
    * MenuState it captured.
    */
   public static final Random getRandom(MenuState menuState) {
      return menuState.random;
   }

}
