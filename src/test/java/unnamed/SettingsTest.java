/*
 * Drives the settings screen by keys and by direct calls, with Music on the first row and FX below
 * it, and reads the levels back from the running MIDlet's shared settings. Each slider moves in
 * steps of 100, 67, 34 and 0; the tests that change soundFlag or the levels by hand set them back
 * before asserting.
 */
package unnamed;

import static org.junit.Assert.*;

import com.zalteria.ui.ZUBA;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

/** Job 9: the Music and FX sliders set the volumes; Music 0 stops the music. */
public class SettingsTest {
    @Test
    public void slidersSetLevelsAndMusicZeroStopsMusic() throws Exception {
        MainMenuCanvas menu = Emu.showMainMenu();
        ZUBA midlet = Emu.midlet;
        Emu.openRow(2);
        Emu.awaitScreen(SettingsCanvas.class);

        // LEFT lowers the selected slider one step, 100 to 67, then 34, then 0, where the music
        // player must leave the STARTED state.
        Emu.action(Canvas.LEFT);
        assertEquals(67, midlet.settings.musicLevel);
        Emu.action(Canvas.LEFT);
        Emu.action(Canvas.LEFT);
        assertEquals(0, midlet.settings.musicLevel);
        assertNotEquals("music stops", Player.STARTED, midlet.audio.musicPlayer.getState());

        Emu.action(Canvas.DOWN);
        Emu.action(Canvas.LEFT);
        assertEquals(67, midlet.settings.effectsLevel);
        assertEquals(0, midlet.settings.musicLevel);
        Emu.action(Canvas.FIRE);
        Emu.await("back", () -> Emu.current() == menu);
    }

    @Test
    public void withSoundOffTheFxRowIsSelectedFirst() throws Exception {
        MainMenuCanvas menu = Emu.showMainMenu();
        Settings settings = Emu.midlet.settings;
        // With soundFlag 0 the first increaseSlider changes FX, so FX is selected first, and
        // moveSelectionUp then reaches Music; the flag and levels are restored before the asserts
        // so that a failure leaves them as they were.
        settings.soundFlag = 0;
        settings.musicLevel = 100;
        settings.effectsLevel = 100;
        SettingsCanvas screen = new SettingsCanvas(Emu.midlet, menu);
        screen.increaseSlider();
        int fx = settings.effectsLevel;
        screen.moveSelectionUp();
        screen.increaseSlider();
        int music = settings.musicLevel;
        settings.soundFlag = 1;
        settings.musicLevel = 100;
        settings.effectsLevel = 100;
        assertEquals(67, fx);
        assertEquals(67, music);
    }

    @Test
    public void slidersStopAtTheirEnds() throws Exception {
        MainMenuCanvas menu = Emu.showMainMenu();
        Settings settings = Emu.midlet.settings;
        settings.musicLevel = 100;
        settings.effectsLevel = 34;
        SettingsCanvas screen = new SettingsCanvas(Emu.midlet, menu);

        // decreaseSlider raises the level, so at 100 it does nothing, while increaseSlider lowers
        // it.
        screen.decreaseSlider();
        assertEquals("music is at its top already", 100, settings.musicLevel);
        for (int i = 0; i < 4; i++) {
            screen.increaseSlider();
        }
        assertEquals("three steps reach 0, the fourth does nothing", 0, settings.musicLevel);
        assertEquals(34, settings.effectsLevel);

        // Two moves down leave FX selected, since a single move up later is back on Music; from
        // 34, two raises reach 100.
        screen.moveSelectionDown();
        screen.moveSelectionDown();
        screen.decreaseSlider();
        screen.decreaseSlider();
        assertEquals(100, settings.effectsLevel);
        screen.increaseSlider();
        assertEquals("the offset went 1 px past the top, so one step lands on 68", 68, settings.effectsLevel);
        screen.moveSelectionUp();
        screen.decreaseSlider();
        assertEquals("back on Music", 34, settings.musicLevel);
        assertEquals(68, settings.effectsLevel);
    }
}
