import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * MIDI players on numbered channels. The canvas never catches anything around sound, so a
 * resource that cannot play leaves its channel empty and every call on it does nothing.
 */
public final class SoundPlayer {
    private Player[] players;

    public void init(final byte channels) {
        this.players = new Player[channels];
    }

    public void load(final String resource, final byte channel) {
        try {
            this.players[channel] = Manager.createPlayer(this.getClass().getResourceAsStream(resource), "audio/midi");
        }
        catch (IOException ex) {}
        catch (MediaException ex) {}
    }

    public void prefetch(final byte channel) {
        if (this.players[channel] != null) {
            try {
                this.players[channel].prefetch();
            }
            catch (MediaException ex) {}
        }
    }

    public void start(final byte channel) {
        if (this.players[channel] != null) {
            try {
                this.players[channel].start();
            }
            catch (MediaException ex) {}
        }
    }

    public void stop(final byte channel) {
        if (this.players[channel] != null) {
            try {
                this.players[channel].stop();
            }
            catch (MediaException ex) {}
        }
    }

    public void release(final byte channel) {
        if (this.players[channel] != null) {
            this.players[channel].close();
            this.players[channel] = null;
        }
    }

    // 0 where the channel has no player, else the player's own state.
    public int getState(final byte channel) {
        if (this.players[channel] == null) {
            return 0;
        }
        return this.players[channel].getState();
    }
}
