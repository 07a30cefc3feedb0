/*
 * Exercises the five-slot high score table directly on one SaveData instance from a started phone.
 * Each test first overwrites both arrays through scores(), so no test depends on the order the
 * tests run in or on an earlier result.
 */
package com.zaltebex.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltebex.paperglider.Phone;

import org.junit.BeforeClass;
import org.junit.Test;

/** The saved data's rules: the top five scores with their names. */
public class SaveDataTest {

    static SaveData data;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start(Phone.LARGE, 640, 360);
        data = SaveData.getInstance();
    }

    /**
     * Copies exactly five entries into the existing arrays, so both arguments need at least five
     * elements.
     */
    private static void scores(int[] scores, String[] names) {
        System.arraycopy(scores, 0, data.highScores, 0, 5);
        System.arraycopy(names, 0, data.highNames, 0, 5);
    }

    @Test
    public void aScoreIsInsertedInOrderAndPushesTheLowerNamesDown() {
        scores(new int[] { 50, 40, 30, 20, 10 }, new String[] { "AAA", "BBB", "CCC", "DDD", "EEE" });
        // 60 beats the top score of 50, so it takes slot 0 and every entry shifts down one place,
        // which drops EEE and 10.
        assertTrue(data.reportScore(60, "TOP"));
        assertArrayEquals(new int[] { 60, 50, 40, 30, 20 }, data.highScores);
        assertArrayEquals(new String[] { "TOP", "AAA", "BBB", "CCC", "DDD" }, data.highNames);

        // 21 beats only the last score, 20, so it replaces slot 4 and nothing shifts.
        assertTrue(data.reportScore(21, "LOW"));
        assertArrayEquals(new int[] { 60, 50, 40, 30, 21 }, data.highScores);
        assertArrayEquals(new String[] { "TOP", "AAA", "BBB", "CCC", "LOW" }, data.highNames);
    }

    @Test
    public void aScoreThatDoesNotBeatTheFifthIsLeftOut() {
        scores(new int[] { 50, 40, 30, 20, 10 }, new String[] { "AAA", "BBB", "CCC", "DDD", "EEE" });
        // A tie with the fifth score of 10 does not qualify, but 11 does. reportScore returns
        // false for the tie and leaves both arrays unchanged.
        assertFalse(data.isHighScore(10));
        assertFalse(data.reportScore(10, "TIE"));
        assertTrue(data.isHighScore(11));
        assertArrayEquals(new int[] { 50, 40, 30, 20, 10 }, data.highScores);
        assertArrayEquals(new String[] { "AAA", "BBB", "CCC", "DDD", "EEE" }, data.highNames);
    }
}
