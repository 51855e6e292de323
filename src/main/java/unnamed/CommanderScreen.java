/*
 * Screen shown between missions: lastMissionWon picks the cutscene, the message text and the next
 * screen. initialize loads images, builds the message panel, starts the cutscene and sets a 3000
 * countdown. paint takes deltaTime off the countdown and moves the icon. Once the countdown is
 * below zero, it ticks the panel and lets the icon settle. render draws the cutscene under it. A
 * confirm key pressed during the countdown ends the countdown. Pressed after that, it requests
 * screens[5] after a win or screens[4] after a loss.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// Commander introduction screen
public final class CommanderScreen
extends BaseScreen
{
	
	// Message panel
	private Progress msgPanel;
	
	
	// Remaining display time; set to -1 when skipped
	private long timeToLive;
	
	
	// Icon info
	private Image icon;
	/**
	 * Taken away from the icon's x position, so at 0 the icon sits 4 px from the right edge;
	 * initialize sets it to SPEED.
	 */
	private int offset;
	private static final int SPEED = -120;
	
	
	
	/**
	 * Static and set from outside; initialize and handleKey read it.
	 */
	public static boolean lastMissionWon;

	
	
	
	
	
	
	
	
	
	public final int initialize()
	{
		/*
		 * Load basic data
		 */	
		InterfaceImages.loadImages();

		
		
		
		/*
		 * Icon
		 */
		try
		{
			icon = Image.createImage("/contentHeliStrike/interface/display_commander.png");
		}
		catch (Exception e) {}
		
		
		
		
		
		
		/*
		 * Create message panel
		 */ 
		msgPanel = new Progress (
				10,
				30,
				GameState.screenWidth - 2 * 10,
				GameState.screenHeight - 2 * 15 - InterfaceImages.getRowHeight()
				);
		
		
		
		
		
		
		/*
		 * Reset resource manager (in case there are resources loaded)
		 */
		if (GameState.needsReset && !Camera2.getSquad().isEmpty())
			Camera2.getSquad().clear();
		
		
		
		
		/*
		 * Play cutscene
		 */
		CutsceneController.stopCutscene();
		// After a win this plays cutscene 10 with text 81; after a loss, cutscene 9 with text 82.
		// Both use a countdown of 3000 deltaTime units.
		if (CommanderScreen.lastMissionWon)
		{
			CutsceneController.playCutscene(10);
			msgPanel.textId = 81;
			timeToLive = 3000;
		}
		else
		{
			CutsceneController.playCutscene(9);
			msgPanel.textId = 82;
			timeToLive = 3000;
		}
		
		
		
		
		
		
		
		/*
		 * Initialize message panel
		 */
		msgPanel.show();
		
		
		
		

		// Restarts the cutscene time that render passes to updateCutscene and stage.render.
		elapsed = 0;
		offset = SPEED;

		
		return 0;
	}
	
	
	
	
	
	
	
	
	/**
	 * Frees the interface images, stops the cutscene and releases all registry resources. It then
	 * drops the panel and icon, so initialize must run before this screen is painted again.
	 */
	public final void release()
	{
		InterfaceImages.releaseImages();
		CutsceneController.stopCutscene();
		ResourceRegistry.releaseAll();
		msgPanel = null;
		icon = null;
		return;
	}
	
	
	
	
	/**
	 * Keys 4 and 32768 scroll up, 256 and 65536 scroll down, and 262144 leaves at once.
	 */
	public final void handleKey(int key)
	{
		switch (key)
		{
			case 4:
			case 32768:
				msgPanel.scrollUp();
				break;
				
			case 32:
			case 4096:
			case 131072:
				{
					// Example: with 1200 left, the first confirm sets it to -1, which moves paint
					// into its settle branch. A second confirm fails this test and requests the
					// next screen.
					if (timeToLive > 0)
					{
						timeToLive = -1;
						break;
					}
					
					
					if(CommanderScreen.lastMissionWon)
						GameState.sceneManager.requestScene(GameState.screens[5]);
					else
						GameState.sceneManager.requestScene(GameState.screens[4]);
				}
				break;
				
			case 256:
			case 65536:
				msgPanel.scrollDown();
				break;
				
			case 262144:
				{				
					if(CommanderScreen.lastMissionWon)
						GameState.sceneManager.requestScene(GameState.screens[5]);
					else
						GameState.sceneManager.requestScene(GameState.screens[4]);
				}
				break;
		}		
		return;
	}
	
	
	
	
	
	

	
	public final void paint()
	{
		
		/*
		 * Slide message panel and icon
		 */
		if (timeToLive < 0)
		{
			msgPanel.tick();
			// Shrinks offset by about an eighth, rounding down: -135 plus 17 gives -118, and it
			// keeps going until it reaches 0.
			offset -= (offset * 512) >> 12;
		}
		else
		{
			timeToLive -= deltaTime;
			// (-120 * 512) >> 12 is -15, so offset drops by 15 each paint: -120, then -135, then
			// -150.
			offset += (SPEED * 512) >> 12;
		}
		
		
		GameState.graphics.drawImage(icon, 
			GameState.screenWidth - icon.getWidth() - 4 - offset, 
			3, 0);
		
		
		
		
		
		/*
		 * Draw menu bar
		 */
		InterfaceImages.drawBottomBar();
		GameState.graphics.setColor(0x8B8B8B);
		GameState.graphics.drawString(
				LanguageStrings.getString(73), 2, 
				GameState.screenHeight - GameState.font.getHeight() - 1 - GameState.bottomMargin, 
				0);
		
		GameState.graphics.drawString(
				LanguageStrings.getString(74), 
				GameState.screenWidth - GameState.font.stringWidth(LanguageStrings.getString(74)) - 2, 
				GameState.screenHeight - GameState.font.getHeight() - 1 - GameState.bottomMargin, 
				0);
		
		
		
		
		
		
			
		
		
		
		
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	public final void render()
	{
		GameState.graphics.setColor(CutsceneController.fogColor);
		GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

		// elapsed and deltaTime are narrowed to int for the cutscene controller.
		CutsceneController.updateCutscene((int)deltaTime, (int)elapsed);
		GameState.renderer.bindTo(GameState.graphics);
		GameState.stage.render(elapsed);
		GameState.renderer.releaseFrom(GameState.graphics);
	}







	public final void onUpdate(long set, long cleared)
	{
		return;
	}
	
	
	
	
	public final void update()
	{
		InterfaceImages.fadeStep = (int)deltaTime;
		return;
	}
}
