/*
 * Shows a full-screen about image and returns to the screen that was current when it was built. A
 * background thread polls key states every 200 ms, and the key and pointer callbacks also react to
 * presses. Every way out goes through exit, which clears the flag the polling loop reads and
 * restores the saved screen. Size changes update the width and height that paint uses to choose
 * between the about image and a landscape warning.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class AboutCanvas extends GameCanvas implements Runnable {
    private Image aboutImage;
    private MIDlet midlet;
    private boolean running;
    private Displayable previousScreen;
    private int width;
    private int height;

    public AboutCanvas(MIDlet midlet) {
        super(true);
        this.running = true;
        this.width = GameConfig.screenWidth;
        this.height = GameConfig.screenHeight;
        this.midlet = midlet;
        // Captured before this canvas is shown, so it is the screen that exit returns to.
        this.previousScreen = Display.getDisplay(this.midlet).getCurrent();
        // The polling thread starts before full-screen mode and the image are set; it only reads
        // key states, so it needs neither.
        new Thread(this).start();
        setFullScreenMode(true);
        this.aboutImage = ImageCache.getImage("about-us.jpg");
    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    public final void run() {
        while(this.running) {
            try {
                int keyStates = getKeyStates();
                // The whole key-state bitmask is compared by equality, so fire counts only when no
                // other game key is held in the same poll.
                if (keyStates == GameCanvas.FIRE_PRESSED || keyStates == GameCanvas.KEY_NUM5) {
                    exit();
                }
                Thread.sleep(200L);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
    public final void sizeChanged(int width, int height) {
        super.sizeChanged(width, height);
        this.width = width;
        this.height = height;
    }

    /**
     * Any pointer press leaves at once, without waiting for the polling thread.
     */
    public final void pointerPressed(int x, int y) {
        super.pointerPressed(x,y);
        exit();
    }
    public final void paint(Graphics g) {
        super.paint(g);
        // In landscape the about image is replaced by a black screen with stop.png drawn 50 pixels
        // up and left of the centre.
        if(EdgeCheck.isLandscape(this.width, this.height)) {
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.drawImage(ImageCache.getImage("stop.png"), this.width/2 - 50, this.height/2 - 50, 0);
            return;
        }
        else {
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.drawImage(this.aboutImage, GameConfig.marginX, GameConfig.marginY, 0);

        }
    }

    public final void keyPressed(int key) {
        super.keyPressed(key);
        exit();
    }

    private void exit() {
        // Clearing the flag ends the polling loop within one 200 ms sleep.
        this.running = false;
        Display.getDisplay(this.midlet).setCurrent(this.previousScreen);
    }
}
