package unnamed;

import static org.junit.Assert.*;

import com.zalteria.ui.ZUBA;

import javax.microedition.lcdui.Command;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 1: start, splash, main menu with music; the Exit command ends the MIDlet. */
public class StartTest {
    @Test
    public void splashLeadsToMainMenuWithMusicAndExitEnds() throws Exception {
        ZUBA midlet = Emu.start();
        assertSame(midlet.savingData.data, midlet.getSettings());
        Thread.sleep(3000);
        assertTrue("0.jpg is held for 4 s", Emu.current() instanceof SplashCanvas);
        Emu.awaitScreen(MainMenuCanvas.class);
        Emu.await("music plays", () -> midlet.audio.musicPlayer.getState() == Player.STARTED);

        // A pause and resume keeps the screen and the sound manager.
        SoundManager audio = midlet.audio;
        MainMenuCanvas menu = (MainMenuCanvas) Emu.current();
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(audio, midlet.audio);
        assertSame(menu, Emu.current());

        midlet.commandAction((Command) Emu.field(midlet, "exitCommand"), Emu.current());
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        assertNotEquals(Player.STARTED, midlet.audio.musicPlayer.getState());
    }
}
