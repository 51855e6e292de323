/*
 * Runs a menu screen over a rotating 3D backdrop. initialize loads the interface images, builds
 * one MenuController (a sound-toggle list plus two floating-text items), assembles the backdrop
 * from two registry resources and installs a camera. handleKey maps key codes onto menu moves.
 * Each frame, update feeds the delta into the shared fade speed and turns the backdrop, render
 * draws the 3D scene, and paint draws the bar, menu and logo. release frees the menu, the images
 * and every registry resource.
 */
package unnamed;

public final class GameScreen2 extends BaseScreen {
   private Menu menuScreen;
   private Entity overlay;
   private Entity background;

   public final int initialize() {
      InterfaceImages.loadImages();
      this.menuScreen = new Menu();
      MenuController sequence = new MenuController();
      ScrollMenu itemList;
      (itemList = new ScrollMenu()).addItem(new TypewriterText2(new Directional() {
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
      sequence.primaryDisplay = itemList;
      // This action starts music only when sound is on and music is not already playing, then asks
      // the scene manager for screens[1].
      sequence.secondItem = new FloatingText(new Action() {
         public final void execute() {
            if(GameState.soundEnabled && !GameState.soundPlayer.isMusicPlaying()) {
               GameState.soundPlayer.startMusic();
            }

            GameState.sceneManager.requestScene(GameState.screens[1]);
         }

         public final boolean isEnabled() {
            return true;
         }
      }, false, 71);
      sequence.firstItem = new FloatingText((Action)null, true, 70);
      this.menuScreen.addScreen(sequence);
      this.overlay = new Branch();
      ((Branch)this.overlay).addChild(ResourceRegistry.getExtResource(509));
      // background is also added to overlay, but keeping the reference lets update give it its own
      // faster turn.
      this.background = ResourceRegistry.getExtResource(508);
      ((Branch)this.overlay).addChild(this.background);
      this.overlay.setVisible(0);
      Camera camera;
      (camera = Camera.create(GameState.screenWidth, GameState.screenHeight, 768, 10, 4096)).setPosition(0, 64, 350);
      camera.rotate(-200, 0, 0);
      GameState.stage.setCamera(camera);
      return 0;
   }

   public final void handleKey(int key) {
      switch(key) {
      case 4:
      case 32768:
         this.menuScreen.moveUp();
         return;
      case 32:
      case 4096:
      case 131072:
         this.menuScreen.clearFocus();
         this.menuScreen.confirm();
         return;
      case 256:
      case 65536:
         this.menuScreen.moveDown();
         return;
      case 262144:
         // Falls into the empty default, so back does nothing further.
         this.menuScreen.back();
      default:
      }
   }

   public final void release() {
      if(this.menuScreen != null) {
         this.menuScreen.release();
      }

      this.menuScreen = null;
      InterfaceImages.releaseImages();
      this.overlay = null;
      this.background = null;
      ResourceRegistry.releaseAll();
   }

   public final void paint() {
      InterfaceImages.drawBottomBar();
      this.menuScreen.update();
      // Centres on (width - 12) / 2 rather than width / 2, which shifts the logo 6 px right; e.g.
      // screen 176 and logo 100 give 88 - 44 = 44.
      GameState.graphics.drawImage(InterfaceImages.logoImage, (GameState.screenWidth >> 1) - (InterfaceImages.logoImage.getWidth() - 12 >> 1), 10, 0);
   }

   public final void render() {
      GameState.graphics.setColor(0);
      GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
      GameState.renderer.bindTo(GameState.graphics);
      GameState.stage.draw(this.overlay);
      GameState.stage.render(this.elapsed);
      GameState.renderer.releaseFrom(GameState.graphics);
   }

   public final void onUpdate(long set, long cleared) {
   }

   public final void update() {
      // fadeStep is a shared static, and every drawFade cursor and TypewriterText advances by it,
      // so they all stand still while deltaTime is zero.
      InterfaceImages.fadeStep = (int)this.deltaTime;
      this.overlay.rotate(0, (int)this.deltaTime, 0);
      this.background.rotate(0, (int)(this.deltaTime << 1), 0);
   }
}
