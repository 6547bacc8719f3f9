/*
 * Splits a string into lines at spaces and draws as many lines as fit in the height, each placed
 * at half the width through GameCanvas.drawString.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A text box the size of the screen: breaks its text into lines and draws them with GameCanvas
public final class Viewport {
    private final int width, height;

    private final Vector lines = new Vector();

    public Viewport(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setText(String text, int lineLength) {
        lines.removeAllElements();
        // Breaks at the last space at or before index lineLength. With "aa bb cc" and 5, the first
        // line is "aa", then "bb cc" is short enough to go in whole. With no such space, or one
        // only at index 0, the cut falls at lineLength.
        while (text.length() > lineLength) {
            int end = text.lastIndexOf(' ', lineLength);
            if (end <= 0) {
                end = lineLength;
            }
            lines.addElement(text.substring(0, end));
            text = text.substring(end).trim();
        }
        lines.addElement(text);
    }

    public final void drawText(Graphics g, int top, int lineHeight, Image fontImage) {
        for (int i = 0; i < lines.size() && top + i * lineHeight < height; i++) {
            GameCanvas.drawString(g, (String) lines.elementAt(i), width / 2, top + i * lineHeight, fontImage);
        }
    }
}
