package com.valdevia.webivew;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.DaoSession;
import unnamed.H5WebStorage;

/** The table of the H5 pages' key-value storage (H5WebStorage rows). */
public class H5WebStorageDao extends AbstractDao<H5WebStorage, Long> {
    public static final String TABLENAME = "H5_WEB_STORAGE";

    public static class Properties {
        /**
         * Ordinals, column order in createTable and cursor offsets in readEntity must agree (0
         * _id, 1 KEY, 2 VALUE); change all three together.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Key = new Property(1, String.class, "key", false, "KEY");
        public static final Property Value = new Property(2, String.class, "value", false, "VALUE");
    }

    public H5WebStorageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // KEY has no unique constraint, so the table itself does not stop one key from sitting in
        // several rows.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"KEY\" TEXT, \"VALUE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, H5WebStorage entity) {
        // The statement is reused between rows, so old bindings are cleared first. A null field
        // stays unbound and is stored as SQL NULL; a null id lets AUTOINCREMENT choose one.
        stmt.clearBindings();
        if (entity.id != null) {
            // Statement indexes are 1-based: 1 _id, 2 KEY, 3 VALUE.
            stmt.bindLong(1, entity.id);
        }
        if (entity.key != null) {
            stmt.bindString(2, entity.key);
        }
        if (entity.value != null) {
            stmt.bindString(3, entity.value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected H5WebStorage readEntity(Cursor cursor, int offset) {
        H5WebStorage entity = new H5WebStorage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, H5WebStorage entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.value = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected Long updateKeyAfterInsert(H5WebStorage entity, long rowId) {
        // The new row id goes back into the entity so later updates and deletes find its row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(H5WebStorage entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
