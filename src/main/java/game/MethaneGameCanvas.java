/*
 * Runs a MIDP game's whole screen flow on one canvas: a background thread requests a repaint about
 * every 60 ms, and both paint and keyPressed switch on the integer state field to decide what to
 * draw and how keys move between screens. The constructor begins at the loading bar (-1), which
 * leads to a yes/no sound prompt (-2), an intro image (0) and then the menu (1). From there come
 * play (3), two-part fact pages (8), a level summary (11), a score board (-4), a country picker
 * (10) and a black interstitial (-3). The step field is a per-state counter that paint and the key
 * handler both read and reset. Play logic advances inside paint, so game speed follows the loop's
 * repaint rate.
 */
package game;

import app.jumpgame.GameRenderer;
import app.jumpgame.GameScreen;
import app.media.MediaManager;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MethaneGameCanvas extends Canvas implements Runnable {

    /**
     * Source of the large and small bitmap fonts used for the pause label, the sound prompt and
     * paged text.
     */
    GameMIDlet midlet;
    /**
     * Counter whose meaning depends on state: loading-bar progress in -1, a frame count held at 20
     * in -3, and which half of a two-part fact is shown in 8.
     */
    int step = 0;
    /**
     * Screen code read by paint and keyPressed; codes with no case in paint, such as -10, draw
     * nothing.
     */
    int state;
    /**
     * Receives the score when the level summary is confirmed; startGame clears it.
     */
    int pendingValue = 0;
    int selectedIndex;
    GameMenu menuScreen;
    private Image background;
    private Image splashImage;
    ScoreSubmitForm submitForm;
    ScoreBoard scoreBoard;
    CountryPicker countryPicker;
    MediaManager media;
    private PlayScene playScene;
    private Thread gameThread;
    GameScreen gameData;
    GameRenderer renderer;
    Image volumeOnIcon;
    Image volumeOffIcon;
    private Image arrowUpIcon;
    private Image arrowDownIcon;
    int volumeLevel = 5;
    /**
     * Recomputed on every drawPagedText call, which also clamps currentPage against it.
     */
    private int pageCount;
    int currentPage;
    String[] textLines;
    boolean paused;
    /**
     * Static, so it is shared by every canvas instance; counts whole unpaused seconds and is reset
     * by startGame.
     */
    private static int secondsElapsed;
    /**
     * Timing state owned by run: frameStart and frameTime measure one pass, and secondStart with
     * secondTimerRunning bound the current one-second window.
     */
    private long frameStart;
    private long frameTime;
    private long secondStart;
    private boolean secondTimerRunning;

    /**
     * Builds the shared game model and its renderer, loads the icons, and sets state -1 so the
     * first frames show the loading bar.
     */
    public MethaneGameCanvas(GameMIDlet midlet, MediaManager media) {
        this.midlet = midlet;
        this.media = media;
        gameData = new GameScreen();
        gameData.media = media;
        renderer = new GameRenderer(gameData);
        renderer.overlayImage = MediaManager.loadImage("/l_s60");
        splashImage = MediaManager.loadImage("/sound");
        volumeOnIcon = MediaManager.loadImage("/vol1");
        volumeOffIcon = MediaManager.loadImage("/vol0");
        arrowUpIcon = MediaManager.loadImage("/aru");
        arrowDownIcon = MediaManager.loadImage("/ard");
        state = -1;
        // Started last because the loop's first repaint reaches paint, which reads state and
        // renderer.overlayImage as set above.
        startThread();
    }

    /**
     * Starts a new thread running run() unless the caller already is the loop thread, so a call
     * made from inside the loop does nothing.
     */
    final void startThread() {
        if (Thread.currentThread() != gameThread) {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }
    
    /**
     * Resets the round's timer, pause flag, pending score and the renderer's frame, phase and
     * offsets, then enters play state 3.
     */
    final void startGame() {
        step = 0;
        state = 3;
        paused = false;
        secondsElapsed = 0;
        pendingValue = 0;
        renderer.frame = 1;
        renderer.phase = 0;
        renderer.offsetX = 0;
        renderer.offsetY = 0;
        // The scene is built once and reset on later games, so per-round scene state must be
        // cleared by its reset method.
        if (playScene == null) {
            playScene = new PlayScene(this);
        } else {
            playScene.reset();
        }
    }

    /**
     * Called after each repaint request from run; several states also advance step or change state
     * here, so timed transitions happen while painting.
     */
    public final void paint(Graphics graphics) {
        switch (state) {
            default:
                break;
            case -4:
                drawBackground(graphics);
                scoreBoard.paint(graphics);
                break;
            case 3:
                // update follows draw in the same call, so the scene moves one tick per repaint
                // and stops completely while paused.
                if (!paused) {
                    playScene.draw(graphics);
                    playScene.update();
                } else {
                    midlet.fontLarge.drawString(graphics, "PAUZA", (MediaManager.screenWidth / 2), (MediaManager.screenHeight / 2) - 15, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            // Black screen: step rises to 21 and is stepped back, so it settles at 20 and never
            // overflows while waiting for fire.
            case -3:
                graphics.setColor(0x00);
                graphics.fillRect(0, 0, MediaManager.screenWidth, MediaManager.screenHeight);
                step++;
                switch (step) {
                    default:
                        break;
                    case 21:
                        step--;
                        break;
                }
                break;
            // Fact page: shows the viewport text that showFact loaded, and step 1 or 2 picks which
            // navigation glyph appears near the bottom.
            case 8:
                drawBackground(graphics);
                MediaManager.viewport.drawText(graphics, media.menuTop, media.menuBottom, MediaManager.titleImage);
                switch (step) {
                    default:
                        break;
                    case 1:
                        GameCanvas.drawString(graphics, "}", (MediaManager.screenWidth / 2), MediaManager.screenHeight - 15, MediaManager.titleImage);
                        break;
                    case 2:
                        GameCanvas.drawString(graphics, "{", (MediaManager.screenWidth / 2), MediaManager.screenHeight - 15, MediaManager.titleImage);
                        break;
                }
                break;
            case 0:
                // Anchor 20 is TOP | LEFT, so the intro image is drawn from the top-left corner.
                graphics.drawImage(renderer.overlayImage, 0, 0, 20);
                break;
            case 1:
                menuScreen.paint(graphics);
                break;
            case 10:
                drawBackground(graphics);
                countryPicker.drawCountries(graphics);
                break;
            // Loading screen: the overlay image is centred on white, and a 100 px black track sits
            // under a red bar whose width is step - 5.
            case -1:
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, MediaManager.screenWidth, MediaManager.screenHeight);
                graphics.drawImage(renderer.overlayImage, (MediaManager.screenWidth / 2), (MediaManager.screenHeight / 2), Graphics.VCENTER | Graphics.HCENTER);
                step++;
                if (step < 105) {
                    graphics.setColor(0x0);
                    graphics.fillRect((MediaManager.screenWidth - 100) / 2, MediaManager.screenHeight - 20, 100, 10);
                }
                // Inside 11–90 the two adjustments make the bar grow unevenly: a frame starting at
                // 20 ends at 21 because the extra +1 and -1 cancel, while one starting at 70 ends
                // at 72.
                if (step <= 105 && step >= 5) {
                    if (step > 10 && step <= 90) {
                        step++;
                    }
                    if (step > 15 && step <= 60) {
                        step--;
                    }
                    graphics.setColor(0xff0000);
                    graphics.fillRect((MediaManager.screenWidth - 100) / 2, MediaManager.screenHeight - 20, step - 5, 10);
                }
                // From 91 on, step rises by one per frame, so it hits 106 exactly; the sound
                // prompt then takes over with step reset.
                switch (step) {
                    default:
                        break;
                    case 106:
                        state = -2;
                        step = 0;
                        break;
                }
                break;
            // Sound prompt: the left label answers yes and the right answers no, matched to the
            // soft keys in keyPressed.
            case -2:
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, MediaManager.screenWidth, MediaManager.screenHeight);
                graphics.drawImage(splashImage, (MediaManager.screenWidth / 2), (MediaManager.screenHeight / 2), Graphics.VCENTER | Graphics.HCENTER);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, MediaManager.screenHeight - 15, MediaManager.screenWidth, 15);
                midlet.fontSmall.setStyle(Font.STYLE_BOLD);
                midlet.fontSmall.drawString(graphics, "Ha(*)", 5, (MediaManager.screenHeight - 15 + 1), Graphics.TOP | Graphics.LEFT);
                midlet.fontSmall.drawString(graphics, "Yo'q(#)", MediaManager.screenWidth - 5, (MediaManager.screenHeight - 15 + 1), Graphics.TOP | Graphics.RIGHT);
                break;
            // Level summary: the level and score are drawn right-aligned at the screen centre
            // beneath their title images.
            case 11:
                graphics.setColor(0x0);
                graphics.fillRect(0, 0, MediaManager.screenWidth, MediaManager.screenHeight);
                drawBackground(graphics);
                graphics.drawImage(renderer.overlayImage, (MediaManager.screenWidth / 2), 135, Graphics.TOP | Graphics.HCENTER);
                GameRenderer.drawNumber(graphics, renderer.digitImages, (MediaManager.screenWidth / 2), 155, gameData.level, 11, Graphics.TOP | Graphics.RIGHT);
                graphics.drawImage(renderer.hudImage, (MediaManager.screenWidth / 2), 195, Graphics.TOP | Graphics.HCENTER);
                GameRenderer.drawNumber(graphics, renderer.digitImages, (MediaManager.screenWidth / 2), 215, gameData.score, 11, Graphics.TOP | Graphics.RIGHT);
                break;
        }
    }

    /**
     * Loads one fact into the shared viewport and always switches to state 8. Indices 2 and 5 are
     * split in two, with step 1 or 2 choosing the half, so step must be set before the call.
     * Indices 0 and 3 reset step to 0. An index outside 0–5 changes only the state.
     */
    private void showFact(int index) {

        switch (index) {
            case 0:
                MediaManager.viewport.setText("A single dairy cow belches and farts 114 kilos of  methane a year which is  equivalent to 2,622 kilos of carbon dioxide.", 25);
                media.setMenuBounds(104, 50, 13);
                step = 0;
                break;
            case 1:
                MediaManager.viewport.setText("China has set up the world\u2019s largest cow-dung methane power plant. With an investment of   $US5.7 million, the plant is  able to supply 10 million  kilowatt-hours of electricity to the national power grid.", 25);
                media.setMenuBounds(104, 50, 13);
                break;
            case 2:
                if (step == 1) {
                    MediaManager.viewport.setText("Worldwide, 1.2 billion large  ruminants, including cows,  produce an estimated 80 million tons of methane annually, accounting for some 28 percent of global methane emissions from human-related activities,", 25);
                } else if (step == 2) {
                    MediaManager.viewport.setText(" according to the U.S. Environmental Protection Agency.", 25);
                }
                media.setMenuBounds(104, 50, 13);
                break;
            case 3:
                MediaManager.viewport.setText("About one cubic foot of gas may be generated from one pound of cow manure at 75 F. This is enough gas to cook a day's  meals for 4-6 people.", 25);
                media.setMenuBounds(104, 50, 13);
                step = 0;
                break;
            case 4:
                MediaManager.viewport.setText("A Japanese university has  obtained a patent for the  technique of reducing methane emissions from cows by  supplementing the animals' diet with cysteine, a type of amino acid, and nitrate.", 25);
                media.setMenuBounds(104, 50, 13);
                break;
            case 5:
                if (step == 1) {
                    MediaManager.viewport.setText("Methane gas from cows kills  5 on a dairy farm in Virginia. The incident occured when farmer Tom Harlan climbed into a manure pit to clear a clogged  pipe. The deadly methane gas that filled the pit claimed his life ", 25);
                } else if (step == 2) {
                    MediaManager.viewport.setText(" along with 4 others that struggled to rescue him.", 25);
                }
                media.setMenuBounds(104, 50, 13);
                break;
        }
        state = 8;
    }

    /**
     * Each state compares keyCode against both forms that media holds for fire, the soft keys and
     * the arrows, so either mapping triggers the action.
     */
    public final void keyPressed(int keyCode) {

        switch (state) {
            default:
                break;
            // State -10 draws nothing in paint; fire drops the overlay and returns to the menu.
            case -10:
                if ((keyCode == media.fireKey) || (keyCode == media.fireKeyCode)) {
                    state = 1;
                    renderer.overlayImage = null;
                }
                break;

            // Fire returns to the menu in mode 0 and releases the score board; any other key
            // scrolls it.
            case -4:
                if ((keyCode == media.fireKey) || (keyCode == media.fireKeyCode)) {
                    state = 1;
                    menuScreen.setMode(0);
                    scoreBoard = null;
                } else {
                    scoreBoard.scroll(keyCode);
                }
                break;
            // The left soft key toggles pause and opens the menu in mode 99, creating the menu if
            // none exists yet; the right soft key only toggles pause; all other keys go to the
            // scene.
            case 3:
                if (keyCode == media.softLeftKey || keyCode == media.softLeftKeyCode) {
                    paused = !paused;
                    if (menuScreen == null) {
                        menuScreen = new GameMenu(this, 99);
                    } else {
                        menuScreen.setMode(99);
                    }
                    state = 1;
                } else if (keyCode == media.softRightKey || keyCode == media.softRightKeyCode) {
                    paused = !paused;
                }else {
                    playScene.pressKey(keyCode);
                }
                break;
            case 1:
                menuScreen.handleKey(keyCode);
                break;
            case 10:
                countryPicker.handleKey(keyCode);
                break;
            case -3:
                // Fire puts a menu in mode -99 back to mode 0, and otherwise starts a new game;
                // menuScreen must already exist in this state.
                if ((keyCode == media.fireKey) || (keyCode == media.fireKeyCode)) {
                    if (menuScreen.mode == -99) {
                        menuScreen.setMode(0);
                    } else {
                        startGame();
                    }
                }
                break;
            case 0:
                // Fire swaps the intro image for the menu and loads the background that
                // drawBackground draws.
                if ((keyCode == media.fireKey) || (keyCode == media.fireKeyCode)) {
                    renderer.overlayImage = null;
                    menuScreen = new GameMenu(this, 0);
                    background = MediaManager.loadImage("/mbg");
                    state = 1;
                }
                break;
            case -2:
                // Both answers replace the overlay with the intro image and load the sound
                // effects; yes sets soundMode 1 and starts background music, while no sets
                // soundMode 2 and loads the music without playing it.
                if ((keyCode == media.softLeftKey) || (keyCode == media.softLeftKeyCode)) {
                    renderer.overlayImage = null;
                    renderer.overlayImage = MediaManager.loadImage("/it");
                    media.loadSounds();
                    media.soundMode = 1;
                    media.stopBgMusic();
                    media.loadBgMusic();
                    media.playBgMusic();
                    state = 0;
                } else if ((keyCode == media.softRightKey) || (keyCode == media.softRightKeyCode)) {
                    renderer.overlayImage = null;
                    renderer.overlayImage = MediaManager.loadImage("/it");
                    media.loadSounds();
                    media.soundMode = 2;
                    media.stopBgMusic();
                    media.loadBgMusic();
                    state = 0;
                }
                break;
            case 8:
                // Fire resumes play; down and up show the second and first half of fact 5 by
                // setting step before showFact reads it.
                if ((keyCode == media.fireKey) || (keyCode == media.fireKeyCode)) {
                    state = 3;
                } else if ((keyCode == media.downKey) || (keyCode == media.downKeyCode)) {
                    step = 2;
                    showFact(5);
                } else if ((keyCode == media.upKey) || (keyCode == media.upKeyCode)) {
                    step = 1;
                    showFact(5);
                }
                break;
            case 11:
                // Fire stores the score, hands off to menu mode 7 and frees the summary images;
                // state itself is not assigned here.
                if ((keyCode == media.fireKey) || (keyCode == media.fireKeyCode)) {
                    pendingValue = gameData.score;
                    menuScreen.setMode(7);
                    renderer.overlayImage = null;
                    renderer.hudImage = null;
                }
                break;
        }
    }

    /**
     * Only the play state forwards releases, so the scene sees both the press and the release of
     * each key during play.
     */
    public final void keyReleased(int keyCode) {
        switch (state) {
            case 3:
                playScene.releaseKey(keyCode);
                break;
        }
    }

    /**
     * Endless loop that requests a repaint, then sleeps out the rest of a 60 ms slot: a pass
     * taking 15 ms sleeps 45 ms, and one taking 60 ms or more does not sleep. repaint only queues
     * a paint, so frameTime mostly measures the request rather than the drawing.
     */
    public final void run() {
        do {
            frameStart = System.currentTimeMillis();
            if (!secondTimerRunning) {
                secondStart = System.currentTimeMillis();
                secondTimerRunning = true;
            }
            repaint();
            frameTime = System.currentTimeMillis() - frameStart;
            if (frameTime < 60) {
                try {
                    Thread.sleep(60 - frameTime);
                } catch (InterruptedException ex) {
                }
            }
            // Once a second has passed, the counter advances unless paused, and clearing the flag
            // makes the next pass open a new window; time beyond 1000 ms in a window is dropped,
            // so the count can fall behind wall time.
            if (System.currentTimeMillis() - secondStart >= 1000) {
                if (!paused) {
                    secondsElapsed++;
                }
                secondTimerRunning = false;
            }
        } while (true);
    }

    /**
     * Draws the menu background from the top-left corner; the image is loaded only when leaving
     * the intro screen.
     */
    public final void drawBackground(Graphics graphics) {
        graphics.drawImage(background, 0, 0, 20);
    }

    // Draws the current page (12 lines) of the text; the page comes from the currentPage field.
    public final void drawPagedText(Graphics graphics, String[] lines, int startX, int startY, int page, int alignment) {
        // pageCount is the ceiling of lines.length / 12: 25 lines give 3 pages, and 24 give 2.
        if (lines.length % 12 == 0) {
            pageCount = (lines.length / 12);
        } else {
            pageCount = (lines.length / 12) + 1;
        }
        // Clamping keeps currentPage in 1..pageCount, so callers can step it past either end
        // freely.
        if (currentPage < 1) {
            currentPage = 1;
        }
        if (currentPage > pageCount) {
            currentPage = pageCount;
        }
        for (int i = (currentPage * 12 - 12); i < (currentPage * 12); i++) {
            midlet.fontLarge.drawString(graphics, lines[i], startX, (startY + (((i - (currentPage * 12)) + 12) * 18)), 20);
            // Jumping i to 100 ends the loop after the last line of a short final page; this holds
            // while currentPage*12 is at most 101, that is up to 8 pages.
            if (i == (lines.length - 1)) {
                i = 100;
            }

        }
        // The first of several pages shows only the down arrow and the last shows only the up
        // arrow, drawn 6 px higher; middle pages show both, and a single page shows neither.
        if (currentPage == 1 && pageCount != 1) {
            graphics.drawImage(arrowDownIcon, (MediaManager.screenWidth / 2), MediaManager.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
        } else if (currentPage == pageCount && pageCount != 1) {
            graphics.drawImage(arrowUpIcon, (MediaManager.screenWidth / 2), (MediaManager.screenHeight - 2 - 6), Graphics.BOTTOM | Graphics.HCENTER);
        } else if (pageCount > 1) {
            graphics.drawImage(arrowUpIcon, (MediaManager.screenWidth / 2), (MediaManager.screenHeight - 2 - 6), Graphics.BOTTOM | Graphics.HCENTER);
            graphics.drawImage(arrowDownIcon, (MediaManager.screenWidth / 2), MediaManager.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);

        }
    }
}
