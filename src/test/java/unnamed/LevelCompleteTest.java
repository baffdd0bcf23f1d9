/*
 * Plays level 1 to its end in the emulator by lowering the static time limit, then checks the
 * completion screen's score, the MIDlet's settings and the saved record, and that Continue starts
 * level 2. A second test shows the completion screen by hand and checks that leaving for the main
 * menu clears its runFlag.
 */
package unnamed;

import static org.junit.Assert.*;

import com.zalteria.ui.ZUBA;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

/** Job 5: when the time runs out the level is complete, scored and saved; Continue goes on. */
public class LevelCompleteTest {
    @Test
    public void timeOutCompletesSavesAndContinues() throws Exception {
        ZUBA midlet = Emu.start();
        LevelCompleteCanvas complete = completeLevelOne();
        Settings settings = midlet.getSettings();
        // At least the 700 set before time ran out; that score becomes high score 0, and both
        // level and maxLevel move on to 2.
        assertTrue(complete.score >= 700);
        assertEquals(complete.score, settings.highScores[0]);
        assertEquals(2, settings.level);
        assertEquals(2, settings.maxLevel);
        assertEquals("saved", 2, new SaveManager().data.maxLevel);

        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(LevelCanvas.class);
        assertEquals("level 2 runs 60 s + 2 s", 62000.0, GameConfig.timeLimit, 0);
    }

    @Test
    public void mainMenuEndsThePolling() throws Exception {
        Emu.showMainMenu();
        LevelCompleteCanvas complete = new LevelCompleteCanvas(Emu.midlet, 1, 700);
        Display.getDisplay(Emu.midlet).setCurrent(complete);
        Emu.await("shown", () -> Emu.current() == complete);
        // Two DOWNs from the first row select Main Menu, which FIRE then opens.
        Emu.action(Canvas.DOWN);
        Emu.action(Canvas.DOWN);
        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(MainMenuCanvas.class);
        assertEquals(false, Emu.field(complete, "runFlag"));
    }

    /** Starts a new game with a score of 700 and lets its time run out after 1.5 s. */
    static LevelCompleteCanvas completeLevelOne() throws Exception {
        Emu.newGame();
        GameConfig.score = 700;
        GameConfig.timeLimit = 1500;
        return Emu.awaitScreen(LevelCompleteCanvas.class);
    }
}
