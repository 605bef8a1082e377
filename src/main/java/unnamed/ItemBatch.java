/*
 * Pairs a list of batch items with a list of timestamps.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;

public class ItemBatch {

    public final ArrayList<BatchItem> items;
    public final LinkedList<Long> timestamps;

    /**
     * Keeps the given lists by reference without copying, and the getters return those same
     * instances, so changes made through them are shared.
     */
    public ItemBatch(ArrayList<BatchItem> items, LinkedList<Long> timestamps) {
        this.items = items;
        this.timestamps = timestamps;
    }

    public LinkedList<Long> getTimestamps() {
        return timestamps;
    }

    public ArrayList<BatchItem> getItems() {
        return items;
    }
}
