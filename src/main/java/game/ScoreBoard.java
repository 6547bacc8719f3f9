/*
 * Downloads the global leaderboard once, in the constructor, then draws a five-row window of it
 * that the up and down keys move. The server reply is split into entries at each "~~" pair. If any
 * step of the fetch throws, entries is null and paint shows an error message instead.
 */
package game;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

import app.media.MediaManager;

// Viewer for the global high score leaderboard
public final class ScoreBoard {

    public ScoreBoard(GameMIDlet midlet, MediaManager media, int top) {
        this.midlet = midlet;
        this.media = media;
        this.top = 110;
        scrollOffset = 0;
        // The fetch runs synchronously, so construction blocks until the server replies or the
        // request fails.
        entries = fetchScores();
    }

    public final void paint(Graphics surface) {
        if (entries != null) {
            surface.setColor(255, 255, 255);
            for (int i = 0; i < 5; i++) {
                // The visible rows are entries[scrollOffset] to entries[scrollOffset+4]. A
                // separator line is drawn only under rows that hold an entry.
                if (entries[scrollOffset + i] != null) {
                    surface.fillRect(20, 90 + i * 25 + 10 + 30 + 25 - 5, MediaManager.screenWidth - 40, 1);
                }
                midlet.fontLarge.drawText(surface, entries[scrollOffset + i], MediaManager.screenWidth / 2, 130 + i * 25 + 25, 17);
            }
            midlet.fontLarge.drawText(surface, "Dunyo achkosi", MediaManager.screenWidth / 2, 100, 17);
        } else {
            midlet.fontLarge.drawText(surface, "Couldn't retrieve", 30, 130, 20);
            midlet.fontLarge.drawText(surface, "data from the server.", 30, 155, 20);
        }
    }

    public final void scroll(int key) {
        if (key == media.downKey || key == media.downKeyCode) {
            // scrollOffset stays within 0..5, so at most entries 0..9 are ever shown.
            if (scrollOffset < 5) {
                scrollOffset++;
            }
        } else if ((key == media.upKey || key == media.upKeyCode) && scrollOffset > 0) {
            scrollOffset--;
        }
    }

    // Fetches global top scores from server
    private String[] fetchScores() {
        HttpConnection connection = null;
        String results[] = null;
        try {
            results = new String[2000];
            String rawData = "";
            int i = 0;
            String url = "http://www.scores.example/backend/globalhighscore1.asp?game=" + MediaManager.appName + "&name=" + String.valueOf(midlet.playerName).replace(' ', '_') + "&email=" + midlet.playerEmail;
            System.out.println(url);
            connection = (HttpConnection) Connector.open(url);
            InputStream stream = connection.openInputStream();
            while ((i = stream.read()) != -1) {
                rawData += (char) i;
            }
            System.out.println(rawData);
            for (int i1 = 0, j = 0; i1 < rawData.length(); i1++) {
                // Example: "A 10~~B 5" yields entries "A 10" and "B 5". Advancing i1 past the
                // second '~' keeps it out of the next entry. A single '~' as the last character
                // sends charAt out of range, and the catch then returns null.
                if (rawData.charAt(i1) == '~' && rawData.charAt(i1 + 1) == '~') {
                    j++;
                    i1++;
                } else if (results[j] == null) {
                    results[j] = rawData.charAt(i1) + "";
                } else {
                    results[j] += rawData.charAt(i1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            results = null;
        } finally {
            try {
                // If Connector.open failed, connection is still null. The exception from close is
                // caught and printed here.
                connection.close();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }
    private GameMIDlet midlet;
    private MediaManager media;
    private String entries[];
    private int top;
    private int scrollOffset;
}
