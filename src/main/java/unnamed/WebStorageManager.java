/*
 * Lazily builds one shared manager that holds the DAO session and the H5WebStorage DAO, and looks
 * up stored entries by key.
 */
package unnamed;

import android.content.Context;

import com.valdevia.webivew.H5WebStorageDao;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class WebStorageManager {
    public static WebStorageManager sManager;
    public DaoSession session;
    public H5WebStorageDao webStorageDao;

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized WebStorageManager getInstance(Context context){
        if(sManager == null){
            sManager = new WebStorageManager();
            sManager.session = DaoManager.getDaoSession();
            sManager.webStorageDao =
                    (H5WebStorageDao)sManager.session.getDao(H5WebStorageDao.class);
        }

        return sManager;
    }

    public List<H5WebStorage> queryByKey(String key) {
        // Returns every row whose Key equals key, or an empty list when none match; null comes
        // back only if build yields no query.
        Query<H5WebStorage> query = webStorageDao.queryBuilder().where(H5WebStorageDao.Properties.Key.eq(key)).build();
        if (query != null) {
            return query.list();
        }
        return null;
    }
}
