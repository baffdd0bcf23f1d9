package unnamed;

import com.zalteria.ui.ZUBA;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Represents an individual lane containing items like blocks, items, and hud items.
 */
public final class Lane {
    /**
     * While true, layoutItems, addBase and spawnItem do nothing. startClearing sets it and its
     * thread clears it when done, even when that thread fails.
     */
    private volatile boolean stopped = false;
    public int laneCenterX;
    private ScaledSprite explosionAnim;
    private boolean exploding = false;
    /**
     * explosionFrames is 1, so an animation ends on its first drawExplosion call: explosionTick
     * goes from 0 to 1, reaches the limit, and the sprite is dropped.
     */
    private int explosionFrame = 5, explosionFrames = 1, explosionTick = 0;
    /**
     * With hasBase set, items[0] is a Block and balls start at index 1; loops that cast to Ball
     * skip index 0 in that case.
     */
    public boolean hasBase = false, blocked = false;
    /**
     * 1 while a base block is present, 0 otherwise; it moves every ball one height further from
     * baseY.
     */
    private int offset = 0;
    public Vector items = new Vector();
    /**
     * Balls dropped into the lane that are still moving and are not yet in items.
     */
    private Vector pending = new Vector();
    public int laneIndex;
    /**
     * Set when a typeTwo ball hits the base, so drawExplosion uses the sprite's y as is instead of
     * lifting it by screenHeight / 8.
     */
    private boolean landed = false;
    public LevelCanvas game;
    public LifeCounter lifeCounter;
    public AnimatedSprite monster;

    /**
     * Initializes a lane with its index and x position.
     */
    public Lane(int laneIndex, int centerX, int baseY) {
        this.laneIndex = laneIndex;
        laneCenterX = centerX;
    }

    /**
     * Renders and updates the lane's items and animations.
     */
    public final synchronized int drawAndUpdate(Graphics g, HudPanel hud, boolean skipUpdate) {
        // Any exception in drawing or matching is printed and swallowed; advance still runs below.
        try {
            // Draw explosion animation if active
            if (exploding) {
                drawExplosion(g);
            }

            // Determine starting index based on base presence
            int startIndex = hasBase ? 1 : 0;

            // Draw bottom block
            if (hasBase && items.size() > 0) {
                Block baseBlock = (Block) items.elementAt(0);
                g.drawImage(baseBlock.image, laneCenterX - baseBlock.width / 2, baseBlock.y, 0);
            }

            // Layout items if not stopped
            if (!stopped) {
                layoutItems();
            }

            // Handle pending items
            if (pending.size() > 0) {
                Ball top = null;

                // With a base, a single entry is the block itself, so top stays null until a ball
                // sits on it.
                if (!hasBase) {
                    top = items.size() > 0 ? (Ball) items.elementAt(items.size() - 1) : null;
                } else if (items.size() > 1) {
                    top = (Ball) items.elementAt(items.size() - 1);
                }

                for (int i = 0; i < pending.size(); i++) {
                    final Ball pendingItem = (Ball) pending.elementAt(i);

                    // These types fall until they reach the stack or the monster; typeTwo is
                    // handled below and falls to the base block instead.
                    if (pendingItem.ballType <= 2 || pendingItem.ballType == 8 || pendingItem.ballType == HudPanel.typeThree
                            || pendingItem.ballType == HudPanel.typeFour || pendingItem.ballType == HudPanel.typeOne) {

                        // Fall logic
                        if (pendingItem.y - GameConfig.scrollSpeed <= (top != null ? (!blocked
                                        ? top.y + top.height
                                        : monster.y + monster.frameHeight) :
                                (!blocked ? GameConfig.baseY + offset * GameConfig.itemHeight * 2
                                        : monster.y + monster.frameHeight))) {

                            pending.removeElement(pendingItem);
                            i--;

                            // Type 8 never joins the stack; other types join only when the lane
                            // isn't blocked.
                            if (!blocked && pendingItem.ballType != 8) {
                                items.addElement(pendingItem);
                            } else if (pendingItem.ballType == 8) {
                                // Type 8 on a blocked lane unblocks it, hides the monster, lowers
                                // the monster count and adds explosionBonus.
                                if (blocked) {
                                    ((ZUBA) game.midlet).audio.stopAndQueueCrashSound();
                                    blocked = false;
                                    monster.visible = false;
                                    startAnimation("go3ranexplosition.png", 6, g,
                                            monster.y + monster.frameHeight);
                                    game.monsterCount--;
                                    GameConfig.score += GameConfig.explosionBonus;
                                }
                                // The last hud entry is removed whether or not the lane was
                                // blocked.
                                hud.items.removeElementAt(hud.items.size() - 1);
                            } else {
                                // Any other ball landing on a blocked lane gets an explosion and
                                // is never added.
                                startAnimation("explosion.png", 8, g,
                                        monster.y + monster.frameHeight);
                            }
                        } else {
                            if (pendingItem.ballType == HudPanel.typeFour) {

                            }
                            pendingItem.y -= GameConfig.scrollSpeed;
                            g.drawImage(pendingItem.image, pendingItem.x - pendingItem.width / 2, pendingItem.y, 0);
                        }

                    } else if (pendingItem.ballType == HudPanel.typeTwo) {
                        pendingItem.y -= GameConfig.scrollSpeed;
                        g.drawImage(pendingItem.image, pendingItem.x - pendingItem.width / 2, pendingItem.y, 0);

                        if (hasBase && items.size() > 0) {
                            final Object baseObj = items.elementAt(0);
                            if (baseObj instanceof Block && pendingItem.y <= ((Block) baseObj).y) {
                                // Set before startExplosion so the explosion is drawn at the base
                                // height without the upward lift.
                                landed = true;
                                ((ZUBA) game.midlet).audio.queuePopSound();
                                startExplosion(g, pendingItem);
                                GameConfig.score += GameConfig.comboBonus; // +1000
                                items.removeElementAt(0);
                                hasBase = false;
                                // Resetting offset makes layoutItems pull every ball one slot
                                // toward baseY.
                                offset = 0;
                                layoutItems();
                                pending.removeElement(pendingItem);
                                i--;
                                hud.items.removeElementAt(hud.items.size() - 1);
                            }
                        }
                    }
                }
            }

            // Draw all items with type-based logic
            for (int i = startIndex; i < items.size(); i++) {
                final Ball current = (Ball) items.elementAt(i);
                g.drawImage(current.image, laneCenterX - current.width / 2, current.y, 0);

                if (i + 1 < items.size()) {
                    final Ball next = (Ball) items.elementAt(i + 1);

                    if (current.ballType == next.ballType) {
                        playSound(SoundManager.popSoundId);
                        startExplosion(g, next);
                        items.removeElementAt(i + 1);
                        items.removeElementAt(i);
                        GameConfig.score += 100;
                        layoutItems();
                        // Re-runs the whole frame on the shorter stack so chains resolve in the
                        // same frame. Its return value is discarded; the outer call still runs
                        // advance.
                        drawAndUpdate(g, hud, skipUpdate);
                        break;
                    } else if (next.ballType == HudPanel.typeThree) {
                        playSound(SoundManager.menuSoundId);
                        startExplosion(g, next);
                        // Only the lower ball is removed; the typeThree ball moves down into its
                        // slot.
                        items.removeElementAt(i);
                        GameConfig.score += 100;
                        layoutItems();
                        game.removeBallOfType(5);
                        game.removeBallOfType(5);
                        game.removeBallOfType(5);
                        drawAndUpdate(g, hud, skipUpdate);
                        break;
                    } else if (next.ballType == HudPanel.typeOne) {
                        playSound(SoundManager.popSoundId);
                        startExplosion(g, next);
                        items.removeElementAt(i + 1);
                        items.removeElementAt(i);
                        game.removeBallOfType(HudPanel.typeOne);
                        GameConfig.score += 200;
                        layoutItems();
                        drawAndUpdate(g, hud, skipUpdate);
                        break;
                    } else if (next.ballType == HudPanel.typeFour) {
                        playSound(SoundManager.selectSoundId);
                        // Both are removed, and unlike the other matches there is no recursive
                        // pass.
                        items.removeElementAt(i + 1);
                        items.removeElementAt(i);
                        game.removeBallOfType(72);
                        GameConfig.score += 200;
                        layoutItems();
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return advance(skipUpdate);
    }

    /**
     * popSoundId and menuSoundId play the same sound; any other id plays nothing.
     */
    private void playSound(int soundId) {
        final ZUBA midlet = ((ZUBA) game.midlet);
        if (soundId == SoundManager.popSoundId) {
            midlet.getAudio().queuePopSound();
        } else if (soundId == SoundManager.menuSoundId) {
            midlet.getAudio().queuePopSound();
        } else if (soundId == SoundManager.selectSoundId) {
            midlet.getAudio().queuePopSoundAgain();
        }
    }


    /**
     * Starts explosion animation for an item.
     */
    private void startExplosion(Graphics g, Ball item) {
        try {
            exploding = true;
            explosionFrame = 5;
            // A running explosion keeps its sprite; only the flag and frame are reset.
            if (explosionAnim == null)
                explosionAnim = new ScaledSprite("explosion.png", item.y, 8);
            drawExplosion(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the named animation at the given position.
     */
    private void startAnimation(String animName, int frameCount, Graphics g, int item) {
        // item is a y position. animName and frameCount take effect only when no sprite exists
        // yet.
        exploding = true;
        explosionFrame = 5;
        if (explosionAnim == null) {
            explosionAnim = new ScaledSprite(animName, item, frameCount);
        }
        drawExplosion(g);
    }

    /**
     * Draws the current explosion frame and updates animation.
     */
    private void drawExplosion(Graphics g) {
        // explosionAnim must be non-null. On a 240 x 320 screen the sprite sits 30 px left of the
        // lane centre and, unless landed, 40 px above its stored y.
        explosionAnim.sprite.setPosition(laneCenterX - GameConfig.screenWidth / 8, !landed ? explosionAnim.y - GameConfig.screenHeight / 8 : explosionAnim.y);
        explosionAnim.sprite.setFrame(explosionFrame);
        explosionAnim.sprite.paint(g);
        explosionTick++;

        if (explosionTick >= explosionFrames) {
            exploding = false;
            if (landed) {
                landed = false;
            }
            explosionAnim = null;
            explosionTick = 0;
        }
    }

    /**
     * Recalculates Y positions of items in the lane.
     */
    private void layoutItems() {
        if (stopped) return;

        for (int i = 0; i < items.size(); i++) {
            if (items.elementAt(i) instanceof Block) {
                Block b = (Block) items.elementAt(i);
                b.y = GameConfig.baseY;
            } else {
                final Ball s = (Ball) items.elementAt(i);
                // With a base, offset 1 and height 21, the ball at index 1 gets 65 + 21 + 21 =
                // 107, the same as the landing point above.
                s.y = GameConfig.baseY + i * s.height + offset * s.height;

                // A typeThree, typeFour or typeOne ball in the bottom ball slot is taken out,
                // along with every ball of its type in the game.
                if (i == (hasBase ? 1 : 0) && (s.ballType == HudPanel.typeThree || s.ballType == HudPanel.typeFour || s.ballType == HudPanel.typeOne)) {
                    items.removeElementAt(i);
                    game.removeBallOfType(s.ballType);
                }
            }
        }
    }

    /**
     * Advances lane state and checks if it's full.
     */
    private int advance(boolean skipUpdate) {
        // skipUpdate skips the full check and always reports ALIVE.
        if (skipUpdate) return LifeCounter.ALIVE;

        // The block counts as an entry, so with maxItems 8 the lane is full at 8 balls, or 6 balls
        // plus the block.
        if (items.size() >= (!hasBase ? GameConfig.maxItems : GameConfig.maxItems - 1)) {
            // With a life left, the lane starts clearing and DEAD is returned; with none, PENALTY.
            if (lifeCounter.hasLives()) {
                startClearing();
                lifeCounter.loseLife();
                ((ZUBA) game.midlet).getAudio().queueLifeLostSound(); // Sound: lost life
                return LifeCounter.DEAD;
            }
            return LifeCounter.PENALTY;
        }

        return LifeCounter.ALIVE;
    }

    /**
     * Fills lane to full with items.
     */
    public final void fill() {
        // spawnItem stops at capacity and returns early while stopped or blocked, so fewer items
        // may be added.
        for (int i = items.size(); i < GameConfig.maxItems; i++) {
            spawnItem();
        }
    }

    /**
     * Begins lane clearing animation.
     */
    public final void startClearing() {
        // Set before the thread starts so layout and spawning stop at once. The thread holds the
        // lane's lock while it edits items, and lets it go between steps for drawAndUpdate.
        stopped = true;
        (new Thread() {
            public final void run() {
                synchronized (Lane.this) {
                    try {
                        final int start = hasBase ? 1 : 0;
                        // after the first step the index stays at start + 1
                        for (int i = start; i < items.size(); i = start, i++) {
                            // Every 100 ms the remaining balls move one height and the last entry
                            // is removed.
                            shiftDown();
                            items.removeElementAt(items.size() - 1);
                            Lane.this.wait(100);
                        }

                        // Whatever the loop left is removed here; with a base, the block at index
                        // 0 is kept.
                        if (!hasBase) {
                            items.removeAllElements();
                        } else {
                            for (int i = 1; i < items.size(); i++) {
                                items.removeElementAt(i);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stopped = false;
                }
            }
        }).start();
    }

    /**
     * Shifts all items downward.
     */
    public final void shiftDown() {
        int start = (hasBase ? 1 : 0);
        // Stops above the base so the Block at index 0 is never cast to Ball.
        for (int i = items.size() - 1; i >= start; i--) {
            final Ball item = (Ball) items.elementAt(i);
            item.y += item.height;
        }
    }

    /**
     * Drops an item into the lane.
     */
    public final void dropItem(Vector queue, int pos) {
        // Pending balls count against capacity, so a lane never takes more drops than it has free
        // slots.
        if (items.size() < GameConfig.maxItems - pending.size()) {
            // The last queue entry is read but not removed here; the HUD entry of a type 8 or
            // typeTwo ball is removed when it lands.
            final Ball item = (Ball) queue.elementAt(queue.size() - 1);
            item.x = laneCenterX;
            // Starts with its bottom edge at pos.
            item.y = pos - item.height;
            pending.addElement(item);
        }
    }

    /**
     * Adds a base block at the bottom of the lane.
     */
    public final void addBase() {
        // Ignored while clearing.
        if (!stopped) {
            hasBase = true;
            offset = 1;
            Block block = new Block(laneCenterX, GameConfig.baseY, laneIndex);
            items.insertElementAt(block, 0);
        }
    }

    /**
     * Spawns a new item into the lane.
     */
    public final synchronized void spawnItem() {
        try {
            if (stopped || blocked) return;

            if (items.size() < (!hasBase ? GameConfig.maxItems : GameConfig.maxItems - 1)) {
                Ball top = null;
                if (items.size() > 0 && !hasBase) {
                    top = (Ball) items.elementAt(0);
                } else if (items.size() > 1 && hasBase) {
                    top = (Ball) items.elementAt(1);
                }

                int topType = top != null ? top.ballType : 0;
                int newType;
                // The new type always differs from the bottom ball's, so a spawn never forms an
                // instant pair. An empty lane compares against 0.
                do {
                    newType = RandomUtil.nextThree(); // prevent duplicate top type
                } while (newType == topType);

                Ball scoreItem = new Ball(laneCenterX, GameConfig.baseY, laneIndex, newType);

                if (hasBase) {
                    items.insertElementAt(scoreItem, 1);
                } else {
                    items.insertElementAt(scoreItem, 0);
                }
            }

            // Runs even when the lane was full and nothing was inserted.
            for (int i = 0; i < items.size(); i++) {
                if (items.elementAt(i) instanceof Ball) {
                    Ball item = (Ball) items.elementAt(i);
                    if (item != null) {
                        item.y += item.image.getHeight() + offset * item.height;
                    }
                }
            }

            layoutItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears all items from the lane.
     */
    public final synchronized void clear() {
        items.removeAllElements();
    }

    /**
     * Removes half of the items in the lane.
     */
    public final synchronized void removeHalf() {
        // The base block at index 0 is kept; half of the balls go, those nearest baseY.
        int keep = hasBase ? 1 : 0;
        if (items.size() > keep) {
            for (int i = (items.size() - keep) / 2; i > 0; i--) {
                items.removeElementAt(keep);
            }
        }
    }
}
