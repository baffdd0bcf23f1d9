package unnamed;

/**
 * EdgeCheck is a utility class to identify certain edge conditions.
 */
public final class EdgeCheck {

    /**
     * Checks whether a canvas of the given size is the landscape form of the game screen.
     * @param width The canvas width.
     * @param height The canvas height.
     * @return true if the canvas is wider and lower than the game screen and one side matches the
     *         turned screen, false otherwise.
     */
    public static boolean isLandscape(final int width, final int height) {
        // True only past the right edge with width equal to screenHeight or height equal to
        // screenWidth; at 240 x 320, e.g. 320 x 240 or 320 x 100.
        return width > GameConfig.screenWidth
                && height < GameConfig.screenHeight
                && (width == GameConfig.screenHeight || height == GameConfig.screenWidth);
    }
}
