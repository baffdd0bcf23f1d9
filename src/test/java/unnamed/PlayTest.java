package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 3: a new game spawns balls, the gun moves, a dropped ball pops its pair and scores. */
public class PlayTest {
    @Test
    public void newGameSpawnsAndADroppedPairPops() throws Exception {
        LevelCanvas game = Emu.newGame();
        Emu.await("balls spawn", () -> game.lane0.items.size() + game.lane1.items.size()
                + game.lane2.items.size() + game.lane3.items.size() > 0);

        // The gun starts under lane 1; LEFT takes it to lane 0.
        Emu.action(Canvas.LEFT);
        Vector queue = (Vector) Emu.field(game, "caughtBalls");
        Emu.await("a ball is held", () -> queue.size() > 0);
        Ball held = (Ball) queue.lastElement();
        Ball top = new Ball(game.lane0.laneCenterX, 0, 0, held.ballType);
        game.lane0.items.removeAllElements();
        game.lane0.items.addElement(top);
        int score = GameConfig.score;

        Emu.action(Canvas.FIRE);
        Emu.await("the pair pops", () -> !game.lane0.items.contains(top));
        assertEquals(score + 100, GameConfig.score);
    }
}
