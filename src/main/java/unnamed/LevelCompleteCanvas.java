/*
 * Shows the level-complete screen with Continue, Share Your Score and Main Menu buttons over a
 * background, and sends the player on to the next level, a trial screen, a share form or the main
 * menu. The constructor stops the game loops, loads the images, scales the layout to the
 * background height and starts a thread that polls key states every 150 ms. keyPressed and touch
 * releases are further ways in. continueGame and mainMenu both clear runFlag before switching
 * screens, which ends the polling loop.
 */
package unnamed;

import com.zalteria.ui.ZUBA;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class LevelCompleteCanvas extends GameCanvas implements Runnable {

    private Image background;
    private MIDlet midlet;
    private volatile boolean runFlag = true;
    private int level = 0;
    public Font font;
    public int score;

    public LevelCompleteCanvas(MIDlet midlet,  int level,int score) {
        super(true);
        // Clearing GameConfig.running ends the loops in EventDispatcher and SplashCanvas, which
        // run only while it is true.
        GameConfig.running = false;
        this.score = score;
        this.midlet = midlet;
        this.level = level;
        background = ImageCache.getImage("congratulation.jpg");
        ImageCache.getImage("congratulation.jpg");
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        menuButtonImage = ImageCache.getImage("menu1.png");
        menuImage = ImageCache.getImage("menu1.png");
        // scale is the background height over a 320-pixel base: a 640-pixel background gives 2.0,
        // so menuTop becomes 100.
        scale = background.getHeight() / 320f;
        menuTop = ((int) (50 * scale));
        selectedImage = ImageCache.getImage("menu2.png");
        // Field initializers run before this body, so margin is 20 here and becomes 40 at scale 2.
        margin = ((int) (margin * (scale)));

        new Thread(this).start();
        setFullScreenMode(true);
    }
    private Image menuImage, menuButtonImage;
    private int menuTop = 100, margin = 20;
    public float scale;
    public int rowOffset = 20;
    private Image selectedImage;
    /**
     * selected takes only the row numbers 1, 3 and 5, because selectPrevious and selectNext move
     * it in steps of two: starting at 1, selectNext gives 3, then 5, and then stops.
     */
    private int selected = 1;
    /**
     * While true, fire opens the highlighted row and up or down moves the highlight. While false,
     * fire and the two soft key codes continue directly, and the level number is painted instead
     * of the menu.
     */
    private boolean menuActive = true;

    /**
     * Each button's top is menuTop + row * 22 * scale + rowOffset for rows 1, 3 and 5. At scale 1
     * with menuTop 50, they land at 92, 136 and 180. The highlight image is drawn over the row
     * that selected names.
     */
    private void drawMenu(Graphics graphics) {
        graphics.setColor(0xffcc00);
        graphics.drawImage(menuImage, getWidth() / 2 - menuButtonImage.getWidth() / 2, (int) (menuTop + (1 * scale * 22) + rowOffset), 0);
        graphics.drawImage(menuImage, getWidth() / 2 - menuButtonImage.getWidth() / 2, (int) (menuTop + (3 * scale * 22) + rowOffset), 0);
        graphics.drawImage(menuImage, getWidth() / 2 - menuButtonImage.getWidth() / 2, (int) (menuTop + (5 * scale * 22) + rowOffset), 0);
        graphics.drawImage(selectedImage, getWidth() / 2 - menuButtonImage.getWidth() / 2, (int) (menuTop + (selected * scale * 22) + rowOffset), 0);


        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        graphics.setFont(f);
        graphics.setColor(0xffff99);

        // Each label is centred by subtracting half its string width from the screen centre, and
        // sits 5 pixels below the top of its button.
        graphics.drawString("Continue",
                getWidth() / 2 - f.stringWidth("Continue") / 2, (int) (menuTop + (scale * 22) + 5 + rowOffset), 0);


        graphics.drawString("Share Your Score",
                getWidth() / 2 - f.stringWidth("Share Your Score") / 2, (int) (menuTop + (3 * (scale * 22)) + 5 + rowOffset), 0);

        graphics.drawString("Main Menu",
                getWidth() / 2 - f.stringWidth("Main Menu") / 2, (int) (menuTop + (5 * (scale * 22)) + 5 + rowOffset), 0);
    }

    public final void run() {
        while (runFlag) {
            try {
                int keyStates = getKeyStates();

                // getKeyStates returns a bitmask. It is polled every 150 ms, so a held key repeats
                // the move on each pass.
                if ((keyStates == GameCanvas.FIRE_PRESSED || keyStates == GameCanvas.KEY_NUM5) && !menuActive) {
                    continueGame();
                } else if ((keyStates == GameCanvas.FIRE_PRESSED || keyStates == GameCanvas.KEY_NUM5) && menuActive) {
                    activateSelection();
                }

                else if (menuActive && keyStates == GameCanvas.UP_PRESSED) {
                    selectPrevious();
                } else if (menuActive && keyStates == GameCanvas.DOWN_PRESSED) {
                    selectNext();
                } 

                Thread.sleep(150);

            } catch (Exception t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Row 1 continues and row 5 goes to the main menu. Row 3 opens the share form with the score
     * as text, the level, the stored settings and this canvas, then repaints this screen with the
     * menu still active.
     */
    public final void activateSelection() {
        if (selected == 1) {
            continueGame();
        } else if (selected == 3) {
            new TwitterShareForm(midlet, "" + this.score, level, ((ZUBA) midlet).getSettings(), this);
            this.repaint();
            menuActive = true;
        } else if (selected == 5) {
            mainMenu();
        }
    }



    public final void paint(Graphics graphics) {
        super.paint(graphics);
        setFullScreenMode(true);
        super.paint(graphics);

        // width and height hold the GameConfig size read when this canvas was built; in landscape
        // only a black screen with the stop image is drawn.
        if (EdgeCheck.isLandscape(width, height)) {

            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.drawImage(ImageCache.getImage("stop.png"), width / 2 - 50, height / 2 - 50, 0);
            return;
        }


        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.drawImage(background, GameConfig.marginX, GameConfig.marginY, 0);

        graphics.setColor(0xffff99);
        graphics.setFont(font);

        if (this.trialVersion && GameConfig.isPlaying) {
            graphics.drawString("Trial Version", getWidth() / 2 - font.stringWidth("Trial Version") / 2, getHeight() / 2 - 70, 0);

        }

        if (!menuActive) {
            // The level is shown one-based, so level 0 reads LEVEL 1. Only the width of "LEVEL "
            // is used for centring, so the number extends to the right.
            graphics.drawString("LEVEL "  + (level + 1), getWidth() / 2 - font.stringWidth("LEVEL ") / 2, getHeight() / 2 - 30, 0);
        } else {
            drawMenu(graphics);
        }
        // The touch overlay is drawn last so it sits above the menu.
        TouchControls.getInstance().draw(graphics);
    }

    private boolean trialVersion = false;
    private int width = GameConfig.screenWidth;
    private int height = GameConfig.screenHeight;

    public final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
    }

    public final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);

        // Releases go to the shared TouchControls, with this canvas as the target.
        TouchControls.getInstance().handleTouch(x, y, this);
    }

    public final void keyPressed(int keyCode) {
        super.keyPressed(keyCode);

        // Key codes -6 and -7 act only while the menu is inactive: -6 continues and -7 opens the
        // main menu.
        if (keyCode == -6 && !menuActive) {
            continueGame();

        } else if (keyCode == -7 && !menuActive) {
            this.mainMenu();
        }
    }

    private void continueGame() {
        // The second clause is false whenever the first holds, so this reduces to isPlaying with
        // level + 1 of at least 3. With isPlaying set, finishing level 2 opens TrialCanvas, while
        // finishing level 1 starts level 2.
        if (GameConfig.isPlaying && (level + 1 >= 3 || !GameConfig.isPlaying)) {
            runFlag = false;
            TrialCanvas trialCanvas = new TrialCanvas(midlet);
            Display display = Display.getDisplay(midlet);
            display.setCurrent(trialCanvas);
        } else {
            // The new canvas is made current before its threads start.
            runFlag = false;
            final LevelCanvas levelCanvas = new LevelCanvas(midlet, level + 1);
            Display display = Display.getDisplay(midlet);
            display.setCurrent(levelCanvas);
            levelCanvas.startThreads();
        }
    }

    private void mainMenu() {
        runFlag = false;
        // The main menu is opened with the level just finished.
        MainMenuCanvas mainMenuCanvas = new MainMenuCanvas(midlet, level);
        Display display = Display.getDisplay(midlet);
        display.setCurrent(mainMenuCanvas);
    }

    public final void selectPrevious() {
        if (selected > 2) {
            selected--;
            selected--;
        }
        repaint();
    }

    public final void selectNext() {
        if (selected < 5) {
            selected++;
            selected++;
        }
        repaint();
    }
}
