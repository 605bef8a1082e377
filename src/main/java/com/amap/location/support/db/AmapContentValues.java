package com.amap.location.support.db;

import android.content.ContentValues;

/**
 * Column values of one row to insert or update.
 */
public class AmapContentValues {
    /**
     * Public so callers can reach the Android ContentValues directly. A second put with the same
     * key replaces the first.
     */
    public final ContentValues values = new ContentValues();

    public void put(String key, Integer value) {
        values.put(key, value);
    }

    public void put(String key, Long value) {
        values.put(key, value);
    }


    public void put(String key, byte[] value) {
        values.put(key, value);
    }
}
