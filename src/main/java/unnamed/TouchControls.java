/*
 * Lays out and draws five touch buttons: up, fire and down stacked in one column, with left and
 * right beside the middle one. A touch on them becomes a navigation call on the current screen.
 * The shared instance from getInstance computes all hit boxes once, in layout, from GameConfig's
 * screen size and the image sizes. handleTouch passes the point to hitTest, which returns a code
 * from 1 to 5 or -1. It then passes that code to dispatch, which calls a method chosen by the code
 * and the canvas type.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TouchControls {
    private int arrowWidth;
    private int arrowHeight;

    private int startX;
    @SuppressWarnings("FieldCanBeLocal")
    private int baseY;

    private int rightX;
    private int rightEdge;
    private int rightY;
    private int rightBottom;
    private int leftX;
    private int leftRight;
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
    private int actionX;
    private int actionRight;
    private int actionY;
    private int actionBottom;

    public Image upImage;
    public Image downImage;
    public Image rightImage;
    public Image leftImage;
    public Image actionImage;
    public static TouchControls instance;

    /**
     * The instance is created on the first call and reused. Because layout runs only in the
     * constructor, later changes to GameConfig's screen size do not move the boxes.
     */
    public static TouchControls getInstance() {
        if (instance == null) {
            instance = new TouchControls();
        }
        return instance;
    }

    public TouchControls() {
        layout();
    }

    private void layout() {
        upImage = ImageCache.getImage("up.png");
        downImage = ImageCache.getImage("down.png");
        rightImage = ImageCache.getImage("right.png");
        leftImage = ImageCache.getImage("left.png");
        actionImage = ImageCache.getImage("action.png");

        arrowWidth = rightImage.getWidth();
        arrowHeight = downImage.getHeight();
        // With a 240-pixel screen and 40-pixel images, startX is 120 - 40 - 20 = 60, so left spans
        // 60..100, the centre column 120..160 and right 180..220, with 20-pixel gaps.
        startX = GameConfig.screenWidth / 2 - arrowWidth - arrowWidth / 2;
        // Leaves room at the bottom for two arrows and the action image: with 40-pixel images, 320
        // - 80 - 40 = 200.
        baseY = GameConfig.screenHeight - arrowHeight * 2 - actionImage.getHeight();

        leftX = startX;
        leftRight = leftX + arrowWidth;
        actionX = leftRight + 20;
        actionRight = actionX + actionImage.getWidth();
        rightX = actionRight + 20;
        rightEdge = rightX + arrowWidth;
        // Up and down sit in the action column, and both widths come from up.png.
        upX = leftRight + 20;
        upRight = upX + upImage.getWidth();
        downX = leftRight + 20;
        downRight = downX + upImage.getWidth();
        upY = baseY;
        upBottom = upY + upImage.getHeight();
        // Stacks the column downward: in the same example up spans 200..240, action 240..280 and
        // down 280..320, while left and right take the action row's top.
        actionY = upBottom;
        actionBottom = actionY + actionImage.getHeight();
        downY = actionBottom;
        downBottom = downY + downImage.getHeight();
        rightY = upBottom;
        rightBottom = rightY + rightImage.getHeight();
        leftY = upBottom;
        // Both side buttons use right.png's height, so they share the same vertical span.
        leftBottom = rightY + rightImage.getHeight();
    }

    public final void draw(Graphics g) {
        g.drawImage(upImage, upX, upY, 0);
        g.drawImage(downImage, downX, downY, 0);
        g.drawImage(leftImage, leftX, leftY, 0);
        g.drawImage(rightImage, rightX, rightY, 0);
        g.drawImage(actionImage, actionX, actionY, 0);
    }

    /**
     * This set has no home button, and no code reaches a LevelCanvas.
     */
    public final void handleTouch(int touchX, int touchY, Object currentScreen) {
        int controls = hitTest(touchX, touchY);
        dispatch(currentScreen, controls);
    }

    /**
     * Each branch stops at the first matching screen type; a code with no matching type, or -1,
     * does nothing.
     */
    private static void dispatch(Object screen, int code) {
        // Code 4 turns the instructions page forward or calls decreaseSlider on the settings
        // screen; code 3 below calls previousPage or increaseSlider.
        if (code == 4) {
            if (screen instanceof InstructionsCanvas) {
                ((InstructionsCanvas) screen).nextPage();
                return;
            } else if (screen instanceof SettingsCanvas) {
                ((SettingsCanvas) screen).decreaseSlider();
                return;
            }
        } else if (code == 3) {
            if (screen instanceof InstructionsCanvas) {
                ((InstructionsCanvas) screen).previousPage();
                return;
            } else if (screen instanceof SettingsCanvas) {
                ((SettingsCanvas) screen).increaseSlider();
                return;
            }
        } else if (code == 5) {
            // Fire calls returnToPrevious on instructions and goBack on settings, and selects on
            // GameScreen and LevelCompleteCanvas.
            if (screen instanceof InstructionsCanvas) {
                ((InstructionsCanvas) screen).returnToPrevious();
                return;
            } else if (screen instanceof SettingsCanvas) {
                ((SettingsCanvas) screen).goBack();
                return;
            } else if (screen instanceof GameScreen) {
                ((GameScreen) screen).selectCurrent();
                return;
            } else if (screen instanceof LevelCompleteCanvas) {
                ((LevelCompleteCanvas) screen).activateSelection();
                return;
            }
        } else if (code == 1) {
            if (screen instanceof SettingsCanvas) {
                ((SettingsCanvas) screen).moveSelectionUp();
                return;
            } else if (screen instanceof GameScreen) {
                ((GameScreen) screen).moveUp();
                return;
            } else if (screen instanceof LevelCompleteCanvas) {
                ((LevelCompleteCanvas) screen).selectPrevious();
                return;
            }
        } else if (code == 2) {
            if (screen instanceof SettingsCanvas) {
                ((SettingsCanvas) screen).moveSelectionDown();
                return;
            } else if (screen instanceof GameScreen) {
                ((GameScreen) screen).moveDown();
                return;
            } else if (screen instanceof LevelCompleteCanvas) {
                ((LevelCompleteCanvas) screen).selectNext();
                return;
            }
        }
    }

    /**
     * The first matching box wins. Because edges are inclusive, in the example layout a touch at y
     * = 240 in the centre column counts as up, not action.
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
        } else if (x >= leftX && x <= leftRight &&
                y >= leftY && y <= leftBottom) {
            System.out.println("LEFT");
            return 3;
        } else if (x >= rightX && x <= rightEdge
                && y >= rightY && y <= rightBottom) {
            System.out.println("RIGHT");
            return 4;
        } else if (x >= actionX && x <= actionRight
                && y >= actionY && y <= actionBottom) {
            System.out.println("Fire");
            return 5;
        }

        return -1; // Nothing pressed
    }
}
