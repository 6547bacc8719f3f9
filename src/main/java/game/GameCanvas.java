/*
 * Draws strings from a font image holding 95 glyphs side by side, each glyph being the image width
 * divided by 95.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Draws text from a bitmap font image: one row of equal-width glyphs for ' ' to '~'
public final class GameCanvas {
    public static void drawText(Graphics g, String text, int x, int y, Image fontImage) {
        int width = fontImage.getWidth() / 95;
        for (int i = 0; i < text.length(); i++) {
            // For example 'A' (65) minus ' ' (32) is 33, so its glyph starts at 33 times the
            // width.
            int glyph = text.charAt(i) - ' ';
            // A character outside the table draws nothing but still leaves its slot empty.
            if (glyph >= 0 && glyph < 95) {
                g.drawRegion(fontImage, glyph * width, 0, width, fontImage.getHeight(),
                        Sprite.TRANS_NONE, x + i * width, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    // centred on x
    public static void drawString(Graphics g, String text, int x, int y, Image fontImage) {
        // For example 10 characters 6 pixels wide start 30 pixels left of x.
        drawText(g, text, x - text.length() * (fontImage.getWidth() / 95) / 2, y, fontImage);
    }
}
