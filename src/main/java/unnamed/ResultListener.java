/*
 * Callback interface that receives one non-null string result through onResult.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultListener {
    void onResult(@NonNull String success);
}
