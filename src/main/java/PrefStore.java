import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Strings kept in the phone's record store under one name: the saved credits, or the language
 * file the player chose.
 */
public final class PrefStore {
    // The number of records the last load found.
    public int recordCount;
    private final String name;

    public PrefStore(final String name) {
        this.name = name;
    }

    // Returns every stored string, the last one saved first.
    public String[] load() {
        String[] values = new String[0];
        try {
            final RecordStore store = RecordStore.openRecordStore(this.name, true);
            this.recordCount = store.getNumRecords();
            values = new String[this.recordCount];
            // Records are only added and clear removes the whole store, so the ids run from 1 to
            // the count and the highest id holds the last value saved.
            for (int i = 0; i < this.recordCount; ++i) {
                values[i] = new String(store.getRecord(this.recordCount - i));
            }
            store.closeRecordStore();
        }
        catch (RecordStoreException ex) {}
        return values;
    }

    public void save(final String value) {
        try {
            final RecordStore store = RecordStore.openRecordStore(this.name, true);
            final byte[] data = value.getBytes();
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        }
        catch (RecordStoreException ex) {}
    }

    public void clear() {
        try {
            RecordStore.deleteRecordStore(this.name);
        }
        // Nothing was stored yet.
        catch (RecordStoreException ex) {}
    }
}
