/*
 * Collects non-empty messages and keeps a running byte total, so a caller can check before adding
 * whether another string would pass the item-count or byte limit.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Vector;

public final class MessageBuffer {
    public static int DEFAULT_MAX_COUNT = 100;
    public static int MAX_BYTES = 10000;
    public Vector<MessageItem> items;
    public int maxCount = DEFAULT_MAX_COUNT;
    public int totalBytes = 0;

    public MessageBuffer() {
        // this constructor holds at most 10 items
        this.maxCount = 10;
        this.items = new Vector();
    }

    // holds at most DEFAULT_MAX_COUNT items
    public MessageBuffer(byte flag) {
        this.items = new Vector();
    }

    public final Vector<MessageItem> getItems() {
        return this.items;
    }

    public final synchronized void add(MessageItem messageItem) {
        // Null items and items with empty data are ignored and leave the byte total unchanged.
        if (messageItem != null && !TextUtils.isEmpty(messageItem.getData())) {
            this.items.add(messageItem);
            // Counts encoded bytes, not characters, so multibyte text uses up the limit faster.
            this.totalBytes += messageItem.getData().getBytes().length;
        }
    }

    /**
     * Null never exceeds; a full buffer always does; otherwise, for example, 9,990 stored bytes
     * plus a 20-byte string exceed the 10,000 default of MAX_BYTES.
     */
    public final boolean wouldExceedLimit(String str) {
        boolean exceeds = false;
        synchronized (this) {
            if (str == null) {
                return false;
            } else if (this.items.size() >= this.maxCount) {
                return true;
            } else {
                if (str.getBytes().length + this.totalBytes > MAX_BYTES) {
                    exceeds = true;
                }
                return exceeds;
            }
        }
    }

    /**
     * Resets the byte total as well, so later limit checks start from zero.
     */
    public final synchronized void clear() {
        this.items.clear();
        this.totalBytes = 0;
    }
}
