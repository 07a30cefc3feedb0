/*
 * Stand-in for Nokia's gestures API (com.nokia.mid.ui.gestures), which no
 * package registry serves: only the members that NokiaTouchGameView calls.
 */
package com.nokia.mid.ui.gestures;

/**
 * Receives the gestures recognised in a zone.
 */
public interface GestureListener {

    /**
     * Called on a gesture action.
     *
     * @param container the gesture source
     * @param gestureInteractiveZone the zone the gesture happened in
     * @param gestureEvent the gesture
     */
    void gestureAction(Object container, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent);
}
