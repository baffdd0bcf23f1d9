package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 13: Exit saves the settings; the next start reads them back. */
public class ExitResumeTest {
    @Test
    public void exitRowSavesAndTheNextStartLoads() throws Exception {
        Emu.showMainMenu();
        Settings settings = Emu.midlet.getSettings();
        settings.setMaxLevel(4);
        settings.addHighScore(800);
        settings.musicLevel = 34;
        settings.effectsLevel = 67;
        Emu.openRow(6);
        Emu.await("MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != Emu.midlet);

        // ZUBA.startApp takes its settings from a new SaveManager.
        Settings loaded = new SaveManager().data;
        assertEquals(4, loaded.maxLevel);
        assertEquals(800, loaded.highScores[0]);
        assertEquals(34, loaded.musicLevel);
        assertEquals(67, loaded.effectsLevel);
    }
}
