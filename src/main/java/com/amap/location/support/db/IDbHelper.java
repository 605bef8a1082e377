package com.amap.location.support.db;

import java.util.List;

/**
 * One database file. Statements on a table that does not exist throw TableNotExistException.
 */
public interface IDbHelper {
    void initDb(OnInitDbListener listener);

    void createTable(String createSql);

    void execSQL(String sql);

    IAmapCursor rawQuery(String table, String sql, String[] selectionArgs);

    /**
     * EventChannel compares this count with maxCount after each write to decide on an early
     * upload.
     */
    long getTotalCount(String table);

    IAmapCursor query(String table, String[] columns, String selection, String[] selectionArgs,
                      String groupBy, String orderBy);

    /**
     * CountChannel updates by ID, so its calls change at most one row.
     */
    int update(String table, AmapContentValues values, String where, String[] whereArgs);

    long insert(String table, AmapContentValues values);

    /**
     * Inserts each element, which must be an AmapContentValues, in one transaction.
     */
    <T> void insert(String table, List<T> list);

    int delete(String table, String where, String[] whereArgs);
}
