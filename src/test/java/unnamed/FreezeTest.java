package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * A caught freeze ball pauses the dispatcher. In a JVM of its own, since every level's dispatcher
 * reads the same GameConfig flag.
 */
public class FreezeTest {
    @Test
    public void caughtFreezeBallPausesSpawningThenLeavesTheHud() throws Exception {
        Emu.start();
        LevelCanvas game = new LevelCanvas(Emu.midlet, 1);
        // The gun starts under lane 1; move it under the freeze ball's lane and let the ball
        // reach it.
        Ball freeze = (Ball) Emu.field(game, "freezeBall");
        if (freeze.x == game.lane0.laneCenterX) {
            game.moveLeft();
        }
        for (int lane = 2; lane < 4 && freeze.x >= game.getLane(lane).laneCenterX; lane++) {
            game.moveRight();
        }
        freeze.y = 1000;
        game.paint(Image.createImage(240, 320).getGraphics());
        assertTrue(GameConfig.frozen);
        assertEquals(12, ((Ball) game.hud.items.lastElement()).ballType);

        Thread.sleep(GameConfig.spawnDelay + 200);
        int balls = count(game);
        Thread.sleep(3000);
        assertEquals("no spawning while frozen", balls, count(game));
        Emu.await("the freeze ends", () -> !GameConfig.frozen);
        assertTrue(game.hud.items.isEmpty());
        game.stopGame();
    }

    private static int count(LevelCanvas game) {
        return game.lane0.items.size() + game.lane1.items.size() + game.lane2.items.size()
                + game.lane3.items.size();
    }
}
