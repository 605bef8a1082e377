/*
 * Merges SharedPreferences reading and Editor writing into one type, adding close().
 */
package unnamed;

import android.content.SharedPreferences;

public interface ClosableSharedPreferences extends SharedPreferences, SharedPreferences.Editor {
    void close();
}
