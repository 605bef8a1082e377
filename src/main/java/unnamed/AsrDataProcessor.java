package unnamed;

/** Hands each speech sample to the tasks. */
public class AsrDataProcessor {
    public AsrResultCallback listener;

    public void setListener(AsrResultCallback listener) {
        this.listener = listener;
    }

    public void process(short[] samples, int length, long startTime, long endTime, int audioId, String dataId, String extraInfo) {
        if (listener != null) {
            listener.onAsrSample(samples, length, startTime, endTime, audioId, dataId, extraInfo);
        }
    }
}
