package com.ixdevan.module.business.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 日志数据库：表 t_log
 */
public class LogSqLiteHelper extends SQLiteOpenHelper {
    private static final String DEFAULT_NAME = "dzcx_log.db";
    /**
     * Raising this runs onUpgrade, which discards every stored log row.
     */
    private static final int VERSION = 1;

    public LogSqLiteHelper(Context context) {
        this(context, DEFAULT_NAME);
    }

    /**
     * @param name 数据库名或完整路径
     */
    public LogSqLiteHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, "
                + "formatTime TEXT, type TEXT, info TEXT, process_id TEXT, thread_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No logs survive an upgrade: the table is dropped and onCreate recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS t_log");
        onCreate(db);
    }
}
