/*
 * Plays the large 640x360 layout with one phone shared by every test, covering launch, wind boost,
 * pause, sound, the nose dive and the rules that end a game. Before each test, sound is switched
 * on, the main menu is shown and the fire key is pressed, so every test starts in a fresh game.
 * Some tests send touches and keys through the emulator and wait for the game loop. Others set
 * game fields and call launchPlane, update or updateBackground directly on the event thread, so no
 * loop step runs between the set-up and the check.
 */
package com.zaltebex.paperglider.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaltebex.helper.SaveData;
import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.Phone;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** J3, J5, J6 on the large layout (640x360), and the flight rules they rest on. */
public class FlightTest {

    static Main main;
    static GameViewSmallPhone game;

    @BeforeClass
    public static void startPhone() throws Exception {
        main = Phone.start(Phone.LARGE, 640, 360);
        // The cast holds because GameViewLargePhone extends GameViewSmallPhone.
        game = (GameViewSmallPhone) main.getGameView();
    }

    /** Each test plays a new game, chosen with the fire key on the main menu. */
    @Before
    public void play() throws Exception {
        Phone.onPhone(new Runnable() {
            public void run() {
                SaveData.getInstance().soundOn = true;
                main.showMenuView();
            }
        });
        Phone.key(-5);
        assertSame(game, Phone.current());
    }

    @Test
    public void flickLaunchesAFlightThatScoresUsesTheWindAndEnds() throws Exception {
        // The listeners are attached before the flick, so the first STARTED event of each sound is
        // recorded.
        Vector<String> wind = Phone.listen(game.windBoostSound);
        Vector<String> crunch = Phone.listen(game.crunchSound);
        // A press, two drags of 15 px right and 2 px up, and a release make up the flick. A sync
        // after each event makes the view handle it before the next one arrives.
        Phone.screen().pointerPressed(200, 200);
        Phone.sync();
        Phone.screen().pointerDragged(215, 198);
        Phone.sync();
        Phone.screen().pointerDragged(230, 196);
        Phone.sync();
        Phone.screen().pointerReleased(230, 196);
        Phone.sync();
        assertTrue(game.flightInProgress);
        assertTrue(game.showInstructions);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return game.score > 100;
            }
        });

        // Pressing at (320, 150) during the flight starts the boost and its sound. Holding until
        // windBoostRemaining falls below 100 shows that the boost is used up while it is active.
        Phone.screen().pointerPressed(320, 150);
        Phone.sync();
        assertTrue(game.windBoostActive);
        assertEquals(PlayerListener.STARTED, wind.get(0));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return game.windBoostRemaining < 100;
            }
        });
        Phone.screen().pointerReleased(320, 150);
        Phone.sync();
        assertFalse(game.windBoostActive);

        // With no further input the flight ends on its own; by then the wind and crunch sounds
        // together have posted at least two events.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return game.gameIsOver;
            }
        });
        assertTrue(wind.size() + crunch.size() >= 2);
    }

    @Test
    public void pauseStopsTheGameAndItsPanelContinuesRestartsOrLeaves() throws Exception {
        // Key 5 launches the plane and the tap at (20, 340) pauses the game; the score being
        // unchanged after 200 ms shows the game loop has stopped.
        Phone.key(Canvas.KEY_NUM5);
        assertTrue(game.flightInProgress);
        Phone.tap(20, 340);
        assertTrue(game.paused);
        final float score = game.score;
        Thread.sleep(200);
        assertEquals(score, game.score, 0f);

        // The pause panel's items are at x 320: y 234 continues, y 276 plays again with the flight
        // reset and the score at 0, and y 317 leaves for the main menu. Each later choice first
        // pauses again at (20, 340).
        Phone.tap(320, 234);
        assertFalse(game.paused);

        Phone.tap(20, 340);
        Phone.tap(320, 276);
        assertFalse(game.paused);
        assertFalse(game.flightInProgress);
        assertEquals(0f, game.score, 0f);

        Phone.tap(20, 340);
        Phone.tap(320, 317);
        assertSame(main.getMenuView(), Phone.current());
    }

    @Test
    public void soundButtonSilencesAndRestoresTheSounds() throws Exception {
        Thread.sleep(200); // the sounds of earlier tests have ended
        Vector<String> wind = Phone.listen(game.windBoostSound);
        Phone.key(Canvas.KEY_NUM5);
        // The tap at (620, 340) toggles sound. With sound off, a tap that would boost posts no
        // wind event; once sound is back on, the next boost starts the wind sound.
        Phone.tap(620, 340);
        assertFalse(SaveData.getInstance().soundOn);
        Phone.tap(320, 150);
        assertTrue(wind.isEmpty());

        Phone.tap(620, 340);
        assertTrue(SaveData.getInstance().soundOn);
        Phone.tap(320, 150);
        assertEquals(PlayerListener.STARTED, wind.get(0));
    }

    @Test
    public void aNoseDiveEndsWithItsGame() throws Exception {
        // Holding 8 for 800 ms before launch tilts the plane down, so the flight ends in a dive
        // and diveBomb stays set on the finished game.
        Phone.screen().keyPressed(Canvas.KEY_NUM8);
        Thread.sleep(800);
        Phone.screen().keyReleased(Canvas.KEY_NUM8);
        Phone.key(Canvas.KEY_NUM5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return game.gameIsOver;
            }
        });
        assertTrue(game.diveBomb);

        // play() starts another game, and the new launch must find both dive flags clear, so a
        // dive does not carry over into the next game.
        play();
        Phone.key(Canvas.KEY_NUM5);
        assertTrue(game.flightInProgress);
        assertFalse(game.diveBomb || game.diveBombLift);
    }

    @Test
    public void launchSpeedIsTheSameForAnyFlick() throws Exception {
        // A 1-pixel flick counted as 2 moved pixels and a 370-by-80 flick counted as 400 both give
        // a horizontal speed of 900, so the launch speed ignores the flick's length.
        Phone.onPhone(new Runnable() {
            public void run() {
                game.flickStartingX = 100;
                game.flickStartingY = 100;
                game.pixelsMovedForFlick = 2;
                game.launchPlane(101, 100);
                assertEquals(900f, game.planeVelocityX, 0f);
                game.pixelsMovedForFlick = 400;
                game.launchPlane(470, 20);
                assertEquals(900f, game.planeVelocityX, 0f);
            }
        });
    }

    @Test
    public void theGameEndsOutsideTheWindowGapAndOffTheScreen() throws Exception {
        // Each overAt call is a single update(0) step at a fixed score and height. Between scores
        // 1699 and 1751, a height of 150 passes, while 60 or 230 ends the game and posts one
        // crunch; just outside that range, the same heights pass.
        final Vector<String> wind = Phone.listen(game.windBoostSound);
        final Vector<String> crunch = Phone.listen(game.crunchSound);
        Phone.onPhone(new Runnable() {
            public void run() {
                assertEquals(false, overAt(1720, 150));
                assertEquals(true, overAt(1720, 60));
                assertEquals(1, crunch.size());
                assertEquals(true, overAt(1745, 230));
                assertEquals(false, overAt(1751, 60));
                assertEquals(false, overAt(1699, 230));

                // Off the screen, a height of -30 above the top ends the game and starts the wind
                // sound, and 340 near the bottom also ends it, but 300 does not.
                assertEquals(true, overAt(0, -30));
                assertEquals(PlayerListener.STARTED, wind.get(0));
                assertEquals(true, overAt(0, 340));
                assertEquals(false, overAt(0, 300));
            }
        });
    }

    /** @return whether the game is over after a step with the plane at that score and height */
    private static boolean overAt(float score, float planeY) {
        // reset runs before the fields are set, so a game over from the previous call does not
        // carry into this one.
        game.reset();
        game.score = score;
        game.planeY = planeY;
        game.update(0);
        return game.gameIsOver;
    }

    @Test
    public void windBoostRunsOut() throws Exception {
        Phone.onPhone(new Runnable() {
            public void run() {
                // Launching from the plane's own position makes a flight without a flick. With 1
                // unit of boost left, a 0.1 s step uses it all, leaves exactly 0 and turns the
                // boost off, and a later press cannot turn it on again.
                game.launchPlane((int) game.planeX, (int) game.planeY);
                game.windBoostActive = true;
                game.windBoostRemaining = 1;
                game.update(0.1f);
                assertEquals(0f, game.windBoostRemaining, 0f);
                assertFalse(game.windBoostActive);
                game.pointerPressed(320, 150);
                assertFalse(game.windBoostActive);
            }
        });
    }

    @Test
    public void theBackgroundGoesThroughItsStagesAndStartsAgainAtTheCity() throws Exception {
        Phone.onPhone(new Runnable() {
            public void run() {
                // Each updateBackground(1.5f) moves the scenery along. A stage counts as reached
                // when bgImage3 becomes the next expected image while bgPlaceInStage is 0. All six
                // entries, ending with the city again, must be reached in order within 100 steps,
                // each after passing through a window, and every stage after the first with a
                // house.
                game.launchPlane((int) game.planeX, (int) game.planeY);
                Image[] stages = { game.cityBackgroundImage, game.countryBackgroundImage, game.forestBackgroundImage,
                        game.nevadaBackgroundImage, game.moonBackgroundImage, game.cityBackgroundImage };
                int stage = 0;
                for (int step = 0; step < 100 && stage < stages.length; step++) {
                    game.updateBackground(1.5f);
                    if (game.bgStage != 0 && game.bgImage3 == stages[stage] && game.bgPlaceInStage == 0) {
                        assertTrue(game.planeMadeItThroughWindow);
                        assertTrue(stage == 0 || game.bgHouse);
                        stage++;
                    }
                }
                assertEquals(stages.length, stage);
                // By then the score is above 512 * 60, which is 30720.
                assertTrue(game.score > 512 * 60);
            }
        });
    }
}
