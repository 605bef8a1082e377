/*
 * Plain holder for a byte payload and its start and end times, readable either through the public
 * fields or through the getters and setters.
 */
package unnamed;

public class RawFrame {
    public byte[] data;
    public long startTime;
    public long endTime;

    public byte[] getData() {
        return this.data;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
