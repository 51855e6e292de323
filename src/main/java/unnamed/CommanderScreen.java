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
	 * Horizontal slide of the icon, in pixels; starts at SPEED so the icon begins shifted to the
	 * right and moves in.
	 */
	private int offset;
	private static final int SPEED = -120;
	
	
	
	public static boolean isDwarf;

	
	
	
	
	
	
	
	
	
	public final int enter()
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
			// A missing icon is ignored here, but updateAndDrawHud() dereferences icon, so the
			// image must exist.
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
		if (GameState.needsReset && !GameState.screenManager.isEmpty())
			GameState.screenManager.clear();
		
		
		
		
		/*
		 * Play cutscene
		 */
		CutsceneController.stopCutscene();
		// The flag selects both the cutscene and the message id, and onKey() uses it again to pick
		// the next screen.
		if (CommanderScreen.isDwarf)
		{
			CutsceneController.playCutscene(10);
			msgPanel.target = 81;
			timeToLive = 3000;
		}
		else
		{
			CutsceneController.playCutscene(9);
			msgPanel.target = 82;
			timeToLive = 3000;
		}
		
		
		
		
		
		
		
		/*
		 * Initialize message panel
		 */
		msgPanel.init();
		
		
		
		

		elapsed = 0;
		offset = SPEED;

		
		return 0;
	}
	
	
	
	
	
	
	
	
	public final void exit()
	{
		InterfaceImages.releaseImages();
		CutsceneController.stopCutscene();
		ResourceRegistry.releaseAll();
		msgPanel = null;
		icon = null;
		return;
	}
	
	
	
	
	public final void onKey(int key)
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
					// The first confirm while the timer still runs only ends the intro early; a
					// second press leaves the screen.
					if (timeToLive > 0)
					{
						timeToLive = -1;
						break;
					}
					
					
					if(CommanderScreen.isDwarf)
						GameState.navigator.show(GameState.screens[5]);
					else
						GameState.navigator.show(GameState.screens[4]);
				}
				break;
				
			case 256:
			case 65536:
				msgPanel.scrollDown();
				break;
				
			// Leaves at once, without the timer check.
			case 262144:
				{				
					if(CommanderScreen.isDwarf)
						GameState.navigator.show(GameState.screens[5]);
					else
						GameState.navigator.show(GameState.screens[4]);
				}
				break;
		}		
		return;
	}
	
	
	
	
	
	

	
	public final void updateAndDrawHud()
	{
		
		/*
		 * Slide message panel and icon
		 */
		if (timeToLive < 0)
		{
			msgPanel.render();
			// After skip or timeout, removes 1/8 of the offset each frame (512/4096), easing the
			// icon towards offset 0.
			offset -= (offset * 512) >> 12;
		}
		else
		{
			timeToLive -= frameDelta;
			// While the timer runs, the offset moves by SPEED/8 = -15 pixels per frame.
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
	
	
	
	
	
	
	
	
	
	
	
	
	
	public final void drawBackground()
	{
		GameState.graphics.setColor(CutsceneController.fogColor);
		GameState.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

		// The cutscene is advanced before the timeline is drawn, and the renderer is bound only
		// around the timeline update.
		CutsceneController.updateCutscene((int)frameDelta, (int)elapsed);
		GameState.renderer.bindTo(GameState.graphics);
		GameState.timeline.update(elapsed);
		GameState.renderer.releaseFrom(GameState.graphics);
	}







	public final void onTimeSync(long l, long time2)
	{
		return;
	}
	
	
	
	
	public final void syncScroll()
	{
		InterfaceImages.fadeStep = (int)frameDelta;
		return;
	}
}
