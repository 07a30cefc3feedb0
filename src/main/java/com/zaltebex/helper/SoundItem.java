package com.zaltebex.helper;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundItem 
{
	// the audio player
	private Player player;
	
	// handles the volume
	private VolumeControl volume;

	/**
	 * Creates a new sound item
	 * @param filepath The filepath of the sound to load
	 * @param looping  Whether the sound should loop
	 */
	public SoundItem( String filepath, boolean looping )
	{
		// Always null in a constructor, so this branch always runs.
		if( player == null )
		{
			try
			{
				player = Manager.createPlayer( 
						this.getClass().getResourceAsStream( filepath ), "audio/X-wav");
				// Prefetching acquires resources now so start() begins with less delay.
				player.prefetch();

			    volume = (VolumeControl) player.getControl("VolumeControl");
			    // Levels run 0 to 100. If creation fails, errors are swallowed and player and
			    // volume stay null.
			    volume.setLevel(100);

				if( looping )
				{
					// A loop count of -1 repeats indefinitely.
					player.setLoopCount(-1);
				}
			}
			catch( IOException ex )
			{}
			catch( MediaException ex )
			{}
		}
	}
	
	/**
	 * Plays the audio
	 */
	public void play()
	{
		try
		{
			player.start();
		}
		catch( MediaException ex )
		{}
	}


	/**
	 * Stops the audio
	 */
	public void stop()
	{
		try
		{
			player.stop();
		}
		catch( MediaException ex )
		{}
	}

	public void setVolume( float percentage )
	{
		// Expects 0.0 to 1.0; 0.5 becomes level 50.
		volume.setLevel((int)(percentage * 100));
	}
}
