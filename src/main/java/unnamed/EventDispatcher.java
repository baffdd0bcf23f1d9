package unnamed;

import java.util.Vector;

public final class EventDispatcher implements Runnable {

    private Lane first;
    private Lane second;
    private Lane third;
    private Lane fourth;
    public LevelCanvas game;

    public EventDispatcher(Lane lane, Lane lane1, Lane lane2, Lane lane3) {
        first = lane;
        second = lane1;
        third = lane2;
        fourth = lane3;
        Thread t = new Thread(this);
        t.start();
    }
    public int sequence[] = {1, 2, 3, 0, 2, 3, 0, 1, 0, 3, 1, 2, 0, 1, 2, 3, 0, 1, 2, 3, 3, 2, 0, 0, 0, 0, 2, 3, 0, 1, 1, 2, 3, 0, 0, 2, 1};
    public int sequenceIndex;

    public static Ball peekOrPop(Vector vector, int type, boolean pop) {
        Ball ball = null;
        if (vector.size() > 0) {
            // The last element is the top. An empty vector gives null and nothing is removed.
            ball = (Ball) vector.elementAt(vector.size() - 1);
            if (pop) {
                popAndRefill(vector, type);
            }
        }
        return ball;
    }

    private static void popAndRefill(Vector vector, int type) {
        vector.removeElementAt(vector.size() - 1);
        // When one element or none is left after a pop, a new Ball(0, 0, 4, type) is inserted at
        // the bottom. A vector holding two or more therefore never drops below two.
        if (vector.size() <= 1) {
            vector.insertElementAt(new Ball(0, 0, 4, type), 0);
        }
    }

    public final void run() {
        // game is set just after this thread starts.
        while (GameConfig.running && (game == null || !game.exiting)) {
            try {
                if (GameConfig.paused) {
                    synchronized (this) {
                        // Blocks with no timeout while the game is over, until something notifies
                        // this object.
                        wait();
                    }
                }
                if (GameConfig.frozen) {
                    synchronized (this) {
                        // After a freeze ball is caught, spawning pauses up to 10 s and then the
                        // type-12 entry is removed. game must be set by then; otherwise the
                        // exception is printed and the flag is already cleared.
                        wait(10000);
                        GameConfig.frozen = false;

                        game.removeBallOfType(12);
                    }
                }
                Lane lane = randomLane();
                if (lane != null) {
                    spawnInto(lane);
                }
                Thread.sleep(GameConfig.spawnDelay);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private static void spawnInto(Lane lane) {
        lane.spawnItem();
    }

    private Lane randomLane() {
        switch (RandomUtil.nextFour()) {
            case 0:
                return first;
            case 1:
                return second;
            case 2:
                return third;
            case 3:
                return fourth;
            // Values outside 0 to 3 fall back to the first lane.
            default:
                return first;
        }
    }

    public final Lane nextLane() {
        sequenceIndex++;
        // Wraps once the index reaches length - 1, so it runs 0 to 35 of the 37 entries.
        if (sequenceIndex >= sequence.length - 1) {
            sequenceIndex = 0;
        }
        return sequenceLane();
    }

    private Lane sequenceLane() {
        switch (sequence[sequenceIndex]) {
            case 0:
                return first;
            case 1:
                return second;
            case 2:
                return third;
            case 3:
                return fourth;
            default:
                return third;
        }
    }
}
