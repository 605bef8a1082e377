/*
 * Serializable pair of start and end times held in public long fields.
 */
package unnamed;

import java.io.Serializable;

public class TimeRange implements Serializable {
  public TimeRange(long startTime, long endTime) {
    this.startTime = startTime;
    this.endTime = endTime;
  }

  public long startTime;
  public long endTime;
}
