package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 14: in a trial build, level 3 leads to the trial screen, whose left box opens the menu. */
public class TrialTest {
    @Test
    public void trialBuildStopsAtLevelThree() throws Exception {
        GameConfig.isPlaying = true;
        Emu.showMainMenu();
        Emu.midlet.getSettings().setMaxLevel(3);
        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(GameScreen.class);
        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(TrialCanvas.class);
        Emu.tap(50, 300);
        Emu.awaitScreen(MainMenuCanvas.class);
    }
}
