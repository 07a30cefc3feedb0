package com.zaltebex.helper;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Class that represents an item on a menu that can be highlighted and
 * pressed with a mouse cursor
 *
 */
public abstract class MenuItem extends AnimItem 
{
	// textures for normal and highlighted
	protected Image normal;
	protected Image highlighted;
	
	private boolean ishighlighted;
	/**
	 * Inverts the highlighted state when drawing; it does not change ishighlighted.
	 */
	private boolean isToggled;

	/**
	 * Initializes the item
	 * @param normalImage The filepath for the normal image
	 * @param highlightedImage The filepath for the highlighted image
	 */
	public final void init( String normalImage,String highlightedImage)
	{
		ImageLoader loader = ImageLoader.getInstance();
		try
		{
			normal = loader.loadImage(normalImage);
			// If the first load throws, this is skipped and both images may stay null.
			highlighted = loader.loadImage(highlightedImage);
		}
		catch( IOException ex )
		{}
	}
	
	/**
	 * Virtual method which is used to determine what the item
	 * should do when it is pressed or selected
	 */
	public abstract void onSelected();

	/**
	 * Renders the menu item
	 */
	public void render( Graphics g ) 
	{
		int anchor = Graphics.TOP | Graphics.LEFT;

		boolean highlightedLogic = ishighlighted;
		// The image shown is highlighted XOR toggled.
		if( isToggled )
		{
			highlightedLogic = !highlightedLogic;
		}
		
		// draw either the normal image, or the highlighted image
		if (highlightedLogic) 
		{
			g.drawImage(highlighted, x, y, anchor);
		}
		else 
		{
			g.drawImage(normal, x, y, anchor);
		}
	}
	
	/**
	 * Sets a toggle logic for the menu item. Used to indicate the state
	 * of the button visually.<br/>
	 * 
	 * If toggle is set to true, then the state of the button will be opposite
	 * whether it is "highlighted" or not <br/>
	 * 
	 * Ie: button is highlighted and toggled, the button will display
	 * 	   the normal image.
	 * 
	 * @param toggle Whether the state of the menu item is toggled
	 */
	public void setToggled( boolean toggle )
	{
		isToggled = toggle;
	}
	
	/**
	 * Finds the area where the menu item is drawn
	 * @return The area where the normal menu item is drawn
	 */
	private final Rectangle getArea()
	{
		// Pads the normal image by 5 pixels on every side. A 40x20 image at (10,10) gives
		// (5,5,50,30). Requires normal to be loaded.
		return new Rectangle(x - 5, y - 5, normal.getWidth() + 10, normal
				.getHeight() + 10);
	}
	
	/**
	 * Checks to see if a coordinate is inside the area of the menu item
	 * @param px The x position to check
	 * @param py The y position to check
	 * @return Whether the position lies within the item
	 */
	public final boolean isPressed(int px, int py) 
	{
		return getArea().isPointInside(px, py);
	}

	/**
	 * Called when the item is pressed
	 */
	public void pointerPressed(int px, int py) 
	{		
		// A press outside the area clears any highlight, including one set by setActive().
		if (isPressed(px, py)) 
		{
			ishighlighted = true;
		}
		else 
		{
			ishighlighted = false;
		}
	}

	/**
	 * Called when the item is released
	 */
	public void pointerReleased(int px, int py) 
	{
		// Release always clears the highlight. onSelected fires only if the release falls inside
		// the area, wherever the press began.
		ishighlighted = false;
		if (isPressed(px, py)) // check pointer is up AND in the bounds 
		{
			onSelected();
		}
	}

	/**
	 * Sets the item to be highlighted
	 */
	public void setActive() 
	{
		ishighlighted = true;
	}

	
	/**
	 * Sets the item to be not highlighted
	 */
	public void setInactive() 
	{
		ishighlighted = false;
	}
}
