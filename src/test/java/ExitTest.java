import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        final CasinoCanvas canvas = Phone.mainMenu();
        // Without a save the menu starts at New game, and Exit is the fourth entry.
        Phone.keys(canvas, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        Phone.waitFor(() -> canvas.gameThread == null);
        assertNotSame(Phone.start(), MIDletBridge.getCurrentMIDlet());
    }
}
