package com.amap.location.uptunnel.core.db.table;

/**
 * The tunnel's event tables: name per channel, and the statement that creates each.
 */
public class TableNames {
    /**
     * The create statement of the named table (event, key_log, log, data_block).
     */
    public static String getTableName(String name) {
        // Returns a whole create statement for the named table, not a name. "if not exists" makes
        // repeat calls harmless.
        return "create table if not exists " + name
                + " (ID integer PRIMARY KEY AUTOINCREMENT NOT NULL, type integer, value blob, time long)";
    }

    /**
     * Channel id to table: 1 count, 2 data_block, 3 log, 4 key_log, 5 event.
     */
    public static String forChannel(int channel) {
        // Any channel outside 1 to 4, including 0 and negatives, maps to "event".
        switch (channel) {
            case 1:
                return "count";
            case 2:
                return "data_block";
            case 3:
                return "log";
            case 4:
                return "key_log";
            default:
                return "event";
        }
    }
}
