/*
 * Passes the canvas's play screen to the model and renderer it holds: draw paints through
 * canvas.renderer, while reset, update and keys act on canvas.gameData. Once an update leaves no
 * chances, it loads two label images and sets canvas state 11, which GameTest waits for as game
 * over.
 */
package game;

import app.media.MediaManager;

import javax.microedition.lcdui.Graphics;

// Joins the canvas to its play model (GameScreen) and renderer (GameRenderer)
final class PlayScene {
    private final MethaneGameCanvas canvas;

    PlayScene(MethaneGameCanvas canvas) {
        this.canvas = canvas;
        reset();
    }

    final void reset() {
        canvas.gameData.reset();
    }

    final void draw(Graphics graphics) {
        canvas.renderer.paint(graphics);
    }

    final void update() {
        canvas.gameData.update();
        if (canvas.gameData.chances == 0) {
            // game over: the level and score labels head the screen
            canvas.renderer.overlayImage = MediaManager.loadImage("/le");
            canvas.renderer.hudImage = MediaManager.loadImage("/sc");
            canvas.state = 11;
        }
    }

    final void pressKey(int keyCode) {
        MediaManager keys = canvas.media;
        // Each direction answers to either of two key fields of the media manager and sets moveDir
        // to 1, 2, 3 or 4 for up, down, left and right.
        if (keyCode == keys.upKey || keyCode == keys.upKeyCode) {
            canvas.gameData.moveDir = 1;
        } else if (keyCode == keys.downKey || keyCode == keys.downKeyCode) {
            canvas.gameData.moveDir = 2;
        } else if (keyCode == keys.leftKey || keyCode == keys.leftKeyCode) {
            canvas.gameData.moveDir = 3;
        } else if (keyCode == keys.rightKey || keyCode == keys.rightKeyCode) {
            canvas.gameData.moveDir = 4;
        } else if ((keyCode == keys.fireKey || keyCode == keys.fireKeyCode)
                && canvas.gameData.player.state == 0) {
            canvas.gameData.recordTrail();
            canvas.gameData.setPlayerState(2);
        }
    }

    final void releaseKey(int keyCode) {
        // Any release clears moveDir, whichever key it was, so releasing 5 while 2 is held stops
        // the aim from moving.
        canvas.gameData.moveDir = 0;
    }
}
