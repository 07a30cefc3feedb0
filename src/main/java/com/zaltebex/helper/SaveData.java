package com.zaltebex.helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The class acts as the main interface between the application and the
 * phone's memory 
 *
 */
public class SaveData 
{
	/** The instance of the data */
	private static SaveData instance = null;

	/** values that saving and loading can change */
	public boolean soundOn = true;
	public int[] highScores;
	public String[] highNames;
	public boolean shownInstructions = false;
	public Date firstRun = new Date();
	
	/** Default constructor */
	private SaveData()
	{
		// Always true here. Defaults are set before load() so fields a missing or short record
		// doesn't cover keep them.
		if( highScores == null )
		{
			highScores = new int[MAX_SCORES];
			highNames = new String[MAX_SCORES];
			for( int i=0; i<highScores.length; i++)
			{
				highScores[i] = 0;
				// Three characters because loadOptions reads exactly three chars per name.
				highNames[i] = "NOK";
			}
		}
		// With no stored record, firstRun keeps this construction time; it is persisted only when
		// save() runs.
		load();
	}
	
	/**
	 * Returns the instance of the data
	 * @return
	 */
	public static SaveData getInstance()
	{
		// Create a new object if none already exist
		if( instance == null )
		{
			instance = new SaveData();
		}
		
		return instance;
	}

	/**
	 * Saves the application data into the phone's memory
	 */
	public void save()
	{
        try
        {
			// Create or open the options record store
        	RecordStore rs = RecordStore.openRecordStore("options",true );

			// Serialise the options into a byte array
            byte[] b = saveOptions(); 
            
            // If no record exists create a new one otherwise update it 
           	if( rs.getNumRecords() != 0 )
            {
           		// Assumes the single record has ID 1, the first ID addRecord hands out in a new
           		// store.
           		rs.setRecord(1, b, 0, b.length );
           	}
           	else
           	{
           		rs.addRecord(b, 0, b.length);
           	}
           	
           	// Close record store and exit
           	rs.closeRecordStore();
        }
        catch( RecordStoreException ex )
        {}
	}

	/**
	 * Saves the options into a byte array that can be stored 
	 * in the phone's memory
	 * @return A byte array that can be stored in memory
	 */
	private byte[] saveOptions()
	{
		// Create a new byte output stream and write to the byte array
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream( baos );
		try
		{
			// This write order is the record format and must match loadOptions. With
			// three-character names it is 1 + 5*4 + 1 + 8 + 5*6 = 60 bytes.
			dos.writeBoolean( soundOn );
			for( int i=0; i<highScores.length; i++ )
			{
				dos.writeInt( highScores[i] );
			}
			dos.writeBoolean( shownInstructions );
			dos.writeLong( firstRun.getTime() );
			for( int i=0; i<highScores.length; i++ )
			{
				// writeChars writes two bytes per char with no length prefix. Names must be
				// exactly three characters or later names read back shifted.
				dos.writeChars( highNames[i] );
			}
			dos.flush();
		}
		catch( IOException e )
		{ /* Should never occur */ }

		// return the values
		return baos.toByteArray();
	}
	
	/**
	 * Loads the application from the phone's memory
	 */
	public void load()
	{
        try
        {
        	RecordStore rs=RecordStore.openRecordStore("options",true );

            // No record means a first run; defaults stay in place.
            if( rs.getNumRecords() != 0 )
            {
                byte[] b = rs.getRecord(1); 
                loadOptions( b );
            }

        	rs.closeRecordStore();
        }
        catch( RecordStoreException ex )
        {
        }
	}
	
	/**
	 * Loads the options from a byte array stored in memory
	 * @param b The byte array to load options from
	 */
	private void loadOptions( byte[] b )
	{
		// Create a new byte input stream which is used to read the byte array
		ByteArrayInputStream bais = new ByteArrayInputStream( b );
		DataInputStream dis = new DataInputStream( bais );
		try
		{
			soundOn = dis.readBoolean();
			for( int i=0; i<highScores.length; i++ )
			{
				highScores[i] = dis.readInt();
			}
			shownInstructions = dis.readBoolean();
			long tmp = dis.readLong();
			firstRun = new Date( tmp );
			for( int i=0; i<highScores.length; i++ )
			{
				highNames[i] = dis.readChar()+"" + dis.readChar() + "" + dis.readChar();
			}
			// On a short or corrupt record the read stops; fields already read keep their new
			// values and the rest keep defaults.
			dis.close();
		}
		catch( IOException e ) {}
	}
	
	public final static int MAX_SCORES = 5;
	
	public boolean reportScore( int score, String name )
	{
		// Scores are kept in descending order. A new score goes into the first slot it strictly
		// beats, so ties rank below existing entries.
		int position = MAX_SCORES;
		for( int i=0; i<highScores.length; i++ )
		{
			if( score > highScores[i] )
			{
				position = i;
				break;
			}
		}
		if( position < MAX_SCORES )
		{
			// Shift lower entries down one, dropping the last. [50,40,30,20,10] with 35 becomes
			// [50,40,35,30,20].
			for(int i = (highScores.length - 1); i > position; i--)
			{
				highScores[i] = highScores[i - 1];
				highNames[i] = highNames[i - 1];
			}
				
			highScores[position] = score;
			highNames[position] = name;
			return true;
		}
		
		return false;
	}
	
	public boolean isHighScore( int score )
	{
		// Same search as reportScore, without changing the table.
		int position = MAX_SCORES;
		for( int i=0; i<highScores.length; i++ )
		{
			if( score > highScores[i] )
			{
				position = i;
				break;
			}
		}
		return position < MAX_SCORES;
	}
	
	public Date getFirstRunDate()
	{
		return firstRun;
	}
	/**
	 * Called when the application is exiting; saves the data
	 */
	public void exit()
	{
		System.out.println( "Saving game data" );
		save();
	}
}
