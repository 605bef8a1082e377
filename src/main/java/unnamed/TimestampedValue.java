package unnamed;

import com.amap.location.support.AmapContext;

/**
 * Holds a generic value.
 * Also gives the time in both elapsed real-time and wall time of its creation.
 */
public class TimestampedValue<T> {
  /**
   * The value.
   */
  public T value;
  /**
   * Epoch timestamp in milliseconds. The "wall" clock instead of the elapsed
   * realtime clock.
   */
  public long wallTimeMillis;
  /**
   * Timestamp in elapsed real-time. This is not system time,
   * but a time that won't be changed.
   */
  public long elapsedRealtimeMillis;

  /**
   * Both clocks are read at construction, so they describe when the object was created, not when
   * value was set.
   */
  public TimestampedValue() {
    wallTimeMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
    elapsedRealtimeMillis = AmapContext.getPlatformStatus().getElapsedRealtime();
  }
}
