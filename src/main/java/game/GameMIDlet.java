/*
 * MIDlet entry point that wires up media, fonts and the game canvas, and restores saved scores and
 * player details on start. The constructor fixes the device profile at 240x320 through
 * MediaManager.setDevice before building the canvas, so the canvas sees screen sizes and key codes
 * that are already set. startApp parses the stored record into the five-entry name and score
 * arrays and into the player's name, email and country. It then starts the canvas thread and shows
 * the canvas, but only the first time. quit ends the MIDlet through the platform.
 */
package game;

import app.media.MediaManager;
import font.FontLoader;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
	public MethaneGameCanvas canvas;

	public Display display;

	FontLoader fontLarge;

	FontLoader fontSmall;

	/**
	 * Three colour pairs that are passed to both fonts when they load.
	 */
	private static int[][] fontColors = new int[][] { { 0x000000, 0xFFFFFF },
			{ 0xFFFFFF, 0x000000 }, { 0x996633, 0xFF0000 } };

	/**
	 * These defaults stay in place until a stored record overwrites them.
	 */
	String[] playerNames = { "A", "B", "C", "D", "E" };

	int[] playerScores = { 0, 0, 0, 0, 0 };

	String playerName;

	String playerEmail;

	String playerCountry;

	public GameMIDlet() {
		final MediaManager mediaManager = new MediaManager();

		mediaManager.setAppName("SpacemanSumo");

		// Both fonts load inside one try block, so a failure on the large font leaves fontSmall
		// null as well.
		try {
			fontLarge = FontLoader.load(
					"/t/text_N240_320.fnt", fontColors);
			fontSmall = FontLoader.load(
					"/t/text_N60.fnt", fontColors);
		} catch (final Exception e) {
			System.out.println("Exception while loading font images...");
		}

		mediaManager.setDevice("N240_320");
		display = Display.getDisplay(this);

		canvas = new MethaneGameCanvas(this, mediaManager);

		canvas.setFullScreenMode(true);
	}

	public void startApp() {
		ScoreSubmitForm.loadScores();

		// stored record: name@score/name*score~name^score(name)score!name#score%name&email$country+
		if (ScoreSubmitForm.scoreData != null
				&& !ScoreSubmitForm.scoreData
						.equals("")) {
			// Each field is cut between the first occurrences of two delimiter characters, so a
			// name that contains one of them shifts every later field. On any failure the catch
			// keeps the fields parsed so far and the defaults for the rest. For example, a record
			// starting "Ann@120/" gives playerNames[0] "Ann" and playerScores[0] 120.
			try {
				playerNames[0] = ScoreSubmitForm.scoreData.substring(0,
						ScoreSubmitForm.scoreData.indexOf('@'));

				playerScores[0] = Integer
						.parseInt(ScoreSubmitForm.scoreData
								.substring(ScoreSubmitForm.scoreData.indexOf('@') + 1,
										ScoreSubmitForm.scoreData.indexOf('/')));

				playerNames[1] = ScoreSubmitForm.scoreData.substring(
						ScoreSubmitForm.scoreData.indexOf('/') + 1,
						ScoreSubmitForm.scoreData.indexOf('*'));

				playerScores[1] = Integer
						.parseInt(ScoreSubmitForm.scoreData
								.substring(ScoreSubmitForm.scoreData.indexOf('*') + 1,
										ScoreSubmitForm.scoreData.indexOf('~')));

				playerNames[2] = ScoreSubmitForm.scoreData.substring(
						ScoreSubmitForm.scoreData.indexOf('~') + 1,
						ScoreSubmitForm.scoreData.indexOf('^'));

				playerScores[2] = Integer
						.parseInt(ScoreSubmitForm.scoreData
								.substring(ScoreSubmitForm.scoreData.indexOf('^') + 1,
										ScoreSubmitForm.scoreData.indexOf('(')));

				playerNames[3] = ScoreSubmitForm.scoreData.substring(
						ScoreSubmitForm.scoreData.indexOf('(') + 1,
						ScoreSubmitForm.scoreData.indexOf(')'));

				playerScores[3] = Integer
						.parseInt(ScoreSubmitForm.scoreData
								.substring(ScoreSubmitForm.scoreData.indexOf(')') + 1,
										ScoreSubmitForm.scoreData.indexOf('!')));

				playerNames[4] = ScoreSubmitForm.scoreData.substring(
						ScoreSubmitForm.scoreData.indexOf('!') + 1,
						ScoreSubmitForm.scoreData.indexOf('#'));

				playerScores[4] = Integer
						.parseInt(ScoreSubmitForm.scoreData
								.substring(ScoreSubmitForm.scoreData.indexOf('#') + 1,
										ScoreSubmitForm.scoreData.indexOf('%')));

				playerName = ScoreSubmitForm.scoreData.substring(
						ScoreSubmitForm.scoreData.indexOf('%') + 1,
						ScoreSubmitForm.scoreData.indexOf('&'));

				playerEmail = ScoreSubmitForm.scoreData.substring(
						ScoreSubmitForm.scoreData.indexOf('&') + 1,
						ScoreSubmitForm.scoreData.indexOf('$'));

				playerCountry = ScoreSubmitForm.scoreData.substring(
						ScoreSubmitForm.scoreData.indexOf('$') + 1,
						ScoreSubmitForm.scoreData.indexOf('+'));
			} catch (Exception ex) {
				System.out.println(ex);
				System.out.println("xxxxxxxxxxxx");
			}
		}

		// startApp also runs when the MIDlet resumes, so this null check starts the thread and
		// shows the canvas only on the first call.
		if (Display.getDisplay(this).getCurrent() == null) {
			canvas.startThread();
			display.setCurrent(canvas);
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(final boolean unconditional) {
	}

	/**
	 * destroyApp does no cleanup here; notifyDestroyed then tells the platform that the MIDlet has
	 * ended.
	 */
	public final void quit() {
		try {
			destroyApp(false);
			notifyDestroyed();
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}
}
