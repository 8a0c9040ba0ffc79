/*
 * Checks PrefStore against one named record store: two saves load back newest first, even through
 * a second PrefStore, and clear() leaves no records and a recordCount of 0 before the next save
 * counts one.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrefStoreTest {
    @Test
    public void loadGivesTheLastSaveFirstAndClearEmptiesTheStore() throws Exception {
        Phone.start();
        final PrefStore store = new PrefStore("PrefStoreTest");
        store.save("10000");
        store.save("3000");
        assertArrayEquals(new String[] {"3000", "10000"}, new PrefStore("PrefStoreTest").load());
        store.clear();
        assertEquals(0, store.load().length);
        assertEquals(0, store.recordCount);
        store.save("7");
        assertArrayEquals(new String[] {"7"}, store.load());
        assertEquals(1, store.recordCount);
    }
}
