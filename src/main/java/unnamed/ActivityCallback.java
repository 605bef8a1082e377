/*
 * Callback that receives an Activity once the caller judges it ready.
 */
package unnamed;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityReady(Activity activity);
}
