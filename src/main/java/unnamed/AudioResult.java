/*
 * Holds the outcome of a finished recording. The setters fill the file path, duration and stop
 * reason, and the RecordResult getters return those values unchanged.
 */
package unnamed;

import androidx.annotation.NonNull;

public class AudioResult implements RecordResult {
    public String filePath;
    public long duration;
    public int stopReason;


    public AudioResult() {
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setStopReason(int stopReason) {
        this.stopReason = stopReason;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public int getStopReason() {
        return stopReason;
    }

    @NonNull
    @Override
    public String toString() {
        // Fields are joined as they stand, so an unset path prints as null and unset numbers print
        // as 0.
        return "FilePath: " + filePath + ", Duration: " + duration + ", StopReason: " + stopReason;
    }
}
