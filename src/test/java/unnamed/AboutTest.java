package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 12: About shows its image; a key or a tap returns. */
public class AboutTest {
    @Test
    public void keyOrTapReturns() throws Exception {
        MainMenuCanvas menu = Emu.showMainMenu();
        Emu.openRow(5);
        Emu.awaitScreen(AboutCanvas.class);
        Emu.key(Canvas.KEY_NUM0);
        Emu.await("back", () -> Emu.current() == menu);
        Emu.action(Canvas.FIRE);
        Emu.awaitScreen(AboutCanvas.class);
        Emu.tap(100, 100);
        Emu.await("back", () -> Emu.current() == menu);
    }
}
