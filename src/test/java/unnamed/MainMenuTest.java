package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 2: the main menu's rows, keys and taps. */
public class MainMenuTest {
    @Test
    public void eachRowOpensItsScreen() throws Exception {
        MainMenuCanvas menu = Emu.showMainMenu();
        // Row 1, new game, is opened last: it does not return to this menu.
        Class<?>[] screens = {GameScreen.class, null, SettingsCanvas.class, HighScoreCanvas.class,
                InstructionsCanvas.class, AboutCanvas.class};
        for (int row = 0; row < screens.length; row++) {
            if (row > 0) {
                Emu.action(Canvas.DOWN);
            }
            if (screens[row] == null) {
                continue;
            }
            Emu.action(Canvas.FIRE);
            Emu.awaitScreen(screens[row]);
            // Instructions leaves by FIRE; there -7 turns the page.
            if (screens[row] == InstructionsCanvas.class) {
                Emu.action(Canvas.FIRE);
            } else {
                Emu.key(-7);
            }
            Emu.await("back from row " + row, () -> Emu.current() == menu);
        }

        for (int i = 0; i < 4; i++) {
            Emu.action(Canvas.UP);
        }
        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(LevelCanvas.class);
    }

    @Test
    public void selectionWrapsAndASecondTapOpens() throws Exception {
        MainMenuCanvas menu = Emu.showMainMenu();
        // UP from row 0 wraps to 6 (exit), DOWN from 6 back to 0 (level select).
        Emu.action(Canvas.UP);
        Emu.action(Canvas.DOWN);
        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(GameScreen.class);
        Emu.key(-7);
        Emu.await("back", () -> Emu.current() == menu);

        // Row 3 spans itemY 130 to 155 on a 240x320 screen.
        Emu.tap(120, 140);
        assertSame("the first tap only selects", menu, Emu.current());
        Emu.tap(120, 140);
        Emu.awaitScreen(HighScoreCanvas.class);
    }
}
