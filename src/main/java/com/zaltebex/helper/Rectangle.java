package com.zaltebex.helper;

/**
 * An area of the screen
 *
 */
public class Rectangle 
{
	// the area's position and size
	private int x;
	private int y;
	private int width;
	private int height;

	/**
	 * Creates a new area
	 * @param _x The left edge
	 * @param _y The top edge
	 * @param _width The width
	 * @param _height The height
	 */
	public Rectangle( int _x, int _y, int _width, int _height )
	{
		x = _x;
		y = _y;
		width = _width;
		height = _height;
	}

	/**
	 * Checks to see if a coordinate is inside the area
	 * @param px The x position to check
	 * @param py The y position to check
	 * @return Whether the position lies within the area
	 */
	public boolean isPointInside( int px, int py )
	{
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}
