package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdevia.global.AMapAppGlobal;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's database: the modules' tables (DaoSchema) are made on creation, their upgraders
 * (DatabaseUpgradeListener) move it between versions; version 1 had no H5 storage table.
 */
public final class DaoManager {
    static final String DB_NAME = "amap_dao.db";
    static final int DB_VERSION = 2;
    static DaoSession daoSession;

    /**
     * Synchronized, so two first calls never open the database twice. Later calls return the same
     * session.
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            SubclassFinder finder = new ClassGroupRegistry();
            // Schemas and upgraders are found by subclass search and made through their
            // no-argument constructors. A class that fails to construct is logged and skipped, and
            // its tables are not created.
            final List<DaoSchema> schemas = instances(finder.findSubclasses(DaoSchema.class));
            final List<DatabaseUpgradeListener> upgraders = instances(finder.findSubclasses(DatabaseUpgradeListener.class));
            // SQLiteOpenHelper compares DB_VERSION with the file's version. A new file runs
            // onCreate, an older one runs onUpgrade, and a newer one runs onDowngrade. For
            // example, a version-1 file opens with onUpgrade(db, 1, 2).
            SQLiteOpenHelper helper = new SQLiteOpenHelper(AMapAppGlobal.getApplication(), DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (DaoSchema schema : schemas) {
                        // Passing false creates tables without IF NOT EXISTS. This is fine because
                        // onCreate runs only on an empty database.
                        schema.onCreate(db, false);
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    for (DatabaseUpgradeListener upgrader : upgraders) {
                        // Every upgrader sees every version change and must act only on its own
                        // tables.
                        upgrader.onUpgrade(db, oldVersion, newVersion);
                    }
                }

                @Override
                public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    for (DatabaseUpgradeListener upgrader : upgraders) {
                        upgrader.onDowngrade(db, oldVersion, newVersion);
                    }
                }
            };
            // This opens the file and runs onCreate or onUpgrade now, before any DAO config is
            // built. If it throws, daoSession stays null and the next call tries again.
            SQLiteDatabase db = helper.getWritableDatabase();
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
            for (DaoSchema schema : schemas) {
                for (Class<? extends AbstractDao<?, ?>> daoClass : schema.getDaoClasses()) {
                    // If two schemas list the same DAO class, the later schema's config replaces
                    // the earlier one.
                    configs.put(daoClass, new DaoConfig(db, daoClass));
                }
            }
            daoSession = new DaoSession(db, IdentityScopeType.Session, configs, instances(finder.findSubclasses(DaoSessionProvider.class)));
        }
        return daoSession;
    }

    private static <T> List<T> instances(List<Class<? extends T>> classes) {
        List<T> list = new ArrayList<>();
        // A null class list gives an empty list.
        if (classes != null) {
            for (Class<? extends T> cls : classes) {
                try {
                    // Exceptions that a constructor throws itself are not caught here.
                    list.add(cls.newInstance());
                } catch (ReflectiveOperationException e) {
                    Logger2.logException(e);
                }
            }
        }
        return list;
    }
}
