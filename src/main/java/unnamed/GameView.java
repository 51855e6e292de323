package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Game canvas that owns start-up, the tick loop, key routing and the pause screen.
 */
public final class GameView extends GameCanvas {

   private CCMIDlet midlet;
   private short startupDelay;
   public boolean paused = false;
   private boolean exitRequested = false;
   private boolean musicPending = false;

   public GameView(CCMIDlet midlet) {
      super(false);
      this.midlet = midlet;
      this.setFullScreenMode(true);
      // Two ticks only flush the screen before initGame runs on the third.
      this.startupDelay = 2;
      Globals.sceneManager = new SceneManager(this, new Painter() {
         private int angle;

         public final void paint() {
            if (!GameView.this.paused) {
               Globals.graphics.setColor(-13421773);
               Globals.graphics.fillArc((Globals.screenWidth >> 1) - 15, (Globals.screenHeight >> 1) - 15, 30, 30, 0, 360);
               Globals.graphics.setColor(16765707);
               Globals.graphics.drawArc((Globals.screenWidth >> 1) - 15, (Globals.screenHeight >> 1) - 15, 30, 30, 0, 360);
               // Two 60 degree sectors half a turn apart spin by 10 degrees each paint as a
               // loading indicator.
               Globals.graphics.fillArc((Globals.screenWidth >> 1) - 13, (Globals.screenHeight >> 1) - 13, 26, 26, this.angle, 60);
               Globals.graphics.fillArc((Globals.screenWidth >> 1) - 13, (Globals.screenHeight >> 1) - 13, 26, 26, this.angle + 180, 60);
               Globals.graphics.fillArc((Globals.screenWidth >> 1) - 3, (Globals.screenHeight >> 1) - 3, 6, 6, 0, 360);
               this.angle += 10;
            }
         }
      });
   }

   /**
    * Reads screen size and JAD properties into Globals before any screen is made; screens read
    * these values when they are built.
    */
   public final synchronized void initGame() {
      Globals.graphics = this.getGraphics();
      Globals.screenWidth = this.getWidth();
      Globals.screenHeight = this.getHeight();
      Globals.midlet = this.midlet;
      Globals.platform = Platform.getInstance();
      Globals.collector = new Collector(Globals.platform);

      Globals.soundPlayer = new SoundPlayer();
      Globals.font = Font.getFont(64, 0, 8);
      Globals.graphics.setFont(Globals.font);
      Globals.menuOffset = -InterfaceImages.getCenterOffset() + 1;
      Globals.collector.setEnabled(true);

      Globals.collector.setEnabled(true);
      Sprites.load();
      Camera2.init();
      ImageLoader.setScreenSize(Globals.screenWidth, Globals.screenHeight);
      LanguageStrings.loadLanguage(1);

      try {
         // A missing or failing Vibration property counts as "1"; only an explicit "0" turns
         // vibration off.
         Globals.vibrationSetting = Globals.midlet.getAppProperty("Vibration");
         if (Globals.vibrationSetting == null) {
            Globals.vibrationSetting = "1";
         }

         if (Globals.vibrationSetting.equals("0")) {
            Globals.vibrationEnabled = false;
         }
      } catch (Exception e) {
         Globals.vibrationSetting = "1";
      }

      try {
         Globals.lowVolume = Globals.midlet.getAppProperty("LowVolume");
         if (Globals.lowVolume == null) {
            Globals.lowVolume = "0";
         }
      } catch (Exception e) {
         Globals.lowVolume = "0";
      }

      try {
         Globals.playToneBug = Globals.midlet.getAppProperty("PlayToneBug");
         if (Globals.playToneBug == null) {
            Globals.playToneBug = "0";
         }
      } catch (Exception e) {
         Globals.playToneBug = "0";
      }

      try {
         Globals.smsBug = Globals.midlet.getAppProperty("SmsBug");
         if (Globals.smsBug == null) {
            Globals.smsBug = "0";
         }
      } catch (Exception e) {
         Globals.smsBug = "0";
      }

      try {
         // Without both UNITYGAMECATALOGURL and UNITYGAMECATALOGTEXT the catalog entry stays
         // hidden, with catalogFlags 0.
         Globals.catalogUrl = Globals.midlet.getAppProperty("UNITYGAMECATALOGURL");
         if (Globals.catalogUrl == null) {
            Globals.catalogFlags = 0;
         } else {
            Globals.catalogText = Globals.midlet.getAppProperty("UNITYGAMECATALOGTEXT");
            if (Globals.catalogText == null) {
               Globals.catalogFlags = 0;
            } else {
               Globals.catalogFlags = 1;
               // The catalog text is given as upper-case hex digits of UTF-8 bytes
               byte[] bytes = new byte[Globals.catalogText.length() >> 1];

               int i;
               for(i = 0; i < bytes.length; ++i) {
                  // The first character sets the high four bits; '0' and anything not listed leave
                  // them 0.
                  switch(Globals.catalogText.charAt(i << 1)) {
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

                  // The second character ORs in the low four bits, so "C3" gives 0xC0 | 3 = 0xC3.
                  switch(Globals.catalogText.charAt((i << 1) + 1)) {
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

               Globals.catalogText = new String(bytes, "UTF-8");

               try {
                  String quitSetting = Globals.midlet.getAppProperty("UNITYGAMECATALOGQUIT");
                  if (quitSetting != null && quitSetting.equals("1")) {
                     Globals.catalogFlags |= 2;
                  }
               } catch (Exception e) {
                  ;
               }

            }
         }
      } catch (Exception e) {
         Globals.catalogFlags = 0;
      }

      // Screens are stored by fixed index, and other code refers to them by these numbers.
      Globals.screens = new BaseScreen[9];
      Globals.screens[1] = new SplashScreen();
      Globals.screens[3] = new MenuState();
      Globals.screens[2] = new GameScreen();
      Globals.screens[4] = new MissionSelectScreen();
      Globals.screens[5] = new Settings();
      Globals.screens[0] = new GameScreen2();
      Globals.screens[6] = new HighScoreScreen();
      Globals.screens[7] = new CreditsState();
      Globals.screens[8] = new CommanderScreen();
      Globals.sceneManager.requestScene(Globals.screens[0]);
   }

   public final synchronized void tick() {
      if (this.startupDelay == 0) {
         this.initGame();
         this.startupDelay = -1;
      } else if (this.startupDelay > 0) {
         --this.startupDelay;
         this.flushGraphics();
      } else {
         Globals.sceneManager.update();
         // Music waits until the tick after resume; if it fails, the scene is activated and it is
         // tried again on the next tick.
         if (Globals.soundPlayer != null && Globals.soundEnabled && this.musicPending) {
            if (!Globals.soundPlayer.resumeMusic()) {
               Globals.sceneManager.activateScene();
               return;
            }

            this.musicPending = false;
         }

      }
   }

   public final void resetAudio() {
      Globals.soundPlayer.stopMusic();
      Globals.applySettings();
   }

   public final void keyRepeated(int keyCode) {
      if (!this.paused) {
         Globals.sceneManager.keyPressed(keyCode);
      }
   }

   public final void keyPressed(int keyCode) {
      if (!this.paused && Globals.sceneManager != null) {
         Globals.sceneManager.keyPressed(keyCode);
         return;
      }

   }

   public final void keyReleased(int keyCode) {
      if (this.paused) {
         // While paused, key 5 (code 53) or code -5 sets a request that drawPauseMessage carries
         // out.
         if (keyCode == 53 || keyCode == -5) {
            this.exitRequested = true;
            return;
         }
      } else if (Globals.sceneManager != null) {
         Globals.sceneManager.keyReleased(keyCode);
      }

   }

   public final void hideNotify() {
      this.midlet.requestStateFour();
   }

   public final void pauseGame() {
      this.paused = true;
      if (Globals.soundPlayer != null && Globals.soundEnabled) {
         Globals.soundPlayer.stopAll();
      }

      if (Globals.sceneManager != null) {
         Globals.sceneManager.slideLeft();
      }

   }

   public final void drawPauseMessage() {
      Globals.graphics.setColor(0);
      Globals.graphics.fillRect(0, 0, Globals.screenWidth, Globals.screenHeight);
      Globals.graphics.setColor(16765707);
      switch(LanguageStrings.getLanguage()) {
      case 0:
         // The German lines are spaced by font height; the other languages use a fixed 10 pixels.
         Globals.graphics.drawString("Dr\u00fccke 5", (Globals.screenWidth >> 1) - (Globals.font.stringWidth("Dr\u00fccke 5") >> 1), (Globals.screenHeight >> 1) - Globals.font.getHeight() - 4, 0);
         Globals.graphics.drawString("zum weiterspielen!", (Globals.screenWidth >> 1) - (Globals.font.stringWidth("zum weiterspielen!") >> 1), (Globals.screenHeight >> 1) + Globals.font.getHeight() + 4, 0);
         break;
      case 1:
      default:
         Globals.graphics.drawString("Press 5", (Globals.screenWidth >> 1) - (Globals.font.stringWidth("Press 5") >> 1), (Globals.screenHeight >> 1) - 10, 0);
         Globals.graphics.drawString("to continue!", (Globals.screenWidth >> 1) - (Globals.font.stringWidth("to continue!") >> 1), (Globals.screenHeight >> 1) + 10, 0);
         break;
      case 2:
         Globals.graphics.drawString("Appuyer 5", (Globals.screenWidth >> 1) - (Globals.font.stringWidth("Appuyer 5") >> 1), (Globals.screenHeight >> 1) - 10, 0);
         Globals.graphics.drawString("pour continuer!", (Globals.screenWidth >> 1) - (Globals.font.stringWidth("pour continuer!") >> 1), (Globals.screenHeight >> 1) + 10, 0);
         break;
      case 3:
         Globals.graphics.drawString("Prema 5", (Globals.screenWidth >> 1) - (Globals.font.stringWidth("Prema 5") >> 1), (Globals.screenHeight >> 1) - 10, 0);
         Globals.graphics.drawString("per continuare!", (Globals.screenWidth >> 1) - (Globals.font.stringWidth("per continuare!") >> 1), (Globals.screenHeight >> 1) + 10, 0);
         break;
      case 4:
         Globals.graphics.drawString("Pulsar 5", (Globals.screenWidth >> 1) - (Globals.font.stringWidth("Pulsar 5") >> 1), (Globals.screenHeight >> 1) - 10, 0);
         Globals.graphics.drawString("para continuar!", (Globals.screenWidth >> 1) - (Globals.font.stringWidth("para continuar!") >> 1), (Globals.screenHeight >> 1) + 10, 0);
      }

      // The request is cleared before it is passed on so it is acted on once.
      if (this.exitRequested) {
         this.exitRequested = false;
         this.midlet.requestStateTwo();
      }

      this.flushGraphics();
   }

   public final boolean resumeGame() {
      if (Globals.soundPlayer != null && Globals.soundEnabled) {
         // Music resumes on a later tick instead of here.
         this.musicPending = true;
      }

      if (Globals.sceneManager != null) {
         Globals.sceneManager.slideRight();
      }

      this.paused = false;
      Globals.graphics.setColor(0);
      Globals.graphics.fillRect(0, 0, Globals.screenWidth, Globals.screenHeight);
      this.flushGraphics();
      return true;
   }

}
