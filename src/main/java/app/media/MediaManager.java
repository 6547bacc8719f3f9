/*
 * Holds device-wide settings and the game's audio for a MIDP phone. setDevice picks the screen
 * size and key bindings from a device name, builds the shared Viewport and loads the title image.
 * It must run before anything reads screenWidth, screenHeight, viewport or the key fields. setMenu
 * fills menuItems for the main or pause menu and, for the main menu, reloads the background music
 * and then plays or pauses it according to soundMode. Sound effects are MIDI Players built by
 * loadSounds; each play method starts one effect, and toggleSound flips soundMode while keeping
 * the menu label and the music in step.
 */
package app.media;

import game.Viewport;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MediaManager {
 /**
  * Each action has two bindings, a Canvas numeric key constant and a device-specific code, and
  * callers such as CountryPicker accept either one. altLeftKey and altRightKey repeat keys 4 and 6
  * for every device.
  */
 public int fireKey, fireKeyCode, upKey, upKeyCode, downKey, downKeyCode,
   leftKey, leftKeyCode, rightKey, rightKeyCode, softLeftKey,
   softLeftKeyCode, softRightKey, softRightKeyCode, altLeftKey,
   altRightKey;

 /**
  * Static and set only by setDevice; both stay 0 until a known device name is given.
  */
 public static int screenWidth, screenHeight;

 public static String deviceName, appName;

 public static final Random random = new Random();

 public static int startValue = 20;

 public static Viewport viewport;

 public static Image titleImage;

 // 1 = sound on, 2 = sound off
 public int soundMode;

 
 /**
  * Each Player keeps the InputStream it was built from in the matching stream field, so
  * closePlayer can release both before a reload.
  */
 private Player bgPlayer;
 
 private Player jumpPlayer;
 
 private Player fallPlayer;

 private Player bonusPlayer;

 private Player wallPlayer;

 /**
  * Each handle is fetched from its player once that player is realized, and it is replaced
  * whenever the player is rebuilt.
  */
 public VolumeControl bgVolume;

 public VolumeControl jumpVolume;

 public VolumeControl fallVolume;

 public VolumeControl bonusVolume;

 public VolumeControl wallVolume;

 private InputStream bgStream;
 
 private InputStream jumpStream;
 
 private InputStream fallStream;
 
 private InputStream bonusStream;
 
 private InputStream wallStream;
 
 public int menuTop, menuBottom;

 public String[] menuItems;

 public static int[] offsetTable = { 0, 4, 8, 13, 17, 22, 26, 31, 35, 40,
   44, 48, 53, 57, 61, 66, 70, 74, 79, 83, 91, 97, 103, 108, 113,
   118, 124, 128, 135, 141, 147, 153, 159, 165, 171, 178, 185, 192,
   199, 206, 213, 221, 229, 237, 246, 255, 264, 273, 283, 293, 303,
   314, 326, 338, 350, 364, 378, 392, 408, 424, 441, 460, 479, 500,
   522, 546, 573, 600, 631, 664, 700, 740, 784, 834, 889, 951, 1022,
   1104, 1199, 1311, 1446, 1610, 1814, 2076, 2426, 2914, 3646, 4865 };

 
	 private static Image loadedImage;

 /**
  * Names outside the four size groups leave screenWidth and screenHeight at their earlier values.
  * Names outside both key groups leave the key fields unchanged, which is 0 on a fresh instance.
  */
 public final void setDevice(final String name) {

  if (name.equals("N60") || name.equals("M2") || name.equals("S4")) {
   screenHeight = 208;
   screenWidth = 176;
  } else if (name.equals("N240_320") || name.equals("M3")
    || name.equals("S3")) {
   screenHeight = 320;
   screenWidth = 240;
  } else if (name.equals("N40") || name.equals("S1")
    || name.equals("S2") || name.equals("SE1")) {
   screenHeight = 128;
   screenWidth = 128;
  } else if (name.equals("N40_128_160")) {
   screenHeight = 160;
   screenWidth = 128;
  }
  deviceName = name;
  if (deviceName.equals("N60") || deviceName.equals("N40")
    || deviceName.equals("S1") || deviceName.equals("S2")
    || deviceName.equals("S3") || deviceName.equals("S4")
    || deviceName.equals("SE1") || deviceName.equals("N240_320")
    || deviceName.equals("N40_128_160")) {

   fireKey = Canvas.KEY_NUM5;
   fireKeyCode = -5;

   upKey = Canvas.KEY_NUM2;
   upKeyCode = -1;

   downKey = Canvas.KEY_NUM8;
   downKeyCode = -2;

   leftKey = Canvas.KEY_NUM4;
   leftKeyCode = -3;

   rightKey = Canvas.KEY_NUM6;
   rightKeyCode = -4;

   softLeftKey = Canvas.KEY_STAR;
   softLeftKeyCode = -6;

   softRightKey = Canvas.KEY_POUND;
   softRightKeyCode = -7;
  } else if (deviceName.equals("M2") || deviceName.equals("M3")) {
   fireKey = Canvas.KEY_NUM5;
   fireKeyCode = -20;

   upKey = Canvas.KEY_NUM2;
   upKeyCode = -1;

   downKey = Canvas.KEY_NUM8;
   downKeyCode = -6;

   leftKey = Canvas.KEY_NUM4;
   leftKeyCode = -2;

   rightKey = Canvas.KEY_NUM6;
   rightKeyCode = -5;

   softLeftKey = Canvas.KEY_STAR;
   softLeftKeyCode = -21;

   softRightKey = Canvas.KEY_POUND;
   softRightKeyCode = -22;
  }
  altLeftKey = Canvas.KEY_NUM4;
  altRightKey = Canvas.KEY_NUM6;

  // This is built after the size branches, so the Viewport receives the dimensions chosen above.
  viewport = new Viewport(screenWidth,
    screenHeight);

  // loadImage appends ".png" to each path. The first image is loaded but its return value is not
  // kept here.
  loadImage("/t/bNT");
  titleImage = loadImage("/t/wNT");

 }

 /**
  * Menu 0 is the main menu and 99 is the pause menu; any other id leaves menuItems as it was.
  */
 public final void setMenu(final int menuID) {
  switch (menuID) {
  case 0:
   if (deviceName.equals("N60") || deviceName.equals("M2")
     || deviceName.equals("S4")
     || deviceName.equals("N240_320")
     || deviceName.equals("M3")
     || deviceName.equals("S3")
     || deviceName.equals("N40_128_160")) {
    // Slot 2 is the sound entry. It is filled below from soundMode and later rewritten in place by
    // toggleSound.
    menuItems = new String[] { "O'yin", "Yordam", "",
      "Achkolar", "Dunyo achkosi", "O'yin haqida",
      "Chiqish", };
    // Stopping and then reloading gives the menu a fresh background player that starts from the
    // beginning of the track.
    stopBgMusic();
    loadBgMusic();
    // While soundMode is still 0, neither branch runs, so the sound entry stays an empty string
    // and no music starts.
    if (soundMode == 1) {
     menuItems[2] = ("Ovoz bor");
     playBgMusic();
    } else if (soundMode == 2) {

     menuItems[2] = ("Ovoz yo'q");
     pauseBgMusic();
    }
   } else if (deviceName.equals("N40") || deviceName.equals("S1")
     || deviceName.equals("S2") || deviceName.equals("SE1")) {

    // Devices with 128-pixel-wide screens get no sound entry, and their background music is left
    // untouched.
    menuItems = new String[] { "O'yin", "Yordam",
      "Achkolar", "Dunyo achkosi", "O'yin haqida",
      "Chiqish", };
   }
   break;

  case 99:
   menuItems = new String[] { "Davomidan", "Yangi o'yin",
     "Bosh menyu", "Chiqish", };
  }
 }

 /**
  * Turning sound on reloads every player through loadSounds before starting the background track.
  * Turning it off only stops the background player, so the effects stay loaded. Nothing happens
  * while soundMode is neither 1 nor 2.
  */
 public final void toggleSound() {
  if (soundMode == 1) {
   menuItems[2] = ("Ovoz yo'q");
   soundMode = 2;
   pauseBgMusic();
  } else if (soundMode == 2) {
   menuItems[2] = ("Ovoz bor");
   loadSounds();
   soundMode = 1;
   playBgMusic();
  }

 }

 /**
  * menuTop is fixed at 104 and menuBottom takes arrayLength as given.
  */
 public final void setMenuBounds(final int id, final int yAnchor,
   final int arrayLength) {

  menuTop = 104;
  menuBottom = arrayLength;
 }

 /**
  * Each effect is built in its own try block, so a missing or unplayable file leaves only that
  * effect unset while the others still load. closePlayer runs first each time because toggleSound
  * calls this method on every switch back to sound on.
  */
 public final void loadSounds() {
  loadBgMusic();
  try {
   closePlayer(jumpPlayer, jumpStream);
   jumpStream = getClass()
     .getResourceAsStream("/s/jump.mid");
   jumpPlayer = Manager.createPlayer(jumpStream, "audio/midi");
   jumpPlayer.prefetch();
   jumpPlayer.realize();

   jumpVolume = (VolumeControl) jumpPlayer.getControl("VolumeControl");

  } catch (IOException ioe) {
   System.out.println("" + ioe);

  } catch (MediaException mee) {
   mee.printStackTrace();

  }
  try {
   closePlayer(fallPlayer, fallStream);
   fallStream = getClass()
     .getResourceAsStream("/s/fall.mid");
   fallPlayer = Manager.createPlayer(fallStream, "audio/midi");
   fallPlayer.prefetch();
   fallPlayer.realize();

   fallVolume = (VolumeControl) fallPlayer.getControl("VolumeControl");

  } catch (IOException ioe) {
   System.out.println("" + ioe);

  } catch (MediaException mee) {
   mee.printStackTrace();

  }
  try {
   closePlayer(bonusPlayer, bonusStream);
   bonusStream = getClass()
     .getResourceAsStream("/s/bonus.mid");
   bonusPlayer = Manager.createPlayer(bonusStream, "audio/midi");
   bonusPlayer.prefetch();
   bonusPlayer.realize();

   bonusVolume = (VolumeControl) bonusPlayer.getControl("VolumeControl");

  } catch (IOException ioe) {
   System.out.println("" + ioe);

  } catch (MediaException mee) {
   mee.printStackTrace();

  }
  try {
   closePlayer(wallPlayer, wallStream);
   wallStream = getClass()
     .getResourceAsStream("/s/wall.mid");
   wallPlayer = Manager.createPlayer(wallStream, "audio/midi");
   wallPlayer.prefetch();
   wallPlayer.realize();

   wallVolume = (VolumeControl) wallPlayer.getControl("VolumeControl");
  } catch (IOException ioe) {

   System.out.println("" + ioe);
  } catch (MediaException mee) {

   mee.printStackTrace();
  }
 }

 /**
  * Unlike pauseBgMusic, this closes the player and clears the field, so playBgMusic does nothing
  * until loadBgMusic runs again.
  */
 public final void stopBgMusic() {
  try {

   if (bgPlayer != null) {
    bgPlayer.stop();
    bgPlayer.close();
    bgPlayer = null;
   }
  } catch (Exception e) {
   e.printStackTrace();

  }
 }

 /**
  * loadSounds also calls this, so the background track is reloaded along with the effects.
  */
 public final void loadBgMusic() {
  try {

   closePlayer(bgPlayer, bgStream);
   bgStream = getClass()
     .getResourceAsStream("/s/bg.mid");
   bgPlayer = Manager.createPlayer(bgStream, "audio/midi");
   bgPlayer.prefetch();
   bgPlayer.realize();

   bgVolume = (VolumeControl) bgPlayer.getControl("VolumeControl");
  } catch (IOException ioe) {

   System.out.println("" + ioe);
  } catch (MediaException mee) {

   mee.printStackTrace();
  }
 }

 private static void startPlayer(final Player player) {
  try {

   if (player != null)
    player.start();
  } catch (final Exception e) {
  }
 }

 /**
  * Every exception is swallowed here. On the first load the stream field is still null, so the
  * close fails, the error is ignored, and loading carries on.
  */
 private static void closePlayer(final Player player, final InputStream stream) {
  try {

   if (player != null)
    player.close();
   stream.close();
  } catch (final Exception e) {
  }
 }

 /**
  * Stops the player and then calls realize on it. Any error is ignored and the caller continues.
  */
 private static void stopPlayer(final Player player) {
  try {

   if (player != null) {
    player.stop();
    player.realize();
   }
  } catch (final Exception e) {
  }
 }

 
 public final void playBgMusic() {
  try {
   if (bgPlayer != null)
    bgPlayer.start();
  } catch (final Exception e) {
  }
 }

 private void pauseBgMusic() {
  try {
   if (bgPlayer != null)
    bgPlayer.stop();
  } catch (final Exception e) {
  }
 }

 /**
  * The jump, wall and fall sounds each cut off a playing bonus sound before starting, while
  * playBonus stops nothing.
  */
 public final void playJump() {

  stopPlayer(bonusPlayer);
  startPlayer(jumpPlayer);
 }

 public final void playWall() {
  stopPlayer(bonusPlayer);
  startPlayer(wallPlayer);
 }

 public final void playFall() {
  stopPlayer(bonusPlayer);
  startPlayer(fallPlayer);
 }

 public final void playBonus() {
  startPlayer(bonusPlayer);
 }

 /**
  * The result passes through the static loadedImage. When createImage fails, the path is printed
  * and the method returns the image from the last successful load, or null if there was none.
  */
 public static Image loadImage(String path) {
  try {
   loadedImage = Image.createImage(new StringBuffer().append(path)
     .append(".png").toString());
  } catch (final Exception ex) {
   System.out.println("" + path);
  }
  return loadedImage;

 }

 public final void setAppName(final String name) {
  appName = name;

 }
}
