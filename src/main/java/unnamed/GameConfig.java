package unnamed;

/**
 * GameConfig holds the game's configuration settings, scores, and controls.
 */
public final class GameConfig {

    // Core game settings
    public static int baseY = 65;                 // Y-coordinate for initial block
    public static int scrollSpeed = 5;           // Scroll speed
    public static int speedLevel = 3;
    /**
     * A lane is full at this many entries, or one fewer when it has a base block.
     */
    public static int maxItems = 8;              // Max items per lane
    public static int spawnDelay = 2000;
    public static int score = 0;                 // Current score
    public static int marginY = 0;
    public static int marginX = 0;
    public static int comboBonus = 1000;         // Bonus for block destruction
    public static int explosionBonus = 2000;     // Bonus for item destruction
    public static int itemHeight = 21;           // Height of spawned items
    public static double timeLimit = 2500.0;

    // Display settings
    public static int screenWidth = 240;         // Game screen width
    public static int screenHeight = 320;        // Game screen height

    // Game state flags
    public static boolean paused = false;
    public static boolean frozen = false;
    public static boolean isPlaying = false;
    public static boolean running = true;
    public static boolean audioRunning = true;

    /**
     * Resets the main game configuration values to defaults.
     */
    public static void reset() {
        // Only these fields are restored. timeLimit becomes 60000, not its initial 2500, and
        // scrollSpeed, itemHeight and screen size keep their current values.
        maxItems = 8;
        running = true;
        spawnDelay = 2000;
        score = 0;
        timeLimit = 60000.0;
        paused = false;
        baseY = 65;
    }


    /**
     * Calculates difficulty level based on player's current level.
     * @param level The level number.
     * @return Difficulty code from 0 to 4.
     */
    public static int difficultyFor(final int level) {
        // Levels up to 5 give 0, 6–10 give 1, 11–15 give 2, 16–20 give 3, 21–30 give 4 and 31–35
        // give 3. Above 35 the result is random and capped at 4.
        if (level <= 5) return 0;
        if (level > 5 && level <= 10) return 1;
        if (level > 6 && level <= 15) return 2;
        if (level > 15 && level <= 20) return 3;
        if (level > 20 && level <= 25) return 4;
        if (level > 25 && level <= 30) return 4;
        if (level > 30 && level <= 35) return 3;

        final int random = RandomUtil.nextFour();
        return random > 4 ? 4 : random;
    }
}
