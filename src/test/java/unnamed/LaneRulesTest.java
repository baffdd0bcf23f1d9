/*
 * Checks lane, HUD and dispatcher rules on a real LevelCanvas built inside the emulator. Each test
 * pauses spawning, empties the lanes that have no base, sets balls into lanes directly, and then
 * drives frames by calling drawAndUpdate or paint on an offscreen 240x320 Graphics. Scores are
 * read from the shared static GameConfig.score, which pausedLevel resets to zero, so each expected
 * score counts only what that test caused.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The lane rules a level rests on, driven frame by frame on a level whose spawning is paused. */
public class LaneRulesTest {
    private Graphics g;

    @Before
    public void start() throws Exception {
        // LevelCanvas is built with the running MIDlet, so the emulator must be started first.
        Emu.start();
        g = Image.createImage(240, 320).getGraphics();
    }

    /** A level with its dispatcher stopped and its lanes emptied, as the test's own board. */
    private static LevelCanvas pausedLevel(int level) throws Exception {
        LevelCanvas game = new LevelCanvas(Emu.midlet, level);
        // setPauseFlag is static; the sleep lets the level's threads see the pause before the
        // lanes are emptied below.
        LevelCanvas.setPauseFlag();
        Thread.sleep(300);
        for (int i = 0; i < 4; i++) {
            // Lanes with a base keep it; the base test adds its own base with addBase.
            if (!game.getLane(i).hasBase) {
                game.getLane(i).clear();
            }
        }
        GameConfig.score = 0;
        return game;
    }

    private static Ball ball(Lane lane, int type) {
        return new Ball(lane.laneCenterX, 0, 0, type);
    }

    /** Drops a ball of the type from the gun's height and runs frames until the lane settles. */
    private void drop(LevelCanvas game, Lane lane, int type, int frames) {
        Vector queue = new Vector();
        queue.addElement(ball(lane, type));
        lane.dropItem(queue, 300);
        // Each call runs one frame of the lane; the life state it returns is ignored here.
        for (int i = 0; i < frames; i++) {
            lane.drawAndUpdate(g, game.hud, false);
        }
    }

    @Test
    public void aDroppedBallPopsItsEqualNeighbour() throws Exception {
        LevelCanvas game = pausedLevel(1);
        Lane lane = game.lane0;
        // The bottom is type 0 and the top type 1, so dropping a type 1 pops only the top pair:
        // the same bottom ball is left and the score is 100.
        Ball bottom = ball(lane, 0);
        lane.items.addElement(bottom);
        lane.items.addElement(ball(lane, 1));
        drop(game, lane, 1, 60);
        assertEquals(1, lane.items.size());
        assertSame(bottom, lane.items.elementAt(0));
        assertEquals(100, GameConfig.score);

        // A type 2 lands on the type 0 bottom without matching, so both stay and the score does
        // not change.
        drop(game, lane, 2, 60);
        assertEquals("unequal balls stack", 2, lane.items.size());
        assertEquals(100, GameConfig.score);
    }

    @Test
    public void aFullLaneCostsALifeAndWithNoneLeftEndsTheLevel() throws Exception {
        LevelCanvas game = pausedLevel(1);
        // Alternating types 0 and 1 fill lane0 and lane1 to maxItems with no equal neighbours, so
        // nothing pops.
        for (int i = 0; i < GameConfig.maxItems; i++) {
            game.lane0.items.addElement(ball(game.lane0, i % 2));
            game.lane1.items.addElement(ball(game.lane1, i % 2));
        }
        // The full lane0 reports DEAD, and the last of the four lives is marked -1; the lane then
        // empties on its own.
        assertEquals(LifeCounter.DEAD, game.lane0.drawAndUpdate(g, game.hud, false));
        assertArrayEquals(new int[] {1, 1, 1, -1}, game.lane0.lifeCounter.lives);
        Emu.await("the lane clears", () -> game.lane0.items.isEmpty());

        // Three more losses use up the remaining lives, so the still-full lane1 reports PENALTY,
        // while the empty lane2 stays ALIVE.
        game.lane0.lifeCounter.loseLife();
        game.lane0.lifeCounter.loseLife();
        game.lane0.lifeCounter.loseLife();
        assertEquals(LifeCounter.PENALTY, game.lane1.drawAndUpdate(g, game.hud, false));
        assertEquals(LifeCounter.ALIVE, game.lane2.drawAndUpdate(g, game.hud, false));
    }

    @Test
    public void aCascadeBallBreaksTheBase() throws Exception {
        LevelCanvas game = pausedLevel(1);
        Lane lane = game.lane2;
        // The typeTwo ball must also be in the HUD, since the drop uses that entry up; breaking
        // the base scores 1000 and leaves only the plain ball.
        lane.addBase();
        lane.items.addElement(ball(lane, 0));
        game.hud.addItem(HudPanel.typeTwo);
        drop(game, lane, HudPanel.typeTwo, 60);
        assertFalse(lane.hasBase);
        assertEquals(1, lane.items.size());
        assertTrue(lane.items.elementAt(0) instanceof Ball);
        assertEquals(1000, GameConfig.score);
        assertTrue("its HUD entry is used up", game.hud.items.isEmpty());
    }

    @Test
    public void aTypeEightBallDestroysTheMonster() throws Exception {
        // Level 11 has one monster, and spawning it blocks its lane.
        LevelCanvas game = pausedLevel(11);
        assertEquals(1, game.monsterCount);
        game.spawnMonsters();
        Lane lane = game.monsters[0].lane;
        assertTrue(lane.blocked);
        game.hud.addItem(8);

        // A type 1 ball explodes on the monster: the lane stays blocked and ends up empty.
        drop(game, lane, 1, 40);
        assertTrue("other balls only explode on the monster", lane.blocked && lane.items.isEmpty());
        // Only the type 8 ball, also held in the HUD, frees the lane, hides the monster and scores
        // 2000.
        drop(game, lane, 8, 40);
        assertFalse(lane.blocked);
        assertFalse(game.monsters[0].visible);
        assertEquals(0, game.monsterCount);
        assertEquals(2000, GameConfig.score);
        assertTrue(game.hud.items.isEmpty());
    }

    @Test
    public void eachMonsterDropsItsTypeEightBallInTurn() throws Exception {
        // Level 12 has two monsters; with the gun under each monster's lane in turn, the HUD must
        // hold one more type 8 ball each time.
        LevelCanvas game = pausedLevel(12);
        game.spawnMonsters();
        assertEquals(2, game.monsters.length);
        for (int i = 0; i < 2; i++) {
            gunTo(game, game.monsters[i].lane.laneIndex);
            paintUntilCaught(game, 8, i + 1);
        }
    }

    @Test
    public void aMissedPlainBallFallsAgainAndAMissedShuffleBallStaysMissed() throws Exception {
        LevelCanvas game = pausedLevel(1);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                game.getLane(i).items.addElement(ball(game.getLane(i), j % 2));
            }
        }
        // Both balls are private fields read by reflection; the gun then goes to the first lane
        // that is under neither ball.
        Ball drop = (Ball) Emu.field(game, "dropBall");
        Ball shuffle = (Ball) Emu.field(game, "shuffleBall");
        int away = 0;
        while (away == laneOf(game, drop) || away == laneOf(game, shuffle)) {
            away++;
        }
        gunTo(game, away);
        // Setting each timer to its delay makes both balls start falling within the next frames
        // instead of after the full wait.
        Emu.set(game, "ballTimer", Emu.field(game, "ballDelay"));
        Emu.set(game, "shuffleTimer", Emu.field(game, "shuffleDelay"));
        // With the gun elsewhere, 100 frames let the shuffle ball fall past it unseen.
        for (int frame = 0; frame < 100; frame++) {
            game.paint(g);
        }
        assertTrue("the shuffle ball fell past the gun", shuffle.y >= ((Gun) Emu.field(game, "gun")).y);

        // With the gun now under the missed shuffle ball, one more frame must leave every
        // four-ball lane whole.
        gunTo(game, laneOf(game, shuffle));
        game.paint(g);
        for (int i = 0; i < 4; i++) {
            assertEquals("lane " + i + " is not halved later", 4, game.getLane(i).items.size());
        }
        // The plain ball's lane is looked up again before the gun moves; catching it must put one
        // type 3 ball in the HUD.
        gunTo(game, laneOf(game, (Ball) Emu.field(game, "dropBall")));
        paintUntilCaught(game, 3, 1);
    }

    @Test
    public void removeHalfTakesHalfTheBalls() throws Exception {
        Lane lane = pausedLevel(1).lane1;
        for (int i = 0; i < 8; i++) {
            lane.items.addElement(ball(lane, i % 2));
        }
        // Of eight balls, index 4 is the lowest of the upper half; it ends at index 0, so the
        // bottom four are the ones removed.
        Object firstKept = lane.items.elementAt(4);
        lane.removeHalf();
        assertEquals(4, lane.items.size());
        assertSame(firstKept, lane.items.elementAt(0));
    }

    private static void gunTo(LevelCanvas game, int lane) {
        // Moves the gun by steps alone: three LEFT moves, one fewer than the lanes, then one RIGHT
        // per lane index, e.g. two for lane 2.
        for (int i = 0; i < 3; i++) {
            game.moveLeft();
        }
        for (int i = 0; i < lane; i++) {
            game.moveRight();
        }
    }

    private static int laneOf(LevelCanvas game, Ball ball) {
        // Only lanes 0 to 2 are compared; a ball at none of their centres is taken to be in lane
        // 3.
        for (int i = 0; i < 3; i++) {
            if (game.getLane(i).laneCenterX == ball.x) {
                return i;
            }
        }
        return 3;
    }

    /** Paints frames, as the game's repaints do, until the HUD has caught count balls of the type. */
    private void paintUntilCaught(LevelCanvas game, int type, int count) {
        int caught = 0;
        // The count is rebuilt from the HUD each frame; after 400 frames the loop gives up and the
        // assertion fails.
        for (int frame = 0; frame < 400 && caught < count; frame++) {
            game.paint(g);
            caught = 0;
            for (int i = 0; i < game.hud.items.size(); i++) {
                caught += ((Ball) game.hud.items.elementAt(i)).ballType == type ? 1 : 0;
            }
        }
        assertEquals("type " + type + " balls caught", count, caught);
    }

    @Test
    public void peekOrPopRefillsWithTheLaneTopType() throws Exception {
        Vector queue = new Vector();
        // An empty queue gives null even when popping.
        assertNull(EventDispatcher.peekOrPop(queue, 2, true));
        Ball first = new Ball(0, 0, 0, 0);
        Ball second = new Ball(0, 0, 0, 1);
        queue.addElement(first);
        queue.addElement(second);
        // Peek returns the last ball and leaves the queue alone; pop returns that ball too, but
        // puts a new ball of the lane-top type 2 at the front, so the size stays 2.
        assertSame(second, EventDispatcher.peekOrPop(queue, 2, false));
        assertEquals(2, queue.size());
        assertSame(second, EventDispatcher.peekOrPop(queue, 2, true));
        assertEquals(2, queue.size());
        assertEquals(2, ((Ball) queue.elementAt(0)).ballType);
        assertSame(first, queue.elementAt(1));
    }
}
