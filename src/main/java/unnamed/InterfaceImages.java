/*
 * Keeps the shared interface images, cursor-fade state and text metrics in static fields that menu
 * screens and widgets read. loadImages must run before anything draws, because it sets both the
 * images and the character cell size drawFade uses; releaseImages nulls the images again. drawFade
 * is paced by fadeStep, which a screen writes each frame, and one fade state is shared by every
 * caller. drawBottomBar, getRowHeight and getCenterOffset derive layout from GameState.font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InterfaceImages {
   public static Image logoImage;
   public static Image arrowYellowImage;
   public static Image arrowGreyImage;
   public static Image circleGreyImage;
   public static Image doubleArrowGreyImage;
   public static Image arrowUpYellowImage;
   public static Image arrowUpGreyImage;
   public static Image toggleYesYellowImage;
   public static Image toggleYesGreenImage;
   public static Image toggleNoYellowImage;
   public static Image toggleNoGreenImage;
   public static Image scrollArrowsImage;
   public static Image blankImage;
   public static int fadeStep;
   private static int fadeRed;
   private static int fadeGreen;
   private static boolean fadeIn;
   private static int charWidth;
   private static int charHeight;

   public static final void loadImages() {
      try {
         if(GameState.screenWidth < 157) {
            logoImage = Image.createImage("/contentHeliStrike/interface/logo_small.png");
         } else {
            logoImage = Image.createImage("/contentHeliStrike/interface/logo.png");
         }

         arrowYellowImage = Image.createImage("/contentHeliStrike/interface/arrow_yellow.png");
         arrowGreyImage = Image.createImage("/contentHeliStrike/interface/arrow_grey.png");
         arrowUpYellowImage = Image.createImage("/contentHeliStrike/interface/arrow_up_yellow.png");
         arrowUpGreyImage = Image.createImage("/contentHeliStrike/interface/arrow_up_grey.png");
         Image.createImage("/contentHeliStrike/interface/double_arrow_yellow.png");
         doubleArrowGreyImage = Image.createImage("/contentHeliStrike/interface/double_arrow_grey.png");
         Image.createImage("/contentHeliStrike/interface/circle_yellow.png");
         circleGreyImage = Image.createImage("/contentHeliStrike/interface/circle_grey.png");
         toggleYesYellowImage = Image.createImage("/contentHeliStrike/interface/toggle_yes_y.png");
         toggleYesGreenImage = Image.createImage("/contentHeliStrike/interface/toggle_yes_g.png");
         toggleNoYellowImage = Image.createImage("/contentHeliStrike/interface/toggle_no_y.png");
         toggleNoGreenImage = Image.createImage("/contentHeliStrike/interface/toggle_no_g.png");
         scrollArrowsImage = Image.createImage("/contentHeliStrike/interface/scroll_arrows.png");
         // Runs inside the same try as the loads, so if any load throws, the later images, the
         // blank image and charWidth/charHeight all stay unset, and the exception is swallowed.
         createBlankImage();
         charWidth = GameState.font.stringWidth("W");
         charHeight = GameState.font.getHeight();
      } catch (Exception e) {
         ;
      }

   }

   // Pulses a cursor block between black and orange; only the rising half is drawn.
   public static final void drawFade(int x, int y) {
      // fadeIn starts false with both channels at 0, so the first call only flips to rising
      // without drawing; with fadeStep 0 neither half advances and the cursor freezes.
      if(fadeIn) {
         fadeRed += fadeStep;
         // Green rises at 189/255 of red's rate, so both reach their caps at about the same time;
         // e.g. fadeStep 30 adds 30 red and 22 green, and nine calls clamp them to 255 and 189.
         fadeGreen += 189 * fadeStep / 255;
         if(fadeRed > 255) {
            fadeRed = 255;
         }

         if(fadeGreen > 189) {
            fadeGreen = 189;
         }

         if(fadeRed == 255 && fadeGreen == 189) {
            fadeIn = false;
         }

         GameState.graphics.setColor(-16777216 | fadeRed << 16 | fadeGreen << 8);
         // The block is one character cell, using the W width and font height measured in
         // loadImages.
         GameState.graphics.fillRect(x, y, charWidth, charHeight);
      } else {
         fadeRed -= fadeStep;
         fadeGreen -= 189 * fadeStep / 255;
         if(fadeRed < 0) {
            fadeRed = 0;
         }

         if(fadeGreen < 0) {
            fadeGreen = 0;
         }

         if(fadeRed == 0 && fadeGreen == 0) {
            fadeIn = true;
         }
      }

   }

   /**
    * Builds the screen-sized image only once; while blankImage is non-null, later calls keep it
    * even if the screen size has changed.
    */
   private static void createBlankImage() {
      if(blankImage == null) {
         int[] pixels = new int[GameState.screenWidth * GameState.screenHeight];

         for(int index = GameState.screenWidth * GameState.screenHeight - 1; index >= 0; --index) {
            pixels[index] = -2147483648;
         }

         blankImage = Image.createRGBImage(pixels, GameState.screenWidth, GameState.screenHeight, true);
      }

   }

   public static final void releaseImages() {
      logoImage = null;
      arrowYellowImage = null;
      arrowGreyImage = null;
      arrowUpYellowImage = null;
      arrowUpGreyImage = null;
      circleGreyImage = null;
      doubleArrowGreyImage = null;
      toggleYesYellowImage = null;
      toggleYesGreenImage = null;
      toggleNoYellowImage = null;
      toggleNoGreenImage = null;
      // Clearing blankImage makes the next loadImages rebuild it at the current screen size.
      blankImage = null;
      scrollArrowsImage = null;
   }

   public static final void drawBottomBar() {
      // The bar sits on the bottom edge, one font height plus 3 px tall, with two single-pixel
      // lines along its top.
      int barHeight = GameState.font.getHeight() + 3;
      GameState.graphics.setColor(-13421773);
      GameState.graphics.fillRect(0, GameState.screenHeight - barHeight, GameState.screenWidth, barHeight);
      GameState.graphics.setColor(0);
      GameState.graphics.drawLine(0, GameState.screenHeight - barHeight, GameState.screenWidth, GameState.screenHeight - barHeight);
      GameState.graphics.setColor(-11184811);
      GameState.graphics.drawLine(0, GameState.screenHeight - barHeight + 1, GameState.screenWidth, GameState.screenHeight - barHeight + 1);
   }

   public static final int getRowHeight() {
      return GameState.font.getHeight() + 4;
   }

   // Draws "T" off screen and derives a vertical text offset from its visible rows.
   public static final int getCenterOffset() {
      int height = GameState.font.getHeight();
      int width = GameState.font.stringWidth("T");
      Image image = Image.createImage(width, height);
      Graphics g = image.getGraphics();
      g.setColor(0);
      g.fillRect(0, 0, width, height);
      g.setColor(-1);
      g.drawString("T", 0, 0, 0);
      int[] pixels = new int[width * height];
      image.getRGB(pixels, 0, width, 0, 0, width, height);
      int top = -1;

      int row;
      findTop:
      for(row = 0; row < height; ++row) {
         for(int col = 0; col < width; ++col) {
            // Only the low (blue) byte is tested: the white ink sets it and the black fill leaves
            // it 0.
            if((pixels[row * width + col] & 255) != 0) {
               top = row;
               break findTop;
            }
         }
      }

      int bottom = -1;

      findBottom:
      for(row = height - 1; row >= 0; --row) {
         for(int col = 0; col < width; ++col) {
            if((pixels[row * width + col] & 255) != 0) {
               bottom = row;
               break findBottom;
            }
         }
      }

      if(top != -1 && bottom != -1) {
         // Half the ink height minus the blank rows above it; e.g. top 3 and bottom 12 give (9 >>
         // 1) - 3 = 1. A negative result, or no ink found, yields 0.
         row = (bottom - top >> 1) - top;
         if(row < 0) {
            return 0;
         } else {
            return row;
         }
      } else {
         return 0;
      }
   }
}
