/*
 * Gives the up-tunnel code one lazily created, process-wide handle to a per-process database and
 * wraps its read and write calls. Construction opens the database through the platform db manager,
 * and its create and upgrade callbacks build the tables. Each wrapper except execSql catches only
 * TableNotExistException: it logs the error, tries to recreate the tables, and returns null or 0
 * in place of a result. Callers must therefore treat null and 0 as possible failures.
 */
package com.amap.location.uptunnel.db;

import com.amap.location.uptunnel.core.db.table.TableNames;
import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.db.TableNotExistException;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;

import java.util.List;

public class UpTunnelDbProvider {
    /**
     * Guards one-time construction in getInstance; the volatile instance lets the unlocked first
     * check see a fully built object.
     */
    private static Object lock = new Object();

    private static volatile UpTunnelDbProvider instance;

    private IDbHelper dbHelper;

    private UpTunnelDbProvider() {
        initDb();
    }

    /**
     * Called from both onCreate and onUpgrade, so an upgrade reruns the same create statements
     * rather than altering existing tables.
     */
    public static void onDbReady(UpTunnelDbProvider dbProvider) {
        dbProvider.createTables();
    }

    /**
     * Synchronized so a callback and a retry cannot issue create statements at the same time. The
     * count table gets inline SQL, while the other four take whatever TableNames returns for each
     * name. Any exception is logged and swallowed, so later calls may hit TableNotExistException
     * again.
     */
    private synchronized void createTables() {
        try {
            if (dbHelper != null) {
                dbHelper.createTable("create table if not exists count (ID integer PRIMARY KEY AUTOINCREMENT NOT NULL, type integer, value integer, time long)");
                dbHelper.createTable(TableNames.getTableName("event"));
                dbHelper.createTable(TableNames.getTableName("key_log"));
                dbHelper.createTable(TableNames.getTableName("log"));
                dbHelper.createTable(TableNames.getTableName("data_block"));
            }
        } catch (Exception e) {
            ALLog.e("DBProvider", "create uptunnel table error:", e);
        }
    }

    /**
     * Never reset, so the three attempts are shared by every wrapper for the whole life of the
     * singleton.
     */
    private int retryCount = 0;

    // Recreates missing tables, at most three times.
    private void retryCreateTables() {
        if (retryCount < 3) {
            retryCount++;
            createTables();
        }
    }

    public void initDb() {
        // The file name is the process name plus a suffix, so each process gets its own database.
        // The 2 is the schema version that decides whether onCreate or onUpgrade fires.
        dbHelper = AmapContext.getDbManager().getDbHelper(
                HeaderConfig.getProcessName() + "_uptunnel.db", 2);
        dbHelper.initDb(new OnInitDbListener() {
            @Override
            public void onCreate() {
                UpTunnelDbProvider.onDbReady(UpTunnelDbProvider.this);
            }

            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
                UpTunnelDbProvider.onDbReady(UpTunnelDbProvider.this);
            }

            @Override
            public void onDowngrade(int oldVersion, int newVersion) {

            }
        });

    }

    /**
     * Returns null if the constructor throws, since any Throwable is logged and instance stays
     * null; a later call tries again.
     */
    public static UpTunnelDbProvider getInstance() {
        try {
            if (instance == null) {
                synchronized (lock) {
                    if (instance == null) {
                        instance = new UpTunnelDbProvider();
                    }
                }
            }
        } catch (Throwable e) {
            ALLog.e("DBProvider", "uptunnel database error:", e);
        }
        return instance;
    }

    /**
     * The retry runs after the failure, so this call still returns null even if the tables are
     * recreated.
     */
    public IAmapCursor rawQuery(String table, String sql, String[] selectionArgs) {
        try {
            return dbHelper.rawQuery(table, sql, selectionArgs);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
        return null;
    }

    public void execSql(String sql) {
        dbHelper.execSQL(sql);
    }

    /**
     * A missing table reads as a count of 0, the same as an empty table.
     */
    public long getTotalCount(String tableName) {
        try {
            return dbHelper.getTotalCount(tableName);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
        return 0;
    }

    public IAmapCursor query(String tableName, String[] columns, String selection,
                             String[] selectionArgs, String groupBy, String sortOrder) {
        try {
            return dbHelper.query(tableName, columns, selection
                    , selectionArgs, groupBy, sortOrder);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
        return null;
    }

    public int update(String tableName, AmapContentValues values, String where, String[] whereArgs) {
        try {
            return dbHelper.update(tableName, values, where, whereArgs);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
        return 0;
    }

    public long insert(String tableName, AmapContentValues values) {
        try {
            return dbHelper.insert(tableName, values);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
        return 0;
    }

    public int delete(String tableName, String where, String[] whereArgs) {
        try {
            return dbHelper.delete(tableName, where, whereArgs);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
        return 0;
    }

    /**
     * Returns nothing, so when the table is missing the whole list is dropped with only a log
     * line.
     */
    public <T> void insertList(String tableName, List<T> list) {
        try {
            dbHelper.insert(tableName, list);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
    }
}
