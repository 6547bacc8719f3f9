/*
 * Lets the player choose a country name with the navigation keys and hands it to the score
 * submission screen. Countries are grouped in 26 rows, one per initial letter a–z, with letters[i]
 * labelling countries[i]. continentIndex selects the row and countryIndex selects an entry within
 * it. handleKey moves both indices with wrap-around and, on fire, stores the choice in the midlet
 * and shows canvas.submitForm. drawCountries paints the letter strip and the current row from the
 * same two indices.
 */
package game;

import app.media.MediaManager;

import javax.microedition.lcdui.Graphics;

/** 
 * Class to manage interactions with the country picker.
 */

final class CountryPicker {
	private final MethaneGameCanvas canvas;

	private int countryIndex;

	private int continentIndex;

	private String[] letters;

	private String[][] countries;

	CountryPicker(final MethaneGameCanvas canvas) {
		this.canvas = canvas;
		continentIndex = 0;
		countryIndex = 0;

		letters = new String[] { "a", "b", "c", "d", "e", "f", "g", "h", "i",
				"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
				"v", "w", "x", "y", "z" };

		countries = new String[][] {
				{ "Algeria", "O'zbekiston", "Armenia", "Australia", "Austria",
						"Azerbaijan", "other" },
				{ "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia",
						"Botswana", "Brazil", "Brunei", "Bulgaria", "other" },
				{ "Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia",
						"Cuba", "Cyprus", "Czech Republic", "other" },
				{ "Denmark", "other" },
				{ "Ecuador", "Egypt", "Estonia", "Ethiopia", "other" },
				{ "Finland", "France", "other" },
				{ "Germany", "Ghana", "Greece", "other" },
				{ "Hong Kong", "Hungary", "other" },
				{ "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy",
						"other" },
				{ "Jamaica", "Japan", "Jordan", "other" },
				{ "Kazakhstan", "Kenya", "Kuwait", "other" },
				{ "Latvia", "Lebanon", "Libya", "Lithuania", "other" },
				{ "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico",
						"Morocco", "other" },
				{ "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria",
						"Norway", "other" }, { "Oman", "other" },
				{ "Pakistan", "Paraguay", "Peru", "Philippines", "Poland",
						"Portugal", "other" }, { "Qatar", "other" },
				{ "Romania", "Russia", "other" },
				{ "Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia",
						"South Africa", "Spain", "Sri Lanka", "Sweden",
						"Switzerland", "Syria", "other" },
				{ "Taiwan", "Tanzania", "Thailand", "Turkey", "other" },
				{ "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom",
						"United States", "Uruguay", "other" },
				{ "Venezuela", "Vietnam", "other" }, { "other" }, { "other" },
				{ "Yemen", "other" }, { "Zambia", "Zimbabwe", "other" } };
	}

	/**
	 * Positions are fixed pixel values. Letters start at x = 48 (18 + 30) with 10-pixel spacing on
	 * y = 120, and countries run down from y = 137 (22 + 50 + 10 + 5 + 50) in 10-pixel steps,
	 * centred on screenWidth / 2.
	 */
	final void drawCountries(final Graphics graphics) {
		canvas.midlet.fontSmall.setColor(1);
		canvas.midlet.fontSmall.drawString(graphics, "Mamlakatni tanlang",
				(MediaManager.screenWidth / 2), 105,
				Graphics.TOP | Graphics.HCENTER);

		// at most 15 letters fit; past the 15th the row scrolls
		for (int i = 0; i < 15; i++) {
			// While the selected letter is among the first 15, the strip shows a–o and highlights
			// the selected slot.
			if (continentIndex < 15) {
				if (i == continentIndex) {
					canvas.midlet.fontSmall.setColor(2);
				} else {
					canvas.midlet.fontSmall.setColor(1);
				}
				canvas.midlet.fontSmall.drawString(graphics, letters[i], 18
						+ (i * 10) + 30, 120, Graphics.TOP | Graphics.LEFT);
			} else {
				if (i == 14) {
					canvas.midlet.fontSmall.setColor(2);
				} else {
					canvas.midlet.fontSmall.setColor(1);
				}
				// Beyond that point the strip shifts so the selected letter sits in the last slot.
				// For continentIndex 20 ('u'), slot 14 shows letters[20] and slot 0 shows
				// letters[6] ('g').
				canvas.midlet.fontSmall.drawString(graphics, letters[i
						+ (continentIndex - 14)], 18 + (i * 10) + 30, 120,
						Graphics.TOP | Graphics.LEFT);
			}
		}

		// Row lengths range from 1 to 12. The 12-entry row starting with "Saudi Arabia" places its
		// last entry at y = 137 + 11 * 10 = 247.
		for (int i = 0; i < countries[continentIndex].length; i++) {
			if (i == countryIndex) {
				canvas.midlet.fontSmall.setColor(2);
			} else {
				canvas.midlet.fontSmall.setColor(1);
			}
			canvas.midlet.fontSmall.drawString(graphics, countries[continentIndex][i],
					(MediaManager.screenWidth / 2),
					(22 + (i * 10)) + 50 + 10 + 5 + 50, Graphics.TOP
							| Graphics.HCENTER);
		}

		canvas.midlet.fontSmall.setColor(2);
		// Both arrows are drawn in colour 2 at the ends of the strip, whatever the current
		// selection.
		canvas.midlet.fontSmall.drawString(graphics, "<", 20, 120, Graphics.TOP
				| Graphics.LEFT);
		canvas.midlet.fontSmall.drawString(graphics, ">", MediaManager.screenWidth
				- 20, 120, Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * Each action matches either its numeric key constant or its device code from MediaManager;
	 * keys that match neither are ignored.
	 */
	final void handleKey(final int keyCode) {
		if (keyCode == canvas.media.leftKey
				|| keyCode == canvas.media.leftKeyCode) {
			// Wraps across all 26 rows: moving left from row 0 goes to row 25, and moving right
			// from row 25 returns to 0.
			continentIndex = continentIndex <= 0 ? continentIndex + 25
					: continentIndex - 1;
			// Reset so that countryIndex stays valid for the new row, since some rows hold only
			// the single entry "other".
			countryIndex = 0;
		} else if (keyCode == canvas.media.rightKey
				|| keyCode == canvas.media.rightKeyCode) {
			continentIndex = continentIndex >= 25 ? 0 : continentIndex + 1;
			countryIndex = 0;
		} else if (keyCode == canvas.media.upKey
				|| keyCode == canvas.media.upKeyCode) {

			// Moving up from the first entry jumps to the last one, which is "other" in every row;
			// moving down past the last entry returns to 0.
			countryIndex = countryIndex <= 0 ? countryIndex
					+ (countries[continentIndex].length - 1) : countryIndex - 1;
		} else if (keyCode == canvas.media.downKey
				|| keyCode == canvas.media.downKeyCode) {
			countryIndex = countryIndex >= countries[continentIndex].length - 1 ? 0
					: countryIndex + 1;
		} else if (keyCode == canvas.media.fireKey
				|| keyCode == canvas.media.fireKeyCode) {
			// The chosen name is copied into the midlet's playerCountry before the submit form is
			// shown.
			canvas.midlet.playerCountry = countries[continentIndex][countryIndex];

			canvas.midlet.display.setCurrent(canvas.submitForm);
		}
	}
}
