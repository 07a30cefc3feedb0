/*
 * Checks that leaving the game stores the saved data and that a new SaveData object reads it back.
 * The data is changed on the phone's event thread, and then the exit item is tapped. Once the
 * emulator no longer runs the same MIDlet, the singleton is cleared by reflection, so getInstance
 * must build a new object from the stored record.
 */
package com.zaltebex.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.zaltebex.paperglider.Main;
import com.zaltebex.paperglider.Phone;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** J11: the Exit item saves the data to the record store, and the next start loads it. */
public class ExitTest {

    @Test
    public void exitSavesTheDataThatTheNextStartLoads() throws Exception {
        final Main main = Phone.start(Phone.LARGE, 640, 360);
        final SaveData data = SaveData.getInstance();
        Phone.onPhone(() -> {
            data.soundOn = false;
            data.shownInstructions = true;
            data.firstRun = new Date(1234567890000L);
            data.reportScore(4321, "ZED");
            data.reportScore(99, "MAX");
        });
        // The press and release are sent raw, without Phone.tap's sync, because this tap ends the
        // MIDlet.
        Thread.sleep(700);
        Phone.screen().pointerPressed(66, 316);
        Phone.screen().pointerReleased(66, 316);
        // The current MIDlet changing away from main shows that the tap ended it.
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != main);

        // Setting the private static instance field to null forces the next getInstance to create
        // a new object, so the asserts below check what was stored, not what is held in memory.
        Field instance = SaveData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SaveData next = SaveData.getInstance();
        assertNotSame(data, next);
        assertFalse(next.soundOn);
        assertTrue(next.shownInstructions);
        assertEquals(new Date(1234567890000L), next.getFirstRunDate());
        // The two reported scores fill the first two slots in order, and the other slots keep the
        // values 0 and NOK that the asserts expect.
        assertArrayEquals(new int[] { 4321, 99, 0, 0, 0 }, next.highScores);
        assertArrayEquals(new String[] { "ZED", "MAX", "NOK", "NOK", "NOK" }, next.highNames);
    }
}
