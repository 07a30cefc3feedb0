/*
 * Checks the trial cutoff by moving the saved first-run mark back on the event thread and then
 * pressing fire on the main menu. Nine days back still opens the game. Eleven days back shows the
 * trial-over menu and sets timedOut instead, and fire on that menu asks the platform to open the
 * buy link.
 */
package com.zaltebex.paperglider.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaltebex.helper.SaveData;
import com.zaltebex.helper.TimeTrialManager;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.Phone;

import java.util.Date;

import org.junit.Test;

/** J12: Play opens the game inside the trial, and the trial-over menu after it. */
public class TrialTest {

    private static void firstRunDaysAgo(int days) throws Exception {
        // days * 86400000L is computed as a long, so 11 days becomes 950400000 ms before now
        // without overflowing.
        Phone.onPhone(() -> SaveData.getInstance().firstRun = new Date(System.currentTimeMillis() - days * 86400000L));
    }

    @Test
    public void playShowsTheTrialOverMenuOnceTheTrialHasRunOut() throws Exception {
        Main main = Phone.start(Phone.LARGE, 640, 360);
        MenuView menu = main.getMenuView();
        firstRunDaysAgo(9);
        Phone.key(-5);
        assertSame(main.getGameView(), Phone.current());
        assertFalse(TimeTrialManager.getInstance().timedOut);

        // The main menu has to be shown again before the second fire press, because the first
        // press left the game view current.
        Phone.onPhone(() -> main.showMenuView());
        firstRunDaysAgo(11);
        Phone.key(-5);
        assertSame(menu, Phone.current());
        assertEquals(MenuView.TIME_UP_MENU, menu.currentMenu);
        assertTrue(TimeTrialManager.getInstance().timedOut);

        // Fire on the trial-over menu leads to the buy link that Phone.requests collects.
        Phone.key(-5);
        Phone.waitFor(() -> Phone.requests.contains("http://localhost/buy"));
    }
}
