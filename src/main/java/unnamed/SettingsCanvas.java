/*
 * Lets the player set music and effects volume on two slider bars, then returns to the screen that
 * was current when it opened. The constructor turns the stored levels into pixel offsets, records
 * the current screen and starts a thread. That thread polls keys and repaints every 250 ms. Left
 * and right move the active slider and write the new levels at once through applySettings, and up
 * and down switch rows. Fire, key code -7 or a tap in the bottom-right corner call goBack, which
 * applies the settings, restores the earlier screen and stops the thread.
 */
package unnamed;

import com.zalteria.ui.ZUBA;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class SettingsCanvas extends GameCanvas implements Runnable {

    private Image background;
    private MIDlet midlet;
    private Thread thread;
    private int status;
    private int menuTop = 100, rowOffset = 20,
            selection = 1;
    private Displayable previousDisplayable;
    private boolean runFlag = true;
    private Image selectorImage, musicButtonImage, fxButtonImage;
    public float scale = 1;
    public int rowY[];
    public Settings settings;
    /**
     * An offset is the empty part of a bar in pixels: 0 is a full bar and the button width is an
     * empty one.
     */
    private int musicOffset = 0, fxOffset = 0;
    /**
     * Each key press moves a bar by a third of the button width, 50 pixels on a 150-pixel button.
     */
    public int increment;
    public Font font;
    public Font titleFont;
    private int width = GameConfig.screenWidth;
    private int height = GameConfig.screenHeight;

    public SettingsCanvas(MIDlet midlet, MainMenuCanvas mainMenuCanvas) {
        super(true);
        this.midlet = midlet;
        selectorImage = ImageCache.getImage("TST.png");
        musicButtonImage = ImageCache.getImage("button.png");
        fxButtonImage = ImageCache.getImage("button.png");
        increment = musicButtonImage.getWidth() / 3;
        settings = ((ZUBA) midlet).getSettings();
        // The offset is the unfilled part of the bar. With a 150-pixel button and level 60: 150 -
        // 90 = 60. fxOffset is derived from effectsLevel the same way.
        musicOffset = musicButtonImage.getWidth() - (int) ((float) settings.musicLevel * musicButtonImage.getWidth() / 100);
        fxOffset = musicButtonImage.getWidth() - (int) ((float) settings.effectsLevel * musicButtonImage.getWidth() / 100);
        // Starts on the music row when sound is on, otherwise on the FX row.
        selection = settings.isSoundOn() ? 1 : 4;
        // The screen current at construction is kept so closeSettings can restore it.
        previousDisplayable = Display.getDisplay(midlet).getCurrent();
        this.status = status;
        thread = new Thread(this);
        thread.start();
        setFullScreenMode(true);
        background = ImageCache.getImage("EMPTY.jpg");
        // With a 640-pixel background, scale is 2, menuTop becomes 50 + 100 = 150 and rowOffset
        // becomes 40.
        scale = background.getHeight() / 320f;
        menuTop = ((int) (50 + (scale * 50)));
        rowOffset = ((int) (rowOffset * scale));
        // At scale 2 the two row tops are 150 + 44 = 194 and 150 + 88 = 238.
        rowY = new int[2];
        rowY[0] = (int) (menuTop + (1 * scale * 22));
        rowY[1] = (int) (menuTop + (2 * scale * 22));

        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        // The back hit box is the 75-pixel square in the canvas's bottom-right corner, sized once
        // at construction.
        hitLeft = getWidth() - 75;
        hitRight = getWidth();
        hitTop = getHeight() - 75;
        hitBottom = getHeight();
    }

    public final void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);
        // Tracking the new size keeps paint's landscape check in step with rotation.
        width = w;
        height = h;
    }

    public final void paint(Graphics graphics) {
        super.paint(graphics);
        if (EdgeCheck.isLandscape(width, height)) {

            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.drawImage(ImageCache.getImage("stop.png"), width / 2 - 50, height / 2 - 50, 0);
            return;
        }
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());

        // GameConfig.marginX and GameConfig.marginY hold the horizontal and vertical margins that
        // SplashCanvas sets to centre the art.
        graphics.drawImage(background, GameConfig.marginX, GameConfig.marginY, 0);

        graphics.setColor(0xffcc00);

        selectorImage.getHeight();
        graphics.setColor(0x82071B);
        graphics.drawImage(musicButtonImage, rowOffset + GameConfig.marginX, (int) (menuTop + (1 * scale * 22)), 0);
        // The fill is inset 15 pixels and is the button width minus 30 minus the offset: a
        // 150-pixel button with offset 60 gets a 60-pixel fill.
        graphics.fillRoundRect(rowOffset + 15 + GameConfig.marginX, (int) (menuTop + (1 * scale * 22) + 15), musicButtonImage.getWidth() - 30 - musicOffset, musicButtonImage.getHeight() - 30, 10, 10);
        graphics.drawImage(fxButtonImage, rowOffset + GameConfig.marginX, (int) (menuTop + (4 * scale * 22)), 0);
        // Placing the selector at selection * 22 * scale puts it over the music button for 1 and
        // the FX button for 4.
        graphics.drawImage(selectorImage, rowOffset + GameConfig.marginX, (int) (menuTop + (selection * scale * 22)), 0);
        graphics.fillRoundRect(rowOffset + 15 + GameConfig.marginX, (int) (menuTop + (4 * scale * 22) + 15), musicButtonImage.getWidth() - 30 - fxOffset, musicButtonImage.getHeight() - 30, 10, 10);

        graphics.setFont(font);
        graphics.setColor(0xffff99);
        graphics.drawString("Music Sound", rowOffset + 10 + GameConfig.marginX, (int) (menuTop + (1 * scale * 22) - 20), 0);
        graphics.drawString("FX Sound", rowOffset + 10 + GameConfig.marginX, (int) (menuTop + (4 * scale * 22) - 20), 0);
        graphics.setFont(titleFont);
        graphics.drawString("SETTINGS", rowOffset + 10 + GameConfig.marginX, (int) (menuTop - 30 + (1 * scale * 22) - 20), 0);

        // The touch overlay is drawn only when the canvas is exactly 640 pixels tall.
        if (getHeight() == 640) {
            TouchControls.getInstance().draw(graphics);
        }
    }

    private void closeSettings() {
        // Settings are applied before the switch so the last slider values are stored. runFlag is
        // cleared last, and the polling loop exits after its current sleep.
        applySettings();
        Display display = Display.getDisplay(midlet);
        display.setCurrent(previousDisplayable);
        this.runFlag = false;
    }

    private void applySettings() {

        // Using the same button width as the constructor lets the values make the round trip:
        // level 33 on 150 pixels gives offset 150 - 49 = 101, and 101 back gives 100 - 67 = 33.
        int max = musicButtonImage.getWidth();
        // This inverts the constructor formula: an offset of 60 on a 150-pixel button gives 100 -
        // 40 = 60. Music goes to settings.musicLevel and FX to settings.effectsLevel.
        int mus = 100 - (int) ((float) musicOffset / max * 100);
        int fx = 100 - (int) ((float) fxOffset / max * 100);
        System.out.println("  " + mus + "    " + fx);
        ((ZUBA) midlet).settings.musicLevel = mus;
        ((ZUBA) midlet).settings.effectsLevel = fx;
        ((ZUBA) midlet).audio.setMusic(mus);
        ((ZUBA) midlet).audio.applyVolume();
        ((ZUBA) midlet).savingData.data = settings;

    }

    public final void run() {
        // Holding a key moves the slider or row once per 250 ms pass.
        while (runFlag) {
            try {
                handleKeys();
                repaint();
                Thread.sleep(250);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public final void keyPressed(int keyCode) {
        super.keyPressed(keyCode);

        if (keyCode == -7)
        {
            goBack();
        }
    }
    public int hitLeft;
    public int hitTop;
    public int hitBottom;
    public int hitRight;
    private int pressedY;
    public final void pointerPressed(int x,int y)
    {
        super.pointerPressed(x,y);

        // A press inside the back box closes the screen straight away; the press position is still
        // recorded.
        if (x >= hitLeft && x <= hitRight && y >= hitTop && y <= hitBottom) {

            goBack();
        }
        pressedY=y;
    }

    public final void pointerReleased(int x,int y)
    {
        super.pointerReleased(x, y);
        TouchControls.getInstance().handleTouch(x, y, this);
    }

    // Selectable rows are 1 (music) and 4 (FX)
    public final void increaseSlider() {
        if (selection == 1) {
            if (musicOffset < (musicButtonImage.getWidth() - 20)) {
                musicOffset += increment;
                applySettings();
            }
        } else if (selection == 4) {
            if (fxOffset < (musicButtonImage.getWidth() - 20)) {
                fxOffset += increment;
                applySettings();
            }
        }
    }

    /**
     * Reduces the offset and so raises the level, moving only while the offset is above 10: 150,
     * 100, 50, 0 and then it stops.
     */
    public final void decreaseSlider() {
        if (selection == 1) {
            if (musicOffset - 10 > 0) {
                musicOffset -= increment;
                applySettings();
            }
        } else if (selection == 4) {
            if (fxOffset - 10 > 0) {
                fxOffset -= increment;
                applySettings();
            }
        }
    }

    /**
     * A step of three jumps from row 4 to row 1; on row 1 nothing changes.
     */
    public final void moveSelectionUp() {
        if (selection > 2) {
            selection--;
            selection--;
            selection--;
        }
    }

    /**
     * A step of three jumps from row 1 to row 4; on row 4 nothing changes.
     */
    public final void moveSelectionDown() {
        if (selection < 2) {
            selection++;
            selection++;
            selection++;
        }
    }
    private void handleKeys() {
        int keyStates = getKeyStates();
        // getKeyStates returns a bitmask, and each test uses ==, so a key acts only when it is the
        // only one held.
        if (keyStates == GameCanvas.RIGHT_PRESSED) {
            decreaseSlider();
            return;
        }
        if (keyStates == GameCanvas.LEFT_PRESSED) {
            increaseSlider();
            return;
        }
        if (keyStates == GameCanvas.UP_PRESSED) {
            moveSelectionUp();
            return;
        }
        if (keyStates == GameCanvas.DOWN_PRESSED) {
            moveSelectionDown();
            return;
        }
        if (keyStates == GameCanvas.FIRE_PRESSED) {
            goBack();
        }
    }

    public final void goBack() {
        closeSettings();
    }
}
