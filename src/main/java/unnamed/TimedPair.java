package unnamed;

import com.amap.location.support.AmapContext;

public class TimedPair<T1, T2> {
    public T1 first;
    public T2 second;
    /**
     * Both timestamps are taken from the platform status when the pair is constructed, giving
     * wall-clock time and elapsed realtime.
     */
    public long currentTimeMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
    public long elapsedRealtime = AmapContext.getPlatformStatus().getElapsedRealtime();
}
