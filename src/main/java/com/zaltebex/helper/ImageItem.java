package com.zaltebex.helper;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Represents and item that displays an image on the screen that can be moved around
 *
 */
public class ImageItem extends AnimItem 
{
	// An animatable image
	protected Image			normal;	

	/**
	 * Creates a new image with the specified image
	 * @param filepath The image to load
	 */
	public ImageItem( String filepath) 
	{
		ImageLoader loader = ImageLoader.getInstance();
		try
		{
			// A failed load is swallowed and leaves normal null.
			normal = loader.loadImage(filepath);
		}
		catch( IOException ex )
		{}
	}

	/**
	 * Renders the item
	 */
	public void render( Graphics g ) 
	{
		// Drawn at the integer position kept by AnimItem.
		g.drawImage(normal, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
