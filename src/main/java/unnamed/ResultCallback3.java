/*
 * Callback that receives one non-null AuthResult.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultCallback3 {
    void onResult(@NonNull AuthResult result);
}
