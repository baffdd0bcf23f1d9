package unnamed;

/**
 * EdgeCheck is a utility class to identify certain edge conditions.
 */
public final class EdgeCheck {

    /**
     * Checks whether a given point lies in a special corner edge area.
     * @param x The x-coordinate of the point.
     * @param y The y-coordinate of the point.
     * @return true if the point meets specific corner-edge conditions, false otherwise.
     */
    public static boolean isEdge(final int x, final int y) {
        // True only past the right edge with x equal to screenHeight or y equal to screenWidth; at
        // 240 x 320, e.g. (320, 100).
        return x > GameConfig.screenWidth
                && y < GameConfig.screenHeight
                && (x == GameConfig.screenHeight || y == GameConfig.screenWidth);
    }
}
