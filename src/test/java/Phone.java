import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator once per test JVM, as the phone does, and gives tests
 * canvases of their own to drive.
 */
final class Phone {
    // The keys the tests press: the soft keys, 5 to select, 2 and 8 to move, 3 to bet.
    static final int BACK = -6;
    static final int RIGHT_SOFT_KEY = -7;
    static final int SELECT = Canvas.KEY_NUM5;
    static final int UP = Canvas.KEY_NUM2;
    static final int DOWN = Canvas.KEY_NUM8;
    static final int BET = Canvas.KEY_NUM3;
    // Made once the emulator has set up the device, which Image needs.
    static Graphics screen;
    private static Casino midlet;

    static synchronized Casino start() throws InterruptedException {
        if (midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Casino"});
            midlet = (Casino)MIDletBridge.getCurrentMIDlet();
            waitFor(() -> Display.getDisplay(midlet).getCurrent() != null && GameState.stateTimer != 0);
            screen = Image.createImage(176, 220).getGraphics();
        }
        return midlet;
    }

    static CasinoCanvas shown() throws InterruptedException {
        return (CasinoCanvas)Display.getDisplay(start()).getCurrent();
    }

    // A new canvas that is not on screen, so only the test paints it and presses its keys. Its
    // run() has opened the stores and loaded the texts once it shows the cover.
    static CasinoCanvas canvas() throws InterruptedException {
        // Once a form is up, the phone paints no canvas that could move the shared clock.
        final Display display = Display.getDisplay(start());
        final Form form = new Form("");
        display.setCurrent(form);
        waitFor(form::isShown);
        final CasinoCanvas canvas = new CasinoCanvas(midlet);
        waitFor(() -> canvas.screenState == 0);
        return canvas;
    }

    // Paints one frame after moving the canvas's clocks back, as if that much time had passed.
    static void paint(final CasinoCanvas canvas, final long elapsedMs) {
        GameState.stateTimer -= elapsedMs;
        GameState.raceStartTime -= elapsedMs;
        GameState.raceScrollTime -= elapsedMs;
        canvas.lastBlinkTime -= elapsedMs;
        canvas.lastFlashTime -= elapsedMs;
        canvas.paint(screen);
    }

    // A new game with 10000 credits, at the table of the given game icon (1 poker, 2 baccarat, 3
    // slots, 4 horses, 5 blackjack), reached through the games menu and the game selection.
    static CasinoCanvas game(final int icon) throws InterruptedException {
        start();
        new PrefStore("Hot_Casino").clear();
        final CasinoCanvas canvas = mainMenu();
        keys(canvas, SELECT, SELECT);
        while (GameState.gameIconOrder[1] != icon) {
            keys(canvas, Canvas.KEY_NUM4);
        }
        keys(canvas, SELECT);
        paint(canvas, 3000);
        return canvas;
    }

    // A new canvas taken from the cover to the main menu, choosing English when the language menu
    // comes and answering yes to sound.
    static CasinoCanvas mainMenu() throws InterruptedException {
        final CasinoCanvas canvas = canvas();
        paint(canvas, 3000);
        if (canvas.screenState == 22) {
            keys(canvas, SELECT);
        }
        paint(canvas, 3000);
        keys(canvas, RIGHT_SOFT_KEY);
        return canvas;
    }

    static void keys(final CasinoCanvas canvas, final int... keys) {
        for (final int key : keys) {
            canvas.keyPressed(key);
            // A menu move slides the chip over five frames before the next key is taken.
            for (int frame = 0; frame < 6; ++frame) {
                paint(canvas, 1);
            }
        }
    }

    static void waitFor(final Condition condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    interface Condition {
        boolean holds();
    }
}
