package com.zaltebex.helper;

/**
 * Holds the settings for a free trial of the game.
 */
public class TimeTrialManager {

	/** The length of the trial in milliseconds */
	public final long timeTrialLength = 10 * 86400000;
	
	/** Whether the game has timed out */
	public boolean timedOut = false;
	
	/** The instance of the data */
	private static TimeTrialManager instance = null;

	/** Default constructor */
	private TimeTrialManager()
	{
	}
	
	/**
	 * Returns the instance of the data
	 * @return
	 */
	public static TimeTrialManager getInstance()
	{
		// Create a new object if none already exist
		if( instance == null )
		{
			instance = new TimeTrialManager();
		}
		
		return instance;
	}

	/**
	 * Checks for time trial time out
	 */
	public boolean isTimedOut()
	{
		long firstRun = SaveData.getInstance().getFirstRunDate().getTime();
		// timeTrialLength is 10 days, 864,000,000 ms, which fits in int before widening to long.
		// Recomputed on every call; a clock set before firstRun gives a negative difference and
		// never times out.
		timedOut = System.currentTimeMillis() - firstRun > timeTrialLength;
		return timedOut;
	}
}
