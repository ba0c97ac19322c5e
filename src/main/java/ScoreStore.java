import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps strings in a record store, one record each, for the game to continue. A
 * RecordStoreException is only printed.
 */
public class ScoreStore {
    private RecordStore store;

    /**
     * Opens the named store, making it when it does not exist.
     */
    public void openStore(String name) {
        try {
            store = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one record that holds the value.
     */
    public void addValue(String value) {
        // getBytes and new String in readValues both use the platform's default encoding, so a
        // value reads back as it was stored on the same device.
        byte[] data = value.getBytes();
        try {
            // openStore must have succeeded first; store stays null until it does.
            store.addRecord(data, 0, data.length);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored strings in the order they were added.
     */
    public Vector readValues() {
        Vector values = new Vector();
        try {
            // Record ids start at 1 and grow by one with each record added.
            for (int id = 1; id < store.getNextRecordID(); id++) {
                // A deleted id throws InvalidRecordIDException, a RecordStoreException, so the
                // read stops and returns the values gathered so far.
                values.addElement(new String(store.getRecord(id)));
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return values;
    }

    public void closeStore() {
        try {
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
