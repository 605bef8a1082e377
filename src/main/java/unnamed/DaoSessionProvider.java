package unnamed;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/** Makes one module's DAOs for a DaoSession: entity class to DAO; finds them by DAO class. */
public interface DaoSessionProvider {
    /**
     * Keys are entity classes, and DaoSession registers each value under its key.
     */
    Map<Class<?>, AbstractDao> createDaos(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, DaoSession session);

    /**
     * Returns null when the class is not one of this module's DAOs, so DaoSession asks the next
     * provider.
     */
    AbstractDao getDao(Class<?> daoClass);
}
