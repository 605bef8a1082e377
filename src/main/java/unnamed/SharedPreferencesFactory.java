/*
 * Implements SharedPrefsService by wrapping each requested name in a new PrefsStore and returning
 * its preferences.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * 创建带名字的 SharedPreferences 实例的工厂。
 */
public class SharedPreferencesFactory implements SharedPrefsService {

    @Override
    public SharedPreferences getSharedPreferences(String name) {
        return new PrefsStore(name).getPreferences();
    }
}
