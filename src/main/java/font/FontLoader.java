/*
 * Reads three decimal numbers from a font resource and keeps them as face, style and size, then
 * draws text in the matching lcdui Font with a one-pixel outline. load parses the numbers and
 * hands them to the constructor, which builds the font through setStyle. setColor picks a row of
 * the colour table, and drawString reads that row on every call.
 */
package font;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Draws outlined text with the phone's own font, which a .fnt file names
// as three numbers: face, style and size (the values of lcdui Font)
public final class FontLoader {
    private final int face, size;

    /**
     * Row chosen by color, which starts at 0 until setColor is called.
     */
    private final int[][] colors;

    private int color;

    private Font font;

    private FontLoader(int face, int style, int size, int[][] colors) {
        this.face = face;
        this.size = size;
        this.colors = colors;
        setStyle(style);
    }

    // colors: pairs {text colour, outline colour}
    public static FontLoader load(String path, int[][] colors) throws Exception {
        InputStream in = FontLoader.class.getResourceAsStream(path);
        int[] values = new int[3];
        int index = 0;
        int c = in.read();
        while (c != -1) {
            if (c >= '0' && c <= '9') {
                // Digits build up the current value, so the text "8 0 16" gives 8, 0 and 16.
                values[index] = values[index] * 10 + c - '0';
                c = in.read();
                // A value ends at the first non-digit or at end of stream (-1), which moves on to
                // the next slot.
                if (c < '0' || c > '9') {
                    index++;
                }
            } else {
                c = in.read();
            }
        }
        in.close();
        return new FontLoader(values[0], values[1], values[2], colors);
    }

    public final void setColor(int index) {
        color = index;
    }

    public final void setStyle(int style) {
        font = Font.getFont(face, style, size);
    }

    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        g.setFont(font);
        // The outline colour is drawn at four one-pixel offsets first, so the text drawn last at
        // the given position covers their centre.
        g.setColor(colors[color][1]);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(colors[color][0]);
        g.drawString(text, x, y, anchor);
    }

    public final void drawText(Graphics g, String text, int x, int y, int anchor) {
        drawString(g, text, x, y, anchor);
    }
}
