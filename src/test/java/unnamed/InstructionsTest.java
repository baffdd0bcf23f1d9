package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 11: four pages; next on page 4 returns. */
public class InstructionsTest {
    @Test
    public void pagesTurnAndNextOnPageFourReturns() throws Exception {
        MainMenuCanvas menu = Emu.showMainMenu();
        Emu.openRow(4);
        InstructionsCanvas pages = Emu.awaitScreen(InstructionsCanvas.class);
        Emu.action(Canvas.RIGHT);
        Emu.action(Canvas.RIGHT);
        // Bottom-left corner: back to page 2; the right soft key: on to page 3.
        Emu.tap(10, 310);
        Emu.key(-7);
        Emu.action(Canvas.RIGHT);
        assertSame(pages, Emu.current());
        Emu.key(-7);
        Emu.await("next on page 4 returns", () -> Emu.current() == menu);
    }
}
