import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text with a bitmap font: the glyph of alphabet[row][column] sits in the font image's row
 * of the given height, after the glyphs to its left in that row.
 */
public final class TextRenderer {
    // One blank pixel between glyphs.
    private static final int SPACING = 1;

    // Anchor Graphics.LEFT puts the text's left edge at x, Graphics.HCENTER centres it on x.
    public static void drawString(final Graphics graphics, final int x, final int y, final int anchor, final Image fontImage, final String text, final int[][] widths, final char[][] alphabet, final int height) {
        int left = x;
        if ((anchor & Graphics.HCENTER) != 0) {
            left -= draw(null, left, y, fontImage, text, widths, alphabet, height) / 2;
        }
        draw(graphics, left, y, fontImage, text, widths, alphabet, height);
    }

    // Draws the text when graphics is given, and returns its width either way. A character
    // missing from the alphabet, such as a space, draws nothing and advances as far as the first
    // glyph does.
    private static int draw(final Graphics graphics, final int left, final int y, final Image fontImage, final String text, final int[][] widths, final char[][] alphabet, final int height) {
        int x = left;
        for (int i = 0; i < text.length(); ++i) {
            int advance = widths[0][0];
            search:
            for (int row = 0; row < widths.length; ++row) {
                int glyphX = 0;
                for (int column = 0; column < widths[row].length; ++column) {
                    if (alphabet[row][column] == text.charAt(i)) {
                        advance = widths[row][column];
                        if (graphics != null) {
                            graphics.drawRegion(fontImage, glyphX, row * height, advance, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
                        }
                        break search;
                    }
                    glyphX += widths[row][column];
                }
            }
            x += advance + SPACING;
        }
        return x - left;
    }
}
