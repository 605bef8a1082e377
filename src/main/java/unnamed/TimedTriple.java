/*
 * Holds three values together with the wall-clock time and elapsed realtime read from the platform
 * status at creation.
 */
package unnamed;

import com.amap.location.support.AmapContext;

public class TimedTriple<T1, T2, T3> {
    public T1 first;
    public T2 second;
    public T3 third;
    public long createdAtMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
    public long elapsedRealtimeMillis = AmapContext.getPlatformStatus().getElapsedRealtime();
}
