/*
 * With maxLevel raised to 3, opens level select from main menu row 0 three times: a corner tap and
 * the -7 key each return to the same menu and clear the screen's running flag, and the third time
 * DOWN then FIRE starts level 2.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 8: level select lists levels maxLevel..1, goes back, and starts the chosen level. */
public class LevelSelectTest {
    @Test
    public void cornerGoesBackAndFireStartsTheChosenLevel() throws Exception {
        MainMenuCanvas menu = Emu.showMainMenu();
        Emu.midlet.getSettings().setMaxLevel(3);
        Emu.action(Canvas.FIRE);
        GameScreen left = Emu.awaitScreen(GameScreen.class);
        // The bottom-right corner of the 240x320 screen.
        Emu.tap(235, 315);
        Emu.await("back", () -> Emu.current() == menu);
        assertEquals("its polling ends", false, Emu.field(left, "running"));
        Emu.action(Canvas.FIRE);
        GameScreen leftByKey = Emu.awaitScreen(GameScreen.class);
        Emu.key(-7);
        Emu.await("back", () -> Emu.current() == menu);
        assertEquals("its polling ends", false, Emu.field(leftByKey, "running"));

        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(GameScreen.class);
        // The rows read level 3, 2, 1: DOWN picks level 2.
        Emu.action(Canvas.DOWN);
        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(LevelCanvas.class);
        assertEquals("level 2 runs 60 s + 2 s", 62000.0, GameConfig.timeLimit, 0);
    }
}
