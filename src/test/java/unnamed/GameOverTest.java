package unnamed;

import org.junit.Test;

/** Job 7: with every life lost the game is over, and the main menu follows. */
public class GameOverTest {
    @Test
    public void fullLanesEndTheGameThenMainMenu() throws Exception {
        LevelCanvas game = Emu.newGame();
        // Four full lanes cost the four lives; the next full lane ends the game.
        game.slot0.fill();
        game.slot1.fill();
        game.slot2.fill();
        game.slot3.fill();
        LifeCounter lives = game.slot0.spawner;
        Emu.await("lives lost", () -> !lives.hasLives() && game.slot0.items.isEmpty());
        game.slot0.fill();
        Emu.awaitScreen(GameOverCanvas.class);
        Emu.awaitScreen(MainMenuCanvas.class);
    }
}
