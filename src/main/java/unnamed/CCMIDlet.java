/*
 * Runs the game on one worker thread that loops until quit, reading the public state field on each
 * pass and calling the matching GameView method. startApp goes through launch, which runs
 * initialize only the first time, shows the engine and starts the thread only once. pauseApp,
 * requestPause and requestResume only set state, and run carries out the change on its next pass.
 * destroyApp sets the static quit flag, which ends the loop after the current pass.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// MIDlet
public class CCMIDlet 
extends MIDlet implements Runnable{






	// initialized tells if initialize() has already been run

	private Display display;
	/**
	 * Created in initialize; launch shows it on the display, and run ticks it or pauses and
	 * resumes it.
	 */
	private GameView engine;

	private boolean initialized;


	/**
	 * Written by requestPause, requestResume and by run itself, and read by run on every pass.
	 */
	public int state;
	public static final int STATE_PLAY = 1;
	public static final int STATE_RESUME = 2;
	public static final int STATE_PAUSE = 3;
	/**
	 * Passing state: run calls pauseGame once and then moves to STATE_PAUSE, so pauseGame is not
	 * repeated on later passes.
	 */
	public static final int STATE_PAUSEREQUEST = 4;

	
	private Thread gameThread;
	/**
	 * Makes sure start is called only once, because calling Thread.start a second time throws
	 * IllegalThreadStateException when startApp runs again after a pause.
	 */
	private boolean threadStarted;


	public CCMIDlet()
	{
		// The instance is stored in GameState when it is built, before any lifecycle call.
		GameState.midlet = this;
	}



	public void initialize()
	{
		threadStarted = false;

		
		
		new Vector();
		
		
		GameState.init();
		GameState.display = display = Display.getDisplay(this);
		
		
		
		engine = new GameView(this);
		// The thread is created here but not started; launch starts it.
		gameThread = new Thread(this);
		
		state = STATE_PLAY;
	}



	public void launch()
	{
		
		// startApp can be called again after pauseApp, and this flag limits initialize to the
		// first call.
		if (!initialized)
		{
			// First time initialization
			initialized = true;
			initialize();
		}
		
		display.setCurrent(engine);

		/*
		 * Create game thread
		 */
		if (!threadStarted)
		{
			gameThread.start();
			threadStarted = true;
		}
	}
	
	
	
	
	
	
	
	/* 
	 * MIDlet
	 */
	public void pauseApp()
	{
		// The thread keeps running; the pause takes effect when run sees STATE_PAUSEREQUEST.
		requestPause();
		return;
	}
	
	
	/**
	 * Static and never reset; once destroyApp sets it, the while test in run fails on its next
	 * check.
	 */
	private static boolean sQuit = false;
	public void destroyApp(boolean unconditional)
	{
		sQuit = true;
		if(engine != null)
			engine.resetAudio();
		notifyDestroyed();
	}
	
	
	
	
	
	
	public void run()
	{
		try
		{
			while (sQuit != true)
			{
				switch (state)
				{
					case STATE_PLAY:
						engine.tick();
						break;

					case STATE_RESUME:
						// State stays at STATE_RESUME, and resumeGame is called on every pass,
						// until it returns true.
						if (engine.resumeGame())
							state = STATE_PLAY;
						break;
					
					case STATE_PAUSE:
						engine.drawPauseMessage();
						break;

					case STATE_PAUSEREQUEST:
						engine.pauseGame();
						state = STATE_PAUSE;
						break;

					default:
						break;
				}

				try
				{
					// Sleeps 2 ms between passes.
					Thread.sleep(2);
				}
				catch (InterruptedException ie){}
			}
		}
		catch (Exception e)
		{
			// Any exception ends the loop, and with it the game thread.
			e.printStackTrace();
		}
	}
	
	
	
	public void requestResume() 
	{
		state = STATE_RESUME;
	}

	
	
	
	public void requestPause()
	{
		state = STATE_PAUSEREQUEST;
		return;
	}
	
	
	
	public void startApp()
	{
		launch();
	}
	
	
}
