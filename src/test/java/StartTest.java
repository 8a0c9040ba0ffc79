import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

// The first start goes first, while the phone still shows the MIDlet's own canvas.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    // The MIDlet as the phone starts it, with keys through the phone's own event queue.
    @Test
    public void firstStartAsksTheLanguageStoresItAndPlaysInIt() throws Exception {
        final CasinoCanvas canvas = Phone.shown();
        final DisplayAccess display = MIDletBridge.getMIDletAccess(Phone.start()).getDisplayAccess();
        // The menu's images load after its texts.
        Phone.waitFor(() -> canvas.screenState == 22 && GameState.exitArrowImage != null);
        assertEquals("English", canvas.textTable.getText(canvas.menuItems[0]));
        assertEquals("Español", canvas.textTable.getText(canvas.menuItems[1]));
        display.keyPressed(Canvas.KEY_NUM8);
        Phone.waitFor(() -> canvas.menuSelection == 1);
        display.keyPressed(Canvas.KEY_NUM5);
        Phone.waitFor(() -> canvas.screenState == 8);
        Phone.waitFor(() -> canvas.screenState == 24);
        assertEquals("/unicode_es.txt", new PrefStore("Idioma_Hot_Casino").load()[0]);
        display.keyPressed(Phone.RIGHT_SOFT_KEY);
        Phone.waitFor(() -> canvas.screenState == 1);
        assertEquals("Nueva partida", canvas.textTable.getText(canvas.menuItems[0]));
        // The menu music plays through an MMAPI player (400 is STARTED).
        Phone.waitFor(() -> canvas.soundPlayer.getState((byte)0) == 400);
    }

    // The phone can paint the canvas while run() is still loading. Those frames draw nothing, and
    // the cover comes with its image and its 3 s still to run.
    @Test(timeout = 15000)
    public void theCoverComesOnceLoaded() throws Exception {
        Phone.canvas();
        GameState.stateTimer = 0;
        final CasinoCanvas canvas = new CasinoCanvas(Phone.start());
        while (canvas.screenState != 0) {
            canvas.paint(Phone.screen);
        }
        canvas.paint(Phone.screen);
        assertEquals(0, canvas.screenState);
    }
}
