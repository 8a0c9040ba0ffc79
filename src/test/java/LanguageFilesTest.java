/*
 * Loads each of the six text files into its own TextTable. It checks that every text the canvas
 * reads holds only spaces and characters from the five rows of GameState.alphabet, and that each
 * table ends after its last expected text.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.junit.Test;

public class LanguageFilesTest {
    // Every language has each text the canvas reads (0..64), and the fonts hold every character
    // they use, since a missing glyph would leave a gap in the word.
    @Test
    public void everyLanguageHasEveryTextAndOnlyCharactersTheFontsHold() throws Exception {
        Phone.canvas();
        // Joining the five rows into one string lets indexOf test each character against every
        // font row at once.
        final String alphabet = new String(GameState.alphabet[0]) + new String(GameState.alphabet[1]) + new String(GameState.alphabet[2]) + new String(GameState.alphabet[3]) + new String(GameState.alphabet[4]);
        for (final String file : new String[] {"/unicode.txt", "/unicode_en.txt", "/unicode_es.txt", "/unicode_fr.txt", "/unicode_al.txt", "/unicode_it.txt"}) {
            final TextTable table = new TextTable();
            final InputStream stream = LanguageFilesTest.class.getResourceAsStream(file);
            table.load(null, stream, 3453, 80);
            stream.close();
            // The base file is checked for 5 texts and each language file for 65, indexes 0 to 64.
            final int count = file.equals("/unicode.txt") ? 5 : 65;
            for (int i = 0; i < count; ++i) {
                final String text = table.getText(i);
                for (int c = 0; c < text.length(); ++c) {
                    assertTrue(file + " " + i + " '" + text.charAt(c) + "'", text.charAt(c) == ' ' || alphabet.indexOf(text.charAt(c)) != -1);
                }
            }
            // A null at the next index shows the table holds no text beyond those checked.
            assertNull(file, table.getText(count));
        }
    }
}
