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
        assertTrue("paused", GameConfig.paused);
        Emu.action(Canvas.FIRE);
        assertFalse("Continue resumes", GameConfig.paused);

        // The home button sits at the left of the HUD row, 270 to 310 on a 320-high screen.
        Emu.tap(20, 280);
        assertTrue("paused", GameConfig.paused);
        // Main Menu row: mainMenuY is 166 on a 240x320 screen.
        Emu.tap(120, 170);
        Emu.awaitScreen(MainMenuCanvas.class);
        Emu.await("the left level's threads end", () -> levelThreads() == 0);
    }

    /** Threads running the code of a level: its game loop, key polling and dispatcher. */
    private static int levelThreads() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (int i = 0; i < stack.length; i++) {
                if (stack[i].getClassName().startsWith("unnamed.LevelCanvas")
                        || stack[i].getClassName().equals("unnamed.EventDispatcher")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }
}
