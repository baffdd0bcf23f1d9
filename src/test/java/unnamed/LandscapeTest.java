package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

/** Job 15: on a 320x240 canvas the screens show stop.png on black. */
public class LandscapeTest {
    @Test
    public void landscapeShowsTheStopImage() throws Exception {
        MainMenuCanvas menu = Emu.showMainMenu();
        GameCanvas[] screens = {menu, new GameScreen(Emu.midlet), new SettingsCanvas(Emu.midlet, menu),
                new HighScoreCanvas(Emu.midlet), new InstructionsCanvas(Emu.midlet, menu),
                new AboutCanvas(Emu.midlet), new LevelCanvas(Emu.midlet, 1)};
        for (GameCanvas screen : screens) {
            // What the host calls when the phone turns; each screen overrides it publicly.
            screen.getClass().getMethod("sizeChanged", int.class, int.class).invoke(screen, 320, 240);
            Image frame = Image.createImage(320, 240);
            screen.paint(frame.getGraphics());
            int[] pixel = new int[2];
            frame.getRGB(pixel, 0, 1, 160, 120, 1, 1);
            frame.getRGB(pixel, 1, 1, 5, 5, 1, 1);
            assertEquals(screen + " centre", 0xff0000, pixel[0] & 0xffffff);
            assertEquals(screen + " corner", 0, pixel[1] & 0xffffff);
        }
    }
}
