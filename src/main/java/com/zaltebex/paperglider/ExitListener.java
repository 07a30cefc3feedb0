package com.zaltebex.paperglider;

/**
 * This class is a listener that needs to be implemented
 * to handle when the user exits the game
 */
public interface ExitListener 
{
	/**
	 * In this method the user should finalise and perform any
	 * necessary tasks to close the application
	 */
	void exit();
}
