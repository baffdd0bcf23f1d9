/*
 * Checks the rules of Settings and GameConfig without the emulator, plus a SaveManager round trip
 * through the record store, which needs the MIDlet started first.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules that saving, high scores and level difficulty rest on. */
public class RulesTest {
    @Test
    public void highScoresKeepTheFiveBestAndMaxLevelOnlyRises() {
        Settings settings = new Settings();
        // Seven scores into five slots: 10 and 30 drop out, the rest are sorted high to low, and
        // the two 45s are both kept.
        int[] scores = {30, 50, 40, 45, 10, 60, 45};
        for (int i = 0; i < scores.length; i++) {
            settings.addHighScore(scores[i]);
        }
        assertArrayEquals(new int[] {60, 50, 45, 45, 40}, settings.highScores);

        // A lower value is ignored, so 3 after 5 leaves 5.
        settings.setMaxLevel(5);
        settings.setMaxLevel(3);
        assertEquals(5, settings.maxLevel);
    }

    @Test
    public void saveThenLoadRoundTripsAndASecondSaveReplacesTheFirst() throws Exception {
        Emu.start();
        SaveManager saver = new SaveManager();
        Settings first = new Settings();
        first.level = 3;
        first.setMaxLevel(4);
        first.soundFlag = 0;
        first.musicLevel = 34;
        first.effectsLevel = 67;
        first.addHighScore(700);
        first.addHighScore(1200);
        first.twitterUser = "alice";
        first.twitterPassword = "secret";
        saver.save(first);

        Settings loaded = new SaveManager().data;
        assertEquals(3, loaded.level);
        assertEquals(4, loaded.maxLevel);
        assertEquals(0, loaded.soundFlag);
        assertEquals(34, loaded.musicLevel);
        assertEquals(67, loaded.effectsLevel);
        assertArrayEquals(new int[] {1200, 700, 0, 0, 0}, loaded.highScores);
        assertEquals("alice", loaded.twitterUser);
        assertEquals("secret", loaded.twitterPassword);

        // A fresh Settings saved over the first replaces every field, leaving the Twitter user
        // empty, and the zuba store still holds a single record.
        Settings second = new Settings();
        second.setMaxLevel(9);
        saver.save(second);
        SaveManager reloaded = new SaveManager();
        assertEquals(9, reloaded.data.maxLevel);
        assertEquals("", reloaded.data.twitterUser);
        reloaded.store = javax.microedition.rms.RecordStore.openRecordStore("zuba", false);
        assertEquals("one record", 1, reloaded.store.getNumRecords());
    }

    @Test
    public void difficultyBands() {
        // Pairs of level and expected difficulty: bands of five levels rise from 0 to 4 by level
        // 21, 21 to 30 stay at 4, and 31 to 35 fall back to 3; above that only the range is
        // checked.
        int[][] bands = {{1, 0}, {5, 0}, {6, 1}, {10, 1}, {11, 2}, {15, 2}, {16, 3}, {20, 3},
                {21, 4}, {30, 4}, {31, 3}, {35, 3}};
        for (int i = 0; i < bands.length; i++) {
            assertEquals("level " + bands[i][0], bands[i][1], GameConfig.difficultyFor(bands[i][0]));
        }
        int above = GameConfig.difficultyFor(36);
        assertTrue(above >= 0 && above <= 4);
    }
}
