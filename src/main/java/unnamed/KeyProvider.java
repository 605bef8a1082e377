/*
 * Supplies a string key, which may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface KeyProvider {

  @Nullable
  String getKey();
}
