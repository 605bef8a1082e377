/*
 * Callback contract for a location source: start and stop, location, provider and status updates,
 * plus init with a Context and ComponentHolder, and release.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

public interface LocationCallback {

    void onStart();

    void onLocationChanged(Location location);

    void onProviderChanged(String provider);

    void onStatusChanged(String provider, int status);

    void onStop();

    void release();

    void init(Context context, ComponentHolder componentHolder);
}
