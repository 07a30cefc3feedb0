/*
 * Stand-in for Nokia's gestures API (com.nokia.mid.ui.gestures), which no
 * package registry serves: only the members that NokiaTouchGameView calls.
 */
package com.nokia.mid.ui.gestures;

/**
 * The screen area in which gestures are recognised.
 */
public class GestureInteractiveZone {
}
