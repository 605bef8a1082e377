/*
 * Receives a login result, which must never be null.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultCallback {
    void onResult(@NonNull LoginResult result);
}
