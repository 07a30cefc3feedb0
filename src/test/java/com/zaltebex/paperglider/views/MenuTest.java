/*
 * Drives the large layout's menus with taps, keys and off-screen paints on one shared phone.
 * Before each test, and at every switch, show() turns sound on, picks a menu on the event thread
 * and waits until four of its items stop animating, so taps and paints land on settled positions.
 * textIn paints the menu into a 640x360 image and looks for dark pixels inside a rectangle, which
 * the tests take to mean text is drawn there. Links the platform is asked to open are checked
 * through Phone.requests.
 */
package com.zaltebex.paperglider.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltebex.helper.SaveData;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.Phone;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** J2 and J6-J10 on the large layout's menus. */
public class MenuTest {

    static Main main;
    static MenuView menu;

    @BeforeClass
    public static void startPhone() throws Exception {
        main = Phone.start(Phone.LARGE, 640, 360);
        menu = main.getMenuView();
    }

    @Before
    public void mainMenu() throws Exception {
        show(MenuView.MAIN_MENU);
    }

    /** Switches to a menu and waits until its items have moved in. */
    private static void show(final int which) throws Exception {
        Phone.onPhone(() -> {
            SaveData.getInstance().soundOn = true;
            menu.setCurrentMenu(which);
        });
        // Only these four items are polled; once all of them have stopped, the menu is taken to
        // have finished moving in.
        Phone.waitFor(() -> !menu.playItem.isAnimating() && !menu.panelItem.isAnimating()
                && !menu.helpTitleItem.isAnimating() && !menu.optionsBackItem.isAnimating());
    }

    /** @return whether the menu, painted now, has dark text in that area */
    private static boolean textIn(int x, int y, int width, int height) throws Exception {
        // The array is filled on the event thread, and onPhone waits for that step, so the copy is
        // complete before the loop reads it.
        int[] rgb = new int[width * height];
        Phone.onPhone(() -> {
            Image screen = Image.createImage(640, 360);
            menu.paint(screen.getGraphics());
            screen.getRGB(rgb, 0, width, x, y, width, height);
        });
        for (int i = 0; i < rgb.length; i++) {
            // The mask keeps the top two bits of each colour channel, so a pixel counts as dark
            // only when red, green and blue are each below 64; for example, 0x3f3f3f counts and
            // 0x404040 does not.
            if ((rgb[i] & 0xc0c0c0) == 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void touchAndKeysMoveThroughTheMenus() throws Exception {
        // The tap at (277, 230) opens options, and key -7 goes back to the main menu. There, -2
        // then -4 leaves item 2 active, and fire opens it as the scoreboard. After going back
        // again, -1 makes the last item active, and -3 then fire opens help.
        Phone.tap(277, 230);
        assertEquals(MenuView.OPTIONS_MENU, menu.currentMenu);
        Phone.key(-7);
        assertEquals(MenuView.MAIN_MENU, menu.currentMenu);

        Phone.key(-2);
        Phone.key(-4);
        assertEquals(2, menu.currentActiveItem);
        Phone.key(-5);
        assertEquals(MenuView.SCOREBOARD_MENU, menu.currentMenu);

        Phone.key(-7);
        Phone.key(-1);
        assertEquals(menu.items.length - 1, menu.currentActiveItem);
        Phone.key(-3);
        Phone.key(-5);
        assertEquals(MenuView.HELP_MENU, menu.currentMenu);
    }

    @Test
    public void optionsSoundToggleSilencesTheMenuSounds() throws Exception {
        Thread.sleep(200); // the sounds of earlier tests have ended
        show(MenuView.OPTIONS_MENU);
        // The first fire press turns sound off without playing the select sound, and the second
        // turns it on and plays it. Then two -4 presses and fire return to the main menu and play
        // the back sound.
        Vector<String> select = Phone.listen(menu.selectSound);
        Vector<String> back = Phone.listen(menu.backSound);
        Phone.key(-5);
        assertFalse(SaveData.getInstance().soundOn);
        assertTrue(select.isEmpty());
        Phone.key(-5);
        assertTrue(SaveData.getInstance().soundOn);
        assertEquals(PlayerListener.STARTED, select.get(0));

        Phone.key(-4);
        Phone.key(-4);
        Phone.key(-5);
        assertEquals(MenuView.MAIN_MENU, menu.currentMenu);
        assertEquals(PlayerListener.STARTED, back.get(0));
    }

    @Test
    public void facebookLikeOpensItsPage() throws Exception {
        show(MenuView.OPTIONS_MENU);
        // In options, -2 and fire ask the platform to open the like page, whose link Phone.start's
        // message listener records.
        Phone.key(-2);
        Phone.key(-5);
        Phone.waitFor(() -> Phone.requests.contains("http://www.facebook.com/examplegame"));
    }

    @Test
    public void scoreboardListsFiveNamesAndScores() throws Exception {
        SaveData data = SaveData.getInstance();
        // The table is set before the scoreboard opens, so its paint shows these five rows.
        data.highScores = new int[] { 900, 700, 500, 300, 100 };
        data.highNames = new String[] { "ANN", "BOB", "CAT", "DAN", "EVE" };
        Phone.key(-2);
        Phone.key(-2);
        Phone.key(-5);
        assertEquals(MenuView.SCOREBOARD_MENU, menu.currentMenu);
        show(MenuView.SCOREBOARD_MENU);
        // Rows are 30 px apart starting at y 115: names sit in a 60-px box at x 230 and scores in
        // a 40-px box at x 380. The sixth row, at y 265, must be empty, which shows that only five
        // rows are drawn.
        for (int row = 0; row < 5; row++) {
            assertTrue(textIn(230, 115 + row * 30, 60, 20));
            assertTrue(textIn(380, 115 + row * 30, 40, 20));
        }
        assertFalse(textIn(230, 115 + 5 * 30, 60, 20));
    }

    @Test
    public void helpAndAboutShowTheirTextAndGoBack() throws Exception {
        // The box at (190, 120) is empty on the main menu. Two -1 presses and fire open help,
        // which fills that box, and the tap at (145, 340) goes back.
        assertFalse(textIn(190, 120, 200, 100));
        Phone.key(-1);
        Phone.key(-1);
        Phone.key(-5);
        assertEquals(MenuView.HELP_MENU, menu.currentMenu);
        show(MenuView.HELP_MENU);
        assertTrue(textIn(190, 120, 200, 100));
        Phone.tap(145, 340);
        assertEquals(MenuView.MAIN_MENU, menu.currentMenu);

        show(MenuView.MAIN_MENU);
        // Four -2 presses from the main menu reach the about item; its text lies in a box at (140,
        // 120), and -7 goes back.
        for (int i = 0; i < 4; i++) {
            Phone.key(-2);
        }
        Phone.key(-5);
        assertEquals(MenuView.ABOUT_MENU, menu.currentMenu);
        show(MenuView.ABOUT_MENU);
        assertTrue(textIn(140, 120, 100, 100));
        Phone.key(-7);
        assertEquals(MenuView.MAIN_MENU, menu.currentMenu);
    }

    @Test
    public void moreGamesOpensItsUrl() throws Exception {
        // The item asserted at index 6 is the one tapped at (185, 316), which opens the same
        // more-games link that StartTest reads from main.
        assertEquals(menu.getOnOviItem, menu.items[6]);
        Phone.tap(185, 316);
        Phone.waitFor(() -> Phone.requests.contains("http://localhost/moregames"));
    }
}
