/*
 * Checks startup on the large 640x360 screen: a splash appears first, then the main menu, with the
 * large game view chosen and the more-games link enabled.
 */
package com.zaltebex.paperglider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltebex.paperglider.game.GameViewLargePhone;
import com.zaltebex.paperglider.views.MenuView;
import com.zaltebex.paperglider.views.SplashView;

import org.junit.Test;

/** J1: the MIDlet starts on the splash, then shows the main menu of the large layout. */
public class StartTest {

    @Test
    public void showsSplashThenLargeMainMenu() throws Exception {
        // The splash may be on screen only briefly, so a daemon thread polls the current
        // Displayable in a tight loop from before start and records whether it was ever a
        // SplashView. As a daemon thread, it cannot keep the JVM running if the splash is never
        // seen.
        final boolean[] splashSeen = new boolean[1];
        Thread watcher = new Thread() {
            public void run() {
                while (!splashSeen[0]) {
                    Main main = Main.getInstance();
                    splashSeen[0] = main != null && main.getDisplay() != null && Phone.current() instanceof SplashView;
                    Thread.yield();
                }
            }
        };
        watcher.setDaemon(true);
        watcher.start();

        Main main = Phone.start(Phone.LARGE, 640, 360);

        // start returns only after the main menu is current, so the splash must already have been
        // recorded by now.
        assertTrue(splashSeen[0]);
        assertEquals(MenuView.class, Phone.current().getClass());
        assertEquals(GameViewLargePhone.class, main.getGameView().getClass());
        assertTrue(main.getMoreGamesStatus());
        assertEquals("http://localhost/moregames", main.getMoreGamesUrl());
    }
}
