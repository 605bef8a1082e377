package com.amap.location.support.db;

/**
 * Rows read from the database.
 */
public interface IAmapCursor {
    /**
     * Starts before the first row and returns false once the rows run out. Column indexes follow
     * the order of the columns that were queried.
     */
    boolean moveToNext();

    int getInt(int column);

    long getLong(int column);

    byte[] getBlob(int column);

    void close();
}
