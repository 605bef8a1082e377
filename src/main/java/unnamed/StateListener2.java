/*
 * Notified with a non-null FaceResult when an item is added or removed.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface StateListener2 {

    void onItemAdded(@NonNull FaceResult result);

    void onItemRemoved(@NonNull FaceResult result);
}
