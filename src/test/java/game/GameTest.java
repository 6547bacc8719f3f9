/*
 * Runs the game once in MicroEmulator through Phone and walks its screens in the order of the step
 * names, which NAME_ASCENDING enforces. Each step starts from the main menu the previous one left,
 * and step01 expects the splash, so a step run alone finds the game elsewhere. A score server runs
 * first as a separate Java process, and its output lines are gathered into serverLog for the
 * online steps to search. Exit is tested in its own JVM so it does not end this one.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static game.Phone.canvas;
import static game.Phone.choose;
import static game.Phone.midlet;
import static game.Phone.press;
import static game.Phone.waitUntil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// What the game offers its player, step by step, on one running game; each step ends on the main menu
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    /**
     * Keypad constants: 2, 8, 4 and 6 steer and 5 confirms. On the prompts * answers yes and #
     * answers no; in play, # pauses and * opens the pause menu.
     */
    static final int FIRE = Canvas.KEY_NUM5, UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8,
            LEFT = Canvas.KEY_NUM4, RIGHT = Canvas.KEY_NUM6, STAR = Canvas.KEY_STAR, POUND = Canvas.KEY_POUND;

    static Process server;
    static int serverPort;
    /**
     * The reader thread appends and the test thread iterates, and a copy-on-write list lets both
     * happen without a ConcurrentModificationException.
     */
    static final List<String> serverLog = new CopyOnWriteArrayList<String>();

    @BeforeClass
    public static void startGameAndScoreServer() throws Exception {
        // Binding port 0 lets the system pick a free port; the socket is closed at once so the
        // server process can bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            serverPort = socket.getLocalPort();
        }
        // Starts the server from its source file with this JVM's own java launcher, which compiles
        // and runs a single source file; the port is its argument, and its error output is merged
        // into its standard output.
        server = new ProcessBuilder(java(), "stubs/ScoreServer.java", "" + serverPort).redirectErrorStream(true).start();
        // Reads the server's output until the stream ends, so the process never stalls on a full
        // pipe and every line lands in serverLog; the exception raised when the process is
        // destroyed is swallowed.
        new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                for (String line; (line = out.readLine()) != null;) {
                    serverLog.add(line);
                }
            } catch (Exception e) {
            }
        }).start();
        waitUntil("score server", () -> !serverLog.isEmpty());
        Phone.start();
    }

    @AfterClass
    public static void stopScoreServer() {
        server.destroy();
    }

    static String java() {
        return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    }

    /**
     * Points this JVM's HTTP proxy settings at the given port, which is how the game's requests
     * reach the score server in steps 7 and 8; step 8 also aims them at a port where nothing
     * listens.
     */
    static void useScoreServer(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    /**
     * The main menu is canvas state 1 with menu mode 0; other modes of state 1 are sub-screens,
     * such as help (2) and the world-scores prompt (7).
     */
    static void onMainMenu() throws InterruptedException {
        waitUntil("main menu", () -> canvas.state == 1 && canvas.menuScreen.mode == 0);
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void step01StartSplashSoundPromptTitleMenu() throws Exception {
        assertEquals("splash first", -1, canvas.state);
        waitUntil("sound prompt", () -> canvas.state == -2);
        // # at the sound prompt answers no, giving sound mode 2, and the title screen (state 0)
        // follows.
        press(POUND);
        assertEquals("title", 0, canvas.state);
        assertEquals("sound off", 2, canvas.media.soundMode);
        press(FIRE);
        onMainMenu();
        assertArrayEquals(new String[] {"O'yin", "Yordam", "Ovoz yo'q", "Achkolar", "Dunyo achkosi",
                "O'yin haqida", "Chiqish"}, canvas.media.menuItems);
    }

    @Test
    public void step02HelpPages() throws Exception {
        choose(1);
        assertEquals(2, canvas.menuScreen.mode);
        assertEquals("Bu o'yinni o'ynash uchun", canvas.textLines[0]);
        waitUntil("first page", () -> canvas.currentPage == 1);
        press(DOWN);
        assertEquals(2, canvas.currentPage);
        press(UP);
        assertEquals(1, canvas.currentPage);
        press(FIRE);
        onMainMenu();
    }

    @Test
    public void step03SoundToggleAndVolume() throws Exception {
        // The two players are read before the toggles, so the last assertion can tell whether
        // turning sound on again closed them and made a new jump player.
        Player jump = (Player) field(canvas.media, "jumpPlayer");
        Player music = (Player) field(canvas.media, "bgPlayer");
        choose(2);
        assertEquals("Ovoz bor", canvas.media.menuItems[2]);
        assertEquals(1, canvas.media.soundMode);
        press(FIRE);
        assertEquals("Ovoz yo'q", canvas.media.menuItems[2]);
        press(LEFT);
        assertEquals(4, canvas.volumeLevel);
        press(RIGHT);
        press(RIGHT);
        assertEquals("level stops at 5", 5, canvas.volumeLevel);
        press(UP);
        press(UP);
        onMainMenu();
        assertTrue("sound on again: the old players closed", jump.getState() == Player.CLOSED
                && music.getState() == Player.CLOSED && jump != field(canvas.media, "jumpPlayer"));
    }

    @Test
    public void step04PlayToGameOverAndPrompt() throws Exception {
        Phone.playToGameOver(0);
        assertEquals(0, canvas.gameData.chances);
        assertTrue("level and score labels", canvas.renderer.overlayImage != null && canvas.renderer.hudImage != null);
        press(FIRE);
        assertEquals(1, canvas.state);
        // Mode 7 asks whether to add the score to the world scores; # declines, so nothing is
        // sent.
        assertEquals("add to world scores?", 7, canvas.menuScreen.mode);
        press(POUND);
        onMainMenu();
    }

    @Test
    public void step05Pause() throws Exception {
        choose(0);
        press(FIRE);
        waitUntil("play", () -> canvas.state == 3);
        press(POUND);
        assertTrue("PAUZA", canvas.paused);
        press(POUND);
        assertTrue(!canvas.paused);
        press(STAR);
        // * in play opens the pause menu, mode 99. choose works there too, since it only presses 8
        // and then 5.
        assertEquals(99, canvas.menuScreen.mode);
        assertArrayEquals(new String[] {"Davomidan", "Yangi o'yin", "Bosh menyu", "Chiqish"}, canvas.media.menuItems);
        press(FIRE);
        assertEquals("resumed", 3, canvas.state);
        assertTrue(!canvas.paused);
        canvas.gameData.score = 70;
        press(STAR);
        choose(1);
        assertEquals("new game", 3, canvas.state);
        assertEquals(0, canvas.gameData.score);
        press(STAR);
        choose(2);
        onMainMenu();
    }

    @Test
    public void step06LocalTopFiveKeptOverRestart() throws Exception {
        Phone.playToGameOver(300);
        press(FIRE);
        press(POUND);
        onMainMenu();
        assertEquals(300, midlet.playerScores[0]);
        assertEquals("AAA", midlet.playerNames[0]);
        choose(3);
        assertEquals("Achkolar", 3, canvas.menuScreen.mode);
        press(FIRE);
        onMainMenu();

        // Emptied arrays and a fresh startApp show the scores reloaded from the record store,
        // which Phone keeps in memory for this JVM.
        midlet.playerScores = new int[5];
        midlet.playerNames = new String[5];
        midlet.startApp();
        assertEquals(300, midlet.playerScores[0]);
        assertEquals("AAA", midlet.playerNames[0]);
    }

    @Test
    public void step07OnlineSubmission() throws Exception {
        useScoreServer(serverPort);
        Phone.playToGameOver(450);
        press(FIRE);
        press(STAR);
        assertEquals("country picker", 10, canvas.state);
        press(LEFT);
        press(RIGHT);
        press(RIGHT);
        assertEquals("past z back to a, then b", "b", "" + ((String[]) field(canvas.countryPicker, "letters"))[
                (Integer) field(canvas.countryPicker, "continentIndex")]);
        for (int i = 0; i < 12; i++) {
            press(RIGHT);
        }
        for (int i = 0; i < 3; i++) {
            press(DOWN);
        }
        press(FIRE);
        assertEquals("New Zealand", midlet.playerCountry);
        ScoreSubmitForm form = canvas.submitForm;
        waitUntil("the form", () -> midlet.display.getCurrent() == form);
        Command ok = (Command) field(form, "okCommand");

        form.nameField.setString("");
        form.commandAction(ok, form);
        waitUntil("the ERROR alert", () -> midlet.display.getCurrent() instanceof Alert);
        waitUntil("the form again", () -> midlet.display.getCurrent() == form);

        form.nameField.setString("Ali Vali");
        form.emailField.setString("ali@example.uz");
        form.commandAction(ok, form);
        waitUntil("the game again", () -> midlet.display.getCurrent() == canvas);
        onMainMenu();
        assertEquals("saved locally too", 450, midlet.playerScores[0]);
        // The logged request shows the name sent with its space as _ and the chosen country as
        // New_Zealand, answered with status 200.
        waitUntil("the score at the server", () -> serverLog.stream().anyMatch(line -> line.contains(
                "name=Ali_Vali&score=450&series=N240_320+&email=ali@example.uz&country=New_Zealand -> 200")));
    }

    @Test
    public void step08WorldScores() throws Exception {
        useScoreServer(serverPort);
        choose(4);
        press(POUND);
        onMainMenu();
        choose(4);
        press(STAR);
        assertEquals(-4, canvas.state);
        String[] board = (String[]) field(canvas.scoreBoard, "entries");
        int lineUnderFirstRow = boardPixelUnderFirstRow();
        press(DOWN);
        int scrolledLineUnderFirstRow = boardPixelUnderFirstRow();
        press(FIRE);
        onMainMenu();

        // The port of a just-closed socket has nothing listening on it, so the next board load
        // fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            useScoreServer(closed.getLocalPort());
        }
        choose(4);
        press(STAR);
        Object noServerBoard = field(canvas.scoreBoard, "entries");
        press(FIRE);
        onMainMenu();
        // The assertions come after the return to the main menu, so a failing one still leaves the
        // game where the next step expects it. Only one score was sent in step 7, so the board has
        // a single row.
        assertEquals("1. Ali_Vali 450", board[0]);
        assertNull(board[1]);
        assertTrue("the name's space sent as '_'", serverLog.stream().anyMatch(line -> line.endsWith(
                "globalhighscore1.asp?game=SpacemanSumo&name=Ali_Vali&email=ali@example.uz -> 200")));
        assertEquals("a line under the first row", 0xffffff, lineUnderFirstRow);
        assertEquals("scrolled: no line under the empty row", 0, scrolledLineUnderFirstRow);
        assertNull("no server: the message, not an empty board", noServerBoard);
    }

    /**
     * Paints the board over a 240 by 320 image filled black (a new Graphics draws in black) and
     * returns the RGB at (25, 150) with alpha masked off. White there is the line under the first
     * row.
     */
    static int boardPixelUnderFirstRow() {
        Image image = Image.createImage(240, 320);
        image.getGraphics().fillRect(0, 0, 240, 320);
        canvas.scoreBoard.paint(image.getGraphics());
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 25, 150, 1, 1);
        return pixel[0] & 0xffffff;
    }

    @Test
    public void step09About() throws Exception {
        choose(5);
        assertEquals(5, canvas.menuScreen.mode);
        assertEquals("1.3", canvas.textLines[1]);
        press(FIRE);
        onMainMenu();
    }

    @Test
    public void step10ExitEndsTheMidlet() throws Exception {
        // Runs ExitRun in a child JVM on this classpath and expects it to end within 60 seconds
        // with code 0. None of ExitRun's own exits gives 0, and a failed assertion gives 1.
        Process run = new ProcessBuilder(java(), "-cp", System.getProperty("java.class.path"), ExitRun.class.getName())
                .inheritIO().start();
        assertTrue("ended", run.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, run.exitValue());
    }

    // In a JVM of its own: * on the sound prompt, then Chiqish, which ends the JVM
    public static final class ExitRun {
        public static void main(String[] args) throws Exception {
            Phone.start();
            waitUntil("sound prompt", () -> canvas.state == -2);
            press(STAR);
            if (canvas.media.soundMode != 1) {
                System.exit(2);
            }
            press(FIRE);
            onMainMenu();
            assertEquals("Ovoz bor", canvas.media.menuItems[2]);
            // Chiqish is the seventh menu line. If the JVM is still alive ten seconds later, code
            // 3 makes the parent's check fail.
            choose(6);
            Thread.sleep(10000);
            System.exit(3);
        }
    }
}
