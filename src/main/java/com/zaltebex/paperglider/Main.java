package com.zaltebex.paperglider;

import com.zaltebex.helper.SaveData;
import com.zaltebex.helper.TimeTrialManager;
import com.zaltebex.paperglider.game.GameViewBase;
import com.zaltebex.paperglider.game.GameViewLargePhone;
import com.zaltebex.paperglider.game.GameViewSmallPhone;
import com.zaltebex.paperglider.views.MenuView;
import com.zaltebex.paperglider.views.MenuViewSmallPhone;
import com.zaltebex.paperglider.views.SplashView;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * This is the main midlet class which controls the game
 */
public class Main extends MIDlet implements ExitListener
{
	/** The display that the midlet runs on */
	Display display;
	
	/** The instance of this class */
	private static Main instance;

	/** The game view and menu view */
	GameViewBase gameView;
	MenuView menuView;

	/** Whether the player is in the game */
	boolean inGame;

	/** Whether the device is a feature phone */
	boolean featurePhone;

	/** Whether more games are shown */
	private boolean moreGamesStatus;

	/** The url for more games */
	private String moreGamesUrl;

	/** The url to buy the full version */
	private String buyFullVersionUrl;

	/** Returns the instance of this class */
	public static Main getInstance() { return instance; }

	/** Returns the display */
	public Display getDisplay()	{ return display; }

	/** Returns whether more games are displayed */
	public boolean getMoreGamesStatus()	{ return moreGamesStatus; }

	/** Returns the more games url */
	public String getMoreGamesUrl() { return moreGamesUrl; }

	/** Returns the url to buy the full version */
	public String getBuyFullVersionUrl() { return buyFullVersionUrl; }

	/**
	 * Default constructor
	 */
	public Main()
	{
		super();
	}
	
	public void startApp() 
	{
		System.out.println( "Starting game..." );
		
		// Load the app properties
		moreGamesUrl = getAppProperty("more_games_url");
		// getAppProperty returns null for a missing attribute, so these attributes must be present
		// or equals throws a NullPointerException.
		moreGamesStatus = getAppProperty("more_games_status").equals("on");
		buyFullVersionUrl = getAppProperty("buy_full_version");
		featurePhone = getAppProperty("feature_phone").equals("yes");
		System.out.println( "feature_phone = " + featurePhone );
		
        // Create the first screen if not already created 
		if( display == null ) 
		{
			display = Display.getDisplay(this);
			// Assigned only on first start; getInstance returns null before this.
			instance= this;
			
			// preload panel
			System.out.println( "Show splash" );
			SplashView panel = new SplashView();
			display.setCurrent(panel);

			// load the saved data
			System.out.println( "Load saved data" );
			// Loads saved data on this thread before the loader starts, so scores and firstRun are
			// ready early.
			SaveData.getInstance();
			
			// do any loading in thread
			System.out.println( "Launch loading thread" );
			Thread loader = new Thread()
			{
				public void run()
				{
					// Views are built off the startup thread while the splash shows. gameView and
					// menuView stay null until they are assigned here.
					if( !featurePhone )
					{
						gameView = new GameViewLargePhone();
						menuView = new MenuView();
					}
					else
					{
						gameView = new GameViewSmallPhone();
						menuView = new MenuViewSmallPhone();
					}
					
					System.out.println( "Views loaded" );
				
					try
					{
						// Keeps the splash up for at least two seconds after the views load.
						sleep(2000);
					}
					catch( InterruptedException ex ){}
					
					// load menu view
					System.out.println( "Waiting for splash timout" );
					display.setCurrent(menuView);
					inGame = false;
					System.out.println( "Menu view set" );
					try
					{
						join();
					}
					catch( InterruptedException ex ){}
				}
			};
			loader.start();
			// Only drops the local reference; the started thread keeps running.
			loader = null;
			System.gc();
		}
	}

	/**
	 * Pauses the application
	 */
	public void pauseApp() 
	{
		
	}

	/**
	 * Automatically called on exiting the application
	 */
	public void destroyApp(boolean onExit) 
	{	
		SaveData.getInstance().exit();
	}

	public void exit()
	{
		// destroyApp saves first; notifyDestroyed does not call destroyApp again.
		destroyApp(false);
		notifyDestroyed();
	}
	
	/**
	 * Opens a web page and exits the application if the platform requires it
	 * @param url The web page to open
	 */
	public void showWebPage( String url )
	{
		try 
		{
			// True means the MIDlet must exit before the platform can serve the request.
			if(	platformRequest(url) ) 
			{
				exit();
			}
		}
		catch( ConnectionNotFoundException ex ) {}
	}
	
	/** Switches to the game screen */
	public void showGameView()
	{
		// do nothing if we are already in a game
		if( inGame ) return;
		
		// once the trial is over, offer the full game instead
		if( TimeTrialManager.getInstance().isTimedOut() )
		{
			// Checked before reset, so an expired trial never enters the game.
			menuView.setCurrentMenu( MenuView.TIME_UP_MENU );
			return;
		}
		
		// reset the game
		gameView.reset();
		display.setCurrent(gameView);
		inGame = true;
	}

	/** Swiches back to the menu screen */
	public void showMenuView()
	{
		// do nothing if not in the game
		if( !inGame ) return;
		
		// return to the menu
		menuView.setCurrentMenu( MenuView.MAIN_MENU );
		// The menu is reset to the main menu before being shown.
		display.setCurrent( menuView );
		inGame = false;
	}
	
	/** Returns the instance of the menu view */
	public MenuView getMenuView()
	{
		return menuView;
	}

	/** Returns the instance of the game view */ 
	public GameViewBase getGameView()
	{
		return gameView;
	}
}
