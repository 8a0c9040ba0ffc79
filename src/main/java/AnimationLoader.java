import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Reads an .anu file, a UTF-8 text: the frame sheet's resource path, then the frame width and
 * height, then one line per animation giving the milliseconds per frame and the frame numbers.
 * Example: "100 1 2" shows frame 1, then frame 2, 100 ms each.
 */
public final class AnimationLoader {
    public static AnimationData load(final String path, final boolean looping, final ResourceContext context) throws IOException {
        final TextTable lines = new TextTable();
        final InputStream stream = context.open(path);
        lines.load(null, stream, 64, 4);
        stream.close();
        final AnimationData data = new AnimationData();
        final InputStream sheet = context.open(lines.getText(0));
        data.sheet = new SpriteSheet(Image.createImage(sheet));
        sheet.close();
        final int[] size = numbers(lines.getText(1));
        data.frameWidth = size[0];
        data.frameHeight = size[1];
        int count = 0;
        while (lines.getText(count + 2) != null) {
            ++count;
        }
        data.frames = new int[count][];
        data.frameTimes = new int[count];
        for (int i = 0; i < count; ++i) {
            final int[] values = numbers(lines.getText(i + 2));
            data.frameTimes[i] = values[0];
            data.frames[i] = new int[values.length - 1];
            System.arraycopy(values, 1, data.frames[i], 0, values.length - 1);
        }
        data.looping = looping;
        return data;
    }

    // The numbers of a line, separated by single spaces.
    private static int[] numbers(final String line) {
        int count = 1;
        for (int i = line.indexOf(' '); i != -1; i = line.indexOf(' ', i + 1)) {
            ++count;
        }
        final int[] values = new int[count];
        int start = 0;
        for (int i = 0; i < count; ++i) {
            int end = line.indexOf(' ', start);
            if (end == -1) {
                end = line.length();
            }
            values[i] = Integer.parseInt(line.substring(start, end));
            start = end + 1;
        }
        return values;
    }
}
