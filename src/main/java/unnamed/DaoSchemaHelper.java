/*
 * Describes a greenDAO schema with a single table, the H5 web storage DAO: creating and dropping
 * delegate to that DAO's static table methods with the exists flag passed through, and the class
 * list holds only that DAO.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.valdevia.webivew.H5WebStorageDao;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class DaoSchemaHelper implements DaoSchema {
    @Override
    public void onCreate(SQLiteDatabase db, boolean ifNotExists) {
        H5WebStorageDao.createTable(db, ifNotExists);
    }

    @Override
    public List<Class<? extends AbstractDao<?, ?>>> getDaoClasses() {
        ArrayList daoClasses = new ArrayList();
        daoClasses.add(H5WebStorageDao.class);
        return daoClasses;
    }

    @Override
    public void onDrop(SQLiteDatabase db, boolean ifExists) {
        H5WebStorageDao.dropTable(db, ifExists);
    }
}
