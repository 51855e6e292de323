/*
 * A widget that types its text in character by character, holds it, and erases it, paced by the
 * shared InterfaceImages.fadeStep. ScreenSequence calls onHide to reset it, then canDrag each
 * frame to type and canFocus to erase, each returning true when finished. onCancel shows the whole
 * text at once, and text given by id is looked up again on every onHide.
 */
package unnamed;

public final class TypewriterText extends Widget {
   private boolean typing;
   private String text;
   private int textId;
   private int visibleChars;
   private int typeAccumulator;
   private int eraseAccumulator;
   private int brightness;

   public TypewriterText(Action owner, String text) {
      super(owner);
      this.text = text;
      this.textId = -1;
   }

   public TypewriterText(Action owner, int textId) {
      super(owner);
      this.text = "";
      this.textId = textId;
   }

   public final void update() {
      // While pressed, a fading cursor block sits just after the visible characters.
      if(this.typing) {
         InterfaceImages.drawFade(this.posX + GameState.font.substringWidth(this.text, 0, this.visibleChars), this.posY);
         GameState.graphics.setColor(16765707);
      } else {
         GameState.graphics.setColor(this.brightness << 16 | this.brightness << 8 | this.brightness);
      }

      GameState.graphics.drawString(this.text.substring(0, this.visibleChars), this.posX, this.posY - GameState.bottomMargin, 0);
      if(this.visibleChars > 0 && this.visibleChars < this.text.length()) {
         GameState.font.substringWidth(this.text, 0, this.visibleChars);
      }

      // After release, the grey level drops by fadeStep / 8 per frame to a floor of 153; e.g.
      // fadeStep 40 takes it from 255 to 150 in 21 frames, and it is then set to 153.
      if(this.brightness > 153) {
         this.brightness -= InterfaceImages.fadeStep >> 3;
      } else {
         this.brightness = 153;
      }

   }

   public final void onPress() {
      this.typing = true;
   }

   public final void onRelease() {
      this.typing = false;
      this.brightness = 255;
   }

   public final boolean isActive() {
      boolean active;
      if(super.owner != null && super.owner.isEnabled()) {
         active = true;
      } else {
         active = false;
      }

      return active;
   }

   public final void onHide() {
      if(this.textId != -1) {
         this.text = LanguageStrings.getString(this.textId);
      }

      GameState.font.stringWidth(this.text);
      this.depth = GameState.font.getHeight();
      this.visibleChars = 0;
      this.eraseAccumulator = 0;
      this.typeAccumulator = 0;
      this.brightness = 255;
   }

   public final boolean canDrag() {
      if(this.visibleChars < this.text.length()) {
         this.typeAccumulator += InterfaceImages.fadeStep;
         // About one character per 15 units of accumulated delta, e.g. fadeStep 30 reveals 2 more
         // per call; empty text reports done at once.
         this.visibleChars = this.typeAccumulator / 15;
         this.visibleChars = this.visibleChars >= this.text.length()?this.text.length():this.visibleChars;
      }

      boolean done;
      if(this.visibleChars >= this.text.length()) {
         done = true;
      } else {
         done = false;
      }

      return done;
   }

   public final boolean canFocus() {
      // Erasing first drops the pressed state and restarts the brightness fade.
      this.onRelease();
      if(this.visibleChars > 0) {
         this.eraseAccumulator += InterfaceImages.fadeStep;
         // Counts down from the full length, not from the current count; e.g. length 10 and
         // fadeStep 30 leave 8 after one call.
         this.visibleChars = this.text.length() - this.eraseAccumulator / 15;
         this.visibleChars = this.visibleChars < 0?0:this.visibleChars;
      }

      boolean done;
      if(this.visibleChars == 0) {
         done = true;
      } else {
         done = false;
      }

      return done;
   }

   public final void onCancel() {
      this.visibleChars = this.text.length();
   }
}
