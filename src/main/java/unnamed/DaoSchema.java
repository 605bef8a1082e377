package unnamed;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

/** The tables one module keeps in the app's database, and their DAO classes. */
public interface DaoSchema {
    /**
     * DaoManager passes false, so the tables must not exist yet when it calls this.
     */
    void onCreate(SQLiteDatabase db, boolean ifNotExists);

    List<Class<? extends AbstractDao<?, ?>>> getDaoClasses();

    void onDrop(SQLiteDatabase db, boolean ifExists);
}
