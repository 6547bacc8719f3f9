/*
 * Holds the state and per-tick logic of a side-scrolling jump game, where the player aims a
 * cursor, jumps toward a platform item and the world scrolls on after a landing. reset() lazily
 * allocates the arrays and sprites and puts everything in its starting place, so it must run
 * before update(); `media` must also be set before any sound call. update() branches on `state`:
 * state 1 shifts the world left until bonusA nears the left edge, and any other state runs aiming,
 * collision and updateActor(). updateActor() is a millisecond-throttled state machine for the
 * player and items, with setPlayerState() setting each state's timing, and updatePhysics() moving
 * the jump in hundredths of a pixel. A landing sets `landed`, which makes the next scroll shift
 * bonusB into bonusA's slot and bonusA's data into rope.
 */
package app.jumpgame;

import app.media.MediaManager;
import sprites.Actor;
import sprites.Item;
import sprites.Sprite;

public final class GameScreen {
    /**
     * state 1 makes update() scroll the world and any other value runs the aiming branch; reset()
     * starts at 2. loseLife() refills ammo and lives to 3 for each chance spent.
     */
    public int score, level, ammo, lives, chances, streak, multiplier, state;

    public MediaManager media;

    /**
     * moveDir values 1 to 4 move the cursor up, down, left or right by one pixel per aiming tick,
     * and other values leave it still; tiltIndex is an index into MediaManager.offsetTable.
     */
    public int moveDir, cursorX, cursorY, tiltIndex, lean;
    /**
     * maxCharge and maxDelay are tick limits for rope modes 1 and 3; the saved* fields hold the
     * cursor from before this tick's move so sweepHit() can undo it.
     */
    private int maxCharge, maxDelay, savedX, savedY, savedTilt;
    /**
     * Pixels the world shifts left per tick while state is 1.
     */
    private int scrollSpeed = 4;
    /**
     * Two-slot ring buffer of cursor positions, written by recordTrail().
     */
    public int[][] trail;
    /**
     * Six-slot ring of player positions, sampled on every third pass of player state 3; only
     * columns 0 and 1 are written.
     */
    private int[][] history;
    private int historyIndex, trailIndex;
    /**
     * Pickups: state 1 is collectable and state 2 is the collected animation, during which type
     * serves as a tick counter; counter 5 grants a life instead of points.
     */
    Actor[] items;
    private Sprite[] clouds;
    private Sprite[] enemies;

    public Actor player;
    /**
     * panel keeps three horizontal positions of a repeated strip in x, speed and counter, each
     * wrapped separately during scrolling.
     */
    Sprite hook, panel;
    /**
     * bonusA is the platform the jump can land on and bonusB the next one waiting at the right
     * edge; rope takes bonusA's data after a landing, and its state then selects the mode handled
     * in player state 0.
     */
    Item bonusA, bonusB, rope;

    /**
     * While true, updatePhysics() skips all horizontal motion.
     */
    public boolean frozen;

    boolean falling;
    /**
     * groundY is the y below which a descending jump counts as falling; tick counts the first two
     * passes after falling starts.
     */
    int groundY = 285, tick;
    public boolean started;
    /**
     * restX/restY is the point the player is put back to after losing a life; settleTicks counts
     * ten more passes after tick reaches 2.
     */
    private int settleTicks, restX, restY, pauseTicks;

    /**
     * flying is set by a jump and cleared by a landing on bonusA; landed marks that landing.
     */
    private boolean flying, landed;
    /**
     * Velocities are in hundredths of a pixel per physics step; accelX is added only when
     * computing the x step, so with velocityX 1500 and accelX -80 the player moves 14 px.
     */
    private int gravity = 80, accelX = -80, velocityX, velocityY;

    /**
     * Resets counters to their start values and rebuilds the scene, reusing any arrays and objects
     * made by an earlier call.
     */
    public final void reset() {
        score = 0;
        level = 0;
        ammo = 3;
        lives = 3;
        chances = 5;
        multiplier = 1;
        maxCharge = 45;
        maxDelay = 45;
        // Allocation happens only on the first reset, so later resets clear and reuse the same
        // arrays.
        if (history == null) {
            history = new int[6][3];
        }
        if (trail == null) {
            trail = new int[2][2];
        }
        clearTrail();
        clearHistory();
        if (items == null) {
            items = new Actor[3];
        }
        {
            // Items start 30 px apart from mid-screen with counter equal to their index, so none
            // of them grants a life until respawnSprite() gives slot 2 counter 5.
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    items[i] = new Actor();
                }
                items[i].x = MediaManager.screenWidth / 2 + i * 30;
                items[i].y = 100;
                items[i].counter = i;
                items[i].state = 1;
            }
        }
        if (enemies == null) {
            enemies = new Sprite[4];
        }
        // Enemy slots 0 to 3 line up with respawnSprite() cases 0 to 3, which set each one's
        // random start.
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i] == null) {
                enemies[i] = new Sprite();
            }
            respawnSprite(i);
        }
        if (clouds == null) {
            clouds = new Sprite[2];
        }
        for (int i = 0; i < clouds.length; i++) {
            if (clouds[i] == null) {
                clouds[i] = new Sprite();
            }
            clouds[i].y = MediaManager.screenHeight - 15 - 10;
            // Masking the sign bit makes nextInt() non-negative, so the modulo gives 0 or 1; the
            // same idiom is used for every random range here.
            clouds[i].counter = (MediaManager.random.nextInt() & 0x7fffffff) % 2;
            clouds[i].x = (i * 100) + 80;
        }
        if (hook == null) {
            hook = new Sprite();
        }
        // The hook drifts 10 px left per scrolling tick via moveSprite().
        hook.speed = -10;
        hook.y = MediaManager.screenHeight - 15 - 20;
        hook.x = 0;
        if (panel == null) {
            panel = new Sprite();
        }
        panel.y = MediaManager.screenHeight;
        // The three strip copies start at 0, 272 (the panel width) and screenWidth.
        panel.setSize(272, 41);
        panel.counter = MediaManager.screenWidth;
        panel.speed = panel.getWidth();
        panel.x = 0;

        if (rope == null) {
            rope = new Item();
        }
        // Type 2 routes rope through the item branch of updateActor(); state -1 matches none of
        // the rope modes in player state 0.
        rope.type = 2;
        rope.state = -1;
        if (bonusA == null) {
            bonusA = new Item();
        }
        bonusA.type = 2;
        // Index 0 puts bonusA at a random x from 50 to 129; index 1 puts bonusB at the right edge.
        respawnItem(bonusA, 0);

        if (bonusB == null) {
            bonusB = new Item();
        }
        bonusB.type = 2;
        respawnItem(bonusB, 1);

        if (player == null) {
            player = new Actor();
        }
        player.x = 25;
        player.y = MediaManager.screenHeight - 10;
        rope.x = player.x;
        rope.y = player.y - 12;

        player.type = 1;
        setPlayerState(0);

        // The aim origin is (player.x + 30, player.y - 22), so the cursor starts 5 px right of it
        // with no rise.
        cursorX = player.x + 30 + 5;
        cursorY = player.y - 22;
        state = 2;
    }

    /**
     * Advances one game tick: scroll or aim depending on `state`, then move enemies and resolve
     * item pickups in every state.
     */
    public final void update() {
        int i = 0, d;
        int j, k;
        switch (state) {
            // Scroll the world
            case 1:
                // Each call shifts one object left by scrollSpeed; only the bonusA call (index 3)
                // can end scrolling by setting state back to 2.
                performAction(player, 1);
                performAction(rope, 2);
                performAction(bonusA, 3);
                performAction(bonusB, 4);

                // Index 4 makes moveSprite() reset hook.x to 0 once the hook passes -screenWidth *
                // 100.
                moveSprite(hook, -MediaManager.screenWidth * 100, 4);

                d = -panel.getWidth();

                // Each strip copy jumps back to the right edge once the next step would put it a
                // full panel width off the left side.
                if (panel.x - scrollSpeed <= d) {
                    panel.x = MediaManager.screenWidth;
                } else {
                    panel.x -= scrollSpeed;
                }
                if (panel.speed - scrollSpeed <= d) {
                    panel.speed = MediaManager.screenWidth;
                } else {
                    panel.speed -= scrollSpeed;
                }
                if (panel.counter - scrollSpeed <= d) {
                    panel.counter = MediaManager.screenWidth;
                } else {
                    panel.counter -= scrollSpeed;
                }
                // Clouds respawn through indices 5 and 6 and items through 7 to 9 once they would
                // pass x = -30.
                for (i = 0; i < clouds.length; i++) {
                    if (clouds[i].x - scrollSpeed < -30) {
                        respawnSprite(i + 5);
                    } else {
                        clouds[i].x -= scrollSpeed;
                    }
                }
                for (i = 0; i < items.length; i++) {
                    if (items[i].x - scrollSpeed < -30) {
                        respawnSprite(i + 7);
                    } else {
                        items[i].x -= scrollSpeed;
                    }
                }

                if (bonusA.state == 2) {
                    if (bonusA.speed != 0) {
                        bonusA.speed = 0;
                    }
                }
                break;
            default:
                // Both calls return at once unless the actor's delay in milliseconds has passed.
                updateActor(player);
                updateActor(rope);

                // Moving Cursor
                if (player.state == 0) {
                    // The cursor is saved before moving so that sweepHit() can restore it if the
                    // move hits a block.
                    savedX = cursorX;
                    savedY = cursorY;
                    savedTilt = tiltIndex;

                    // d is the cursor's rise above the aim origin and j its horizontal distance,
                    // clamped to at least 1 to avoid dividing by zero. The slope d * 255 / j
                    // selects the first offsetTable entry at or above it; for a cursor 10 px right
                    // and 5 px up, the slope is 127. If no entry qualifies, tiltIndex keeps its
                    // old value.
                    d = -(cursorY - (player.y - 22));
                    j = cursorX - (player.x + 30);
                    if (j <= 0) {
                        j = 1;
                    }
                    lean = d + j;
                    for (k = 0; k < MediaManager.offsetTable.length; k++) {
                        if (d * 0xff / j <= MediaManager.offsetTable[k]) {
                            tiltIndex = k;
                            break;
                        }
                    }

                    // The move comes after the tilt is computed, so tiltIndex and lean describe
                    // the position from before this tick's move.
                    switch (moveDir) {
                        case 1:
                            cursorY--;
                            break;
                        case 2:
                            cursorY++;
                            break;
                        case 3:
                            cursorX--;
                            break;
                        case 4:
                            cursorX++;
                            break;
                    }
                    // Four rows of blocks near the player: a vertical bar of five 2x11 blocks, a
                    // diagonal of nine 5x2 blocks stepping right and down, a horizontal bar of
                    // five 11x2 blocks, and a diagonal of nine 5x2 blocks stepping left and up
                    // from 88 px right. A cursor touching any of them is put back.
                    sweepHit(0, 5, player.x + 28, player.y - 18 - 55, 0, 11, 2, 11);
                    sweepHit(0, 9, player.x + 28, player.y - 18 - 60, 5, 2, 5, 2);
                    sweepHit(0, 5, player.x + 28, player.y - 18, 11, 0, 11, 2);
                    sweepHit(0, 9, player.x + 28 + 60, player.y - 18, -2, -5, 5, 2);
                }
                break;
        }
        for (k = 0; k < enemies.length; k++) {
            // Enemies move by their negative speed and respawn at the right once x drops below
            // -500.
            moveSprite(enemies[k], -500, k);
        }

        for (i = 0; i < items.length; i++) {
            switch (items[i].state) {
                case 1:
                    // Player box is 20x40 starting 15 px right of the player and 40 px above its
                    // top; item box is 20x15 offset 10 px right.
                    if (intersects(player.x + 15, player.y - player.getHeight() - 40, 20, 40,
                            items[i].x + 10, items[i].y, 20, 15)) {
                        // type is reset to 0 here so it can count ticks of the collected
                        // animation.
                        items[i].state = 2;
                        items[i].type = 0;
                        if (items[i].counter == 5) {
                            lives++;
                        } else {
                            score += 50;
                        }
                        if (media.soundMode == 1) {
                            media.playBonus();
                        }
                    }
                    break;
                case 2:
                    // The post-increment compares the old value, so the item respawns on the 17th
                    // tick in state 2, when type was 16.
                    if (items[i].type++ > 15) {
                        respawnSprite(i + 7);
                    }
            }
        }
    }

    /**
     * Advances the index before writing, so after clearTrail() the first write lands in slot 1 and
     * the slots then alternate.
     */
    public final void recordTrail() {
        if (trailIndex < trail.length - 1) {
            trailIndex++;
        } else {
            trailIndex = 0;
        }
        trail[trailIndex][0] = cursorX;
        trail[trailIndex][1] = cursorY;
    }

    // Restores the previous cursor if it touches any block of a row of count blocks
    private void sweepHit(int i, int count, int x, int y, int stepX, int stepY, int width, int height) {
        // Block n sits at (x + stepX * n, y + stepY * n); the cursor is a 3x3 box, and the first
        // hit restores the cursor and skips the remaining blocks.
        for (int n = 0; n < count; n++) {
            int blockX = x + stepX * n;
            int blockY = y + stepY * n;
            if (intersects(cursorX, cursorY, 3, 3, blockX, blockY, width, height)) {
                cursorX = savedX;
                cursorY = savedY;
                tiltIndex = savedTilt;
                return;
            }
        }

    }

    /**
     * A sprite already below max is respawned instead of moved, so it spends that tick without
     * motion.
     */
    private void moveSprite(Sprite sprite, int max, int respawnSprite) {
        if (sprite.x < max) {
            respawnSprite(respawnSprite);
        } else {
            sprite.x += sprite.speed;
        }
    }

    /**
     * The index chooses the behaviour: 1, 2 and 4 just shift left, and 3 (bonusA) also ends
     * scrolling once it nears the left edge.
     */
    private void performAction(Actor actor, int i) {
        switch (i) {
            case 3:
                // When bonusA would reach x <= 5, scrolling stops, the cursor returns near the aim
                // origin and the player's position becomes the new rest point.
                if (actor.x - scrollSpeed <= 5) {
                    state = 2;
                    cursorX = player.x + 30 + 5;
                    cursorY = player.y - 20 - 5;
                    // Order matters: rope copies bonusA before bonusA is overwritten, and bonusA
                    // copies bonusB before bonusB is respawned at the right edge.
                    if (landed) {
                        if (bonusA.state == 2) {
                            // Setting active first lets rope inherit it through copyItem().
                            bonusA.active = 1;
                        }
                        copyItem(rope, bonusA);

                        copyItem(bonusA, bonusB);
                        respawnItem(bonusB, 1);
                    }
                    savePosition();
                    clearHistory();
                    clearTrail();
                } else {
                    actor.x -= scrollSpeed;
                }
                break;
            case 1:
            case 2:
                actor.x -= scrollSpeed;
                break;
            case 4:
                actor.x -= scrollSpeed;
                break;
        }
    }

    // Advances the player's or an item's animation and state once its delay has passed
    private void updateActor(Actor actor) {
        int i = 0;
        // Throttles by wall-clock time; lastUpdate is set only at the end, so an early return
        // keeps the old timestamp.
        if (System.currentTimeMillis() - actor.lastUpdate < actor.delay) {
            return;
        }
        Actor actor1 = actor;
        GameScreen gameScreen = this;
        // Local copies of frame, frameCount and state; any change to frame must be written back
        // through actor1.
        int j = actor1.frame;
        int actorCount = actor1.frameCount;
        int ai = actor1.state;

        // Type 1 is the player, whose logic switches on player.state; type 2 is an item, which
        // switches on its own state.
        switch (actor1.type) {
            case 1:
                switch (gameScreen.player.state) {
                    case 0:
                        // In state 0 frame counts passes, and once it has passed 80 the player
                        // goes idle in state 1.
                        if (j++ > 80) {
                            gameScreen.setPlayerState(1);
                        } else {
                            actor1.frame = j;
                        }

                        switch (gameScreen.state) {
                            case 2:
                                if (!gameScreen.started) {
                                    gameScreen.started = true;
                                }
                                // After a landing, rope.state picks a mode. Mode 0 counts 30 still
                                // passes, and any cursor input restarts the count. Mode 1 charges
                                // to maxCharge and turns active after maxCharge - 4, which is 42
                                // with the default of 45. Mode 2 keeps rope active and stopped.
                                // Mode 3 waits maxDelay passes, then drops the player in state 11.
                                if (gameScreen.landed) {
                                    switch (gameScreen.rope.state) {
                                        case 0:
                                            if (gameScreen.rope.counter < 30) {
                                                if (gameScreen.moveDir > 0) {
                                                    gameScreen.rope.counter = 0;
                                                } else {
                                                    gameScreen.rope.counter++;
                                                }
                                            } else {
                                                gameScreen.setPlayerState(4);
                                                gameScreen.rope.counter = 0;
                                                gameScreen.player.frame = 0;
                                            }
                                            break;
                                        case 1:
                                            if (gameScreen.rope.counter < gameScreen.maxCharge) {
                                                gameScreen.rope.counter++;
                                                if (gameScreen.rope.counter > gameScreen.maxCharge - 4) {
                                                    gameScreen.rope.active = 1;
                                                }
                                            } else {
                                                gameScreen.setPlayerState(9);
                                                gameScreen.rope.counter = 0;
                                            }
                                            break;
                                        case 2:
                                            if (gameScreen.rope.active != 1) {
                                                gameScreen.rope.active = 1;
                                            }
                                            gameScreen.rope.speed = 0;
                                            break;
                                        case 3:
                                            if (gameScreen.rope.counter < gameScreen.maxDelay) {
                                                gameScreen.rope.counter++;
                                            } else {
                                                gameScreen.setPlayerState(11);
                                                gameScreen.falling = false;
                                                gameScreen.settleTicks = 0;
                                                gameScreen.tick = 0;
                                                gameScreen.rope.counter = 0;
                                                gameScreen.rope.active = 1;
                                            }
                                            break;
                                    }
                                }
                        }
                        break;
                    case 1:
                        // Frame 0 sets speed 15 and a 200 ms delay, and frame 1 sets speed 14 and
                        // 3000 ms; a landing moves straight to state 4.
                        switch (j) {
                            case 0:
                            case 1:
                                int speed = j == 0 ? 15 : 14;
                                int delay = j == 0 ? 200 : 3000;
                                actor1.speed = speed;
                                i = delay;
                                actor1.delay = i;
                                break;
                            default:
                                break;
                        }
                        if (gameScreen.landed) {
                            gameScreen.setPlayerState(4);
                        }
                        break;
                    case 2:
                        // State 2 plays the jump frames, then runs one physics step and switches
                        // to state 3 with the fall counters cleared.
                        if (j < actorCount - 1) {
                            j++;
                            i = j;
                            actor1.frame = i;
                        } else {
                            gameScreen.falling = false;
                            gameScreen.settleTicks = 0;
                            gameScreen.updatePhysics();
                            gameScreen.tick = 0;
                            gameScreen.setPlayerState(3);
                        }
                        break;
                    case 3:
                        // Every third pass stores the player's position in the history ring,
                        // wrapping after six slots.
                        if (gameScreen.pauseTicks < 2) {
                            gameScreen.pauseTicks++;
                        } else {
                            if (gameScreen.historyIndex < gameScreen.history.length - 1) {
                                gameScreen.historyIndex++;
                            } else {
                                gameScreen.historyIndex = 0;
                            }
                            gameScreen.history[gameScreen.historyIndex][0] = gameScreen.player.x;
                            gameScreen.history[gameScreen.historyIndex][1] = gameScreen.player.y;
                            gameScreen.pauseTicks = 0;
                        }
                        // Physics runs until falling is set; after that, 2 tick passes and 10
                        // settle passes elapse before a life is lost and the player returns to the
                        // rest point.
                        if (!gameScreen.falling) {
                            gameScreen.updatePhysics();
                        } else if (gameScreen.tick < 2) {
                            gameScreen.tick++;
                        } else if (gameScreen.settleTicks < 10) {
                            gameScreen.settleTicks++;
                        } else {
                            gameScreen.landed = true;
                            gameScreen.loseLife();
                            gameScreen.player.x = gameScreen.restX;
                            gameScreen.player.y = gameScreen.restY;
                            if (gameScreen.media.soundMode == 1) {
                                gameScreen.media.playFall();
                            }
                        }
                        // Once physics clears flying by landing on bonusA, the player moves to
                        // state 7.
                        if (!gameScreen.flying) {
                            gameScreen.setPlayerState(7);
                        }
                        break;
                    case 4:
                        // setPlayerState(4) set a 1500 ms delay, so the first frame waits that
                        // long and later frames 200 ms; after frame 8 the player returns to state
                        // 0.
                        i = 200;
                        actor1.delay = i;
                        if (j < 8) {
                            j++;
                            i = j;
                            actor1.frame = i;
                        } else {
                            i = j;
                            actor1.frame = i;
                            gameScreen.setPlayerState(0);
                        }
                        break;
                    case 5:
                        // Plays frames up to 10, then switches to the blinking state 8.
                        if (j < 10) {
                            j++;
                            i = j;
                            actor1.frame = i;
                        } else {
                            i = j;
                            actor1.frame = i;
                            gameScreen.setPlayerState(8);
                        }
                        break;
                    case 7:
                        // player.state is 7 on this path, so the condition picks 0 and the
                        // level-complete block always runs: the level goes up, scrolling starts,
                        // the streak resets and 100 points are added.
                        if (j < actorCount - 1) {
                            j++;
                            i = j;
                            actor1.frame = i;
                        } else {
                            gameScreen.setPlayerState(gameScreen.player.state > 5 ? 0 : 8);
                            if (gameScreen.player.state == 0) {
                                gameScreen.level++;
                                gameScreen.state = 1;
                                gameScreen.streak = 0;
                                gameScreen.score += 100;
                            }
                        }
                        break;
                    case 8:
                        // Blinks between two frames, then goes to state 4
                        if (actor1.counter++ > 16) {
                            gameScreen.setPlayerState(4);
                        } else if (actor1.counter % 2 == 0) {
                            i = 1;
                            actor1.frame = i;
                        } else {
                            i = 0;
                            actor1.frame = i;
                        }
                        break;
                    case 9:
                        // The first pass shortens the delay from 300 ms to 100 ms; once the frame
                        // has passed 20, loseLife() runs on each pass.
                        if (j == 0) {
                            i = 100;
                            actor1.delay = i;
                        }
                        i = j + 1;
                        actor1.frame = i;
                        if (j > 20) {
                            gameScreen.loseLife();
                        }
                        break;
                    case 10:
                        // Once the frame reaches 25, a life is lost, the player returns to the
                        // rest point and the rope stops.
                        i = j + 1;
                        actor1.frame = i;
                        if (j >= 25) {
                            gameScreen.loseLife();
                            gameScreen.player.x = gameScreen.restX;
                            gameScreen.player.y = gameScreen.restY;
                            gameScreen.rope.speed = 0;
                        }
                        break;
                    case 11:
                        // Frame is capped at 2; the player drops 10 px per pass until below
                        // groundY - 10 (275 by default), then the same 2 plus 10 passes run before
                        // the penalty.
                        if (j < 2) {
                            j++;
                        }
                        i = j;
                        actor1.frame = i;
                        if (gameScreen.player.y > gameScreen.groundY - 10) {
                            gameScreen.falling = true;
                        }
                        if (!gameScreen.falling) {
                            gameScreen.player.y += 10;
                        } else {
                            if (gameScreen.tick < 2) {
                                gameScreen.tick++;
                            } else {
                                if (gameScreen.settleTicks < 10) {
                                    gameScreen.settleTicks++;
                                } else {
                                    gameScreen.loseLife();
                                    gameScreen.player.x = gameScreen.restX;
                                    gameScreen.player.y = gameScreen.restY;
                                }
                            }
                        }
                        break;
                }
                break;
            case 2:
                switch (ai) {
                    case 1:
                        // Both item modes check rope.active rather than the item's own flag: mode
                        // 1 loops its frames and mode 3 plays once and then parks at frame 100.
                        if (gameScreen.rope.active == 1) {
                            int nextFrame = j < actorCount - 1 ? (j + 1) : 0;
                            i = nextFrame;
                            actor1.frame = i;
                        }
                        break;
                    case 3:
                        if (gameScreen.rope.active == 1) {
                            if (j < actorCount - 1) {
                                i = j + 1;
                                actor1.frame = i;
                            } else {
                                i = 100;
                                actor1.frame = i;
                            }
                        }
                        break;
                }
                break;
        }
        actor.lastUpdate = System.currentTimeMillis();
    }

    /**
     * Sets the player's state, restarts its frame at 0 and applies that state's delay and frame
     * count; states that set nothing keep the old values.
     */
    public final void setPlayerState(int i) {
        player.state = i;
        player.frame = 0;
        switch (i) {
            case 2:
            case -2:
                player.frameCount = 2;
                player.delay = 100;
                // -2 draws a random launch with velocityX from 1500 to 1899 and velocityY from
                // -1100 to -1599. State 2 scales the cursor's offset from the aim origin by 60, so
                // 20 px right and 15 px up gives 1200 and -900.
                switch (player.state) {
                    case -2:
                        velocityX = ((MediaManager.random.nextInt() & 0x7fffffff) % 400) + 1500;
                        velocityY = -(((MediaManager.random.nextInt() & 0x7fffffff) % 500) + 1100);
                        break;
                    case 2:
                        velocityX = 60 * (cursorX - (player.x + 30));
                        velocityY = 60 * (cursorY - (player.y - 22));
                        // Only an aimed jump records the rest point, so a fall returns the player
                        // to where that jump started.
                        savePosition();
                        break;
                }
                flying = true;
                landed = false;
                started = false;
                if (media.soundMode == 1) {
                    media.playJump();
                }
                // Both entry values are stored as 2, so later code sees only 2 for a jump.
                player.state = 2;
                break;
            case 0:
                player.delay = 100;
                player.counter = 0;
                break;
            case 1:
                player.delay = 200;
                player.frameCount = 2;
                player.speed = 15;
                break;
            case 3:
                player.delay = 100;
                player.setSize(12, 5);
                break;
            case 4:
                player.delay = 1500;
                player.frameCount = 3;
                player.counter = 0;
                break;
            case 5:
                player.delay = 200;
                player.frameCount = 5;
                break;
            case 8:
                player.delay = 60;
                player.counter = 0;
                break;
            case 9:
                player.delay = 300;
                player.frameCount = 4;
                break;
            case 10:
                player.delay = 100;
                player.frameCount = 4;
                break;
            // Case 7 falls through, so states 7 and 11 both get a 100 ms delay.
            case 7:
                player.frameCount = 2;
            case 11:
                player.delay = 100;
        }
    }

    /**
     * Sets the point that falls and lost lives return the player to.
     */
    private void savePosition() {
        restX = player.x;
        restY = player.y;
    }

    /**
     * Zeroes the first two columns of every slot and restarts the ring at slot 0.
     */
    private void clearHistory() {
        int i;
        for (i = 0; i < history.length; i++) {
            history[i][0] = 0;
            history[i][1] = 0;
        }

        historyIndex = 0;
    }

    /**
     * Zeroes the trail ring and restarts it at slot 0, so the next recordTrail() writes slot 1.
     */
    private void clearTrail() {
        int i;
        for (i = 0; i < trail.length; i++) {
            trail[i][0] = 0;
            trail[i][1] = 0;
        }

        trailIndex = 0;
    }

    /**
     * Gives an item a random state, position and timing. Index 0 places it at x 50 to 129, and any
     * other index places it at the right edge.
     */
    private void respawnItem(Item item, int j) {
        int icon;
        // Levels 5 and up draw 0 to 3, and lower levels 0 or 1; since 2 is turned into 0, the
        // result is 0, 1 or 3.
        icon = level >= 5 ? (MediaManager.random.nextInt() & 0x7fffffff) % 4
                : (MediaManager.random.nextInt() & 0x7fffffff) % 2;
        if (icon == 2) {
            icon = 0;
        }
        item.state = icon;
        item.active = 0;
        if (j == 0) {
            item.x = ((MediaManager.random.nextInt() & 0x7fffffff) % 80) + 50;
        } else {
            item.x = MediaManager.screenWidth;
        }
        // y falls between 100 and 149.
        item.y = ((((MediaManager.random.nextInt() & 0x7fffffff) % 50) + 70) + 30);
        item.setSize(25, 4);
        item.frame = 0;
        item.counter = 0;
        item.speed = 0;

        // State 0 sets no timing, so it keeps the delay and frameCount the item already had.
        switch (icon) {
            case 1:
                item.delay = 200;
                item.frameCount = 2;
                break;
            case 2:
                item.delay = 200;
                break;
            case 3:
                item.delay = 150;
                item.frameCount = 4;
                break;
        }
    }

    /**
     * One index space covers all recycled sprites: 0 to 3 are enemies, 4 the hook, 5 and 6 clouds,
     * and 7 to 9 items; other values do nothing.
     */
    private void respawnSprite(int i) {
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
                enemies[i].counter = (MediaManager.random.nextInt() & 0x7fffffff) % 3;
                enemies[i].y = (MediaManager.random.nextInt() & 0x7fffffff) % 120 + 40;
                enemies[i].x = MediaManager.screenWidth + (MediaManager.random.nextInt() & 0x7fffffff) % 50;
                // Integer division makes enemies 0 and 1 move 1 px per tick and enemies 2 and 3
                // move 2 px.
                enemies[i].speed = -(i / 2 + 1);
                break;
            case 4:
                hook.x = 0;
                break;
            case 5:
            case 6:
                clouds[i - 5].counter = (MediaManager.random.nextInt() & 0x7fffffff) % 2;
                clouds[i - 5].x = MediaManager.screenWidth;
                break;
            case 7:
            case 8:
            case 9:
                // Item slots re-enter 15 px apart past the right edge at y 60 to 99; slot 2 always
                // gets counter 5, the extra-life pickup, and the others 0 to 4.
                items[i - 7].x = MediaManager.screenWidth + 15 + 15 * (i - 7);
                items[i - 7].y = (MediaManager.random.nextInt() & 0x7fffffff) % 40 + 30 + 30;
                items[i - 7].state = 1;
                if (i - 7 == 2) {
                    items[i - 7].counter = 5;
                } else {
                    items[i - 7].counter = (MediaManager.random.nextInt() & 0x7fffffff) % 5;
                }
                break;
        }
    }

    private void loseLife() {
        // Each spent chance refills ammo and lives to 3.
        if (chances > 0) {
            chances--;
            ammo = 3;
            lives = 3;
        }
        // The second check runs after the decrement, so spending the last chance leaves the player
        // and rope in their current state.
        if (chances > 0) {
            setPlayerState(0);
            clearHistory();
            rope.active = 0;
            rope.counter = 0;
            rope.frame = 0;
        }
    }

    /**
     * Copies state, position, timing, counter and active from item1 into item; frame, speed, type
     * and size are left as they were.
     */
    private static void copyItem(Item item, Item item1) {
        item.state = item1.state;
        item.x = item1.x;
        item.y = item1.y;
        item.delay = item1.delay;
        item.frameCount = item1.frameCount;
        item.counter = item1.counter;
        item.active = item1.active;
    }

    /**
     * Runs one step of jump motion, and only while flying; steps truncate toward zero when divided
     * by 100.
     */
    private void updatePhysics() {
        int positionDeltaX = 0;
        int positionDeltaY = 0;
        if (flying) {
            // The step uses the average of the old and new vertical speeds: with velocityY -900
            // and gravity 80, dy is -860, the player rises 8 px and velocityY becomes -820.
            int oldVelocityY = velocityY;
            velocityY = oldVelocityY + gravity;
            int dy = oldVelocityY + gravity / 2;

            positionDeltaY = dy / 100;
            player.y += positionDeltaY;

            // Ground and landing checks run only while descending, so a rising jump passes through
            // the platform.
            if (velocityY > 0) {
                if (player.y > groundY) {
                    falling = true;
                }
                // Land on bonusA when the player's bottom is just below its top
                int left = player.x + 5 + 15;
                int top = player.y - player.getHeight();
                int width = player.getWidth();
                int height = player.getHeight();
                int itemX = bonusA.x + 8;
                int itemY = bonusA.y + 5;
                int itemWidth = bonusA.getWidth() + 5;
                // The landing needs more than 2 px of horizontal overlap on each side, with the
                // player's bottom between 1 and 16 px below bonusA's top edge plus 5; the player
                // is then snapped to bonusA.y + 10.
                if (left + width - itemX > 2 && itemX + itemWidth - left > 2
                        && top + height - itemY > 0 && top + height - itemY < 17) {
                    flying = false;
                    landed = true;
                    player.y = bonusA.y + 10;
                }

            }
            if (!frozen) {
                int velocityDeltaX = velocityX + accelX;

                positionDeltaX = velocityDeltaX / 100;
                player.x += positionDeltaX;

                // At a side limit the step is undone, velocity and acceleration flip, and 80
                // percent of the speed is kept, so 1500 becomes -1200.
                if (player.x > MediaManager.screenWidth - 10 || player.x < -5) {
                    player.x -= positionDeltaX;
                    velocityX = -velocityX;
                    accelX = -accelX;
                    velocityX = (velocityX * 800) / 1000;
                    if (media.soundMode == 1) {
                        media.playWall();
                    }
                }
            }
        }
    }

    /**
     * Edges are inclusive, so boxes that only touch count as intersecting; a box spans x to x +
     * width.
     */
    private static boolean intersects(int x1, int y1, int width1,
                                      int height1, int x2, int y2, int width2, int height2) {
        return y2 + height2 >= y1 && y2 <= y1 + height1 && x2 + width2 >= x1 && x2 <= x1 + width1;
    }

}
