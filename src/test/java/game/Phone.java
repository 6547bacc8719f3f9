package game;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs the game in MicroEmulator, in this JVM, and works its keys
final class Phone {
    static GameMIDlet midlet;
    static MethaneGameCanvas canvas;

    static synchronized void start() {
        // Boots the emulator once per JVM; later calls reuse the same midlet and canvas.
        if (midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--quit", "game.GameMIDlet"});
            midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
            canvas = midlet.canvas;
        }
    }

    static void press(int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
    }

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up with an AssertionError after 30 seconds, checking every 20 ms.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    // On the main menu: 8 down to the line, then 5
    static void choose(int line) {
        for (int i = 0; i < line; i++) {
            press(Canvas.KEY_NUM8);
        }
        press(Canvas.KEY_NUM5);
    }

    // From the main menu: a new game, jumps with the default aim (each one a fall) until the game-over screen
    static void playToGameOver(int score) throws InterruptedException {
        choose(0);
        press(Canvas.KEY_NUM5);
        waitUntil("play", () -> canvas.state == 3);
        int aim = canvas.gameData.cursorY;
        // Held rather than pressed, so the aim can move while the key is down; press() would
        // release it at once.
        canvas.keyPressed(Canvas.KEY_NUM2);
        waitUntil("aim up while 2 is held", () -> canvas.gameData.cursorY < aim);
        canvas.keyReleased(Canvas.KEY_NUM2);
        // Overwrites the score just before the jumps that end the game.
        canvas.gameData.score = score;
        waitUntil("game over", () -> {
            // Presses 5 only while state is 3 and the player's state is 0, and repeats each poll
            // until state 11.
            if (canvas.state == 3 && canvas.gameData.player.state == 0) {
                press(Canvas.KEY_NUM5);
            }
            return canvas.state == 11;
        });
    }
}
