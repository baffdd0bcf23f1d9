/*
 * Opens row 3 of a fresh main menu after adding two scores to the MIDlet's live settings, checks
 * the shown array, then checks that the -7 key and a tap each return to that same menu instance.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 10: the five best scores; a key or a tap returns. */
public class HighScoresTest {
    @Test
    public void showsTheFiveBestAndReturns() throws Exception {
        MainMenuCanvas menu = Emu.showMainMenu();
        Settings settings = Emu.midlet.getSettings();
        settings.addHighScore(500);
        settings.addHighScore(900);
        Emu.openRow(3);
        HighScoreCanvas scores = Emu.awaitScreen(HighScoreCanvas.class);
        assertArrayEquals(new int[] {900, 500, 0, 0, 0}, scores.scores);
        Emu.key(-7);
        Emu.await("back", () -> Emu.current() == menu);

        // Row 3 is still selected after returning, so FIRE alone reopens the scores.
        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(HighScoreCanvas.class);
        Emu.tap(100, 100);
        Emu.await("back", () -> Emu.current() == menu);
    }
}
