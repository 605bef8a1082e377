/*
 * Builds the one data-access object for H5 web storage records when a DAO session is created, and
 * returns it for lookup; getDao gives null until createDaos has run.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.valdevia.webivew.H5WebStorageDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

public class H5DaoSessionProvider implements DaoSessionProvider {
    public DaoConfig h5DaoConfig;
    public H5WebStorageDao h5WebStorageDao;

    public H5DaoSessionProvider() {
    }

    @Override
    public Map<Class<?>, AbstractDao> createDaos(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, DaoSession session) {
        // The config is cloned so the identity scope is set up on a private copy; the map must
        // hold an entry for H5WebStorageDao.class, or this line throws.
        this.h5DaoConfig = daoConfigMap.get(H5WebStorageDao.class).clone();
        this.h5DaoConfig.initIdentityScope(type);
        this.h5WebStorageDao = new H5WebStorageDao(this.h5DaoConfig, session);
        Map<Class<?>, AbstractDao> map = new HashMap();
        map.put(H5WebStorage.class, this.h5WebStorageDao);
        return map;
    }

    @Override
    public AbstractDao getDao(Class<?> name) {
        // Only the exact H5WebStorageDao class yields the dao; any other class gives null.
        return name.equals(H5WebStorageDao.class) ? this.h5WebStorageDao : null;
    }
}
