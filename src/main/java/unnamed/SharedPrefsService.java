package unnamed;

import android.content.SharedPreferences;

/** Hands out the app's named preference files (SharedPreferencesFactory). */
public interface SharedPrefsService {
    SharedPreferences getSharedPreferences(String name);
}
