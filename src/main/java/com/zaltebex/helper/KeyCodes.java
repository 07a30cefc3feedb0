/*
 * Holds the phone key codes as named constants, each a negative integer, for comparing against key
 * events.
 */
package com.zaltebex.helper;

/**
 * Class for phone key codes
 *
 */
public class KeyCodes 
{
	// key codes
	public final static int LEFT = -3;
	public final static int RIGHT = -4;
	/**
	 * The soft key codes come after the direction codes, between RIGHT and UP.
	 */
	public final static int LEFT_SOFTKEY = -6;
	public final static int RIGHT_SOFTKEY = -7;
	public final static int UP = -1;
	public final static int DOWN = -2;
	public static final int MIDDLE_SOFT_KEY = -5;
}
