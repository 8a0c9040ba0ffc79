/*
 * Checks that TextTable.load reads every line of a UTF-8 stream, even past the size and count
 * passed in, and strips both \n and \r\n endings. Empty lines stay as empty strings, and a second
 * load replaces the earlier entries, so getText returns null past the new end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class TextTableTest {
    @Test
    public void readsEveryLineWithoutLineEndsAndReplacesTheEntriesBefore() throws Exception {
        final TextTable table = new TextTable();
        final StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 100; ++i) {
            longText.append("entry ").append(i).append('\n');
        }
        // The size and count the canvas passes are smaller than this file.
        table.load(null, new ByteArrayInputStream(longText.toString().getBytes("UTF-8")), 50, 46);
        assertEquals("entry 99", table.getText(99));
        assertNull(table.getText(100));

        // Entry 99 from the first load must be gone, which the null at index 3 confirms.
        table.load(null, new ByteArrayInputStream("Español\r\n\nlast".getBytes("UTF-8")), 553, 46);
        assertEquals("Español", table.getText(0));
        assertEquals("", table.getText(1));
        assertEquals("last", table.getText(2));
        assertNull(table.getText(3));
    }
}
