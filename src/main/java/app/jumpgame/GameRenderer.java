/*
 * Draws one frame of the game screen onto a MIDP Graphics: a black clear and sky, a banner that
 * slides diagonally across, scrolling clouds and ground, the row of items, three sprite slots, the
 * player in whatever state the GameScreen reports, and a HUD of icons and numbers. paint reads
 * most positions and states from the shared GameScreen but also writes back to it (player.frame,
 * streak) and keeps its own animation counters in fields, so each call advances the animation one
 * step. Images come from loadImages, which fetches each one through MediaManager.loadImage by
 * path. The static drawNumber lays out the level, lives, ammo and score digits.
 */
package app.jumpgame;

import sprites.Item;
import game.GameCanvas;
import app.media.MediaManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameRenderer {
    /**
     * Game state read on every paint; only the one-argument constructor sets it.
     */
    private GameScreen state;
    /**
     * Built with a back-reference to this renderer in the state constructor.
     */
    private RenderHelper helper;

    /**
     * Scratch draw position shared by the item loop and paintSprite; both overwrite it before use,
     * so it carries nothing between draws.
     */
    private int drawX;
    private int drawY;
    /**
     * Loop counter for the item loop, kept as a field.
     */
    private int index;

    /**
     * Banner counter: in phase 0 it cycles 1..10 and makes the second hull image blink; in phase 1
     * it counts up to 200 as a pause.
     */
    public int frame;
    /**
     * 0 while the banner slides, 1 while it waits before starting again.
     */
    public int phase;
    /**
     * How far the banner has moved from the bottom-right corner; it grows by 4 each phase-0 frame,
     * and the image's top-left is the screen size minus these offsets.
     */
    public int offsetX;
    public int offsetY;

    /**
     * Cycles 0..14 across paintSprite calls; divided by 5 it picks one of the three gauge images,
     * each shown for five calls. Every sprite drawn in state 1 advances it, so two such sprites
     * step it twice per frame.
     */
    private int flashCounter;
    /**
     * Where turret frame 1 was drawn (the player position moved 5 left and 5 down); the state-3
     * follow-up frames are drawn at this spot.
     */
    private int handX;
    private int handY;
    /**
     * Cycles 0..3 while the player is in state 0 or 1.
     */
    private int frameIndex;

    private Image skyImage;
    /**
     * Six frames, indexed by an item's counter in item state 1, so that counter must stay within
     * 0..5.
     */
    private Image[] effectImages;
    /**
     * The banner body, and a part blinked on even frames 38 px right and 23 px down from it.
     */
    private Image[] hullImages;
    /**
     * Three frames, chosen from player.frame in player state 4.
     */
    private Image[] explosionImages;
    private Image[] skImages;
    /**
     * Six frames: 0 and 1 for player state 2 (0 also for state 7), 2 and 3 for the state-3
     * follow-up, 4 and 5 for the falling sequence.
     */
    private Image[] turretImages;
    /**
     * Four frames for player state 9, drawn only while player.frame is below player.frameCount.
     */
    private Image[] smokeImages;
    private Image[] debrisImages;
    /**
     * Three frames picked by flashCounter / 5.
     */
    private Image[] gaugeImages;
    /**
     * Two frames indexed by an item's frame while that item is active in sprite state 1.
     */
    private Image[] flashImages;
    /**
     * Four frames; an active sprite in state 3 steps through them, each one drawn 2 px lower than
     * the last.
     */
    private Image[] projectileImages;
    /**
     * Small digits 0..9 for level, lives, ammo and the chance count; the chance count indexes the
     * array directly, so it must stay within 0..9.
     */
    private Image[] smallDigitImages;
    /**
     * Large digits used for the score.
     */
    public Image[] digitImages;

    /**
     * Its height also places the clouds, whose bottom edge sits exactly on top of the ground.
     */
    private Image groundImage;
    /**
     * Shown rising above the player while state.state is 1.
     */
    private Image plus10Image;
    /**
     * Drawn for items in state 2 whose counter is not 5.
     */
    private Image plus5Image;

    private Image cloudImage;
    private Image barImage;
    private Image scoreImage;
    private Image blockImage;
    private Image bombImage;
    private Image pointerImage;
    private Image buttonImage;
    private Image leftIconImage;
    private Image smallXImage;
    private Image sparkImage;
    private Image[] starImages;
    private Image flameImage;
    private Image particleImageA;
    private Image particleImageB;
    /**
     * Drawn centred on screen whenever state.multiplier is -1.
     */
    public Image overlayImage;
    public Image hudImage;

    /**
     * Binds the renderer to a game state and builds its helper; images are not loaded here, and
     * paint draws skyImage and the others straight away, so loadImages must run before paint.
     */
    public GameRenderer(GameScreen state) {
        this.state = state;
        this.helper = new RenderHelper(this);
    }

    /**
     * Loads the images without binding any game state.
     */
    public GameRenderer() {
        this.loadImages();
    }

    public final void paint(Graphics graphics) {
        // Resetting the clip to the full screen first keeps a clip left from earlier drawing from
        // hiding part of the frame. Anchors below are MIDP constants: 20 top-left, 36 bottom-left,
        // 17 top-centre, 24 top-right, 33 bottom-centre, 3 centred.
        graphics.setColor(0, 0, 0);
        graphics.setClip(0, 0, MediaManager.screenWidth, MediaManager.screenHeight);
        graphics.fillRect(0, 0, MediaManager.screenWidth, MediaManager.screenHeight);
        graphics.drawImage(this.skyImage, 0, 0, 20);
        // Banner state machine: phase 0 slides the hull image up and left 4 px per paint, starting
        // with its top-left at the bottom-right corner; phase 1 waits 200 paints and restarts.
        switch (this.phase) {
            case 0:
                graphics.drawImage(this.hullImages[0], MediaManager.screenWidth - this.offsetX, MediaManager.screenHeight - this.offsetY, 20);
                if (this.frame % 2 == 0) {
                    graphics.drawImage(this.hullImages[1], MediaManager.screenWidth - this.offsetX + 38, MediaManager.screenHeight - this.offsetY + 23, 20);
                }
                if (this.frame < 10) {
                    ++this.frame;
                } else {
                    this.frame = 1;
                }
                // The slide ends once both the image's x and y are past minus half the screen. On
                // a 240x320 screen x reaches -120 at offset 360 and y reaches -160 at offset 480;
                // both offsets grow together, so the switch comes at offset 480, after 120 sliding
                // paints.
                if (MediaManager.screenWidth - this.offsetX <= -MediaManager.screenWidth / 2 && MediaManager.screenHeight - this.offsetY <= -MediaManager.screenHeight / 2) {
                    this.frame = 0;
                    this.phase = 1;
                    break;
                }
                this.offsetX += 4;
                this.offsetY += 4;
                break;
            case 1:
                if (this.frame < 200) {
                    ++this.frame;
                    break;
                }
                // Zeroing the offsets puts the banner back at the bottom-right corner, just off
                // screen, for the next slide.
                this.offsetY = 0;
                this.offsetX = 0;
                this.frame = 1;
                this.phase = 0;
        }
        // The cloud strip is drawn twice, one screen width apart, so it still covers the screen as
        // hook.x / 100 scrolls it.
        graphics.drawImage(this.cloudImage, this.state.hook.x / 100, this.state.panel.y - this.groundImage.getHeight(), 36);
        graphics.drawImage(this.cloudImage, MediaManager.screenWidth + this.state.hook.x / 100, this.state.panel.y - this.groundImage.getHeight(), 36);
        // Three ground copies bottom-aligned on panel.y, at the x positions panel.x, panel.speed
        // and panel.counter.
        graphics.drawImage(this.groundImage, this.state.panel.x, this.state.panel.y, 36);
        graphics.drawImage(this.groundImage, this.state.panel.speed, this.state.panel.y, 36);
        graphics.drawImage(this.groundImage, this.state.panel.counter, this.state.panel.y, 36);
        this.index = 0;
        while (this.index < this.state.items.length) {
            this.drawX = this.state.items[this.index].x;
            this.drawY = this.state.items[this.index].y;
            // Only items whose left edge lies strictly between -50 and screenWidth are drawn; item
            // states other than 1 and 2 draw nothing.
            if (this.drawX < MediaManager.screenWidth && this.drawX > -50) {
                switch (this.state.items[this.index].state) {
                    case 1:
                        graphics.drawImage(this.effectImages[this.state.items[this.index].counter], this.drawX, this.drawY, 20);
                        break;
                    case 2:
                        // A counter of 5 shows the bomb image, any other shows +5; either one is
                        // centred on the item's x and lifted by its type value in pixels.
                        if (this.state.items[this.index].counter == 5) {
                            graphics.drawImage(this.bombImage, this.drawX, this.drawY - this.state.items[this.index].type, 17);
                            break;
                        }
                        graphics.drawImage(this.plus5Image, this.drawX, this.drawY - this.state.items[this.index].type, 17);
                }
            }
            ++this.index;
        }
        // The two bonus slots and the rope share paintSprite, and with it flashCounter and the
        // scratch position.
        this.paintSprite(graphics, this.state.bonusA);
        this.paintSprite(graphics, this.state.bonusB);

        this.paintSprite(graphics, this.state.rope);

        // With no chances left, the player and the +10 popup are skipped, but the HUD below is
        // still drawn.
        if (this.state.chances > 0) {

            // These locals shadow the scratch fields.
            int drawX = this.state.player.x;
            int drawY;
            // A y above zero means the player is on screen; otherwise the else branch marks its x
            // at the top edge.
            if ((drawY = this.state.player.y) > 0) {
                switch (this.state.player.state) {
                    case 0:
                        graphics.drawImage(this.starImages[0], drawX, drawY, 36);
                        if (this.frameIndex < 3) {
                            ++this.frameIndex;
                        } else {
                            this.frameIndex = 0;
                        }
                        // The aiming overlay (bar, trail, aim line, pointer and the two values)
                        // shows only while state.state is not 1, and every part of it is shifted
                        // 10 px right.
                        if (this.state.state != 1) {
                            graphics.drawImage(this.barImage, drawX + 30 + 10, drawY + 5, 36);
                            graphics.setColor(0);
                            for (int i = 0; i < this.state.trail.length; ++i) {
                                graphics.fillRect(this.state.trail[i][0] + 10, this.state.trail[i][1], 2, 2);
                            }
                            graphics.setColor(0xFFFFFF);
                            // The aim line runs from a point 40 px right of and 20 px above the
                            // player's anchor to the cursor, whose pointer is drawn centred on it.
                            graphics.drawLine(drawX + 30 + 10, drawY - 20, this.state.cursorX + 10, this.state.cursorY);
                            graphics.drawImage(this.pointerImage, this.state.cursorX + 10, this.state.cursorY, 3);
                            GameCanvas.drawText(graphics, Integer.toString(this.state.tiltIndex), drawX + 90 + 10, drawY - 20 + 3, MediaManager.titleImage);
                            // The lean value is shown scaled by 10.
                            GameCanvas.drawText(graphics, Integer.toString(this.state.lean * 10), drawX + 90 + 10, drawY - 6 + 1, MediaManager.titleImage);
                        }
                        break;
                    case 1:
                        graphics.drawImage(this.starImages[0], drawX, drawY, 36);
                        if (this.frameIndex < 3) {
                            ++this.frameIndex;
                        } else {
                            this.frameIndex = 0;
                        }
                        break;
                    case 2:
                        // Frame 1 is drawn shifted, and its position is saved for the state-3
                        // follow-up.
                        if (this.state.player.frame == 1) {
                            graphics.drawImage(this.turretImages[this.state.player.frame], drawX - 5, drawY + 5, 36);
                            this.handX = drawX - 5;
                            this.handY = drawY + 5;
                        } else {
                            graphics.drawImage(this.turretImages[this.state.player.frame], drawX, drawY, 36);
                        }
                        break;
                    case 3:
                        // Not yet falling: paint itself advances player.frame, so follow-up frames
                        // 2 and 3 each show for one paint at the saved spot, after which only the
                        // flame is drawn.
                        if (!this.state.falling) {
                            if (this.state.player.frame == 0) {
                                graphics.drawImage(this.turretImages[2], this.handX, this.handY, 36);
                                ++this.state.player.frame;
                            } else if (this.state.player.frame == 1) {
                                graphics.drawImage(this.turretImages[3], this.handX, this.handY, 36);
                                ++this.state.player.frame;
                            }
                            graphics.drawImage(this.flameImage, drawX, drawY, 36);
                            break;
                        }
                        // Falling: tick 0 draws at the player's y, tick 1 lowers that by half of
                        // (315 - groundY), and tick 2 pins the image at y 315; each is centred on
                        // the middle of the flame image's width. Any other tick draws nothing.
                        switch (this.state.tick) {
                            case 0:
                                graphics.drawImage(this.turretImages[4], drawX + this.flameImage.getWidth() / 2, drawY, 33);
                                break;
                            case 1:
                                graphics.drawImage(this.turretImages[4], drawX + this.flameImage.getWidth() / 2, drawY + (315 - this.state.groundY) / 2, 33);
                                break;
                            case 2:
                                graphics.drawImage(this.turretImages[5], drawX + this.flameImage.getWidth() / 2, 315, 33);
                                break;
                        }
                        break;
                    case 7:
                        graphics.drawImage(this.turretImages[0], drawX, drawY, 36);
                        break;
                    case 4:
                        // Explosion images run 1, 0, 1, 2 and repeat every four frames, with frame
                        // 8 closing on image 1; for example frame 6 shows image 1 and frame 7
                        // shows image 2. Frames above 8 draw nothing.
                        switch (this.state.player.frame) {
                            case 8:
                            case 4:
                            case 0:
                                graphics.drawImage(this.explosionImages[1], drawX, drawY, 36);
                                break;
                            case 5:
                            case 1:
                                graphics.drawImage(this.explosionImages[0], drawX, drawY, 36);
                                break;
                            case 6:
                            case 2:
                                graphics.drawImage(this.explosionImages[1], drawX, drawY, 36);
                                break;
                            case 7:
                            case 3:
                                graphics.drawImage(this.explosionImages[2], drawX, drawY, 36);
                        }
                        break;
                    case 9:
                        if (this.state.player.frame < this.state.player.frameCount) {
                            graphics.drawImage(this.smokeImages[this.state.player.frame], drawX, drawY, 36);
                        }
                        break;
                    case 11:
                        // State 11 shares the falling sequence of state 3, but while not falling
                        // it shows the debris image.
                        if (!this.state.falling) {
                            graphics.drawImage(this.debrisImages[0], drawX, drawY, 36);
                            break;
                        }
                        switch (this.state.tick) {
                            case 0:
                                graphics.drawImage(this.turretImages[4], drawX + this.flameImage.getWidth() / 2, drawY, 33);
                                break;
                            case 1:
                                graphics.drawImage(this.turretImages[4], drawX + this.flameImage.getWidth() / 2, drawY + (315 - this.state.groundY) / 2, 33);
                                break;
                            case 2:
                                graphics.drawImage(this.turretImages[5], drawX + this.flameImage.getWidth() / 2, 315, 33);
                                break;
                        }
                }
            } else {
                // Player above the top edge: seven red rectangles, 1 to 13 px wide and one row
                // lower each time, form a wedge at the top of the screen around the player's x,
                // and player.frame is set to 4.
                graphics.setColor(0xFF0000);
                for (int i = 1; i < 15; i += 2) {
                    graphics.drawRect(drawX - i / 2, i / 2, i, 1);
                }
                if (this.state.player.frame != 4) {
                    this.state.player.frame = 4;
                }
            }
            if (this.state.state == 1) {
                // streak goes up on every paint while state.state is 1 and the popup is drawn
                // while the old value is below 14, so it shows for 14 paints, rising 1 px per
                // paint; this class never resets streak.
                if (this.state.streak++ < 14) {
                    graphics.drawImage(this.plus10Image, drawX, drawY - this.state.streak, 33);
                }
            }
        }
        // HUD: level and lives on the left, ammo beside the centre block, score at the top right.
        graphics.drawImage(this.leftIconImage, 2, 5, 20);
        drawNumber(graphics, this.smallDigitImages, MediaManager.screenWidth / 2 - 55, 3, this.state.level, 6, 24);
        graphics.drawImage(this.buttonImage, 2, 30, 20);
        drawNumber(graphics, this.smallDigitImages, MediaManager.screenWidth / 2 - 55, 28, this.state.lives, 6, 24);
        graphics.drawImage(this.blockImage, MediaManager.screenWidth / 2, 30, 17);
        drawNumber(graphics, this.smallDigitImages, MediaManager.screenWidth / 2 + 35, 28, this.state.ammo, 6, 24);
        graphics.drawImage(this.scoreImage, MediaManager.screenWidth - 20, 5, 24);
        // Score at spacing 10 on a 240-wide screen: x is 200, so a score of 345 puts digit right
        // edges at 190, 210 and 230.
        drawNumber(graphics, this.digitImages, MediaManager.screenWidth - 40, 29, this.state.score, 10, 24);
        graphics.drawImage(this.sparkImage, MediaManager.screenWidth / 2 - this.blockImage.getWidth() / 2, 2, 20);
        graphics.drawImage(this.smallXImage, MediaManager.screenWidth / 2 + 35 - this.blockImage.getWidth() / 2, 5, 20);
        // The chance count is a single digit image, not drawn through drawNumber.
        graphics.drawImage(this.smallDigitImages[this.state.chances], MediaManager.screenWidth / 2 + 35 + 9 - this.blockImage.getWidth() / 2, 3, 20);

        if (state.multiplier == -1) {
            graphics.drawImage(overlayImage, MediaManager.screenWidth / 2, MediaManager.screenHeight / 2, 3);
        }
    }

    /**
     * Draws one slot sprite by its state when its x is strictly between -45 and screenWidth; state
     * 2, and any state without a case, draws nothing.
     */
    private void paintSprite(Graphics graphics, Item item) {
        if (item.x < MediaManager.screenWidth && item.x > -45) {
            this.drawX = item.x;
            this.drawY = item.y;
            switch (item.state) {
                case 0:
                    graphics.drawImage(this.particleImageA, this.drawX, this.drawY, 20);
                    break;
                case 1:
                    graphics.drawImage(this.particleImageB, this.drawX, this.drawY, 20);
                    if (this.flashCounter < 14) {
                        ++this.flashCounter;
                    } else {
                        this.flashCounter = 0;
                    }

                    graphics.drawImage(this.gaugeImages[this.flashCounter / 5], this.drawX + 5, this.drawY + 10, 36);
                    // Only while active, a flash frame chosen by item.frame is overlaid 4 px to
                    // the left.
                    if (item.active == 1) {
                        graphics.drawImage(this.flashImages[item.frame], this.drawX - 4, this.drawY, 20);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Active: the projectile animates and falls 2 px per frame until frame reaches
                    // frameCount, after which nothing is drawn; inactive: frame 0 stays in place.
                    // frame must also stay below 4, the array's size.
                    if (item.active == 1) {
                        if (item.frame < item.frameCount) {
                            graphics.drawImage(this.projectileImages[item.frame], this.drawX, this.drawY + 2 * item.frame, 20);
                        }
                        break;
                    }
                    graphics.drawImage(this.projectileImages[0], this.drawX, this.drawY, 20);
            }
        }
    }

    // Draws the decimal digits of value with the given digit images, each anchored top-right
    public static void drawNumber(Graphics graphics, Image[] images, int x, int y, int value, int spacing, int pad) {
        // Digits are counted by repeated division; a negative value counts none, so nothing is
        // drawn for it, while zero takes the branch at the end.
        int digitCount = 0;
        int rest = value;
        if (value != 0) {
            for (; rest > 0; rest /= 10) {
                digitCount++;
            }
            // The even/odd split adds up to digitCount * spacing either way, so the last digit's
            // right edge is at x + digitCount * spacing and digits sit 2 * spacing apart. For 345
            // with x 100 and spacing 6: startX is 118 and the digits end at 94, 106 and 118.
            int startX = x + (digitCount / 2 << 1) * spacing + (digitCount & 1) * spacing;
            int remaining = value;
            int divisor = 1;
            for (int d = 1; d <= digitCount; d++) {
                // Builds 10^(digitCount - d), the place value of digit d. Integer division then
                // picks the digit (345 / 100 = 3, then 45 / 10 = 4, then 5 / 1 = 5), and divisor
                // is reset to 1 so the next pass can rebuild it.
                for (int p = 1; p < digitCount - (d - 1); p++) {
                    divisor *= 10;
                }
                graphics.drawImage(images[remaining / divisor], startX + (d - digitCount << 1) * spacing, y, 24);
                remaining %= divisor;
                divisor = 1;
            }
            return;
        }
        // Zero draws one digit with its right edge at x + spacing, the same place a one-digit
        // value takes.
        graphics.drawImage(images[0], x + spacing, y, 24);
    }

    /**
     * Fills each image field by path; array images use a prefix followed by the index 0..length-1,
     * so the array sizes set here limit the indices paint may use. Each call loads every image
     * again and replaces the fields.
     */
    public final void loadImages() {
        this.digitImages = new Image[10];
        int i = 0;
        while (i < this.digitImages.length) {
            this.digitImages[i] = MediaManager.loadImage(new StringBuffer().append("/c/").append(i).toString());
            ++i;
        }
        this.hullImages = new Image[2];
        i = 0;
        while (i < this.hullImages.length) {
            this.hullImages[i] = MediaManager.loadImage(new StringBuffer().append("/r").append(i).toString());
            ++i;
        }
        this.smallDigitImages = new Image[10];
        i = 0;
        while (i < this.smallDigitImages.length) {
            this.smallDigitImages[i] = MediaManager.loadImage(new StringBuffer().append("/sm/").append(i).toString());
            ++i;
        }
        this.skyImage = MediaManager.loadImage("/sky");
        this.effectImages = new Image[6];
        i = 0;
        while (i < this.effectImages.length) {
            this.effectImages[i] = MediaManager.loadImage(new StringBuffer().append("/f").append(i).toString());
            ++i;
        }
        // Turret, explosion, smoke, flame, star, debris and spark images all come from the /cw/
        // folder.
        this.turretImages = new Image[6];
        i = 0;
        while (i < this.turretImages.length) {
            this.turretImages[i] = MediaManager.loadImage(new StringBuffer().append("/cw/f").append(i).toString());
            ++i;
        }
        this.explosionImages = new Image[3];
        i = 0;
        while (i < this.explosionImages.length) {
            this.explosionImages[i] = MediaManager.loadImage(new StringBuffer().append("/cw/ef").append(i).toString());
            ++i;
        }
        this.smokeImages = new Image[4];
        i = 0;
        while (i < this.smokeImages.length) {
            this.smokeImages[i] = MediaManager.loadImage(new StringBuffer().append("/cw/s").append(i).toString());
            ++i;
        }
        this.skImages = new Image[2];
        i = 0;
        while (i < this.skImages.length) {
            this.skImages[i] = MediaManager.loadImage(new StringBuffer().append("/sk").append(i).toString());
            ++i;
        }
        this.flameImage = MediaManager.loadImage("/cw/fl");
        this.starImages = new Image[1];
        i = 0;
        while (i < this.starImages.length) {
            this.starImages[i] = MediaManager.loadImage(new StringBuffer().append("/cw/st").append(i).toString());
            ++i;
        }
        this.debrisImages = new Image[1];
        i = 0;
        while (i < this.debrisImages.length) {
            this.debrisImages[i] = MediaManager.loadImage(new StringBuffer().append("/cw/d").append(i).toString());
            ++i;
        }
        this.sparkImage = MediaManager.loadImage("/cw/sf");
        this.groundImage = MediaManager.loadImage("/grd2");
        // Sprite-slot images (particles, flashes, gauges and projectiles) come from the /pt/
        // folder.
        this.particleImageA = MediaManager.loadImage("/pt/p1");
        this.particleImageB = MediaManager.loadImage("/pt/p2");
        this.flashImages = new Image[2];
        i = 0;
        while (i < this.flashImages.length) {
            this.flashImages[i] = MediaManager.loadImage(new StringBuffer().append("/pt/f").append(i).toString());
            ++i;
        }
        this.gaugeImages = new Image[3];
        i = 0;
        while (i < this.gaugeImages.length) {
            this.gaugeImages[i] = MediaManager.loadImage(new StringBuffer().append("/pt/g").append(i).toString());
            ++i;
        }
        this.projectileImages = new Image[4];
        i = 0;
        while (i < this.projectileImages.length) {
            this.projectileImages[i] = MediaManager.loadImage(new StringBuffer().append("/pt/ps").append(i).toString());
            ++i;
        }
        this.cloudImage = MediaManager.loadImage("/s1");
        this.barImage = MediaManager.loadImage("/br");
        this.blockImage = MediaManager.loadImage("/bk");
        this.leftIconImage = MediaManager.loadImage("/le");
        this.buttonImage = MediaManager.loadImage("/bt");
        this.pointerImage = MediaManager.loadImage("/pt");
        this.scoreImage = MediaManager.loadImage("/sc");
        this.smallXImage = MediaManager.loadImage("/sm/x");
        this.bombImage = MediaManager.loadImage("/bs");
        this.plus10Image = MediaManager.loadImage("/+10");
        this.plus5Image = MediaManager.loadImage("/+5");
    }
}
