import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Holds the entries of one UTF-8 text resource, one entry per line, for the canvas to look up by
 * index.
 */
public final class TextTable {
    private final Vector entries = new Vector();

    // Replaces the entries with the lines of the stream. The caller's size and count only set the
    // initial room, so a longer file is still read whole. The first argument is unused.
    public void load(final Object unused, final InputStream stream, final int sizeHint, final int countHint) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream(sizeHint);
        final byte[] buffer = new byte[256];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        final String text = new String(bytes.toByteArray(), "UTF-8");
        this.entries.removeAllElements();
        this.entries.ensureCapacity(countHint);
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            // A line ending in CR LF keeps no CR.
            final int lineEnd = (end > start && text.charAt(end - 1) == '\r') ? end - 1 : end;
            this.entries.addElement(text.substring(start, lineEnd));
            start = end + 1;
        }
    }

    // Returns null past the last entry, which is how loadAlphabet finds the end.
    public String getText(final int index) {
        if (index >= this.entries.size()) {
            return null;
        }
        return (String)this.entries.elementAt(index);
    }
}
