package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebStorageManagerTest {

    @org.junit.Before
    public void freshDatabase() {
        // Both singletons are cleared so each test opens the database anew instead of reusing the
        // last session.
        WebStorageManager.sManager = null;
        DaoManager.daoSession = null;
    }

    private static void store(WebStorageManager manager, String key, String value) {
        H5WebStorage row = new H5WebStorage();
        row.key = key;
        row.value = value;
        manager.webStorageDao.insert(row);
    }

    @Test
    public void pagesReadTheirStoredValuesThroughKvInterface() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WebStorageManager manager = WebStorageManager.getInstance(context);
        store(manager, "driver", "on duty");
        store(manager, "other", "x");

        // The key must match exactly, so the "other" row is not returned.
        assertEquals(1, manager.queryByKey("driver").size());
        assertEquals("on duty", new JSONObject(new JsDataBridge().getAll("driver")).getString("driver"));
        assertEquals(new JSONArray().put("driver").toString(), new JsDataBridge().getAllKeys("driver"));
        // An unknown key gives an empty JSON object, not null.
        assertEquals("{}", new JsDataBridge().getAll("none"));
    }

    @Test
    public void aVersionOneDatabaseGetsTheStorageTableOnUpgrade() {
        Context context = RuntimeEnvironment.getApplication();
        // A version 1 database with no tables. getInstance below must create the storage table on
        // upgrade.
        new SQLiteOpenHelper(context, DaoManager.DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase().close();

        WebStorageManager manager = WebStorageManager.getInstance(context);
        store(manager, "k", "v");
        // The insert and the read work only if the upgrade made the table.
        assertEquals("v", manager.queryByKey("k").get(0).value);
    }
}
