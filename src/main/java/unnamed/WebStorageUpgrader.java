/*
 * Creates the H5 web storage table when upgrading from database version 1 or lower; later upgrades
 * and all downgrades change nothing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.valdevia.webivew.H5WebStorageDao;

public class WebStorageUpgrader implements DatabaseUpgradeListener {
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 1) {
            H5WebStorageDao.createTable(db, true);
        }
    }
}
