/*
 * Runs the game from the feature-phone JAD on a 320x240 screen, with one phone shared by the whole
 * class, and drives it with keys and taps. Before each test the main menu is shown on the event
 * thread and the fire key starts a game, so every test begins with the game view current. The
 * game-over tests set scores and the plane's height directly, call update on the event thread, and
 * then tap panel items at small-layout coordinates.
 */
package com.zaltebex.paperglider.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaltebex.helper.SaveData;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.Phone;
import com.zaltebex.paperglider.views.MenuView;
import com.zaltebex.paperglider.views.MenuViewSmallPhone;

import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** J1 with feature_phone: yes, and J3 by keys, J4 and the trial-over menu of J12 on the 320x240 layout. */
public class FeaturePhoneGameTest {

    static Main main;
    static GameViewBase game;

    @BeforeClass
    public static void startPhone() throws Exception {
        main = Phone.start(Phone.FEATURE, 320, 240);
        game = main.getGameView();
    }

    @Before
    public void play() throws Exception {
        Phone.onPhone(new Runnable() {
            public void run() {
                main.showMenuView();
            }
        });
        // -5 is the fire key used on the main menu throughout these tests; the assertion confirms
        // it opened the game view.
        Phone.key(-5);
        assertSame(game, Phone.current());
    }

    @Test
    public void featurePhoneGetsTheSmallLayout() {
        assertEquals(GameViewSmallPhone.class, game.getClass());
        assertEquals(MenuViewSmallPhone.class, main.getMenuView().getClass());
    }

    @Test
    public void theTrialOverTextFitsOnTheScreen() throws Exception {
        final MenuView menu = main.getMenuView();
        final Image screen = Image.createImage(320, 240);
        Phone.onPhone(() -> {
            main.showMenuView();
            // Moving the first-run mark 11 days back makes the trial run out, so the next fire
            // press shows the trial-over menu instead of the game.
            SaveData.getInstance().firstRun = new Date(System.currentTimeMillis() - 11 * 86400000L);
        });
        Phone.key(-5);
        // The menu is painted into an off-screen image. Then the first-run mark is reset to now
        // and menu 0 is restored, so later tests can play again.
        Phone.onPhone(() -> {
            menu.paint(screen.getGraphics());
            SaveData.getInstance().firstRun = new Date();
            menu.setCurrentMenu(0);
        });

        // Scans every pixel and takes its column as i % 320; for example, pixel 641 is column 1 of
        // row 2. Left and right start outside the screen, so any black pixel narrows them.
        int[] pixels = new int[320 * 240];
        screen.getRGB(pixels, 0, 320, 0, 0, 320, 240);
        int left = 320, right = -1;
        for (int i = 0; i < pixels.length; i++) {
            // The mask drops the alpha byte, so only the colour decides whether a pixel is black.
            if ((pixels[i] & 0xffffff) == 0) { // the text is black
                left = Math.min(left, i % 320);
                right = Math.max(right, i % 320);
            }
        }
        assertTrue(left > 0 && right < 319); // no line is cut off at an edge
    }

    @Test
    public void keysAimLaunchAndBoostThePlane() throws Exception {
        // Key 2 is held for 200 ms rather than pressed once, which gives the game loop steps in
        // which to turn the plane; the result is checked as a positive angle.
        Phone.screen().keyPressed(Canvas.KEY_NUM2);
        Thread.sleep(200);
        Phone.screen().keyReleased(Canvas.KEY_NUM2);
        Phone.sync();
        assertTrue(game.planeAngle > 0);

        Phone.key(Canvas.KEY_NUM5);
        assertTrue(game.flightInProgress);
        // Waiting for the score to pass 50 ensures the plane is in flight when 5 is held. The
        // boost is on while the key is down and off after it is released.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return game.score > 50;
            }
        });
        Phone.screen().keyPressed(Canvas.KEY_NUM5);
        Phone.sync();
        assertTrue(game.windBoostActive);
        Phone.screen().keyReleased(Canvas.KEY_NUM5);
        Phone.sync();
        assertFalse(game.windBoostActive);
    }

    /** Ends the game at a score: the plane is dropped off the bottom of the screen. */
    private static void gameOverAt(final int score, final int[] best) throws Exception {
        // Everything happens in one event-thread step: the table is filled from best with fixed
        // names, and the name is preset. A planeY of 400, below the 240-pixel screen, then makes
        // update(0) end the game without moving time forward.
        Phone.onPhone(new Runnable() {
            public void run() {
                SaveData data = SaveData.getInstance();
                System.arraycopy(best, 0, data.highScores, 0, 5);
                data.highNames = new String[] { "ONE", "TWO", "SIX", "TEN", "XYZ" };
                game.setPlayerName("AAA");
                game.score = score;
                game.planeY = 400;
                game.update(0);
            }
        });
        assertTrue(game.gameIsOver);
    }

    @Test
    public void aTopFiveScoreTakesANameAndMainMenuSavesIt() throws Exception {
        // 500 beats the fourth score, 400, so the game asks for a name.
        gameOverAt(500, new int[] { 1000, 800, 600, 400, 200 });
        assertTrue(game.isHighScore);
        // The name-entry taps at x 118 and twice at x 200 give the name BAC, and the tap at (165,
        // 207) chooses the main menu, which stores the score.
        Phone.tap(118, 140);
        Phone.tap(200, 140);
        Phone.tap(200, 140);
        Phone.tap(165, 207);

        SaveData data = SaveData.getInstance();
        // 500 lands in slot 3, which pushes 400 and TEN down and drops 200 and XYZ.
        assertArrayEquals(new int[] { 1000, 800, 600, 500, 400 }, data.highScores);
        assertArrayEquals(new String[] { "ONE", "TWO", "SIX", "BAC", "TEN" }, data.highNames);
        assertSame(main.getMenuView(), Phone.current());
    }

    @Test
    public void anyOtherScoreShowsGameOverAndPlayAgainStartsANewFlight() throws Exception {
        // 150 is below the fifth score of 200, so the plain game-over panel is shown.
        gameOverAt(150, new int[] { 1000, 800, 600, 400, 200 });
        assertFalse(game.isHighScore);
        // The tap at (161, 179) is that panel's play-again item: the table stays as it was set,
        // and a new game begins at score 0.
        Phone.tap(161, 179);

        assertArrayEquals(new int[] { 1000, 800, 600, 400, 200 }, SaveData.getInstance().highScores);
        assertFalse(game.gameIsOver);
        assertEquals(0f, game.score, 0f);
        assertSame(game, Phone.current());
    }
}
