/*
 * Runs the canvas's menu and text screens through one integer mode. `setMode` switches screens and
 * loads their text, `paint` draws whichever screen the mode selects, and `handleKey` turns key
 * codes into mode changes or actions on the owning canvas. The class keeps only the highlighted
 * row and the mode itself. Everything else it reads and writes on the owner: `state`,
 * `pendingValue`, `currentPage`, `textLines`, `volumeLevel`, `submitForm` and `countryPicker`.
 * Every `setMode` call sets `owner.state` to 1 before anything else, so a caller that needs
 * another state must assign it after `setMode`.
 */
package game;

import javax.microedition.lcdui.Graphics;

import app.media.MediaManager;

final class GameMenu {
    /**
     * Clears the whole screen to black and lets the owner draw its background, then draws the
     * screen chosen by mode. Modes with no case here, such as 20 or 66, show only the background.
     */
    final void paint(Graphics surface) {
        surface.setColor(0, 0, 0);
        surface.fillRect(0, 0, MediaManager.screenWidth, MediaManager.screenHeight);
        owner.drawBackground(surface);

        switch (mode) {
            case 0:
            case 10:
                surface.setColor(153, 0, 0);
                // The highlight bar follows the row layout: rows start at y=110 and are 25 pixels
                // tall. With menuIndex 2 the bar covers y=160..184, and that row's text is drawn
                // at 110+50+3=163.
                surface.fillRect(0, 110 + menuIndex * 25, MediaManager.screenWidth, 25);
                for (int i = 0; i < owner.media.menuItems.length; i++) {
                    owner.midlet.fontLarge.drawText(surface, owner.media.menuItems[i], 30, 110 + i * 25 + 3, 20);
                }
                // When the third row reads exactly "Ovoz bor", a volume gauge is drawn on that row
                // at y=163. The off icon is drawn whole, then the on icon is clipped to
                // volumeLevel*5 pixels wide. Level 3 reveals 15 pixels and level 0 reveals
                // nothing.
                if (owner.media.menuItems[2].equals("Ovoz bor")) {
                    surface.drawImage(owner.volumeOffIcon, 105, 163, 20);
                    surface.setClip(114, 164, owner.volumeLevel * 5, 15);
                    surface.drawImage(owner.volumeOnIcon, 114, 164, 20);
                    // Resets the clip to a fixed 320x320 area so later drawing is not cut down to
                    // the gauge strip.
                    surface.setClip(0, 0, 320, 320);
                }
                break;
            case 1:
            case 2:
                owner.drawPagedText(surface, owner.textLines, 15, 80, 12, 18);
                break;
            case 3:
                owner.midlet.fontLarge.drawText(surface, "Achkolar", MediaManager.screenWidth / 2, 100, 17);
                owner.midlet.fontLarge.drawText(surface, "Top 5", 50, 130, 20);
                owner.midlet.fontLarge.drawText(surface, "Achko", MediaManager.screenWidth / 2, 130, 20);
                surface.setColor(255, 255, 255);
                for (int i = 0; i < 5; i++) {
                    // Separator y is 90+i*25+60, so the first one is at 150, five pixels above
                    // that row's text at 155, and each later row moves both down by 25.
                    surface.fillRect(20, 90 + i * 25 + 10 + 30 + 25 - 5, MediaManager.screenWidth - 40, 1);
                    owner.midlet.fontLarge.drawText(surface, "" + (i + 1), 50, 130 + i * 25 + 25, 20);
                    // Reads the first five slots of playerScores, so that array must hold at least
                    // five values.
                    owner.midlet.fontLarge.drawText(surface, "" + owner.midlet.playerScores[i], MediaManager.screenWidth / 2, 130 + i * 25 + 25, 20);
                }
                break;
            case 4:
                owner.drawPagedText(surface, owner.textLines, 30, 130, 12, 18);
                // The two soft-key labels sit 18 pixels above the bottom edge, one at each side.
                // handleKey answers them with the soft-left and soft-right keys.
                owner.midlet.fontLarge.drawText(surface, "Ha(*)", 2, MediaManager.screenHeight - 18, 20);
                owner.midlet.fontLarge.drawText(surface, "Yo'q(#)", MediaManager.screenWidth - 2, MediaManager.screenHeight - 18, 24);
                break;
            case 5:
                owner.drawPagedText(surface, owner.textLines, 30, 130, 12, 18);
                break;
            case 7:
                owner.drawPagedText(surface, owner.textLines, 30, 100, 12, 18);
                owner.midlet.fontLarge.drawText(surface, "Ha(*)", 2, MediaManager.screenHeight - 18, 20);
                owner.midlet.fontLarge.drawText(surface, "Yo'q(#)", MediaManager.screenWidth - 2, MediaManager.screenHeight - 18, 24);
                break;
            case 6:
            case 30:
                MediaManager.viewport.drawText(surface, owner.media.menuTop, owner.media.menuBottom, MediaManager.titleImage);
                break;
            case 99:
                // Pause menu
                surface.setColor(153, 0, 0);
                // The pause menu reuses the main menu's highlight and row layout but has no volume
                // gauge.
                surface.fillRect(0, 110 + menuIndex * 25, MediaManager.screenWidth, 25);
                for (int i = 0; i < owner.media.menuItems.length; i++) {
                    owner.midlet.fontLarge.drawText(surface, owner.media.menuItems[i], 30, 110 + i * 25 + 3, 20);
                }
                break;
        }
    }

    /**
     * Dispatches on mode first: modes 1 to 7 handle their own keys. Every other mode falls to the
     * default branch, which dispatches by key and then by mode. Each key is compared with two
     * codes from the media object, so either code for that key is accepted.
     */
    final void handleKey(int keyCode) {
        switch (mode) {
            case 1:
                // Info screen
                if (keyCode == owner.media.fireKey || keyCode == owner.media.fireKeyCode) {
                    // Fire on the info screen starts play directly. Up and down only change
                    // currentPage by one.
                    owner.startGame();
                } else if (keyCode == owner.media.downKey || keyCode == owner.media.downKeyCode) {
                    owner.currentPage++;
                } else if (keyCode == owner.media.upKey || keyCode == owner.media.upKeyCode) {
                    owner.currentPage--;
                }
                break;
            case 2:
                // Controls screen
                if (keyCode == owner.media.fireKey || keyCode == owner.media.fireKeyCode) {
                    setMode(0);
                } else if (keyCode == owner.media.downKey || keyCode == owner.media.downKeyCode) {
                    owner.currentPage++;
                } else if (keyCode == owner.media.upKey || keyCode == owner.media.upKeyCode) {
                    owner.currentPage--;
                }
                break;
            case 3:
            case 5:
                // Top scores screen
                if (keyCode == owner.media.fireKey || keyCode == owner.media.fireKeyCode) {
                    setMode(0);
                }
                break;
            case 4:
                // High score prompt
                if (keyCode == owner.media.softRightKey || keyCode == owner.media.softRightKeyCode) {
                    setMode(0);
                } else if (keyCode == owner.media.softLeftKey || keyCode == owner.media.softLeftKeyCode) {
                    // Soft-left builds a ScoreBoard, whose constructor fetches the leaderboard
                    // over HTTP, so this key press waits on the network. State -4 then hands
                    // drawing and input to the owner while mode stays 4.
                    owner.scoreBoard = new ScoreBoard(owner.midlet, owner.media, 110);
                    owner.state = -4;
                }
                break;
            case 6:
                // Any key leaves this screen
                setMode(66);
                owner.state = 6;
                break;
            case 7:
                // Online score prompt
                if (keyCode == owner.media.softLeftKey || keyCode == owner.media.softLeftKeyCode) {
                    // The picker and form are created only when missing and are then kept, so
                    // repeat visits reuse them until setMode(0) or the pause menu's quit drops
                    // them. State 10 hands control to the owner with the form set to online mode
                    // and pendingValue as the score.
                    if (owner.countryPicker == null) {
                        owner.countryPicker = new CountryPicker(owner);
                    }
                    if (owner.submitForm == null) {
                        owner.submitForm = new ScoreSubmitForm(owner.midlet);
                    }
                    owner.submitForm.setSubmitMode(true, owner.pendingValue);
                    owner.state = 10;
                } else if (keyCode == owner.media.softRightKey || keyCode == owner.media.softRightKeyCode) {
                    if (owner.submitForm == null) {
                        owner.submitForm = new ScoreSubmitForm(owner.midlet);
                    }
                    owner.submitForm.setSubmitMode(false, owner.pendingValue);
                    // Declining the online submit still records the score locally. Name and email
                    // are forced to "AAA" and copied into the midlet, and saveScores merges
                    // pendingValue into the local top five. The menu then returns to mode 0.
                    owner.submitForm.nameField.setString("AAA");
                    owner.submitForm.emailField.setString("AAA");
                    owner.submitForm.midlet.playerName = owner.submitForm.nameField.getString();
                    owner.submitForm.midlet.playerEmail = owner.submitForm.emailField.getString();
                    owner.submitForm.saveScores();
                    setMode(0);
                    owner.state = 1;
                }
                break;
            default:
                if (keyCode == owner.media.fireKey || keyCode == owner.media.fireKeyCode) {
                    switch (mode) {
                        // Mode -20: row 0 returns to the main menu. Any other row zeroes
                        // selectedIndex, sets pendingValue to 1 and assigns mode -200 directly.
                        // That skips setMode, so state and menuIndex keep their values.
                        case -20:
                            switch (menuIndex) {
                                case 0:
                                    setMode(0);
                                    break;
                                default:
                                    owner.selectedIndex = 0;
                                    owner.pendingValue = 1;
                                    mode = -200;
                                    break;
                            }
                            break;
                        case 0: // Main menu
                            switch (menuIndex) {
                                case 0: // New game
                                    // New game goes to the info screen first, dropping menuItems
                                    // and stopping the music. Fire on that screen then calls
                                    // startGame.
                                    setMode(1);
                                    owner.pendingValue = 0;
                                    owner.media.menuItems = null;
                                    owner.media.stopBgMusic();
                                    break;
                                case 1: // Controls
                                    setMode(2);
                                    break;
                                case 2: // Sound toggle
                                    owner.media.toggleSound();
                                    break;
                                case 3: // Top scores
                                    setMode(3);
                                    break;
                                case 4: // Online scores
                                    setMode(4);
                                    break;
                                case 5: // Credits
                                    setMode(5);
                                    break;
                                case 6: // Exit
                                    owner.media.stopBgMusic();
                                    owner.midlet.quit();
                                    break;
                            }
                            break;
                        case 1: // Info screen
                            setMode(0);
                            break;
                        case 30:
                            // Fire in mode 30 sets state 3 and clears pendingValue. While in this
                            // mode, up and down set pendingValue to 1 and 2.
                            owner.state = 3;
                            owner.pendingValue = 0;
                            break;
                        case 10:
                            switch (menuIndex) {
                                case 0:
                                    setMode(0);
                                    break;
                                case 1:
                                    setMode(30);
                                    break;
                                case 2:
                                    setMode(20);
                                    break;
                            }
                            break;
                        case 99: // Pause menu
                            switch (menuIndex) {
                                case 0: // Resume
                                    // Resume sets state 3 and clears paused but leaves mode at 99.
                                    owner.state = 3;
                                    owner.paused = false;
                                    break;
                                case 1:
                                    owner.startGame();
                                    break;
                                case 2: // Quit to main menu
                                    // Quitting to the main menu drops the form and picker and
                                    // requests garbage collection. The menu is reset through
                                    // owner.menuScreen, then state is set to 1.
                                    owner.submitForm = null;
                                    owner.countryPicker = null;
                                    System.gc();
                                    owner.menuScreen.setMode(0);
                                    owner.state = 1;
                                    break;
                                case 3: // Exit to OS
                                    owner.midlet.quit();
                                    break;
                            }
                            break;
                        case -200:
                            setMode(-20);
                            break;
                    }
                } else if (keyCode == owner.media.downKey || keyCode == owner.media.downKeyCode) {
                    switch (mode) {
                        case 0:
                        case 99:
                            // Wraps downward: with 7 items, index 6 plus one gives 7 % 7 = 0.
                            menuIndex = (menuIndex + 1) % owner.media.menuItems.length;
                            break;
                        case -100:
                            // Mode -100 steps pendingValue through 1, 2, 3 and stops at 3. The up
                            // key mirrors this and stops at 1.
                            if (owner.pendingValue == 1) {
                                owner.pendingValue = 2;
                            } else if (owner.pendingValue == 2) {
                                owner.pendingValue = 3;
                            }
                            break;
                        case 30:
                            owner.pendingValue = 2;
                            break;
                    }
                } else if (keyCode == owner.media.upKey || keyCode == owner.media.upKeyCode) {
                    switch (mode) {
                        case 0:
                        case 99:
                            // Wraps upward: index 0 becomes -1, and adding the item count gives
                            // the last row.
                            menuIndex--;
                            if (menuIndex < 0) {
                                menuIndex += owner.media.menuItems.length;
                            }
                            break;
                        case -100:
                            if (owner.pendingValue == 2) {
                                owner.pendingValue = 1;
                            } else if (owner.pendingValue == 3) {
                                owner.pendingValue = 2;
                            }
                            break;
                        case 30:
                            owner.pendingValue = 1;
                            break;
                    }
                } else if (keyCode == owner.media.leftKey || keyCode == owner.media.leftKeyCode) {
                    switch (mode) {
                        case 0: // Main menu - adjust sound level
                            // Left and right change volumeLevel only on the main menu, keeping it
                            // within 0..5. All five volume controls are set to volumeLevel*20, so
                            // level 3 gives 60 and level 5 gives 100.
                            if (owner.volumeLevel > 0) {
                                owner.volumeLevel--;
                                owner.media.bgVolume.setLevel(owner.volumeLevel * 20);
                                owner.media.jumpVolume.setLevel(owner.volumeLevel * 20);
                                owner.media.fallVolume.setLevel(owner.volumeLevel * 20);
                                owner.media.bonusVolume.setLevel(owner.volumeLevel * 20);
                                owner.media.wallVolume.setLevel(owner.volumeLevel * 20);
                            }
                            break;
                    }
                } else if (keyCode == owner.media.rightKey || keyCode == owner.media.rightKeyCode) {
                    switch (mode) {
                        case 0: // Main menu - adjust sound level
                            if (owner.volumeLevel < 5) {
                                owner.volumeLevel++;
                                owner.media.bgVolume.setLevel(owner.volumeLevel * 20);
                                owner.media.jumpVolume.setLevel(owner.volumeLevel * 20);
                                owner.media.fallVolume.setLevel(owner.volumeLevel * 20);
                                owner.media.bonusVolume.setLevel(owner.volumeLevel * 20);
                                owner.media.wallVolume.setLevel(owner.volumeLevel * 20);
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Switches to newMode and prepares it: sets owner.state to 1 and loads that screen's text
     * lines or menu items. It then resets menuIndex so the screen opens on row 0. Modes without a
     * case below, such as 20 or 66, get only the state and index resets.
     */
    final void setMode(int newMode) {
        owner.state = 1;
        mode = newMode;

        switch (mode) {
            case 0: // Main menu
                // Entering the main menu releases the form and picker, so the next online prompt
                // builds fresh ones.
                if (owner.submitForm != null) {
                    owner.submitForm = null;
                }
                if (owner.countryPicker != null) {
                    owner.countryPicker = null;
                }
                owner.media.setMenu(mode);
                owner.media.setMenuBounds(104, 25, 18);
                break;
            case 1: // Info screen
                owner.textLines = new String[]{
                    "Siz hozir buyuk SUMO", "qiroli bilan samoga sayr",
                    "qilasiz.Ya'ni osmonda", "yer bo'laklari bor.O'shanga",
                    "SUMOchini sakratasiz.", "Shunday qilib,yer bo'laklari",
                    "chiqaveradi.Siz ularga", "birin ketin sakrab,",
                    "ketaverasiz.", "SUMOchini sakratish",
                    "qoidalari bilan Bosh menyudagi", "/Yordam/ bo'limidan",
                    "bilib,olishingiz mumkin.", "Sizga omad tilaymiz."
                };
                // Text screens open on page 0.
                owner.currentPage = 0;
                break;
            case 2: // Controls screen
                owner.textLines = new String[]{
                    "Bu o'yinni o'ynash uchun", "quyidagi tugmalar kerak bo'ladi.",
                    "2,4,6,8 va 5 tugmalari", "Kerak bo'ladi.",
                    "2 tepaga,4 chapga,", "6 o'ngga,8 pastga mo'ljallaydi",
                    "va 5 tugmasi SUMOchini", "sakratadi.",
                    "", "",
                    "", "",
                    "", "",
                    "", ""
                };
                owner.currentPage = 0;
                owner.pendingValue = 0;
                break;
            case 30:
                // Mode 30 opens with pendingValue 1, the same value its up key selects.
                owner.pendingValue = 1;
                break;
            case 4: // High score prompt
                owner.textLines = new String[]{
                    "Bu yerda siz", "Dunyo achkosi",
                    "bilib,olishingiz", "",
                    "", "Mumkin."
                };
                break;
            case 7: // Online score prompt
                owner.textLines = new String[]{
                    "Siz hozirgi", "najijani DUNYO ACHKOSIga",
                    "onlayn holatda", "qo'shishni xohlaysizmi",
                    "", "bilib,olishingiz",
                    "", "", ""
                };
                break;
            case 5: // Credits
                owner.textLines = new String[]{
                    "Bu o'yinni versiyasi", "1.3",
                    "O'yin tarjimoni", "translator.example",
                    "Yuklamalar sayti", "downloads.example",
                    "", "", ""
                };
                break;
            case 3: // Top scores
                break;
            case 99: // Pause menu
                // The pause menu loads its own menu items but keeps the main menu's bounds.
                owner.media.setMenu(mode);
                owner.media.setMenuBounds(104, 25, 18);
                break;
        }
        menuIndex = 0;
    }

    GameMenu(MethaneGameCanvas gameCanvas, int initialMode) {
        // owner must be assigned before setMode runs, since setMode writes through it at once.
        owner = gameCanvas;
        setMode(initialMode);
    }

    final private MethaneGameCanvas owner;
    /**
     * Highlighted row. Every setMode call resets it to 0, and up and down wrap it in modes 0 and
     * 99.
     */
    private int menuIndex;
    /**
     * Current screen. It is package-visible and is also assigned directly in handleKey, bypassing
     * setMode's state and index resets.
     */
    int mode;
}
