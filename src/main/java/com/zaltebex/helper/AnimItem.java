package com.zaltebex.helper;

/**
 * An item that is optimised for moving on screen
 *
 */
public class AnimItem 
{
	// an animatable component
	protected int x = 0;
	protected int y = 0;

	private boolean animating;
	// allows the x and y position to be set to floating point values
	private float animX = 0;
	private float animY = 0;
	private float targetX = 0;
	private float targetY = 0;
	private float deltaX = 0;
	private float deltaY = 0;
	
	/**
	 * Sets the component's position
	 * @param _x The x position
	 * @param _y The y position
	 */
	public final void setPosition( int _x, int _y ) 
	{
		x = _x;
		y = _y;
		
		// Cancels any running animation so the next update() cannot move the item away from this
		// position.
		animating = false;
	}
	
	/**
	 * Finds the component's x position when drawing
	 */
	public final int currentX() { return x; }

	/**
	 * Finds the component's y position when drawing
	 */
	public final int currentY() { return y; }
	
	/**
	 * Sets up the object for animating to a new position
	 */
	public final void animateTo(int _x, int _y, float steps) 
	{
		animX = x;
		animY = y;
		targetX = _x;
		targetY = _y;
		// Per-step distance; steps must be non-zero. Example: x 0 to 100 over 10 steps gives
		// deltaX 10, so ten updates at gameSpeed 1.
		deltaX = (targetX - animX) / steps;
		deltaY = (targetY - animY) / steps;
		
		animating = true;
	}

	/**
	 * @return Whether the object is animating
	 */
	public final boolean isAnimating() { return animating; }
	
	/**
	 * Updates the objects
	 * @param gameSpeed The multiplier to the normal game speed
	 */
	public final boolean update(float gameSpeed) 
	{
		if (!animating) 
		{
			return false;
		}
		
		animX += deltaX * gameSpeed;
		animY += deltaY * gameSpeed;
		
		// Clamp any overshoot (e.g. from a large gameSpeed) onto the target, so the exact equality
		// test below can end the animation.
		if (deltaX > 0 && animX > targetX) 
		{
			animX = targetX;
		}
		if (deltaX < 0 && animX < targetX) 
		{
			animX = targetX;
		}
		if (deltaY > 0 && animY > targetY) 
		{
			animY = targetY;
		}
		if (deltaY < 0 && animY < targetY) 
		{
			animY = targetY;
		}
		
		if (animX == targetX && animY == targetY) 
		{
			animating = false;
		}

		// Truncates toward zero, so the drawn position can trail the float position by under a
		// pixel.
		x = (int)animX;
		y = (int)animY;

		return animating;
	}

}
