/*
 * Lays out and draws a row of left, fire, right and home images along the bottom of the screen,
 * and turns a touch point into an action on the current screen. The shared instance from
 * getInstance computes every hit box once, in layout, from GameConfig's screen size and the image
 * sizes. handleTouch then runs hitTest, which maps the point to a code from 1 to 6 or to -1. It
 * passes that code to dispatch, which calls the matching method for whichever canvas type the
 * caller hands in.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudControls {
    private int arrowWidth;

    private int startX;
    @SuppressWarnings("FieldCanBeLocal")
    private int bottomY;

    private int rightX;
    private int rightEdge;
    private int rightY;
    private int rightBottom;
    private int leftX;
    private int leftEdge;
    private int leftY;
    private int leftBottom;
    private int upX;
    private int upRight;
    private int upY;
    private int upBottom;
    private int downX;
    private int downRight;
    private int downY;
    private int downBottom;
    private int fireX;
    private int fireRight;
    private int fireY;
    private int fireBottom;

    /**
     * These are the home box when home.png is missing; layout then leaves the box as the single
     * point (10, 10).
     */
    private int homeX = 10;
    private int homeRight = 10;
    private int homeY = 10;
    private int homeBottom = 10;

    public Image rightImage;
    public Image leftImage;
    public Image actionImage;
    public Image homeImage;
    public static HudControls instance;

    /**
     * The instance is created on the first call and kept. Because layout runs only in the
     * constructor, the hit boxes keep the screen size GameConfig held at that moment.
     */
    public static HudControls getInstance() {
        if (instance == null) {
            instance = new HudControls();
        }
        return instance;
    }

    public HudControls() {
        layout();
    }

    private void layout() {
        try {
            rightImage = ImageCache.getImage("right.png");
            leftImage = ImageCache.getImage("left.png");
            actionImage = ImageCache.getImage("action.png");
            homeImage = ImageCache.getImage("home.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        arrowWidth = rightImage.getWidth();
        // Centres a left, fire, right row. With a 240-pixel screen and 40-pixel images, startX is
        // 120 - 40 - 20 = 60, so left spans 60..100, fire 130..170 and right 200..240, with
        // 30-pixel gaps.
        startX = GameConfig.screenWidth / 2 - arrowWidth - arrowWidth / 2;
        // Top edge shared by the row, 10 pixels above the screen bottom: with a 40-pixel action
        // image, 320 - 40 - 10 = 270.
        bottomY = GameConfig.screenHeight - actionImage.getHeight() - 10;

        leftX = startX;
        leftEdge = leftX + arrowWidth;
        fireX = leftEdge + 30;
        fireRight = fireX + actionImage.getWidth();
        rightX = fireRight + 30;
        rightEdge = rightX + arrowWidth;
        upX = leftEdge;
        downX = leftEdge;
        upY = bottomY;
        upBottom = upY;
        fireY = upBottom;
        fireBottom = fireY + actionImage.getHeight();
        downY = fireBottom;
        downBottom = downY;
        rightY = upBottom;
        rightBottom = rightY + rightImage.getHeight();
        leftY = upBottom;
        leftBottom = rightY + rightImage.getHeight();
        homeX = 10;
        // Without home.png the home box keeps its defaults, and draw skips all four images.
        if (homeImage != null) {
            homeRight = homeX + homeImage.getWidth();
            homeY = leftY;
            homeBottom = homeY + homeImage.getHeight();
        }
    }

    public final void draw(Graphics g) {
        if (homeImage != null) {
            g.drawImage(leftImage, leftX, leftY, 0);
            g.drawImage(rightImage, rightX, rightY, 0);
            g.drawImage(actionImage, fireX, fireY, 0);
            g.drawImage(homeImage, homeX, homeY, 0);
        }
    }

    /**
     * Each touch triggers at most one action; a point outside every box gives -1, which no branch
     * of dispatch matches.
     */
    public final void handleTouch(int touchX, int touchY, Object currentScreen, Graphics g) {
        int controls = hitTest(touchX, touchY);
        dispatch(currentScreen, controls, g);
    }

    /**
     * Codes 3 and 4 move left and right, 5 calls fireBall with the caller's Graphics and 6
     * pauses, each only on a LevelCanvas.
     */
    private static void dispatch(Object screen, int code, Graphics g) {
        if (code == 4) {
            if (screen instanceof LevelCanvas) {
                ((LevelCanvas) screen).moveRight();
            }
        } else if (code == 3) {
            if (screen instanceof LevelCanvas) {
                ((LevelCanvas) screen).moveLeft();
            }
        } else if (code == 5) {
            if (screen instanceof LevelCanvas) {
                ((LevelCanvas) screen).fireBall(g);
            }
        } else if (code == 1) {
            // Codes 1 and 2 reach only SettingsCanvas, GameScreen and LevelCompleteCanvas; on a
            // LevelCanvas they do nothing.
            if (screen instanceof SettingsCanvas) {
                ((SettingsCanvas) screen).moveSelectionUp();
            } else if (screen instanceof GameScreen) {
                ((GameScreen) screen).moveUp();
            } else if (screen instanceof LevelCompleteCanvas) {
                ((LevelCompleteCanvas) screen).selectPrevious();
            }
        } else if (code == 2) {
            if (screen instanceof SettingsCanvas) {
                ((SettingsCanvas) screen).moveSelectionDown();
            } else if (screen instanceof GameScreen) {
                ((GameScreen) screen).moveDown();
            } else if (screen instanceof LevelCompleteCanvas) {
                ((LevelCompleteCanvas) screen).selectNext();
            }
        }
        // This test sits after the chain rather than inside it; since each call carries a single
        // code, the outcome is the same.
        if (code == 6) {
            if (screen instanceof LevelCanvas) {
                ((LevelCanvas) screen).pauseGame();
            }
        }
    }

    /**
     * Boxes are tested in a fixed order with inclusive edges, so the first box containing the
     * point wins and later boxes are never checked.
     */
    private int hitTest(int x, int y) {
        if (x >= upX && x <= upRight &&
                y >= upY && y <= upBottom) {
            System.out.println("UP");
            return 1;
        } else if (x >= downX && x <= downRight &&
                y >= downY && y <= downBottom) {
            System.out.println("DOWN");
            return 2;
        } else if (x >= leftX && x <= leftEdge &&
                y >= leftY && y <= leftBottom) {
            System.out.println("LEFT");
            return 3;
        } else if (x >= rightX && x <= rightEdge
                && y >= rightY && y <= rightBottom) {
            System.out.println("RIGHT");
            return 4;
        } else if (x >= fireX && x <= fireRight
                && y >= fireY && y <= fireBottom) {
            System.out.println("Fire");
            return 5;
        } else if (x >= homeX && x <= homeRight
                && y >= homeY && y <= homeBottom) {
            System.out.println("Fire");
            return 6;
        }

        return -1; // Nothing pressed
    }
}
