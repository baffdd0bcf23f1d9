/*
 * Shows two splash images in turn and then opens the main menu. The constructor starts a thread,
 * loads the first image and stores in GameConfig the centring margins, the art size and size-based
 * values that other screens read. The thread waits splashDelay and then calls advance, while a key
 * press calls advance at once. The first advance swaps in the second image, cuts the wait by 2000
 * ms and plays a click. The second stops the loop and opens the main menu at the level stored in
 * Settings.
 */
package unnamed;

import com.zalteria.ui.ZUBA;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class SplashCanvas extends GameCanvas implements Runnable
{

    private Image splashImage;
    private MIDlet midlet;
    private boolean running = true;
    private boolean shown = false;

    public SplashCanvas(MIDlet midlet)
    {
        super(true);
        this.midlet = midlet;
        Thread thread = new Thread(this);
        thread.start();
        setFullScreenMode(true);
        splashImage = ImageCache.getImage("0.jpg");

        // Margins change only when the canvas is larger than the image: a 360-pixel-wide canvas
        // around a 320-pixel image gives marginX 20.
        if (getWidth() > splashImage.getWidth()) {

            GameConfig.marginX = (getWidth() - splashImage.getWidth()) / 2;
        }

        if (getHeight() > splashImage.getHeight()) {
            GameConfig.marginY = (getHeight() - splashImage.getHeight()) / 2;
        }
        // From here on, GameConfig.screenWidth and screenHeight hold the image size rather than
        // the canvas size.
        GameConfig.screenWidth = splashImage.getWidth();
        GameConfig.screenHeight = splashImage.getHeight();
        // On canvases taller than 320 pixels, scrollSpeed is set to 20; otherwise it keeps its
        // earlier value.
        if (getHeight() > 320)
        {
            GameConfig.scrollSpeed = 20;
        }
        // baseY is one fifth of the image height: 64 for a 320-pixel image.
        GameConfig.baseY = splashImage.getHeight() / 5;

    }

    public int splashDelay = 4000;

    private void playClickSound()
    {
        try
        {
            ((ZUBA) midlet).getAudio().playSound(SoundManager.clickSoundId);
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    /**
     * Field initializers run before the constructor body, so these hold the GameConfig size from
     * before this constructor updated it.
     */
    private int width = GameConfig.screenWidth, height = GameConfig.screenHeight;

    public final void sizeChanged(int w, int h)
    {
        super.sizeChanged(w, h);

        width = w;
        height = h;
    }

    public final void run()
    {
        // The loop also ends when GameConfig.running is cleared.
        while (running && GameConfig.running)
        {
            System.out.println("Splash Thread");
            try
            {
                getKeyStates();

                // The first wait is 4000 ms; after the first advance it is 2000 ms.
                Thread.sleep(splashDelay);


                // running is checked again because a key press during the sleep may already have
                // opened the menu.
                if (running)
                {
                    advance();
                }

            } catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }


    }

    public final void paint(Graphics graphics)
    {
        super.paint(graphics);
        if (EdgeCheck.isLandscape(width, height)) {

            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.drawImage(ImageCache.getImage("stop.png"), width / 2 - 50, height / 2 - 50, 0);
            return;
        }
        graphics.setColor(0);

        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.drawImage(splashImage, GameConfig.marginX, GameConfig.marginY, 0);


    }

    public final void keyPressed(int keyCode)
    {
        super.keyPressed(keyCode);
        try
        {
            advance();
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void advance()
    {
        if (shown)
        {
            running = false;
            ZUBA gm = (ZUBA) midlet;
            Settings settings = gm.getSettings();
            int level = settings.level;
            MainMenuCanvas mainMenuCanvas = new MainMenuCanvas(midlet, level);
            Display display = Display.getDisplay(midlet);
            display.setCurrent(mainMenuCanvas);
        } else
        {
            splashImage = ImageCache.getImage("splashzuba.jpg");
            shown = true;
            repaint();
            splashDelay -= 2000;
            playClickSound();
        }
    }
}
