package unnamed;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.Map;

/** The DAOs of every module (DaoSessionProvider) over the app's database. */
public class DaoSession extends AbstractDaoSession {
    private final List<DaoSessionProvider> providers;

    /**
     * The maps are raw types, so a wrong entity-to-DAO pairing shows up only when it is used.
     */
    @SuppressWarnings("unchecked")
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, List<DaoSessionProvider> providers) {
        super(db);
        this.providers = providers;
        for (DaoSessionProvider provider : providers) {
            // Each DAO is registered under its entity class, so the base class's lookup by entity
            // finds it.
            for (Map.Entry<Class<?>, AbstractDao> e : provider.createDaos(db, type, daoConfigMap, this).entrySet()) {
                registerDao((Class<Object>) e.getKey(), (AbstractDao<Object, ?>) e.getValue());
            }
        }
    }

    /** The DAO of the given DAO class, or of the given entity class. */
    @Override
    public AbstractDao<?, ?> getDao(Class<?> cls) {
        // Providers are asked first, in list order, and the first non-null DAO wins. Only then is
        // the base lookup by entity class used.
        for (DaoSessionProvider provider : providers) {
            AbstractDao dao = provider.getDao(cls);
            if (dao != null) {
                return dao;
            }
        }
        return super.getDao(cls);
    }
}
