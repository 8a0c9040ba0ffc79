/*
 * Drives fresh canvases through their menus with Phone's key presses and timed frames. It checks
 * screen states, menu entries, the credits and language written to the record stores, the music
 * player's state and the help pages. Each test starts from cleared stores, and a test that needs a
 * save or a language writes it before building its canvas. One test swaps in a font whose glyph
 * cells are painted in distinct colours, then reads screen pixels back through glyphAt to tell
 * which glyph was drawn where.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    /**
     * Phone.start() runs first because it starts the emulator with in-memory record stores;
     * clearing both stores then gives each test a start with no saved credits and no stored
     * language.
     */
    @Before
    public void forgetTheSave() throws Exception {
        Phone.start();
        new PrefStore("Hot_Casino").clear();
        new PrefStore("Idioma_Hot_Casino").clear();
    }

    @Test
    public void laterStartSkipsTheLanguageMenuAndUsesTheStoredLanguage() throws Exception {
        // With a language already stored, the cover leads to state 8 rather than to the language
        // menu, state 22, and text 10 comes from the Italian file.
        new PrefStore("Idioma_Hot_Casino").save("/unicode_it.txt");
        final CasinoCanvas canvas = Phone.canvas();
        Phone.paint(canvas, 3000);
        assertEquals(8, canvas.screenState);
        assertEquals("Audio: sì", canvas.textTable.getText(10));
    }

    @Test
    public void answeringNoToSoundStopsTheLanguageMenusMusic() throws Exception {
        final CasinoCanvas canvas = Phone.canvas();
        Phone.paint(canvas, 3000);
        // The extra frame and the wait make sure player 0 reports state 400 before the sound
        // question is answered, so the last check shows that answering no changed it.
        Phone.paint(canvas, 1);
        Phone.waitFor(() -> canvas.soundPlayer.getState((byte)0) == 400);
        Phone.keys(canvas, Phone.SELECT);
        Phone.paint(canvas, 3000);
        Phone.keys(canvas, Phone.BACK);
        assertEquals(1, canvas.screenState);
        assertFalse(GameState.soundEnabled);
        assertNotEquals(400, canvas.soundPlayer.getState((byte)0));
        // soundEnabled is static and shared with later tests in the same JVM, so it is set back
        // on.
        GameState.soundEnabled = true;
    }

    @Test
    public void newGameStartsWith10000AndOverASaveAsksBeforeStartingOverWith3000() throws Exception {
        CasinoCanvas canvas = Phone.mainMenu();
        assertEquals(4, canvas.menuItems.length);
        Phone.keys(canvas, Phone.SELECT);
        assertEquals(16, canvas.screenState);
        assertEquals(10000, canvas.credits);
        assertEquals("10000", new PrefStore("Hot_Casino").load()[0]);

        // The New game above wrote a save, so this menu has one more entry, and New game, now
        // second, asks first in state 15.
        canvas = Phone.mainMenu();
        assertEquals(5, canvas.menuItems.length);
        Phone.keys(canvas, Phone.DOWN, Phone.SELECT);
        assertEquals(15, canvas.screenState);
        Phone.keys(canvas, Phone.BACK);
        assertEquals(1, canvas.screenState);
        assertEquals("10000", new PrefStore("Hot_Casino").load()[0]);
        Phone.keys(canvas, Phone.DOWN, Phone.SELECT, Phone.SELECT);
        assertEquals(16, canvas.screenState);
        assertEquals(3000, canvas.credits);
        assertEquals("3000", new PrefStore("Hot_Casino").load()[0]);
    }

    @Test
    public void continueOpensTheGamesMenuWithTheSavedCredits() throws Exception {
        // A stored credit string makes the first menu entry Continue, which opens the games menu
        // with those credits.
        new PrefStore("Hot_Casino").save("4321");
        final CasinoCanvas canvas = Phone.mainMenu();
        assertEquals("Continue", canvas.textTable.getText(canvas.menuItems[0]));
        Phone.keys(canvas, Phone.SELECT);
        assertEquals(16, canvas.screenState);
        assertEquals(4321, canvas.credits);
    }

    @Test
    public void settingsTurnTheMusicOffAndOnAndChangeTheLanguage() throws Exception {
        final CasinoCanvas canvas = Phone.mainMenu();
        Phone.keys(canvas, Phone.DOWN, Phone.SELECT);
        assertEquals(23, canvas.screenState);
        // menuItems holds text indexes: 10 is the audio-on text and 13 the entry shown once music
        // is off. Each Select flips between them and starts or stops player 0.
        assertEquals(10, canvas.menuItems[0]);
        Phone.waitFor(() -> canvas.soundPlayer.getState((byte)0) == 400);
        Phone.keys(canvas, Phone.SELECT);
        assertEquals(13, canvas.menuItems[0]);
        Phone.waitFor(() -> canvas.soundPlayer.getState((byte)0) != 400);
        Phone.keys(canvas, Phone.SELECT);
        assertEquals(10, canvas.menuItems[0]);
        Phone.waitFor(() -> canvas.soundPlayer.getState((byte)0) == 400);

        Phone.keys(canvas, Phone.DOWN, Phone.SELECT);
        assertEquals(22, canvas.screenState);
        // Choosing the third language entry returns to the settings, whose texts now come from the
        // French file, and stores that file name.
        assertEquals("Français", canvas.textTable.getText(canvas.menuItems[2]));
        Phone.keys(canvas, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        assertEquals(23, canvas.screenState);
        assertEquals("Langue", canvas.textTable.getText(canvas.menuItems[1]));
        assertEquals("/unicode_fr.txt", new PrefStore("Idioma_Hot_Casino").load()[0]);
    }

    @Test
    public void helpShowsTheRulesOfEachGameTheControlsAndTheAboutPage() throws Exception {
        final CasinoCanvas canvas = Phone.mainMenu();
        Phone.keys(canvas, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        assertEquals(11, canvas.screenState);
        Phone.keys(canvas, Phone.SELECT);
        assertEquals(19, canvas.screenState);
        assertEquals(41, canvas.textOffset);
        Phone.keys(canvas, Phone.DOWN, Phone.DOWN);
        // Two presses of 8 bring listY to 12, and three presses of 2 stop it at 36; keys 6 and 4
        // step textOffset from 41 to 28 and back.
        assertEquals(12, canvas.listY);
        Phone.keys(canvas, Phone.UP, Phone.UP, Phone.UP);
        assertEquals(36, canvas.listY);
        Phone.keys(canvas, Canvas.KEY_NUM6);
        assertEquals(28, canvas.textOffset);
        Phone.keys(canvas, Canvas.KEY_NUM4);
        assertEquals(41, canvas.textOffset);
        Phone.keys(canvas, Phone.BACK);
        assertEquals(11, canvas.screenState);

        Phone.keys(canvas, Phone.DOWN, Phone.SELECT);
        assertEquals(10, canvas.screenState);
        Phone.keys(canvas, Phone.BACK, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        assertEquals(9, canvas.screenState);
        Phone.keys(canvas, Phone.BACK);
        assertEquals(11, canvas.screenState);
    }

    // Each glyph of a test font gets its own colour, so the pixels tell which key number was
    // drawn in each cell of the controls page.
    @Test
    public void controlsPageShowsTheKeyOfEachButton() throws Exception {
        final CasinoCanvas canvas = Phone.mainMenu();
        Phone.keys(canvas, Phone.DOWN, Phone.DOWN, Phone.SELECT, Phone.DOWN, Phone.SELECT);
        // The font is 26 cells of 5 px across by 9 of 13 px down. The colour row*26+column+1 is
        // never 0, so glyph n is painted in colour n+1.
        final Image font = Image.createImage(130, 117);
        final Graphics glyphs = font.getGraphics();
        for (int row = 0; row < 9; ++row) {
            for (int column = 0; column < 26; ++column) {
                glyphs.setColor(row * 26 + column + 1);
                glyphs.fillRect(column * 5, row * 13, 5, 13);
            }
        }
        GameState.whiteFont2Image = font;
        final Image screen = Image.createImage(176, 220);
        canvas.paint(screen.getGraphics());
        // Pixels are sampled at x 64 and 119 on four rows 25 px apart from y 50, giving the key
        // drawn on each side of that row.
        final String[][] keys = {{"5", "6"}, {"9", "4"}, {"3", "2"}, {"1", "1"}};
        for (int row = 0; row < 4; ++row) {
            assertEquals(keys[row][0], glyphAt(screen, 64, 50 + 25 * row));
            assertEquals(keys[row][1], glyphAt(screen, 119, 50 + 25 * row));
        }
    }

    @Test
    public void gamesMenuOpensEveryGameAfterTheGetReadyPromptAndTheBonusShop() throws Exception {
        new PrefStore("Hot_Casino").save("5000");
        final CasinoCanvas canvas = Phone.mainMenu();
        Phone.keys(canvas, Phone.SELECT, Phone.SELECT);
        assertEquals(7, canvas.screenState);
        final Set<Integer> screens = new HashSet<Integer>();
        for (int game = 0; game < 5; ++game) {
            // Key 4 turns the game selection by one icon, as Phone.game does, before Select opens
            // the get-ready prompt, whose blinkOn flips after 300 ms.
            Phone.keys(canvas, Canvas.KEY_NUM4, Phone.SELECT);
            assertEquals(12, canvas.screenState);
            final boolean blink = GameState.blinkOn;
            Phone.paint(canvas, 300);
            assertNotEquals(blink, GameState.blinkOn);
            Phone.paint(canvas, 3000);
            screens.add((int)canvas.screenState);
            // Back opens the pause menu, whose last entry leaves for the game selection.
            Phone.keys(canvas, Phone.BACK, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT, Phone.SELECT);
            assertEquals(7, canvas.screenState);
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(2, 3, 4, 5, 6)), screens);
        // Back from the game selection returns to state 16 and writes the current credits, which
        // the changed 4999 shows.
        canvas.credits = 4999;
        Phone.keys(canvas, Phone.BACK);
        assertEquals(16, canvas.screenState);
        assertEquals("4999", new PrefStore("Hot_Casino").load()[0]);
        Phone.keys(canvas, Phone.DOWN, Phone.SELECT);
        assertEquals(17, canvas.screenState);
    }

    private static String glyphAt(final Image screen, final int x, final int y) {
        final int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, x, y, 1, 1);
        // Masking off the alpha byte and taking away 1 undoes the colour offset: colour 28 gives
        // glyph 27, row 1, column 1.
        final int glyph = (pixel[0] & 0xffffff) - 1;
        return String.valueOf(GameState.alphabet[glyph / 26][glyph % 26]);
    }
}
