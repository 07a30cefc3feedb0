package com.zaltebex.helper;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads the images that are packed in the application's jar
 *
 */
public class ImageLoader 
{
	/** The instance of the loader */
	private static ImageLoader instance = null;

	/** Default constructor */
	private ImageLoader()
	{
	}

	/**
	 * Returns the instance of the loader
	 * @return The loader
	 */
	public static ImageLoader getInstance()
	{
		// Create a new object if none already exist
		if( instance == null )
		{
			instance = new ImageLoader();
		}
		
		return instance;
	}

	/**
	 * Loads an image from the jar
	 * @param filepath The resource path of the image
	 * @return The image
	 * @throws IOException If the image can't be loaded
	 */
	public Image loadImage( String filepath ) throws IOException
	{
		return Image.createImage( filepath );
	}
}
