package unnamed;

import org.junit.Test;

/** Job 7: with every life lost the game is over, and the main menu follows. */
public class GameOverTest {
    @Test
    public void fullLanesEndTheGameThenMainMenu() throws Exception {
        LevelCanvas game = Emu.newGame();
        // Four full lanes cost the four lives; the next full lane ends the game.
        game.lane0.fill();
        game.lane1.fill();
        game.lane2.fill();
        game.lane3.fill();
        LifeCounter lives = game.lane0.lifeCounter;
        Emu.await("lives lost", () -> !lives.hasLives() && game.lane0.items.isEmpty());
        game.lane0.fill();
        Emu.awaitScreen(GameOverCanvas.class);
        Emu.awaitScreen(MainMenuCanvas.class);
    }
}
