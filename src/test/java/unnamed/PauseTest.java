package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 4: pause by soft key or the HUD home button; Continue, and Main Menu. */
public class PauseTest {
    @Test
    public void pauseThenContinueThenMainMenu() throws Exception {
        Emu.newGame();

        Emu.key(-7);
        assertTrue("paused", GameConfig.gameOver);
        Emu.action(Canvas.FIRE);
        assertFalse("Continue resumes", GameConfig.gameOver);

        // The home button sits at the left of the HUD row, 270 to 310 on a 320-high screen.
        Emu.tap(20, 280);
        assertTrue("paused", GameConfig.gameOver);
        // Main Menu row: mainMenuY is 166 on a 240x320 screen.
        Emu.tap(120, 170);
        Emu.awaitScreen(MainMenuCanvas.class);
    }
}
