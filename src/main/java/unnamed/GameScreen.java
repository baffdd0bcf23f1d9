/*
 * Shows a scrolling list of levels, highest number at the top, from which the player picks one to
 * start. A thread polls keys every 150 ms, moves the highlight through moveUp and moveDown and
 * repaints. Touch input goes to TouchControls, and a tap in the bottom-right corner or key code -7
 * returns to the previous screen. The window state is firstIndex (list index of the top row),
 * visibleCount (exclusive end index of drawn rows) and selected (highlighted row within the
 * window), and the chosen level is total - firstIndex - selected. Choosing opens either
 * TrialCanvas or a LevelCanvas.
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

public final class GameScreen extends GameCanvas implements Runnable{
    private int firstIndex = 0;
    private Image scoreBarImage;
    private Image selectorImage;
    private Image backgroundImage;
    private int xOffset;
    private int yOffset = 1;
    /**
     * Row of the highlight within the visible window, from 0 to maxSelected, not an index into the
     * whole list.
     */
    public int selected = 0;
    private volatile boolean running = true;
    private int total = 0;
    private int startX = 70;
    private int startY = 50;
    /**
     * Exclusive end index of the drawn rows; it moves together with firstIndex, so the window
     * keeps the same number of rows.
     */
    private int visibleCount = 7;
    private Font smallFont;
    private int maxSelected = 6;
    private MIDlet midlet;
    private String levelLabel = "level ";
    public int levelLabelWidth;
    private Displayable previousScreen;
    private int width = GameConfig.screenWidth;
    private int height = GameConfig.screenHeight;
    private boolean trialShown = false;
    public Font largeFont;
    /**
     * Bounds of the bottom-right 75-pixel square that pointerPressed treats as a back button;
     * rowIndex counts drawn rows during paint.
     */
    public int hitLeft, hitTop, hitBottom, hitRight, rowIndex = 0;

    public GameScreen(MIDlet midlet) {
        super(true);
        this.midlet = midlet;
        this.previousScreen = Display.getDisplay(this.midlet).getCurrent();
        this.scoreBarImage = ImageCache.getImage("scorebar.png");
        this.selectorImage = ImageCache.getImage("TST2.png");
        this.backgroundImage = ImageCache.getImage("EMPTY.jpg");
        this.startX = GameConfig.marginX + getWidth()/2 - this.scoreBarImage.getWidth()/2;
        this.startY = (int) (GameConfig.marginY + GameConfig.screenWidth/6.4) + 20;
        // Layout values are scaled against a 320-pixel-high background: with a 640-pixel
        // background, visibleCount 7 becomes 14 and maxSelected 6 becomes 12.
        this.startY = (int) ((float) this.startY * this.backgroundImage.getHeight() / 320F);
        this.visibleCount = (int) ((float) this.visibleCount * this.backgroundImage.getHeight() / 320F);
        this.maxSelected = (int) ((float) this.maxSelected * this.backgroundImage.getHeight() / 320F);
        this.total = ((ZUBA)this.midlet).getSettings().maxLevel;
        // A maxLevel of 0 is raised to 1 so the list always has one row.
        if(this.total == 0) {
            this.total = 1;
        }
        // Short lists shrink the window: with total 5 and the 640 scaling, maxSelected becomes 4
        // and visibleCount 5, so the highlight cannot pass the last row.
        if(this.total < this.maxSelected) {
            this.maxSelected = this.total - 1;
        }
        if(this.total < this.visibleCount) {
            this.visibleCount = this.total;
        }
        setFullScreenMode(true);
        // The thread runs until running is cleared by a back action or by proceed.
        new Thread(this).start();
        this.smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.levelLabelWidth = this.smallFont.stringWidth(this.levelLabel);
        this.largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        this.hitLeft = this.getWidth() - 75;
        this.hitRight = this.getWidth();
        this.hitTop = this.getHeight() - 75;
        this.hitBottom = this.getHeight();

    }
    public final void sizeChanged(int width, int height) {
        super.sizeChanged(width, height);
        this.width = width;
        this.height = height;
    }
    public final void paint(Graphics g) {
        super.paint(g);
        if(EdgeCheck.isLandscape(this.width, this.height)) {
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.drawImage(ImageCache.getImage("stop.png"), this.width/2 - 50, this.height/2 - 50, 0);
            return;
        }
            g.drawImage(this.backgroundImage, GameConfig.marginX, GameConfig.marginY, 0);
            g.setFont(smallFont);
            g.setColor(0xFFFF99);
            int i = this.firstIndex;
            this.rowIndex = 0;
            // Rows are drawn from firstIndex up to visibleCount - 1, each labelled total - i, so
            // with total 10 and firstIndex 0 the top row reads level 10.
            for(; i < this.visibleCount; i++) {
                g.drawImage(this.scoreBarImage, startX + this.xOffset, startY + this.yOffset +
                        this.rowIndex * this.scoreBarImage.getHeight(), 0);
                g.drawString(levelLabel + (this.total - i),
                        (startX + this.xOffset + this.scoreBarImage.getWidth()/2 -
                                levelLabelWidth/2), startY + this.yOffset + this.rowIndex *
                                this.scoreBarImage.getHeight() + 2, 0);
                this.rowIndex++;
            }
            // The selector is drawn over the row at position selected, counted from the top of the
            // window, not from the top of the list.
            g.drawImage(this.selectorImage, startX + this.xOffset, startY + this.yOffset +
                    this.selected * this.scoreBarImage.getHeight(), 0);
            g.setFont(this.largeFont);
            if(this.trialShown && GameConfig.isPlaying) {
                g.drawString("Trial Version", startX + this.xOffset, startY + this.yOffset +
                        4 * this.scoreBarImage.getHeight(), 0);
            }
            // Touch controls are drawn only when the canvas is exactly 640 pixels high.
            if(this.getHeight() == 640)
                TouchControls.getInstance().draw(g);
    }
    public final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        if(x >= this.hitLeft && x <= this.hitRight && y >= this.hitTop && y <= this.hitBottom) {
            // Stopping the loop before switching screens ends this screen's polling thread within
            // one sleep.
            this.running = false;
            Display.getDisplay(this.midlet).setCurrent(this.previousScreen);
        }

    }
    public final void pointerReleased(int x, int y) {
        super.pointerReleased(x,y);
        TouchControls.getInstance().handleTouch(x, y, this);
    }

    public final void run() {
        while(this.running) {
            try {

                this.handleKeys();
                this.repaint();
                Thread.sleep(150L);
            } catch(Exception exception) {
                exception.printStackTrace();
            }
        }
    }
    public final void keyPressed(int key) {
        // Key code -7 leaves the list the same way as the corner tap in pointerPressed.
        if(key == -7) {
            this.running = false;
            Display.getDisplay(this.midlet).setCurrent(this.previousScreen);
        }
    }
    private void handleKeys() {
        int keyState = this.getKeyStates();
        // Up is ignored while left or right is held; down is checked on its own, and fire acts
        // only when down is not held in the same poll.
        if((keyState & GameCanvas.LEFT_PRESSED) == 0 && (keyState & GameCanvas.RIGHT_PRESSED) == 0 &&
                (keyState & GameCanvas.UP_PRESSED) != 0) {
            this.moveUp();
        }
        if((keyState & GameCanvas.DOWN_PRESSED) != 0) {
            this.moveDown();
        }
        else if((keyState & GameCanvas.FIRE_PRESSED) != 0) {
            this.selectCurrent();
        }
    }

    public final void moveUp() {
        // The highlight moves first; once it is on the top row, the window scrolls up by one
        // instead.
        if(this.selected > 0) {
            this.selected--;
        }
        else if(this.firstIndex > 0) {
            this.firstIndex--;
            this.visibleCount--;
        }
    }

    public final void moveDown() {
        // The highlight moves down until maxSelected, then the window scrolls. firstIndex stops at
        // total - maxSelected - 1, so total 20 and maxSelected 6 stop it at 13, where the bottom
        // row is level 20 - 13 - 6 = 1.
        if(this.selected < this.maxSelected && this.selected < this.total) {
            this.selected++;
        }
        else if(this.firstIndex < this.total - this.maxSelected - 1 && this.firstIndex < this.total) {
            this.firstIndex++;
            this.visibleCount++;
        }
    }

    public final void selectCurrent() {
        this.proceed();
    }

    private void proceed() {
        // in the trial, levels from 3 upward lead to the trial screen
        if(GameConfig.isPlaying && ((this.total - this.firstIndex - selected) >= 3 || !GameConfig.isPlaying)) {
            this.trialShown = true;
            TrialCanvas trialCanvas = new TrialCanvas(this.midlet);
            Display.getDisplay(this.midlet).setCurrent(trialCanvas);
        }
        else {
            // Stops this screen's polling thread before handing over to the level.
            this.running = false;
            System.out.println(" " + this.firstIndex + "  " + this.selected);
            // The level canvas gets the computed level, and its threads start before it is shown.
            // The screen saved as previousScreen must be a MainMenuCanvas, since it is cast and
            // stopped right after.
            LevelCanvas levelCanvas = new LevelCanvas(this.midlet, (this.total - this.firstIndex - selected));
            levelCanvas.startThreads();
            Display.getDisplay(this.midlet).setCurrent(levelCanvas);
            ((MainMenuCanvas)this.previousScreen).stop();
        }

    }

}
