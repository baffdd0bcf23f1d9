package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 2: the main menu's rows, keys and taps. */
public class MainMenuTest {
    @Test
    public void eachRowOpensItsScreen() throws Exception {
        MainMenuCanvas menu = Emu.showMainMenu();
        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(GameScreen.class);
        Emu.key(-7);
        Emu.await("back", () -> Emu.current() == menu);

        Emu.action(Canvas.DOWN);
        Emu.action(Canvas.DOWN);
        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(SettingsCanvas.class);
        Emu.key(-7);
        Emu.await("back", () -> Emu.current() == menu);

        Emu.action(Canvas.DOWN);
        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(HighScoreCanvas.class);
        Emu.key(-7);
        Emu.await("back", () -> Emu.current() == menu);

        Emu.action(Canvas.DOWN);
        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(InstructionsCanvas.class);
        Emu.action(Canvas.FIRE);
        Emu.await("back", () -> Emu.current() == menu);

        Emu.action(Canvas.DOWN);
        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(AboutCanvas.class);
        Emu.key(-7);
        Emu.await("back", () -> Emu.current() == menu);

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
