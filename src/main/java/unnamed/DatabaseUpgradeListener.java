package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** A module's part in moving the app's database from one version to another. */
public interface DatabaseUpgradeListener {
    void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * DaoManager calls every listener for each version change, so each must skip steps that are
     * not its own.
     */
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
