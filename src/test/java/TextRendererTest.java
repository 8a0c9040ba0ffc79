import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextRendererTest {
    private static final int BLANK = 0xffffff;

    // Glyph cells of different widths in two rows, each cell its own colour.
    @Test
    public void drawsEachGlyphFromItsCellAndAdvancesOverMissingCharacters() throws Exception {
        Phone.start();
        final char[][] alphabet = {{'A', 'B'}, {'C', 'D'}};
        final int[][] widths = {{2, 3}, {4, 1}};
        final Image font = Image.createImage(5, 26);
        final Graphics glyphs = font.getGraphics();
        glyphs.setColor(1);
        glyphs.fillRect(0, 0, 2, 13);
        glyphs.setColor(2);
        glyphs.fillRect(2, 0, 3, 13);
        glyphs.setColor(3);
        glyphs.fillRect(0, 13, 4, 13);
        glyphs.setColor(4);
        glyphs.fillRect(4, 13, 1, 13);
        final Image screen = Image.createImage(40, 13);

        // B is 3 wide and a space advances as far as A (2), each with 1 px between.
        TextRenderer.drawString(screen.getGraphics(), 0, 0, Graphics.LEFT, font, "B C", widths, alphabet, 13);
        assertEquals(2, pixel(screen, 0));
        assertEquals(2, pixel(screen, 2));
        assertEquals(BLANK, pixel(screen, 3));
        assertEquals(BLANK, pixel(screen, 6));
        assertEquals(3, pixel(screen, 7));
        assertEquals(3, pixel(screen, 10));
        assertEquals(BLANK, pixel(screen, 11));

        // D is 1 wide, so "DD" is 4 wide and centred on 30 starts at 28.
        TextRenderer.drawString(screen.getGraphics(), 30, 0, Graphics.HCENTER, font, "DD", widths, alphabet, 13);
        assertEquals(BLANK, pixel(screen, 27));
        assertEquals(4, pixel(screen, 28));
        assertEquals(BLANK, pixel(screen, 29));
        assertEquals(4, pixel(screen, 30));
    }

    private static int pixel(final Image image, final int x) {
        final int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, 6, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
