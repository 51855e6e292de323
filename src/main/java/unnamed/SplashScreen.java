/*
 * Shows a timed splash sequence on a white background, one image per span of the screen's elapsed
 * time, then requests screens[7]. Keys are ignored, so the sequence cannot be skipped.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen {
   private Image splashImage;
   private Image developerLogo;
   private Image publisherLogo;

   public final int initialize() {
      this.splashImage = ImageLoader.loadScaledImage("/contentHeliStrike/interface/splash.png");

      try {
         this.developerLogo = Image.createImage("/contentHeliStrike/interface/abyss.png");
         this.publisherLogo = Image.createImage("/contentHeliStrike/interface/fishlabs.png");
      } catch (Exception e) {
         // If either logo fails to load, it stays null and the exception is swallowed.
         ;
      }

      return 0;
   }

   public final void handleKey(int key) {
   }

   public final void release() {
      this.splashImage = null;
      this.developerLogo = null;
      this.publisherLogo = null;
   }

   public final void paint() {
      GameState.graphics.setColor(-1);
      GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
      // Up to 2000 ms the publisher logo, up to 4000 ms the developer logo, then the full-screen
      // splash until update switches scenes after 6000 ms.
      if(this.elapsed > 4000L) {
         GameState.graphics.drawImage(this.splashImage, 0, 0, 0);
      } else if(this.elapsed > 2000L) {
         // Centred by halving both sizes; e.g. screen width 176 and logo width 100 give 88 - 50 =
         // 38.
         GameState.graphics.drawImage(this.developerLogo, (GameState.screenWidth >> 1) - (this.developerLogo.getWidth() >> 1), (GameState.screenHeight >> 1) - (this.developerLogo.getHeight() >> 1), 0);
      } else {
         GameState.graphics.drawImage(this.publisherLogo, (GameState.screenWidth >> 1) - (this.publisherLogo.getWidth() >> 1), (GameState.screenHeight >> 1) - (this.publisherLogo.getHeight() >> 1), 0);
      }

   }

   public final void render() {
   }

   public final void onUpdate(long set, long cleared) {
   }

   public final void update() {
      if(this.elapsed > 6000L) {
         GameState.sceneManager.requestScene(GameState.screens[7]);
      }

   }
}
