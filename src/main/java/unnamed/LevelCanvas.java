/*
 * Runs one level of a lane-stacking ball game on a MIDP GameCanvas. The constructor sets the
 * level's time limit and spawn delay in GameConfig, then initLevel builds the four lanes, the gun
 * and the timed special balls. Once startThreads runs, the game thread advances the clocks and
 * repaints, and a second thread polls keys. paint draws the level, moves the falling balls and
 * advances the special-ball timers; balls caught under the gun go into the HUD and the caughtBalls
 * queue, and fireBall drops the queue's head into the selected lane. The level ends through
 * checkTimeUp and finishLevel, or through a PENALTY lane result and loseLevel. The game thread,
 * the key thread, the monster timer and the burst threads all share these fields.
 */
package unnamed;

import com.zalteria.ui.ZUBA;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * Game screen for one level: four lanes, a gun under the selected lane, and falling special
 * balls. GameConfig.running is the run flag for every thread started here, and stopGame clears it.
 * The next screen sets that flag again at once, so stopGame also sets this level's exiting flag,
 * which the threads check as well.
 */
public final class LevelCanvas extends GameCanvas implements Runnable {
    private int width;
    private int height;
    public static int cellSize = 20;

    /**
     * Milliseconds per step. The game loop sleeps this long each step, and every per-frame counter
     * (elapsed, sinceDrop, the special-ball timers and the monster counters) adds it, so those
     * counters are in nominal milliseconds.
     */
    private int frameDelay = 40;
    private Gun gun;
    public Lane lane0;
    public Lane lane1;
    public Lane lane2;
    public Lane lane3;
    /**
     * Index 0 to 3 of the lane the gun sits under. moveLeft and moveRight keep it in that range,
     * and getLane turns it into a Lane for drawing, catching and firing.
     */
    private int selectedLane;
    private Image levelImage;
    private Image scoreBar;
    private Image bottomBar;
    /**
     * Queue of balls waiting to be fired. fireBall hands it to Lane.dropItem, paint shows element
     * 0 in the bottom bar, and drawHeldBall adds two random balls whenever it is empty.
     */
    private Vector caughtBalls;
    private EventDispatcher dispatcher;
    private int offsetX;
    private LifeCounter lifeCounter;
    private Font font;
    /**
     * Milliseconds of elapsed time per difficulty step. It is the time limit divided by slotWidth,
     * so the score-bar fill shrinks over roughly the whole level.
     */
    private int spawnThreshold;
    private int slotWidth;
    private int elapsed;
    private int sinceDrop;
    /**
     * Starts at 3 and grows by 2 each frame in which elapsed passes spawnThreshold * (difficulty /
     * 2). paint subtracts it in pixels from the score-bar fill width.
     */
    private int difficulty;
    private boolean skipKeyCheck;
    public int speedFactor;
    /**
     * Status codes returned by each lane's drawAndUpdate on the latest paint, checked against
     * LifeCounter.DEAD and PENALTY in drawLanes.
     */
    public int resultLane0;
    public int resultLane1;
    public int resultLane2;
    public int resultLane3;
    public Thread gameThread;
    private int level;
    private int lastLane;
    /**
     * Milliseconds between cascade balls, set by spawnCascade. drawCascade compares sinceDrop
     * against it.
     */
    private int dropInterval;
    /**
     * drawTimedBalls acts only once timedTicks reaches this many milliseconds.
     */
    private int timedInterval;
    private Lane targetLane;
    private boolean dropsEnabled;
    public HudPanel hud;
    private int pickIndex;
    /**
     * One type-4 ball per lane that spawnCascade gave a base. drawCascade drops them in order
     * through cascadeIndex and sets the array to null after the last one.
     */
    public Ball[] cascadeBalls;
    /**
     * Only its length is read. paint keeps calling drawCascade as long as this array is non-empty,
     * even after cascadeBalls has gone null.
     */
    private int[] cascadeCounts;
    private int cascadeIndex;
    private int timedIndex;
    /**
     * Monsters rising in blocked lanes. At most two exist, and each is also stored as its lane's
     * monster.
     */
    public AnimatedSprite[] monsters;
    /**
     * One type-8 ball per monster, in that monster's lane. drawTimedBalls drops them one at a time
     * through timedIndex.
     */
    private Ball[] timedBalls;
    /**
     * One tenth of the time limit. A monster turns back down once its frameIndex reaches this
     * value.
     */
    private int monsterDelay;
    private int timedTicks;
    private Image lifeIcon;
    public int monsterCount;
    private int cascadeCount;
    private Image selectorImage;
    private Image selectorSizeImage;
    private boolean ballEnabled;
    private boolean freezeEnabled;
    private boolean bonusEnabled;
    private boolean shuffleEnabled;
    private boolean lifeEnabled;
    private boolean extraEnabled;
    private Ball dropBall;
    private Ball bonusBall;
    private Ball shuffleBall;
    private Ball lifeBall;
    private Ball freezeBall;
    private Ball extraBall;
    /**
     * Each special ball has a timer that paint advances by frameDelay and a delay. Until the timer
     * passes the delay, the ball is neither moved nor drawn.
     */
    private int ballTimer;
    private int bonusTimer;
    private int shuffleTimer;
    private int lifeTimer;
    private int freezeTimer;
    private int extraTimer;
    private int ballDelay;
    private int freezeDelay;
    private int bonusDelay;
    private int shuffleDelay;
    private int lifeDelay;
    private int extraDelay;
    private int spawnCount;
    public int spawnedCount;
    /**
     * Set when difficultyFor returns 4. Such a level draws the level2 background with 2.png on
     * top.
     */
    private boolean showSpecial;
    private Image specialImage;
    /**
     * Ratio of the level image height to 320. With a 480-high image it is 1.5, giving baseY 75 and
     * gapSize 30.
     */
    public float scale;
    private int baseY;
    private int gapSize;
    private Image menuImage;
    public int levelLabelWidth;
    private int menuSelection;
    private int screenWidth;
    private int screenHeight;
    public MIDlet midlet;
    /**
     * Pause-menu row positions, written by drawPauseMenu and read by pointerPressed for hit tests.
     * They stay 0 until the menu has been drawn once.
     */
    public int continueY;
    public int mainMenuY;
    private boolean paused;
    public int menuOffset;
    private boolean finishing;
    /**
     * volatile because the game, key, monster and burst threads all read it to end their loops.
     */
    public volatile boolean exiting;

    public LevelCanvas(MIDlet midlet, int level) {
        super(true);
        new Vector();
        new Vector();
        selectedLane = 1;
        elapsed = 0;
        sinceDrop = 0;
        difficulty = 3;
        skipKeyCheck = false;
        speedFactor = 1;
        this.level = 0;
        lastLane = 0;
        dropInterval = 1000;
        timedInterval = 1000;
        targetLane = null;
        dropsEnabled = false;
        cascadeIndex = 0;
        timedIndex = 0;
        monsterDelay = 0;
        timedTicks = 0;
        spawnCount = 10;
        spawnedCount = 0;
        showSpecial = false;
        scale = 1.0F;
        baseY = 100;
        gapSize = 20;
        menuSelection = 1;
        screenWidth = GameConfig.screenWidth;
        screenHeight = GameConfig.screenHeight;
        paused = false;
        menuOffset = 50;
        finishing = false;
        exiting = false;
        this.level = level;
        // Runs before the level adjustments below, which add to and subtract from the values it
        // leaves.
        GameConfig.reset();
        // Both branches add level * 1000 to the time limit. Levels 1 and 2 cut spawnDelay by 400.
        // Other levels cut it by 225 times level % 5, with 0 counted as 5: level 7 cuts 450, and
        // level 10 cuts 1125.
        if (level != 1 && level != 2) {
            GameConfig.timeLimit = GameConfig.timeLimit + level * 1000;
            int levelStep = level % 5;
            if (levelStep == 0) {
                levelStep = 5;
            }

            GameConfig.spawnDelay = GameConfig.spawnDelay - levelStep * 225;
        } else {
            GameConfig.timeLimit = GameConfig.timeLimit + level * 1000;
            GameConfig.spawnDelay = GameConfig.spawnDelay - 400;
        }

        // Both fields load the same image. selectorSizeImage is read only for its width, to centre
        // the menu rows.
        selectorSizeImage = ImageCache.getImage("menu1.png");
        selectorImage = ImageCache.getImage("menu1.png");
        // Every loop started by this canvas checks this flag along with exiting.
        GameConfig.running = true;
        new ImageCache();
        setFullScreenMode(true);
        this.midlet = midlet;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // Measured once so that paint can right-align the level label.
        levelLabelWidth = font.stringWidth("Level" + level);
        width = getWidth();
        height = getHeight();
        // height is reduced by the HUD image before initLevel, which places the gun from
        // height. speedLevel is how many pixels special balls fall per frame.
        if (height == 640) {
            height -= HudControls.getInstance().rightImage.getHeight();
            GameConfig.speedLevel = 10;
        }

        initLevel();
        // Must come after initLevel, which loads scoreBar. For a 200-pixel score bar, slotWidth is
        // (200 - 13) / 2 = 93 in integer division, and spawnThreshold is timeLimit / 93.
        slotWidth = (scoreBar.getWidth() - 13) / 2;
        spawnThreshold = (int)(GameConfig.timeLimit / (double)slotWidth);
        // 65/320 of the level image height plus marginY; a 320-high image gives 65 + marginY. The
        // lanes and balls built in initLevel read GameConfig.baseY before this line updates it.
        GameConfig.baseY = levelImage.getHeight() * 65 / 320;
        GameConfig.baseY += GameConfig.marginY;
    }

    /**
     * Loads images and builds the lanes, gun and special balls. It scales gapSize in place, so
     * it must run only once per canvas.
     */
    private void initLevel() {
        bottomBar = ImageCache.getImage("bottom.png");
        // The gun is placed half a bottom-bar height above the reduced screen height, less
        // marginY.
        gun = new Gun(width, height - bottomBar.getHeight() / 2 - GameConfig.marginY);
        ImageCache.getImage("ball0.png");
        // Chooses which level background to load. The value 4 switches to background 2 plus an
        // overlay.
        int imageIndex = GameConfig.difficultyFor(level);
        if (imageIndex == 4) {
            showSpecial = true;
            imageIndex = 2;
            specialImage = ImageCache.getImage("2.png");
        }

        levelImage = ImageCache.getImage("level" + imageIndex + ".png");
        scoreBar = ImageCache.getImage("scorebar.png");
        menuImage = ImageCache.getImage("menu2.png");
        scale = (float)levelImage.getHeight() / 320.0F;
        baseY = (int)(scale * 50.0F);
        gapSize = (int)(scale * (float)gapSize);
        hud = new HudPanel();
        caughtBalls = new Vector();
        // Centres the level image when the screen is wider. Otherwise offsetX stays 0 and the
        // image starts at the left edge.
        if (width > levelImage.getWidth()) {
            offsetX = (width - levelImage.getWidth()) / 2;
        }

        // Each lane centre sits near the middle of one quarter of the image, at k*w/4 - w/8, with
        // small fixed nudges. With w = 240 the centres are 34, 91, 147 and 205.
        lane0 = new Lane(0, levelImage.getWidth() / 4 - levelImage.getWidth() / 8 + 4 + offsetX, GameConfig.baseY + GameConfig.marginY);
        lane1 = new Lane(1, levelImage.getWidth() * 2 / 4 - levelImage.getWidth() / 8 + 1 + offsetX, GameConfig.baseY + GameConfig.marginY);
        lane2 = new Lane(2, levelImage.getWidth() * 3 / 4 - levelImage.getWidth() / 8 - 3 + offsetX, GameConfig.baseY + GameConfig.marginY);
        lane3 = new Lane(3, levelImage.getWidth() - levelImage.getWidth() / 8 - 5 + offsetX, GameConfig.baseY + GameConfig.marginY);
        // The dispatcher also serves as the monitor that run waits on while paused and that
        // resumeGame notifies.
        dispatcher = new EventDispatcher(lane0, lane1, lane2, lane3);
        dispatcher.game = this;
        lane0.game = this;
        lane1.game = this;
        lane2.game = this;
        lane3.game = this;
        // All four lanes share one LifeCounter. paint draws one life icon for each entry that is
        // not DEAD.
        lifeCounter = new LifeCounter();
        lane0.lifeCounter = lifeCounter;
        lane1.lifeCounter = lifeCounter;
        lane2.lifeCounter = lifeCounter;
        lane3.lifeCounter = lifeCounter;
        lifeIcon = ImageCache.getImage("lifeball.png");
        // Levels 11 to 15 get level % 10 monsters; spawnMonsters later caps the count at 2, and
        // level 14 also gets one cascade ball. Levels 1 to 4 get neither monsters nor cascades.
        if (level > 10 && level <= 15) {
            monsterCount = level % 10;
            if (monsterCount == 0) {
                monsterCount = 1;
            }

            if (level == 14) {
                cascadeCount = 1;
                spawnCascade();
            }

            startMonsterTimer();
        } else if (level >= 5 && level <= 10) {
            cascadeCount = level % 5;
            if (cascadeCount == 0) {
                cascadeCount = 1;
            }

            if (level == 10) {
                monsterCount = 1;
            }

            startMonsterTimer();
            spawnCascade();
        }

        // Levels 16 to 20 get level % 15 cascade balls and monsters. Level 20 asks for 5 of each,
        // which the spawn methods cap at 4 cascade balls and 2 monsters.
        if (level > 15 && level <= 20) {
            cascadeCount = level % 15;
            monsterCount = level % 15;
            startMonsterTimer();
            spawnCascade();
        }

        // The condition holds for any level of zero or more, so the bonus, life, shuffle and
        // freeze balls are set up, each in a random lane.
        if (level % 5 >= 0) {
            bonusEnabled = true;
            lifeEnabled = true;
            freezeEnabled = true;
            shuffleEnabled = true;
            Lane bonusLane = getLane(RandomUtil.nextFour());
            bonusBall = new Ball(bonusLane.laneCenterX, GameConfig.baseY, bonusLane.laneIndex, 9);
            Lane lifeLane = getLane(RandomUtil.nextFour());
            lifeBall = new Ball(lifeLane.laneCenterX, GameConfig.baseY, lifeLane.laneIndex, 5);
            Lane shuffleLane = getLane(RandomUtil.nextFour());
            shuffleBall = new Ball(shuffleLane.laneCenterX, GameConfig.baseY, shuffleLane.laneIndex, 11);
            Lane freezeLane = getLane(RandomUtil.nextFour());
            freezeBall = new Ball(freezeLane.laneCenterX, GameConfig.baseY, freezeLane.laneIndex, 12);
            // Start delays as fractions of the time limit. With 60000: freeze after 30000, bonus
            // after 40000, life after 45000 and shuffle after 48000. The timers count paint calls
            // times 40, not wall time.
            freezeDelay = (int)(GameConfig.timeLimit - GameConfig.timeLimit / 2.0D);
            bonusDelay = (int)(GameConfig.timeLimit - GameConfig.timeLimit / 3.0D);
            lifeDelay = (int)(GameConfig.timeLimit - GameConfig.timeLimit / 4.0D);
            shuffleDelay = (int)(GameConfig.timeLimit - GameConfig.timeLimit / 5.0D);
        }

        Lane dropLane = getLane(RandomUtil.nextFour());
        dropBall = new Ball(dropLane.laneCenterX, GameConfig.baseY, dropLane.laneIndex, 3);
        // The regular drop ball starts falling after a tenth of the limit, and the extra ball
        // after a third.
        ballDelay = (int)(GameConfig.timeLimit / 10.0D);
        ballEnabled = true;
        extraEnabled = true;
        Lane extraLane = getLane(RandomUtil.nextFour());
        extraBall = new Ball(extraLane.laneCenterX, GameConfig.baseY, extraLane.laneIndex, 71);
        extraDelay = (int)(GameConfig.timeLimit / 3.0D);
    }

    public final void spawnMonsters() {
        // Caps the count at two monsters.
        if (monsterCount > 2) {
            monsterCount = 2;
        }

        if (monsterCount > 0) {
            ((ZUBA)midlet).audio.queueMonsterSound();
        }

        // Also drives the sprite delay below, which is a tenth of this value.
        monsterDelay = (int)(GameConfig.timeLimit / 10.0D);
        monsters = new AnimatedSprite[monsterCount];
        timedIndex = 0;
        timedBalls = new Ball[monsterCount];

        for(int index = 0; index < monsters.length; ++index) {
            RandomUtil.nextFour();
            Lane lane;
            // pick a lane that is not already blocked by a monster
            for(lane = getLane(RandomUtil.nextFour()); lane.blocked; lane = getLane(RandomUtil.nextFour())) {
            }

            lane.blocked = true;
            // The monster starts one row below the tallest stack, at baseY + maxItems*21 + 21. The
            // next two lines shift it by half its size so it is centred on that point.
            monsters[index] = new AnimatedSprite("go3ran.png", lane, lane.laneCenterX, GameConfig.baseY + GameConfig.maxItems * 21 + 21, 3, true);
            monsters[index].x -= monsters[index].width / 2;
            monsters[index].y -= monsters[index].height / 2;
            monsters[index].delay = monsterDelay / 10;
            monsters[index].animateUp();
            lane.monster = monsters[index];
            // Each monster brings one timed ball in its own lane, for drawTimedBalls to drop.
            timedBalls[index] = new Ball(lane.laneCenterX, GameConfig.baseY, lane.laneIndex, 8);
        }

        // Draws the new monsters at once on the canvas graphics, without waiting for the next
        // paint.
        updateMonsters(getGraphics());
    }

    private void updateMonsters(Graphics graphics) {
        if (monsters != null) {
            for(int index = 0; index < monsters.length; ++index) {
                monsters[index].delay += frameDelay;
                // y is the vertical position passed to setPosition. A monster at the top
                // climbs 2 pixels per frame until it reaches the top of its lane's stack (baseY +
                // items*21). One going down sinks 3 pixels per frame toward maxItems*21 + baseY,
                // where it is hidden and its lane is unblocked.
                if (monsters[index].atTop && monsters[index].lane.items.size() * 21 + GameConfig.baseY < monsters[index].y) {
                    monsters[index].y -= 2;
                    monsters[index].sprite.nextFrame();
                } else if (monsters[index].atBottom && GameConfig.maxItems * 21 + GameConfig.baseY - monsters[index].frameHeight > monsters[index].y) {
                    monsters[index].y += 3;
                    monsters[index].sprite.nextFrame();
                } else if (monsters[index].atBottom && monsters[index].y > GameConfig.maxItems * 21 + GameConfig.baseY - monsters[index].height) {
                    monsters[index].visible = false;
                    monsters[index].lane.blocked = false;
                }

                monsters[index].sprite.setPosition(monsters[index].x, monsters[index].y);
            }

            for(int index = 0; index < monsters.length; ++index) {
                monsters[index].sprite.setPosition(monsters[index].x, monsters[index].y);
                if (monsters[index].visible) {
                    monsters[index].sprite.paint(graphics);
                }

                // Adding index makes the second monster reach monsterDelay slightly sooner.
                // timedTicks rises by frameDelay per monster, so it grows by 80 per paint with two
                // monsters.
                monsters[index].frameIndex += frameDelay + index;
                timedTicks += frameDelay;
                // Once the monster has run for monsterDelay it turns back down with a sound, and
                // its counter starts again.
                if (monsters[index].frameIndex >= monsterDelay) {
                    monsters[index].animateDown();

                    try {
                        ((ZUBA)midlet).audio.queueMonsterSound();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    monsters[index].frameIndex = 0;
                }

                // Runs once per monster on each paint, so with two monsters the timed ball can
                // move twice per paint.
                drawTimedBalls(graphics);
            }

        }
    }

    private void spawnCascade() {
        // At most four, one per lane.
        if (cascadeCount > 4) {
            cascadeCount = 4;
        }

        cascadeCounts = new int[cascadeCount];
        cascadeBalls = new Ball[cascadeCount];

        for(int index = 0; index < cascadeCount; ++index) {
            // Draws lanes until it finds one without a base. There are four lanes and at most four
            // picks, and each pick gives its lane a base, so this ends as long as the lanes start
            // without a base.
            for(pickIndex = RandomUtil.nextFour(); getLane(pickIndex).hasBase; pickIndex = RandomUtil.nextFour()) {
            }

            cascadeCounts[index] = cascadeCount;
            targetLane = getLane(pickIndex);
            targetLane.addBase();
            cascadeBalls[index] = new Ball(targetLane.laneCenterX, GameConfig.baseY, targetLane.laneIndex, 4);
        }

        // Spreads the drops over the level. Two cascade balls with a 60000 limit give 60000 / 5 =
        // 12000 between drops.
        dropInterval = (int)(GameConfig.timeLimit / (double)(cascadeCounts.length + 3));
        dropsEnabled = true;
    }

    /**
     * Every quarter of the time limit, spawns new monsters, but only once every lane is unblocked,
     * which happens after the previous monsters have sunk back down.
     */
    private void startMonsterTimer() {
        new Thread() {
            public final void run() {
                while(monsterCount > 0 && GameConfig.running && !exiting) {
                    try {
                        Thread.sleep((int)(GameConfig.timeLimit / 4.0D));
                        if (!exiting && !lane0.blocked && !lane1.blocked && !lane2.blocked && !lane3.blocked) {
                            spawnMonsters();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * Starts the frame loop and a key poller that checks key states every 250 ms, so a held
     * direction moves one lane per poll.
     */
    public final void startThreads() {
        gameThread = new Thread(this);
        gameThread.start();
        new Thread() {
            public final void run() {
                while(GameConfig.running && !exiting) {
                    pollKeys();

                    try {
                        Thread.sleep(250L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * Each step adds frameDelay to the clocks, raises difficulty once elapsed passes
     * spawnThreshold * speedFactor, checks the time limit and repaints. Any exception, including
     * an interrupt during wait or sleep, is ignored, and the loop goes on while the flags allow.
     */
    public final void run() {
        while(GameConfig.running && !exiting) {
            try {
                elapsed += frameDelay;
                sinceDrop += frameDelay;
                speedFactor = difficulty / 2;
                if (elapsed > spawnThreshold * speedFactor) {
                    difficulty += 2;
                }

                checkTimeUp();
                repaint();
                // While paused, the game thread blocks on dispatcher. Only the notifyAll in
                // resumeGame wakes it.
                if (GameConfig.paused) {
                    synchronized(dispatcher) {
                        dispatcher.wait();
                    }
                }

                Thread.sleep(frameDelay);
                repaint();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Sets two flags: GameConfig.paused stops the game thread, and the local paused switches input
     * and paint into menu mode.
     */
    public final void pauseGame() {
        setPauseFlag();
        paused = true;
    }

    /**
     * Key code -7 toggles pause, and -6 while paused leaves for the main menu. The number keys act
     * only through the checks below.
     */
    public final void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        System.out.println(keyCode);
        if (keyCode == -7 && !paused) {
            pauseGame();
        } else if (keyCode == -7 && paused) {
            resumeGame();
            paused = false;
        }

        if (keyCode == -6 && paused) {
            exitToMenu();
        }

        // Key 2 resets spawnedCount, so a fresh burst of spawnCount balls starts.
        if (keyCode == GameCanvas.KEY_NUM5) {
            fireBall(getGraphics());
        }

        if (keyCode == GameCanvas.KEY_NUM2) {
            spawnedCount = 0;
            spawnExtraBalls();
        }

        if (keyCode == GameCanvas.KEY_NUM6) {
            moveRight();
        }

        if (keyCode == GameCanvas.KEY_NUM4) {
            moveLeft();
        }

    }

    public static void setPauseFlag() {
        GameConfig.paused = true;
    }

    /**
     * Notifies the same monitor that run waits on. It does not clear the local paused flag, so
     * each caller clears that itself.
     */
    public final void resumeGame() {
        GameConfig.paused = false;
        synchronized(dispatcher) {
            dispatcher.notifyAll();
        }
    }

    public final void moveLeft() {
        if (selectedLane > 0) {
            --selectedLane;
        }

    }

    public final void moveRight() {
        if (selectedLane < 3) {
            ++selectedLane;
        }

    }

    /**
     * Called every 250 ms from the poll thread. While not paused, left and right move the gun and
     * fire shoots. While paused, up and down move the menu selection and fire picks the selected
     * row.
     */
    public final void pollKeys() {
        int keyStates = this.getKeyStates();
        boolean leftPressed = (keyStates & GameCanvas.LEFT_PRESSED) != 0;
        boolean rightPressed = (keyStates & GameCanvas.RIGHT_PRESSED) != 0;
        boolean firePressed = (keyStates & GameCanvas.FIRE_PRESSED) != 0;
        boolean upPressed = (keyStates & GameCanvas.UP_PRESSED) != 0;
        boolean downPressed = (keyStates & GameCanvas.DOWN_PRESSED) != 0;
        if (skipKeyCheck) {
            skipKeyCheck = false;
        } else {
            if (leftPressed && !paused) {
                moveLeft();
            } else if (rightPressed && !paused) {
                moveRight();
            } else if (upPressed && paused) {
                menuUp();
            }

            if (downPressed && paused) {
                menuDown();
            } else if (firePressed && !paused) {
                fireBall(this.getGraphics());
            } else if (firePressed && paused) {
                // The menu rows are numbered 1 (Continue) and 3 (Main Menu). menuUp and menuDown
                // step by two between them.
                if (menuSelection == 1) {
                    resumeGame();
                    paused = false;
                } else if (menuSelection == 3) {
                    exitToMenu();
                }
            }

        }
    }

    /**
     * Only the landscape check in paint uses these values. width and height stay as measured in
     * the constructor.
     */
    public final void sizeChanged(int newWidth, int newHeight) {
        super.sizeChanged(newWidth, newHeight);
        screenHeight = newHeight;
        screenWidth = newWidth;
    }

    /**
     * GameConfig.marginY is added to every vertical position as a shared top offset. The
     * special-ball timers advance here, once per paint.
     */
    public final void paint(Graphics graphics) {
        super.paint(graphics);
        // In landscape only the stop image is drawn. The special-ball timers, which advance only
        // in the other branch, stand still, while run keeps advancing elapsed.
        if (EdgeCheck.isLandscape(screenWidth, screenHeight)) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.getWidth(), height);
            graphics.drawImage(ImageCache.getImage("stop.png"), screenWidth / 2 - 50, screenHeight / 2 - 50, 0);
        } else {
            graphics.setColor(0);
            graphics.fillRect(0, 0, width, height);
            graphics.drawImage(levelImage, offsetX, 0 + GameConfig.marginY, 20);
            if (showSpecial && specialImage != null) {
                graphics.drawImage(specialImage, offsetX, 0 + GameConfig.marginY, 20);
            }

            graphics.setFont(font);
            graphics.setColor(0);
            graphics.drawImage(bottomBar, 0 + offsetX, height - bottomBar.getHeight() - GameConfig.marginY, 0);

            // One icon per life that is not DEAD, laid out left to right by icon width.
            for(int index = 0; index < lifeCounter.lives.length; ++index) {
                if (lifeCounter.lives[index] != LifeCounter.DEAD) {
                    graphics.drawImage(lifeIcon, offsetX + 5 + index * lifeIcon.getWidth(), height - bottomBar.getHeight() + 10 - GameConfig.marginY, 0);
                }
            }

            graphics.setColor(0);
            // Passes false so that only a preview is drawn and nothing is taken from the queue.
            drawHeldBall(graphics, false);
            graphics.setColor(0x82071B);
            graphics.drawImage(gun.image, getLane(selectedLane).laneCenterX - gun.width / 2, gun.y, 0);
            drawLanes(graphics);
            graphics.drawImage(scoreBar, width / 2 - scoreBar.getWidth() / 2, GameConfig.marginY + 5, 0);
            // The fill gets narrower as difficulty grows, so it shows how much of the level is
            // left.
            graphics.fillRoundRect(width / 2 - scoreBar.getWidth() / 2 + 5, GameConfig.marginY + 5 + scoreBar.getHeight() / 3, scoreBar.getWidth() - 8 - difficulty, scoreBar.getHeight() - scoreBar.getHeight() / 2 - 2, 5, 5);
            graphics.setColor(0xFFFF99);
            int scoreWidth = font.stringWidth("" + GameConfig.score);
            graphics.drawString("" + GameConfig.score, width / 2 - scoreWidth / 2, scoreBar.getHeight() / 2 - 2 + GameConfig.marginY, 0);
            graphics.drawString("Level" + level, this.getWidth() - offsetX - 5 - levelLabelWidth, height - bottomBar.getHeight() + 10 - GameConfig.marginY, 0);
            if (cascadeCounts != null && cascadeCounts.length > 0) {
                drawCascade(graphics);
            }

            hud.drawItems(graphics);
            updateMonsters(graphics);
            if (bonusEnabled) {
                bonusTimer += frameDelay;
                drawBonusBall(graphics);
            }

            if (lifeEnabled) {
                lifeTimer += frameDelay;
                drawLifeBall(graphics);
            }

            if (shuffleEnabled) {
                shuffleTimer += frameDelay;
                drawShuffleBall(graphics);
            }

            if (freezeEnabled) {
                freezeTimer += frameDelay;
                drawFreezeBall(graphics);
            }

            if (ballEnabled) {
                ballTimer += frameDelay;
                drawDropBall(graphics);
            }

            if (extraEnabled) {
                extraTimer += frameDelay;
                drawExtraBall(graphics);
            }

            if (paused) {
                drawPauseMenu(graphics);
            }

            HudControls.getInstance().draw(graphics);
        }
    }

    private void drawPauseMenu(Graphics graphics) {
        graphics.setColor(0xFFCC00);
        // Rows sit at baseY + row*scale*22 + menuOffset. With baseY 50, scale 1 and menuOffset 50,
        // Continue is at 122 and Main Menu at 166.
        continueY = (int)((float)baseY + 1.0F * scale * 22.0F + (float)menuOffset);
        mainMenuY = (int)((float)baseY + 3.0F * scale * 22.0F + (float)menuOffset);
        graphics.drawImage(selectorImage, this.getWidth() / 2 - selectorSizeImage.getWidth() / 2, (int)((float)baseY + 1.0F * scale * 22.0F + (float)menuOffset), 0);
        graphics.drawImage(selectorImage, this.getWidth() / 2 - selectorSizeImage.getWidth() / 2, (int)((float)baseY + 3.0F * scale * 22.0F + (float)menuOffset), 0);
        // The highlight image is drawn over whichever row menuSelection names.
        graphics.drawImage(menuImage, this.getWidth() / 2 - selectorSizeImage.getWidth() / 2, (int)((float)baseY + (float)menuSelection * scale * 22.0F + (float)menuOffset), 0);
        graphics.setFont(font);
        graphics.setColor(0xFFFF99);
        graphics.drawString("Continue", this.getWidth() / 2 - font.stringWidth("Continue") / 2, (int)((float)baseY + 1.0F * scale * 22.0F + 5.0F + (float)menuOffset), 0);
        graphics.drawString("Main Menu", this.getWidth() / 2 - font.stringWidth("Main Menu") / 2, (int)((float)baseY + 3.0F * scale * 22.0F + 5.0F + (float)menuOffset), 0);
    }

    /**
     * Moves from row 3 to row 1, and does nothing from row 1.
     */
    private void menuUp() {
        if (menuSelection > 2) {
            --menuSelection;
            --menuSelection;
        }

        repaint();
    }

    private void menuDown() {
        if (menuSelection < 2) {
            ++menuSelection;
            ++menuSelection;
        }

        repaint();
    }

    /**
     * Once the timer passes the delay, the ball falls speedLevel pixels per paint.
     */
    private void drawDropBall(Graphics graphics) {
        if (ballTimer > ballDelay) {
            dropBall.y += GameConfig.speedLevel;
            graphics.drawImage(dropBall.image, dropBall.x, dropBall.y, 0);
        }

        int paddleLeft = getLane(selectedLane).laneCenterX - gun.width / 2;
        // A ball counts as caught when its x lies within the gun span and it has reached
        // gun.y. A caught ball is replaced by a new one at y 10, and a missed one starts again
        // from y 10.
        if (ballTimer > ballDelay && dropBall.x <= paddleLeft + gun.width && dropBall.x >= paddleLeft && dropBall.y >= gun.y) {
            hud.addItem(dropBall.ballType);
            caughtBalls.addElement(dropBall);
            ballTimer = 0;
            Lane lane = getLane(RandomUtil.nextFour());
            dropBall = new Ball(lane.laneCenterX, 10, lane.laneIndex, 3);
        }

        // A miss keeps the same ball and x and puts it back at y 10. After a catch the new ball is
        // already at y 10, so this check does not fire.
        if (dropBall.y >= gun.y) {
            ballTimer = 0;
            dropBall.y = 10;
        }

    }

    private void drawExtraBall(Graphics graphics) {
        if (extraTimer > extraDelay) {
            extraBall.y += GameConfig.speedLevel;
            graphics.drawImage(extraBall.image, extraBall.x, extraBall.y, 0);
        }

        int paddleLeft = getLane(selectedLane).laneCenterX - gun.width / 2;
        // This check is not gated by the timer. extraEnabled goes false on a catch, so the extra
        // ball is caught at most once per level. The 72 added here is what spawnExtraBalls removes
        // when its burst ends.
        if (extraBall.x <= paddleLeft + gun.width && extraBall.x >= paddleLeft && extraBall.y + extraBall.height >= gun.y) {
            hud.addItem(72);
            Lane lane = getLane(RandomUtil.nextFour());
            spawnExtraBalls();
            extraTimer = 0;
            extraBall = new Ball(lane.laneCenterX, GameConfig.baseY, lane.laneIndex, 71);
            extraEnabled = false;
        }

        // The miss check uses the bottom of the gun, and the new ball starts again at baseY in a
        // random lane.
        if (extraBall.y >= gun.y + gun.height) {
            extraTimer = 0;
            Lane lane = getLane(RandomUtil.nextFour());
            extraBall = new Ball(lane.laneCenterX, GameConfig.baseY, lane.laneIndex, 71);
        }
    }

    private void drawBonusBall(Graphics graphics) {
        if (bonusTimer > bonusDelay) {
            bonusBall.y += GameConfig.speedLevel;
            graphics.drawImage(bonusBall.image, bonusBall.x, bonusBall.y, 0);
        }

        int paddleLeft = getLane(selectedLane).laneCenterX - gun.width / 2;
        if (bonusBall.x <= paddleLeft + gun.width && bonusBall.x >= paddleLeft && bonusBall.y >= gun.y) {
            hud.addItem(bonusBall.ballType);
            // A catch adds 500 to spawnDelay. Reaching gun.y turns the bonus ball off for the
            // rest of the level, caught or not.
            GameConfig.spawnDelay += 500;
            bonusEnabled = false;
            bonusTimer = 0;
        }

        // Like the catch check, this runs even before the timer passes bonusDelay. The ball does
        // not move before then, so it cannot reach gun.y early.
        if (bonusBall.y >= gun.y) {
            bonusEnabled = false;
        }

        // The timer starts again after passing 1.5 times the delay.
        if (bonusTimer > (double)bonusDelay * 1.5D) {
            bonusTimer = 0;
        }

    }

    // Feeds a burst of balls from the selected lane, then drops the extra-ball marker.
    private void spawnExtraBalls() {
        // The loop starts from the current spawnedCount. Only key 2 resets it, so a burst that
        // follows an earlier one fires nothing unless the count was reset. Each pass queues a
        // type-7 ball and fires it, about one every 300 ms, which makes 10 balls in roughly 3
        // seconds.
        new Thread() {
            public final void run() {
                try {
                    while(spawnedCount < spawnCount) {
                        Lane lane = getLane(selectedLane);
                        caughtBalls.addElement(new Ball(lane.laneCenterX, 320, lane.laneIndex, 7));
                        fireBall(getGraphics());
                        Thread.sleep(300L);
                        ++spawnedCount;
                    }

                    // Removes the first HUD entry of type 72, which drawExtraBall adds on a catch.
                    removeBallOfType(72);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Same falling and catching pattern as the bonus ball, with a different reward.
     */
    private void drawLifeBall(Graphics graphics) {
        if (lifeTimer > lifeDelay) {
            lifeBall.y += GameConfig.speedLevel;
            graphics.drawImage(lifeBall.image, lifeBall.x, lifeBall.y, 0);
        }

        int paddleLeft = getLane(selectedLane).laneCenterX - gun.width / 2;
        if (lifeBall.x <= paddleLeft + gun.width && lifeBall.x >= paddleLeft && lifeBall.y >= gun.y) {
            hud.addItem(lifeBall.ballType);
            // A caught life ball becomes type 6 and joins the fire queue, so the player can shoot
            // it into a lane.
            HudPanel.specialType = 6;
            lifeBall.ballType = 6;
            caughtBalls.addElement(lifeBall);
            lifeEnabled = false;
            lifeTimer = 0;
        }

        if (lifeBall.y >= gun.y) {
            lifeEnabled = false;
        }

        if (lifeTimer > (double)lifeDelay * 1.5D) {
            lifeTimer = 0;
        }

    }

    /**
     * Same falling and catching pattern. A catch sets GameConfig.frozen, which this class does not
     * read.
     */
    private void drawFreezeBall(Graphics graphics) {
        if (freezeTimer > freezeDelay) {
            freezeBall.y += GameConfig.speedLevel;
            graphics.drawImage(freezeBall.image, freezeBall.x, freezeBall.y, 0);
        }

        int paddleLeft = getLane(selectedLane).laneCenterX - gun.width / 2;
        if (freezeBall.x <= paddleLeft + gun.width && freezeBall.x >= paddleLeft && freezeBall.y >= gun.y) {
            hud.addItem(freezeBall.ballType);
            freezeEnabled = false;
            GameConfig.frozen = true;
            freezeTimer = 0;
        }

        if (freezeBall.y >= gun.y) {
            freezeEnabled = false;
        }

        if (freezeTimer > (double)freezeDelay * 1.5D) {
            freezeTimer = 0;
        }

    }

    /**
     * Same falling and catching pattern. A catch calls shuffleLanes at once.
     */
    private void drawShuffleBall(Graphics graphics) {
        if (shuffleTimer > shuffleDelay) {
            shuffleBall.y += GameConfig.speedLevel;
            graphics.drawImage(shuffleBall.image, shuffleBall.x, shuffleBall.y, 0);
        }

        int paddleLeft = getLane(selectedLane).laneCenterX - gun.width / 2;
        if (shuffleBall.x <= paddleLeft + gun.width && shuffleBall.x >= paddleLeft && shuffleBall.y >= gun.y) {
            hud.addItem(shuffleBall.ballType);
            shuffleEnabled = false;
            shuffleTimer = 0;
            shuffleLanes();
        }

        if (shuffleBall.y >= gun.y) {
            shuffleTimer = 0;
            shuffleEnabled = false;
        }

        if (shuffleTimer > (double)shuffleDelay * 1.5D) {
            shuffleTimer = 0;
        }

    }

    /**
     * Calls removeHalf on all four lanes.
     */
    private void shuffleLanes() {
        lane0.removeHalf();
        lane1.removeHalf();
        lane2.removeHalf();
        lane3.removeHalf();
        // Removes the first hud entry of type 11, the shuffle ball just added.
        removeBallOfType(11);
    }

    // Ends the level once the time limit has been reached.
    private void checkTimeUp() {
        // The window from the limit to limit + 2000 together with the 3000 jump makes this run
        // once. With a 60000 limit, elapsed reaches 60000, the level finishes, and elapsed becomes
        // 63000, outside the window.
        if (elapsed >= GameConfig.timeLimit && elapsed < GameConfig.timeLimit + 2000.0D) {
            difficulty += 4;
            elapsed += 3000;
            if (!exiting) {
                finishLevel();
            }
        }

    }

    /**
     * One cascade ball at a time falls 2 px per paint, once sinceDrop reaches dropInterval. A
     * catch or a miss past the gun bottom resets sinceDrop and moves to the next ball. After the
     * last ball the array is null and the calls do nothing.
     */
    private void drawCascade(Graphics graphics) {
        if (sinceDrop >= dropInterval && dropsEnabled) {
            int paddleLeft = getLane(selectedLane).laneCenterX - gun.width / 2;
            if (cascadeBalls != null && cascadeBalls[cascadeIndex] != null && cascadeBalls[cascadeIndex].x <= paddleLeft + gun.width && cascadeBalls[cascadeIndex].x >= paddleLeft && cascadeBalls[cascadeIndex].y >= gun.y) {
                hud.addItem(cascadeBalls[cascadeIndex].ballType);
                // Queues whatever is last in hud.items after addItem, not the cascade ball
                // itself.
                caughtBalls.addElement(hud.items.elementAt(hud.items.size() - 1));
                sinceDrop = 0;
                ++cascadeIndex;
                if (cascadeIndex == cascadeBalls.length) {
                    cascadeBalls = null;
                }
            } else if (cascadeBalls != null && cascadeBalls[cascadeIndex] != null) {
                graphics.drawImage(cascadeBalls[cascadeIndex].image, cascadeBalls[cascadeIndex].x, cascadeBalls[cascadeIndex].y, 0);
                cascadeBalls[cascadeIndex].y += 2;
            }

            if (cascadeBalls != null && cascadeBalls[cascadeIndex] != null && cascadeBalls[cascadeIndex].y >= gun.y + gun.height) {
                sinceDrop = 0;
                ++cascadeIndex;
                if (cascadeIndex == cascadeBalls.length) {
                    cascadeBalls = null;
                }
            }
        }

    }

    /**
     * Works only while some lane is blocked and timedTicks has reached timedInterval. The current
     * timed ball falls 2 px per step unless paused. A catch or a miss resets timedTicks and moves
     * to the next ball.
     */
    private void drawTimedBalls(Graphics graphics) {
        if (timedBalls != null && timedTicks >= timedInterval && (lane0.blocked || lane1.blocked || lane2.blocked || lane3.blocked)) {
            int paddleLeft = getLane(selectedLane).laneCenterX - gun.width / 2;
            if (timedBalls[timedIndex] != null && timedBalls[timedIndex].x <= paddleLeft + gun.width && timedBalls[timedIndex].x >= paddleLeft && timedBalls[timedIndex].y >= gun.y) {
                hud.addItem(timedBalls[timedIndex].ballType);
                caughtBalls.addElement(hud.items.elementAt(hud.items.size() - 1));
                timedTicks = 0;
                timedBalls[timedIndex++] = null;
                if (timedIndex == timedBalls.length) {
                    timedBalls = null;
                }
            } else if (timedTicks != 0 && timedBalls[timedIndex] != null) {
                graphics.drawImage(timedBalls[timedIndex].image, timedBalls[timedIndex].x, timedBalls[timedIndex].y, 0);
                if (!paused) {
                    timedBalls[timedIndex].y += 2;
                }
            }

            if (timedBalls != null && timedBalls[timedIndex] != null && timedBalls[timedIndex].y >= gun.y + gun.height) {
                timedTicks = 0;
                timedBalls[timedIndex++] = null;
                if (timedIndex == timedBalls.length) {
                    timedBalls = null;
                }
            }
        }

    }

    /**
     * finishing makes drawAndUpdate show the lanes filling and clearing. The score, next level and
     * highest level are saved at once. The switch to the completion screen waits 1.5 s so the
     * clearing can be seen.
     */
    private void finishLevel() {
        finishing = true;
        lane0.fill();
        lane1.fill();
        lane2.fill();
        lane3.fill();
        lane0.startClearing();
        lane1.startClearing();
        lane2.startClearing();
        lane3.startClearing();
        Settings settings = ((ZUBA)midlet).getSettings();
        settings.addHighScore(GameConfig.score);
        settings.level = level + 1;
        settings.setMaxLevel(level + 1);
        ((ZUBA)midlet).getSavingData().save(settings);
        new Thread() {
            public final void run() {
                try {
                    Thread.sleep(1500L);
                    LevelCompleteCanvas completeCanvas = new LevelCompleteCanvas(LevelCanvas.this.midlet, LevelCanvas.this.level, GameConfig.score);
                    Display.getDisplay(LevelCanvas.this.midlet).setCurrent(completeCanvas);
                    // Called after the new screen is shown. exiting stops this level's threads
                    // even though the next screen sets running again.
                    stopGame();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * exiting is set before stopGame so that checkTimeUp will not finish this level afterward.
     */
    private void loseLevel() {
        exiting = true;
        stopGame();
        GameOverCanvas gameOverCanvas = new GameOverCanvas(midlet, level);
        Display.getDisplay(midlet).setCurrent(gameOverCanvas);
    }

    /**
     * Each lane draws itself and reports a status. If one lane reports DEAD and another PENALTY in
     * the same paint, DEAD is handled and the level is not lost.
     */
    private void drawLanes(Graphics graphics) {
        resultLane0 = lane0.drawAndUpdate(graphics, hud, finishing);
        resultLane1 = lane1.drawAndUpdate(graphics, hud, finishing);
        resultLane2 = lane2.drawAndUpdate(graphics, hud, finishing);
        resultLane3 = lane3.drawAndUpdate(graphics, hud, finishing);
        if (resultLane0 == LifeCounter.DEAD || resultLane1 == LifeCounter.DEAD || resultLane2 == LifeCounter.DEAD || resultLane3 == LifeCounter.DEAD) {
            // Redraws the icon of the highest living life at a 15 px step, and then the icon at
            // slot 0.
            for(int index = lifeCounter.lives.length - 1; index >= 0; --index) {
                if (lifeCounter.lives[index] != LifeCounter.DEAD) {
                    graphics.drawImage(lifeIcon, offsetX + 5 + index * 15, height - bottomBar.getHeight() + 5 - GameConfig.marginY, 0);
                    break;
                }
            }

            graphics.drawImage(lifeIcon, offsetX + 5 + 0, height - bottomBar.getHeight() + 5 - GameConfig.marginY, 0);
        } else if (resultLane0 == LifeCounter.PENALTY || resultLane1 == LifeCounter.PENALTY || resultLane2 == LifeCounter.PENALTY || resultLane3 == LifeCounter.PENALTY) {
            loseLevel();
        }

    }

    private void drawHeldBall(Graphics graphics, boolean popBall) {
        Lane lane = dispatcher.nextLane();
        lastLane = lane.laneIndex;
        // Finds the top ball of the dispatcher's next lane. A lane with a base needs more than one
        // item, because its first item is the base and is not counted.
        Ball topBall = lane.hasBase ? (lane.items.size() > 1 ? (Ball)lane.items.elementAt(lane.items.size() - 1) : null) : (lane.items.size() > 0 ? (Ball)lane.items.elementAt(lane.items.size() - 1) : null);
        if (caughtBalls.size() > 0) {
            // popBall is true only from fireBall; paint passes false and only previews. With no
            // top ball, a random type from nextThree is passed.
            Ball nextBall = EventDispatcher.peekOrPop(caughtBalls, topBall != null ? topBall.ballType : RandomUtil.nextThree(), popBall);
            // Balls of HudPanel.typeFour are drawn a full gun height above gun.y, and others about
            // half a gun height up.
            if (nextBall.ballType == HudPanel.typeFour) {
                graphics.drawImage(nextBall.image, getLane(selectedLane).laneCenterX - nextBall.width / 2, gun.y - gun.height, 0);
            } else {
                graphics.drawImage(nextBall.image, getLane(selectedLane).laneCenterX - nextBall.width / 2, gun.y - gun.height / 2 + nextBall.height / 2, 0);
            }

            Ball queuedBall = (Ball)caughtBalls.elementAt(0);
            graphics.drawImage(queuedBall.image, GameConfig.marginX + bottomBar.getWidth() / 2 - queuedBall.width / 2, height - queuedBall.height - 2 - GameConfig.marginY, 0);
        } else {
            // Adds two random balls, so the repeated call finds a non-empty queue and does not
            // recurse again.
            fillCaughtBalls();
            drawHeldBall(graphics, popBall);
        }
    }

    private void fillCaughtBalls() {
        for(int index = 0; index < 2; ++index) {
            Ball ball = new Ball(0, 0, -1, RandomUtil.nextThree());
            caughtBalls.addElement(ball);
        }

    }

    /**
     * Drops the queued ball into the selected lane at the gun's height, then calls drawHeldBall
     * with true so it takes the next ball from the queue.
     */
    public final void fireBall(Graphics graphics) {
        getLane(selectedLane).dropItem(caughtBalls, gun.y);
        drawHeldBall(graphics, true);
    }

    /**
     * Taps work only while paused. A tap from continueY up to just above mainMenuY resumes, and
     * one in the 20 pixels from mainMenuY opens the main menu.
     */
    public final void pointerPressed(int x, int y) {
        if (paused) {
            if (y >= continueY && y < mainMenuY) {
                resumeGame();
                paused = false;
            }

            if (y >= mainMenuY && y < mainMenuY + 20) {
                exitToMenu();
            }
        }

    }

    /**
     * While playing, a released touch goes to the on-screen controls, which get this canvas to act
     * on.
     */
    public final void pointerReleased(int x, int y) {
        if (!paused) {
            HudControls.getInstance().handleTouch(x, y, this, this.getGraphics());
        }

    }

    public final void pointerDragged(int x, int y) {
    }

    /**
     * Any index outside 0-3 yields lane1, so this never returns null.
     */
    public final Lane getLane(int index) {
        switch(index) {
            case 0:
                return lane0;
            case 1:
                return lane1;
            case 2:
                return lane2;
            case 3:
                return lane3;
            default:
                return lane1;
        }
    }

    /**
     * The lanes are cleared and a garbage collection is requested once the loops have been told to
     * stop.
     */
    public final void stopGame() {
        // resumeGame comes first so that a game thread waiting on dispatcher wakes up, sees exiting
        // and leaves its loop.
        exiting = true;
        resumeGame();
        GameConfig.running = false;
        lane0.clear();
        lane1.clear();
        lane2.clear();
        lane3.clear();
        System.gc();
    }

    /**
     * Stops this level first, then shows the main menu, which is given the current level.
     */
    private void exitToMenu() {
        stopGame();
        MainMenuCanvas menuCanvas = new MainMenuCanvas(midlet, level);
        Display.getDisplay(midlet).setCurrent(menuCanvas);
    }

    /**
     * Removes only the first HUD item of the given type, and does nothing if there is none.
     */
    public final void removeBallOfType(int ballType) {
        for(int index = 0; index < hud.items.size(); ++index) {
            Ball ball = (Ball)hud.items.elementAt(index);
            if (ball.ballType == ballType) {
                hud.items.removeElementAt(index);
                break;
            }
        }

    }
}
