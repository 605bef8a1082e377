package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.valdevia.webivew.H5WebStorageDao;

public class WebStorageUpgrader implements DatabaseUpgradeListener {
    @Override
    public void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // The table is created only when upgrading from version 1 or earlier.
        if (i <= 1) {
            H5WebStorageDao.createTable(sQLiteDatabase, true);
        }
    }
}
