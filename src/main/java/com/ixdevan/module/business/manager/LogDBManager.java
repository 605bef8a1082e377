/*
 * Keeps log records in the SQLite table t_log through LogSqLiteHelper, as one shared instance per
 * process. initDB must run first: it picks the database file, sets dbReady and opens the database.
 * Until then, insertLog, getLastLogInfo and clearLogs return early. checkLogExpiry reads the
 * oldest row and empties the whole table once that row is too old. Inserts, queries and deletes
 * inside these methods run under dbLock, so calls from different threads are serialized.
 */
package com.ixdevan.module.business.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.core.db.LogSqLiteHelper;
import com.ixdevan.util.DateUtil;
import com.ixdevan.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * desc  : 日志数据库管理类
 */
public class LogDBManager {
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static LogDBManager instance;
    /**
     * Static lock that makes concurrent first callers of getInstance share a single instance.
     */
    private static ReentrantLock lock = new ReentrantLock();
    private LogSqLiteHelper dbHelper;
    /**
     * Volatile because initDB writes it and other threads read it without holding dbLock. While it
     * is false, the public data methods return -1, null or nothing.
     */
    private volatile boolean dbReady = false;
    /**
     * Monitor that serializes every insert, query and delete on the helper's database.
     */
    private final Object dbLock = new Object();
    /**
     * Set by setLogDBDir, but initDB overwrites it with its own argument.
     */
    private String logDbDir;
    private ExecutorService executor = Executors.newCachedThreadPool();

    private LogDBManager() {

    }

    /**
     * Takes the lock on every call, not only the first, so the null check and the creation happen
     * atomically.
     */
    public static LogDBManager getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new LogDBManager();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    public void setLogDBDir(String dir) {
        this.logDbDir = dir;
    }

    /**
     * 设置存储路径
     *
     * @param dbDir
     */
    public String initDB( String dbDir) {
        // Returns the path of the opened database. That is either the file log.db inside the
        // directory given by FileUtils.ensureDirectory, or the helper's default location when that
        // file can't be used.
        logDbDir=dbDir;
        LogTagUtils.logDb("LogDBManager initDB mLogDBDir:" + logDbDir);
        File databaseFile = null;
        // An empty or null directory skips file creation, so databaseFile stays null and the
        // default-path branch below is taken.
        if (!TextUtils.isEmpty(logDbDir)) {
            String dir = FileUtils.ensureDirectory(logDbDir);
            databaseFile = new File(dir, "log.db");
            if (!databaseFile.exists()) {
                try {
                    // createNewFile returns false if the file appeared after the exists check,
                    // which also sends control to the fallback branch.
                    dbReady = databaseFile.createNewFile();
                } catch (IOException e) {
                    dbReady = false;
                    e.printStackTrace();
                }
            } else {
                dbReady = true;
            }
        }

        // Uses the custom file only when it exists or was just created. Any other outcome falls
        // back to the helper's default constructor.
        if (dbReady && databaseFile != null && !TextUtils.isEmpty(databaseFile.getAbsolutePath())) {
            LogTagUtils.logDb("LogDBManager create log db success...");
            dbHelper = new LogSqLiteHelper(AppContext.getAppContext(), databaseFile.getAbsolutePath());
        } else {
            LogTagUtils.logDb("LogDBManager create log db failure, use android default db path");
            dbHelper = new LogSqLiteHelper(AppContext.getAppContext());
            // 使用android系统时不用再设置数据库文件夹
            dbReady = true;
        }
        // Opening the database here makes the helper create it if needed, and getPath reports
        // where it actually lives.
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        return sqLiteDatabase.getPath();
    }


    /**
     * A day value of 0 or below becomes 7. For example, checkLogExpiry(0) clears the table once
     * the oldest row's formatTime is more than 7 days old by DateUtil.isMoreThanDays. Clearing
     * deletes every row, not only the old ones.
     */
    public void checkLogExpiry(int day) {
        LogTagUtils.logDb("LogDBManager 开始检查LOG------");
        // Because getLastLogInfo sorts by time ascending, this is the oldest row. A null result
        // (empty table or database not ready) leaves the table untouched.
        LogInfo lastLogInfo = getLastLogInfo();
        if (lastLogInfo != null) {
            LogTagUtils.logDb("LogDBManager 开始检查LOG   获取最开始一条LOG信息 -->" + lastLogInfo.toString());
        }
        if (day <= 0) {
            day = 7;
        }
        if (lastLogInfo != null && DateUtil.isMoreThanDays(lastLogInfo.getFormatTime(), day)) {
            LogTagUtils.logDb("LogDBManager clear log for more then " + day + "天");
            clearLogs();
        }
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1. The value -1 comes either from
     * insert failing or from this method returning early when the database is not ready or logInfo
     * is null.
     */
    public long insertLog(LogInfo logInfo) {
        if (!dbReady || logInfo == null) {
            return -1L;
        }
        synchronized (dbLock) {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("time", logInfo.getTime());
            contentValues.put("formatTime", logInfo.getFormatTime());
            contentValues.put("type", logInfo.getType());
            contentValues.put("info", logInfo.getInfo());
            contentValues.put("process_id", logInfo.getProcessID());
            contentValues.put("thread_id", logInfo.getThreadId());
            // The keys must match the column names of t_log as defined by LogSqLiteHelper.
            return sqLiteDatabase.insert("t_log", null, contentValues);
        }
    }

    public LogInfo getLastLogInfo() {
        if (!dbReady) {
            return null;
        }

        LogInfo logInfo = null;
        synchronized (dbLock) {
            long start = System.currentTimeMillis();
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

            // The limit "0,1" means offset 0 and count 1. Combined with "time asc", it returns
            // only the row with the smallest time.
            Cursor cursor=sqLiteDatabase.query("t_log", null, null, null, null, null, "time asc", "0,1");
            if (cursor != null) {
                // On an empty table, moveToFirst is false and the method returns null.
                if (cursor.moveToFirst()) {
                    logInfo = new LogInfo();
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    String formatTime = cursor.getString(cursor.getColumnIndex("formatTime"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String info = cursor.getString(cursor.getColumnIndex("info"));
                    String process_id = cursor.getString(cursor.getColumnIndex("process_id"));
                    String thread_id = cursor.getString(cursor.getColumnIndex("thread_id"));

                    logInfo.setType(type);
                    logInfo.setInfo(info);
                    logInfo.setProcessID(process_id);
                    logInfo.setTime(time);
                    logInfo.setFormatTime(formatTime);
                    logInfo.setThreadId(thread_id);

                    LogTagUtils.logDb("LogDBManager last log info  > time:" + time + "  type:" + type + "  formatTime:" + formatTime + "  info:" + info + "  process_id:" + process_id + "   thread_id:" + thread_id + "  cost time: " + (System.currentTimeMillis() - start));
                }
                cursor.close();
            } else {
                LogTagUtils.logDb("LogDBManager last log info  is null");
            }

        }
        return logInfo;
    }

    /**
     * Reads every row in table order with no sort. It doesn't check dbReady, so dbHelper must
     * already be set by initDB. An exception while reading is logged, and the rows read so far are
     * still returned.
     */
    private ArrayList<LogInfo> getLogList() {
        synchronized (dbLock) {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            ArrayList<LogInfo> infoArray = new ArrayList<>();
            Cursor cursor= sqLiteDatabase.query("t_log", null, null, null, null, null, null);
            try{
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            LogInfo logInfo = new LogInfo();
                            long time = cursor.getLong(cursor.getColumnIndex("time"));
                            String formatTime = cursor.getString(cursor.getColumnIndex("formatTime"));
                            String thread_id = cursor.getString(cursor.getColumnIndex("thread_id"));
                            String process_id = cursor.getString(cursor.getColumnIndex("process_id"));
                            String info = cursor.getString(cursor.getColumnIndex("info"));
                            String type = cursor.getString(cursor.getColumnIndex("type"));

                            logInfo.setTime(time);
                            logInfo.setFormatTime(formatTime);
                            logInfo.setThreadId(thread_id);
                            logInfo.setProcessID(process_id);
                            logInfo.setInfo(info);
                            logInfo.setType(type);
                            infoArray.add(logInfo);
                        } while (cursor.moveToNext());
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Closing in finally releases the cursor even when reading a row throws.
                if(cursor!=null){
                    cursor.close();
                }
            }

            return infoArray;
        }
    }

    /**
     * Uses dbHelper directly, so initDB must have run before this method.
     */
    private String getDBPath() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        return sqLiteDatabase.getPath();
    }

    /**
     * Deletes all rows but keeps the t_log table itself.
     */
    public void clearLogs() {
        if (!dbReady) {
            return;
        }
        synchronized (dbLock) {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.execSQL("DELETE FROM t_log");
        }
    }

}
