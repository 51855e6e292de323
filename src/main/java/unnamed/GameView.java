/*
 * Runs the game on a full-screen GameCanvas and drives it from a frame tick. The constructor
 * creates the shared SceneManager with a spinner painter. The first two ticks only flush graphics.
 * The third tick runs initGame, which fills the static GameState fields, reads the app properties
 * and requests the first scene. Later ticks update the scene manager and retry paused music until
 * it restarts. Pausing, the pause prompt and resuming form a cycle: pauseGame sets paused,
 * keyReleased records a 5 press, drawPauseMessage turns that press into a resume request, and
 * resumeGame clears the pause and queues music for the next tick.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameView extends GameCanvas {

   private CCMIDlet midlet;
   /**
    * Frame countdown before initialization. From 2, tick decrements to 1 and then 0 while
    * flushing, initGame runs on the third tick, and -1 then marks the normal running state.
    */
   private short startupDelay;
   /**
    * Set by pauseGame and cleared by resumeGame. While it is true the spinner stops advancing and
    * key input only feeds the resume check.
    */
   public boolean paused = false;
   /**
    * Set when 5 is released during a pause. The next drawPauseMessage consumes it and asks the
    * midlet to resume.
    */
   private boolean exitRequested = false;
   /**
    * Set by resumeGame. It stays true until SoundPlayer.resumeMusic succeeds in tick, so a failed
    * restart is retried on every later tick.
    */
   private boolean musicPending = false;

   public GameView(CCMIDlet midlet) {
      // Passing false keeps key events flowing to keyPressed, keyReleased and keyRepeated instead
      // of suppressing them.
      super(false);
      this.midlet = midlet;
      this.setFullScreenMode(true);
      this.startupDelay = 2;
      // The scene manager exists before initGame has run, so it must be in place from
      // construction. Its painter draws the spinner through GameState.graphics.
      GameState.sceneManager = new SceneManager(this, new Painter() {
         // Start angle of the wedges in degrees. It grows by 10 per unpainted-paused frame and is
         // never wrapped, because the arc calls accept any angle.
         private int angle;

         public final void paint() {
            if (!GameView.this.paused) {
               GameState.graphics.setColor(-13421773);
               // A 30-pixel disc centred on the screen: the left edge is half the width minus the
               // 15-pixel radius, so a 240-wide screen gives x = 105. The outline uses the same
               // box.
               GameState.graphics.fillArc((GameState.screenWidth >> 1) - 15, (GameState.screenHeight >> 1) - 15, 30, 30, 0, 360);
               GameState.graphics.setColor(16765707);
               GameState.graphics.drawArc((GameState.screenWidth >> 1) - 15, (GameState.screenHeight >> 1) - 15, 30, 30, 0, 360);
               // Two 60-degree wedges placed 180 degrees apart on a 26-pixel inner disc. Advancing
               // angle makes them look like rotating blades.
               GameState.graphics.fillArc((GameState.screenWidth >> 1) - 13, (GameState.screenHeight >> 1) - 13, 26, 26, this.angle, 60);
               GameState.graphics.fillArc((GameState.screenWidth >> 1) - 13, (GameState.screenHeight >> 1) - 13, 26, 26, this.angle + 180, 60);
               // A 6-pixel hub at the exact centre.
               GameState.graphics.fillArc((GameState.screenWidth >> 1) - 3, (GameState.screenHeight >> 1) - 3, 6, 6, 0, 360);
               this.angle += 10;
            }
         }
      });
   }

   /**
    * The order matters here. Graphics and screen size are stored before the renderer, stage and
    * ImageLoader that depend on them, and the font is applied to the graphics before any text is
    * measured. Synchronized like tick, so initialization cannot overlap a frame update.
    */
   public final synchronized void initGame() {
      GameState.graphics = this.getGraphics();
      GameState.screenWidth = this.getWidth();
      GameState.screenHeight = this.getHeight();
      GameState.midlet = this.midlet;
      GameState.renderer = Platform.create();
      GameState.stage = new Collector(GameState.renderer);

      GameState.soundPlayer = new SoundPlayer();
      GameState.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      GameState.graphics.setFont(GameState.font);
      // The margin is derived from the interface image offset, negated and moved down by one
      // pixel.
      GameState.bottomMargin = -InterfaceImages.getCenterOffset() + 1;
      GameState.stage.setEnabled(true);

      Sprites.load();
      Camera2.init();
      ImageLoader.setScreenSize(GameState.screenWidth, GameState.screenHeight);
      // Loads language 1, which drawPauseMessage treats as English.
      LanguageStrings.loadLanguage(1);

      // A missing Vibration property counts as "1". Only the exact value "0" clears
      // vibrationEnabled; any other value leaves that flag unchanged. A failed read also falls
      // back to "1".
      try {
         GameState.vibrationSetting = GameState.midlet.getAppProperty("Vibration");
         if (GameState.vibrationSetting == null) {
            GameState.vibrationSetting = "1";
         }

         if (GameState.vibrationSetting.equals("0")) {
            GameState.vibrationEnabled = false;
         }
      } catch (Exception e) {
         GameState.vibrationSetting = "1";
      }

      // LowVolume, PlayToneBug and SmsBug all default to "0" when absent or unreadable.
      // SoundPlayer compares them against "1" or "0".
      try {
         GameState.lowVolume = GameState.midlet.getAppProperty("LowVolume");
         if (GameState.lowVolume == null) {
            GameState.lowVolume = "0";
         }
      } catch (Exception e) {
         GameState.lowVolume = "0";
      }

      try {
         GameState.playToneBug = GameState.midlet.getAppProperty("PlayToneBug");
         if (GameState.playToneBug == null) {
            GameState.playToneBug = "0";
         }
      } catch (Exception e) {
         GameState.playToneBug = "0";
      }

      try {
         GameState.smsBug = GameState.midlet.getAppProperty("SmsBug");
         if (GameState.smsBug == null) {
            GameState.smsBug = "0";
         }
      } catch (Exception e) {
         GameState.smsBug = "0";
      }

      // Bit 1 of catalogFlags is set only when both the URL and the text exist. Bit 2 is added
      // when the quit property is exactly "1". The flag is set to 1 before decoding, so a decoding
      // failure such as an unsupported encoding reaches the outer catch and resets the flags to 0.
      try {
         GameState.catalogUrl = GameState.midlet.getAppProperty("UNITYGAMECATALOGURL");
         if (GameState.catalogUrl == null) {
            GameState.catalogFlags = 0;
         } else {
            GameState.catalogText = GameState.midlet.getAppProperty("UNITYGAMECATALOGTEXT");
            if (GameState.catalogText == null) {
               GameState.catalogFlags = 0;
            } else {
               GameState.catalogFlags = 1;
               // The catalog text is given as upper-case hex digits of UTF-8 bytes
               byte[] bytes = new byte[GameState.catalogText.length() >> 1];

               // Two characters make one byte and the length is halved by shifting, so an odd
               // trailing character is ignored. For example, "4A" yields one byte.
               int i;
               for(i = 0; i < bytes.length; ++i) {
                  // The even character sets the high nibble, with '1' to '9' and 'A' to 'F' giving
                  // 16 to 240 as signed bytes. Any other character, including '0' and lower-case
                  // letters, matches no case and leaves the zero that the new array already holds.
                  switch(GameState.catalogText.charAt(i << 1)) {
                  case 49:
                     bytes[i] = 16;
                     break;
                  case 50:
                     bytes[i] = 32;
                     break;
                  case 51:
                     bytes[i] = 48;
                     break;
                  case 52:
                     bytes[i] = 64;
                     break;
                  case 53:
                     bytes[i] = 80;
                     break;
                  case 54:
                     bytes[i] = 96;
                     break;
                  case 55:
                     bytes[i] = 112;
                     break;
                  case 56:
                     bytes[i] = -128;
                     break;
                  case 57:
                     bytes[i] = -112;
                     break;
                  case 65:
                     bytes[i] = -96;
                     break;
                  case 66:
                     bytes[i] = -80;
                     break;
                  case 67:
                     bytes[i] = -64;
                     break;
                  case 68:
                     bytes[i] = -48;
                     break;
                  case 69:
                     bytes[i] = -32;
                     break;
                  case 70:
                     bytes[i] = -16;
                  }

                  // The odd character is ORed in as the low nibble. Tracing "4A": '4' gives 64,
                  // then 'A' ORs in 10, giving 74.
                  switch(GameState.catalogText.charAt((i << 1) + 1)) {
                  case 49:
                     bytes[i] = (byte)(bytes[i] | 1);
                     break;
                  case 50:
                     bytes[i] = (byte)(bytes[i] | 2);
                     break;
                  case 51:
                     bytes[i] = (byte)(bytes[i] | 3);
                     break;
                  case 52:
                     bytes[i] = (byte)(bytes[i] | 4);
                     break;
                  case 53:
                     bytes[i] = (byte)(bytes[i] | 5);
                     break;
                  case 54:
                     bytes[i] = (byte)(bytes[i] | 6);
                     break;
                  case 55:
                     bytes[i] = (byte)(bytes[i] | 7);
                     break;
                  case 56:
                     bytes[i] = (byte)(bytes[i] | 8);
                     break;
                  case 57:
                     bytes[i] = (byte)(bytes[i] | 9);
                     break;
                  case 65:
                     bytes[i] = (byte)(bytes[i] | 10);
                     break;
                  case 66:
                     bytes[i] = (byte)(bytes[i] | 11);
                     break;
                  case 67:
                     bytes[i] = (byte)(bytes[i] | 12);
                     break;
                  case 68:
                     bytes[i] = (byte)(bytes[i] | 13);
                     break;
                  case 69:
                     bytes[i] = (byte)(bytes[i] | 14);
                     break;
                  case 70:
                     bytes[i] = (byte)(bytes[i] | 15);
                  }
               }

               // The decoded bytes replace the hex text in catalogText. That string is the menu
               // label MenuState uses for the catalog entry.
               GameState.catalogText = new String(bytes, "UTF-8");

               try {
                  // A nested try, so a failure reading the quit property keeps bit 1 and skips
                  // only bit 2.
                  String quitSetting = GameState.midlet.getAppProperty("UNITYGAMECATALOGQUIT");
                  if (quitSetting != null && quitSetting.equals("1")) {
                     GameState.catalogFlags |= 2;
                  }
               } catch (Exception e) {
                  ;
               }

            }
         }
      } catch (Exception e) {
         GameState.catalogFlags = 0;
      }

      // Nine scene slots. Slot 0, GameScreen2, is the first scene requested. Slot 2 must stay a
      // GameScreen, because SoundPlayer casts it to read elapsed time, and slots 0 and 2 are the
      // scenes where SoundPlayer leaves music alone.
      GameState.screens = new BaseScreen[9];
      GameState.screens[1] = new SplashScreen();
      GameState.screens[3] = new MenuState();
      GameState.screens[2] = new GameScreen();
      GameState.screens[4] = new MissionSelectScreen();
      GameState.screens[5] = new Settings();
      GameState.screens[0] = new GameScreen2();
      GameState.screens[6] = new HighScoreScreen();
      GameState.screens[7] = new CreditsState();
      GameState.screens[8] = new CommanderScreen();
      GameState.sceneManager.requestScene(GameState.screens[0]);
   }

   /**
    * Called once per frame. The three branches follow startupDelay: 0 runs initGame once, a
    * positive value counts down, and -1 means running.
    */
   public final synchronized void tick() {
      if (this.startupDelay == 0) {
         this.initGame();
         this.startupDelay = -1;
      } else if (this.startupDelay > 0) {
         --this.startupDelay;
         this.flushGraphics();
      } else {
         GameState.sceneManager.update();
         if (GameState.soundPlayer != null && GameState.soundEnabled && this.musicPending) {
            // When resuming fails, the scene is reactivated and the method returns with
            // musicPending still true, so the resume is retried on the next tick.
            if (!GameState.soundPlayer.resumeMusic()) {
               GameState.sceneManager.activateScene();
               return;
            }

            this.musicPending = false;
         }

      }
   }

   /**
    * Stops menu music and then reapplies the current settings through GameState.
    */
   public final void resetAudio() {
      GameState.soundPlayer.stopMusic();
      GameState.applySettings();
   }

   /**
    * Repeats go to the scene manager exactly as presses do, and are also blocked while paused.
    */
   public final void keyRepeated(int keyCode) {
      if (!this.paused) {
         GameState.sceneManager.keyPressed(keyCode);
      }
   }

   /**
    * The scene manager is checked for null before a press is forwarded. While paused, presses are
    * dropped.
    */
   public final void keyPressed(int keyCode) {
      if (!this.paused && GameState.sceneManager != null) {
         GameState.sceneManager.keyPressed(keyCode);
         return;
      }

   }

   /**
    * While paused, only a release of KEY_NUM5 or key code -5 counts, and it only sets the flag.
    * Other releases are ignored until the game resumes.
    */
   public final void keyReleased(int keyCode) {
      if (this.paused) {
         if (keyCode == KEY_NUM5 || keyCode == -5) {
            this.exitRequested = true;
            return;
         }
      } else if (GameState.sceneManager != null) {
         GameState.sceneManager.keyReleased(keyCode);
      }

   }

   /**
    * When the canvas is hidden, the code asks the midlet to pause instead of pausing here.
    */
   public final void hideNotify() {
      this.midlet.requestPause();
   }

   /**
    * stopAll always halts effects. It keeps the music player when the current scene is screens[0]
    * or screens[2].
    */
   public final void pauseGame() {
      this.paused = true;
      if (GameState.soundPlayer != null && GameState.soundEnabled) {
         GameState.soundPlayer.stopAll();
      }

      if (GameState.sceneManager != null) {
         GameState.sceneManager.pauseScene();
      }

   }

   /**
    * Redraws the whole pause screen on each call. Language 0 spaces its two lines by the font
    * height plus 4 pixels, while the others use a fixed ±10 offset. Any unknown language shows the
    * English text through the default case.
    */
   public final void drawPauseMessage() {
      GameState.graphics.setColor(0);
      GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
      GameState.graphics.setColor(16765707);
      switch(LanguageStrings.getLanguage()) {
      case 0:
         GameState.graphics.drawString("Dr\u00fccke 5", (GameState.screenWidth >> 1) - (GameState.font.stringWidth("Dr\u00fccke 5") >> 1), (GameState.screenHeight >> 1) - GameState.font.getHeight() - 4, 0);
         GameState.graphics.drawString("zum weiterspielen!", (GameState.screenWidth >> 1) - (GameState.font.stringWidth("zum weiterspielen!") >> 1), (GameState.screenHeight >> 1) + GameState.font.getHeight() + 4, 0);
         break;
      case 1:
      default:
         GameState.graphics.drawString("Press 5", (GameState.screenWidth >> 1) - (GameState.font.stringWidth("Press 5") >> 1), (GameState.screenHeight >> 1) - 10, 0);
         GameState.graphics.drawString("to continue!", (GameState.screenWidth >> 1) - (GameState.font.stringWidth("to continue!") >> 1), (GameState.screenHeight >> 1) + 10, 0);
         break;
      case 2:
         GameState.graphics.drawString("Appuyer 5", (GameState.screenWidth >> 1) - (GameState.font.stringWidth("Appuyer 5") >> 1), (GameState.screenHeight >> 1) - 10, 0);
         GameState.graphics.drawString("pour continuer!", (GameState.screenWidth >> 1) - (GameState.font.stringWidth("pour continuer!") >> 1), (GameState.screenHeight >> 1) + 10, 0);
         break;
      case 3:
         GameState.graphics.drawString("Prema 5", (GameState.screenWidth >> 1) - (GameState.font.stringWidth("Prema 5") >> 1), (GameState.screenHeight >> 1) - 10, 0);
         GameState.graphics.drawString("per continuare!", (GameState.screenWidth >> 1) - (GameState.font.stringWidth("per continuare!") >> 1), (GameState.screenHeight >> 1) + 10, 0);
         break;
      case 4:
         GameState.graphics.drawString("Pulsar 5", (GameState.screenWidth >> 1) - (GameState.font.stringWidth("Pulsar 5") >> 1), (GameState.screenHeight >> 1) - 10, 0);
         GameState.graphics.drawString("para continuar!", (GameState.screenWidth >> 1) - (GameState.font.stringWidth("para continuar!") >> 1), (GameState.screenHeight >> 1) + 10, 0);
      }

      // The resume request is made after the prompt is drawn, so this frame is still flushed
      // below.
      if (this.exitRequested) {
         this.exitRequested = false;
         this.midlet.requestResume();
      }

      this.flushGraphics();
   }

   /**
    * Always returns true. Music is not started here: it is flagged and restarted by tick. The
    * screen is cleared to black so the pause prompt does not stay visible.
    */
   public final boolean resumeGame() {
      if (GameState.soundPlayer != null && GameState.soundEnabled) {
         this.musicPending = true;
      }

      if (GameState.sceneManager != null) {
         GameState.sceneManager.resumeScene();
      }

      this.paused = false;
      GameState.graphics.setColor(0);
      GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
      this.flushGraphics();
      return true;
   }

}
