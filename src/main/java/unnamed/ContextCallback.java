/*
 * Single-method callback that hands its implementer a Context and a RequestConfig.
 */
package unnamed;

import android.content.Context;

public interface ContextCallback {
    void onContextReady(Context context, RequestConfig conf);
}
