/*
 * Collects a player name and email on an LCDUI form. It either records the score in the local top
 * five or first sends it to a score server and then records it. The local table lives in the
 * midlet's playerNames and playerScores arrays and is stored as one UTF string in record 1 of a
 * record store. The static loadScores shares that store through the static store and scoreData
 * fields. setSubmitMode must be called before OK is pressed so that online and score are set.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import app.media.MediaManager;

// Form used to submit online scores
public final class ScoreSubmitForm extends Form implements CommandListener {

    public final void commandAction(Command command, Displayable screen) {
        if (command == okCommand) {
            // Both fields must be non-empty. Otherwise an alert is shown for 3 seconds and the
            // method returns, leaving the form in place.
            if (nameField.getString().length() == 0 || emailField.getString().length() == 0) {
                Alert error = new Alert("ERROR");
                error.setString("Ism va e mailni kiriting");
                error.setType(AlertType.ERROR);
                error.setTimeout(3000);
                midlet.display.setCurrent(error);
                return;
            } else {
                midlet.playerName = nameField.getString();
                midlet.playerEmail = emailField.getString();
                if (!online) {
                    saveScores();
                    // Only the offline path clears the canvas's pendingValue after saving.
                    midlet.canvas.pendingValue = 0;
                } else {
                    midlet.playerName = nameField.getString();
                    midlet.playerEmail = emailField.getString();
                    // Echoes the entered details onto the form. submitScore then removes the
                    // form's items.
                    append("Ism:" + midlet.playerName + "\nEmail: " + midlet.playerEmail + "\nMamlakat: " + midlet.playerCountry + "\nAchko: " + score + "\n");
                    submitScore();
                }
            }
            // OK ends at the main menu with state 1, whether the submit succeeded or not.
            midlet.canvas.menuScreen.setMode(0);
            midlet.canvas.state = 1;
            midlet.display.setCurrent(midlet.canvas);
        } else if (command == backCommand) {
            // Back discards the entry and clears pendingValue without saving anything.
            midlet.canvas.menuScreen.setMode(0);
            midlet.canvas.state = 1;
            midlet.canvas.pendingValue = 0;
            midlet.display.setCurrent(midlet.canvas);
        }
    }

    /**
     * Inserts score into the descending top five by carrying the displaced entry downward.
     * Whenever a slot holds less than the carried value, the two swap, names included. Example:
     * 50,40,30,20,10 with score 35 becomes 50,40,35,30,20, and 10 drops off. Ties do not displace,
     * so an equal score lands below the existing one.
     */
    public final void saveScores() {
        int val1 = score;
        String oldName = midlet.playerName;
        for (int i = 0; i < 5; i++) {
            if (midlet.playerScores[i] < val1) {
                int tempVal = midlet.playerScores[i];
                midlet.playerScores[i] = val1;
                val1 = tempVal;
                String tempName = midlet.playerNames[i];
                midlet.playerNames[i] = oldName;
                oldName = tempName;
            }
        }

        // Serialises the table with a different separator after each field, followed by the
        // player's name, email and country. The default string in loadScores uses the same layout.
        scoreData = midlet.playerNames[0] + "@" + midlet.playerScores[0] + "/" + midlet.playerNames[1] + "*" + midlet.playerScores[1] + "~" + midlet.playerNames[2] + "^" + midlet.playerScores[2] + "(" + midlet.playerNames[3] + ")" + midlet.playerScores[3] + "!" + midlet.playerNames[4] + "#" + midlet.playerScores[4] + "%" + midlet.playerName + "&" + midlet.playerEmail + "$" + midlet.playerCountry + "+";
        System.out.println(scoreData);
        try {
            byte buffer[];
            try {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream = new DataOutputStream(byteStream);
                dataStream.writeUTF(scoreData);
                buffer = byteStream.toByteArray();
                dataStream.close();
            } catch (IOException e) {
                throw new RecordStoreException();
            }
            store = RecordStore.openRecordStore("riotcontrol", true);
            // Overwrites record 1, which loadScores creates on first run. If that record is
            // missing, setRecord throws a RecordStoreException, which is printed and swallowed
            // below.
            store.setRecord(1, buffer, 0, buffer.length);
            closeStore();
        } catch (RecordStoreException e) {
            System.out.println("xxxxxxxxx");
        }
    }

    /**
     * Sends the score as query parameters in one HTTP request and only waits for a response code.
     * On success the form's items and the OK command are removed. On any exception the items are
     * replaced by an error line. Either way the score is then saved locally.
     */
    private void submitScore() {
        append("Kuting...");
        try {
            // Spaces in the name and country become underscores before they go into the query
            // string.
            connection = (HttpConnection) Connector.open("http://www.scores.example/backend/scoresubmission.asp?game=" + MediaManager.appName + "&name=" + midlet.playerName.replace(' ', '_') + "&score=" + score + "&series=" + MediaManager.deviceName + "+&email=" + midlet.playerEmail + "&country=" + midlet.playerCountry.replace(' ', '_'));
            connection.getResponseCode();
            while (size() > 0) {
                delete(size() - 1);
            }
            removeCommand(okCommand);
        } catch (Exception e) {
            e.printStackTrace();
            while (size() >= 1) {
                delete(size() - 1);
            }
            append("Xato\n");
        }
        saveScores();
    }

    // Load high scores from RMS
    static void loadScores() {
        try {
            store = RecordStore.openRecordStore("riotcontrol", true);
            if (store.getNumRecords() == 0) {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream = new DataOutputStream(byteStream);
                try {
                    byte buffer[];
                    try {
                        scoreData = "A@0/B*0~C^0(D)0!E#0%&$+";
                        dataStream.writeUTF(scoreData);
                        buffer = byteStream.toByteArray();
                        dataStream.close();
                    } catch (IOException e) {
                        System.out.println(e);
                        throw new RecordStoreException();
                    }
                    store.addRecord(buffer, 0, buffer.length);
                } catch (RecordStoreException e) {
                    closeStore();
                    System.out.println(e);
                }
            } else {
                byte tempBuffer[];
                if ((tempBuffer = store.getRecord(1)) != null) {
                    try {
                        ByteArrayInputStream byteStream = new ByteArrayInputStream(tempBuffer);
                        DataInputStream dataStream = new DataInputStream(byteStream);
                        scoreData = dataStream.readUTF();
                        dataStream.close();
                        if (scoreData.equals("")) {
                            scoreData = "A@0/B*0~C^0(D)0!E#0%&$+";
                        }
                    } catch (IOException _ex) {
                    }
                }
            }
        } catch (RecordStoreException e) {
            System.out.println(e);
        }
        // Closes the store on every path. Calling closeStore twice is harmless because it nulls
        // the field.
        closeStore();
    }

    // Sets submission mode (online or offline) and current score
    final void setSubmitMode(boolean isOnline, int currentScore) {
        online = isOnline;
        score = currentScore;
    }

    public ScoreSubmitForm(GameMIDlet midlet) {
        super("Achkoni qo'shish");
        this.midlet = midlet;
        okCommand = new Command("OK", Command.SCREEN, 1);
        backCommand = new Command("Ortga", Command.CANCEL, 1);
        // The name field holds up to 15 characters and the email field 30. Both start from the
        // midlet's stored values.
        nameField = new TextField("Ism:", "", 15, TextField.ANY);
        emailField = new TextField("Email:", "", 30, TextField.ANY);
        nameField.setString(midlet.playerName);
        emailField.setString(midlet.playerEmail);
        addCommand(okCommand);
        addCommand(backCommand);
        append(nameField);
        append(emailField);
        setCommandListener(this);
    }
    GameMIDlet midlet;
    private boolean online;
    private int score;
    private HttpConnection connection;
    /**
     * Static so that loadScores and saveScores share one handle. closeStore nulls it after
     * closing.
     */
    private static RecordStore store;
    /**
     * Latest serialised table, written by saveScores and filled by loadScores.
     */
    static String scoreData;
    TextField nameField;
    TextField emailField;
    private Command backCommand; // Back
    private Command okCommand;   // Submit command

    private static void closeStore() {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException ex) {
            }
            store = null;
        }
    }
}
