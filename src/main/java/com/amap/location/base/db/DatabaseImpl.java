package com.amap.location.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.IDbManager;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.db.TableNotExistException;

import java.util.List;

/**
 * The framework's databases on Android SQLite, one helper per file name.
 */
public class DatabaseImpl implements IDbManager {

    @Override
    public IDbHelper getDbHelper(String name, int version) {
        return new Helper(AmapContext.getContext(), name, version);
    }

    static class Helper extends SQLiteOpenHelper implements IDbHelper {
        private OnInitDbListener listener;
        private SQLiteDatabase opening;

        Helper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void initDb(OnInitDbListener listener) {
            this.listener = listener;
            getWritableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            opening = db;
            try {
                if (listener != null) listener.onCreate();
            } finally {
                opening = null;
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            opening = db;
            try {
                if (listener != null) listener.onUpgrade(oldVersion, newVersion);
            } finally {
                opening = null;
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            opening = db;
            try {
                if (listener != null) listener.onDowngrade(oldVersion, newVersion);
            } finally {
                opening = null;
            }
        }

        /**
         * Inside onCreate the database is not handed out yet; the open one is used then.
         */
        private SQLiteDatabase db() {
            return opening != null ? opening : getWritableDatabase();
        }

        private static RuntimeException map(String table, SQLiteException e) {
            String msg = String.valueOf(e.getMessage());
            return msg.contains("no such table") ? new TableNotExistException(table + ": " + msg, e) : e;
        }

        @Override
        public void createTable(String createSql) {
            execSQL(createSql);
        }

        @Override
        public void execSQL(String sql) {
            db().execSQL(sql);
        }

        @Override
        public IAmapCursor rawQuery(String table, String sql, String[] selectionArgs) {
            try {
                return new CursorImpl(db().rawQuery(sql, selectionArgs));
            } catch (SQLiteException e) {
                throw map(table, e);
            }
        }

        @Override
        public long getTotalCount(String table) {
            try {
                return DatabaseUtils.queryNumEntries(db(), table);
            } catch (SQLiteException e) {
                throw map(table, e);
            }
        }

        @Override
        public IAmapCursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                 String groupBy, String orderBy) {
            try {
                return new CursorImpl(db().query(table, columns, selection, selectionArgs, groupBy, null, orderBy));
            } catch (SQLiteException e) {
                throw map(table, e);
            }
        }

        @Override
        public int update(String table, AmapContentValues values, String where, String[] whereArgs) {
            try {
                return db().update(table, values.values, where, whereArgs);
            } catch (SQLiteException e) {
                throw map(table, e);
            }
        }

        @Override
        public long insert(String table, AmapContentValues values) {
            try {
                return db().insertOrThrow(table, null, values.values);
            } catch (SQLiteException e) {
                throw map(table, e);
            }
        }

        @Override
        public <T> void insert(String table, List<T> list) {
            SQLiteDatabase db = db();
            db.beginTransaction();
            try {
                for (T item : list) {
                    db.insertOrThrow(table, null, ((AmapContentValues) item).values);
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
                throw map(table, e);
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public int delete(String table, String where, String[] whereArgs) {
            try {
                return db().delete(table, where, whereArgs);
            } catch (SQLiteException e) {
                throw map(table, e);
            }
        }
    }

    static class CursorImpl implements IAmapCursor {
        private final Cursor cursor;

        CursorImpl(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public boolean moveToNext() {
            return cursor.moveToNext();
        }

        @Override
        public int getInt(int column) {
            return cursor.getInt(column);
        }

        @Override
        public long getLong(int column) {
            return cursor.getLong(column);
        }


        @Override
        public byte[] getBlob(int column) {
            return cursor.getBlob(column);
        }


        @Override
        public void close() {
            cursor.close();
        }
    }
}
