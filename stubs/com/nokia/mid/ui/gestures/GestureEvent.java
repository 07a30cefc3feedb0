/*
 * Stand-in for Nokia's gestures API (com.nokia.mid.ui.gestures), which no
 * package registry serves: only the members that NokiaTouchGameView calls.
 */
package com.nokia.mid.ui.gestures;

/**
 * A gesture recognised on the touch screen.
 */
public interface GestureEvent {

    /** @return the kind of gesture (1 is a tap) */
    int getType();

    /** @return the x position where the gesture started */
    int getStartX();

    /** @return the y position where the gesture started */
    int getStartY();
}
