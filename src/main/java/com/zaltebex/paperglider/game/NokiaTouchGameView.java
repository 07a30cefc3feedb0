package com.zaltebex.paperglider.game;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;

/**
 * Game view that receives taps through the Nokia gestures API.
 */
public class NokiaTouchGameView extends GameView implements GestureListener {

    /**
     * Called on a gesture action.
     *
     * @param o the gesture source
     * @param gestureInteractiveZone the interactive zone
     * @param gestureEvent the event
     */
    public void gestureAction(Object o, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent) {
        // Convert a tap to standard pointerPressed
        if (gestureEvent.getType() == 1) {
            // Only type 1 events are forwarded, as a press at their start point. Other gesture
            // types are ignored, and no drag or release reaches the view this way.
            pointerPressed(gestureEvent.getStartX(), gestureEvent.getStartY());
        }
    }
}
