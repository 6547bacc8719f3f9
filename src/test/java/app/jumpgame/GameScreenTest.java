/*
 * Tests GameScreen alone on a 240 by 320 screen. Each test resets it with every item's state at 0,
 * places the cursor or items, then calls update, clearing player.lastUpdate before each tick so no
 * animation delay holds a step back.
 */
package app.jumpgame;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import app.media.MediaManager;

// The play rules of the model, ticked without waiting out the animation delays
public class GameScreenTest {
    private final GameScreen game = new GameScreen();

    @Before
    public void newGame() {
        MediaManager.screenWidth = 240;
        MediaManager.screenHeight = 320;
        game.media = new MediaManager();
        game.reset();
        for (int i = 0; i < game.items.length; i++) {
            game.items[i].state = 0;
        }
    }

    /**
     * Aims at an offset from the player and starts the jump the way a fire press does; jump(3,
     * -45) puts the cursor at player.x + 33, player.y - 67.
     */
    private void jump(int dx, int dy) {
        game.cursorX = game.player.x + 30 + dx;
        game.cursorY = game.player.y - 22 + dy;
        game.setPlayerState(2);
    }

    private void tickUntil(int worldState, int chances) {
        // Stops at the first of these: the world state is reached, chances equal the given count,
        // or 500 ticks pass. The caller's assertions tell which of these ended the loop.
        for (int i = 0; i < 500 && game.state != worldState && game.chances != chances; i++) {
            game.player.lastUpdate = 0;
            game.update();
        }
    }

    @Test
    public void landingAddsALevelAndAHundredThenTheWorldScrollsToTheNextPlatform() {
        game.bonusA.x = 90;
        game.bonusA.y = 120;
        game.bonusA.state = 0;
        jump(3, -45);
        tickUntil(1, 4);
        assertEquals("scrolling", 1, game.state);
        assertEquals(1, game.level);
        assertEquals(100, game.score);
        assertEquals(5, game.chances);
        tickUntil(2, 4);
        assertEquals("aiming on the next platform", 2, game.state);
        assertEquals(0, game.player.state);
        assertEquals(130, game.player.y);
    }

    @Test
    public void aFallCostsAChanceAndPutsThePlayerBack() {
        jump(5, 0);
        tickUntil(-1, 4);
        assertEquals(4, game.chances);
        assertEquals(0, game.level);
        assertEquals(25, game.player.x);
        assertEquals(310, game.player.y);
        assertEquals("aiming again", 0, game.player.state);
        // Rope state 3 with counter 45 brings the drop within two ticks, and the chance count
        // shows that a drop after a fall does not cost a chance at once.
        game.rope.state = 3;
        game.rope.counter = 45;
        for (int i = 0; i < 2; i++) {
            game.player.lastUpdate = 0;
            game.update();
        }
        assertEquals("waited too long: the drop", 11, game.player.state);
        assertEquals("a drop after a fall plays out before the chance goes", 4, game.chances);
    }

    @Test
    public void pickupsAddFiftyOrALife() {
        game.items[0].counter = 1;
        game.items[2].counter = 5;
        for (int i = 0; i < 3; i += 2) {
            game.items[i].state = 1;
            game.items[i].x = game.player.x + 5;
            game.items[i].y = game.player.y - 30;
        }
        game.update();
        assertEquals(50, game.score);
        assertEquals(4, game.lives);
        assertEquals("collected", 2, game.items[0].state);
        assertEquals(2, game.items[2].state);
    }
}
