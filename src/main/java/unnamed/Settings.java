package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Medal award screen shown after a won mission. flags holds this run's medal bits, set by
 * GameScreen: accuracy 1/16/256, agility 2/32/512, mission 4/64/1024 (bronze/silver/gold).
 */
public final class Settings extends BaseScreen {
   /**
    * Bits up to 1024 fit in a short.
    */
   public short flags;
   // Index tier * 3 + kind, tiers bronze/silver/gold, kinds accuracy/agility/mission.
   private Image[] medals;

   public final int initialize() {
      InterfaceImages.loadImages();
      String[] kinds = new String[]{"accuracy", "agility", "mission"};
      String[] tiers = new String[]{"bronze", "silver", "gold"};
      this.medals = new Image[9];

      // One failed load ends the loop and leaves that medal and every later one null.
      try {
         // i % 3 picks the kind and i / 3 the tier, matching the index tier * 3 + kind.
         for(int i = 0; i < 9; ++i) {
            this.medals[i] = Image.createImage(new StringBuffer().append("/contentHeliStrike/interface/medal_").append(kinds[i % 3]).append("_").append(tiers[i / 3]).append(".png").toString());
         }
      } catch (Exception e) {
         ;
      }

      return 0;
   }

   public final void handleKey(int key) {
      switch(key) {
      // Any of these four keys leaves for screens[4]; other keys are ignored.
      case 32:
      case 4096:
      case 131072:
      case 262144:
         GameState.sceneManager.requestScene(GameState.screens[4]);
      default:
      }
   }

   public final void release() {
      InterfaceImages.releaseImages();
      this.medals = null;
   }

   public final void paint() {
      // Each kind shows only its best tier (bit 1 << (tier * 4 + kind)), centred in its third of
      // the screen above the bottom bar.
      for(int kind = 0; kind < 3; ++kind) {
         for(int tier = 2; tier >= 0; --tier) {
            // For flags 1 | 512 this shows accuracy bronze and agility gold, and nothing for
            // mission.
            if((this.flags & 1 << tier * 4 + kind) != 0) {
               // The - binds before >>, so the row is centred above the bottom bar; anchor 3
               // centres both ways. Width 240 puts the medals at x 40, 120 and 200.
               GameState.graphics.drawImage(this.medals[tier * 3 + kind], GameState.screenWidth * (2 * kind + 1) / 6, GameState.screenHeight - InterfaceImages.getRowHeight() >> 1, 3);
               break;
            }
         }
      }

      InterfaceImages.drawBottomBar();
      GameState.graphics.setColor(9145227);
      GameState.graphics.drawString(LanguageStrings.getString(73), 2, GameState.screenHeight - GameState.font.getHeight() - 1 - GameState.bottomMargin, 0);
   }

   public final void render() {
      GameState.graphics.setColor(0);
      GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
   }

   public final void onUpdate(long set, long cleared) {
   }

   public final void update() {
      // The frame time becomes the typing step of the text panels.
      InterfaceImages.fadeStep = (int)this.deltaTime;
   }
}
