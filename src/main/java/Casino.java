import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. Everything else runs in CasinoCanvas, which ends its own loop and
 * calls exitMIDlet when the player chooses Exit.
 */
public final class Casino extends MIDlet {
    private CasinoCanvas canvas;

    protected void startApp() {
        // startApp runs again after a pause, and the game must then go on where it was.
        if (this.canvas == null) {
            this.canvas = new CasinoCanvas(this);
        }
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
    }

    public void exitMIDlet() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }
}
