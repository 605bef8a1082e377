package unnamed;

/**
 * A recording asked for by an owner: AMR (encode type 1, output format 1) into outputPath (a name
 * made from the id when empty), stopped by the service after maxDuration ms. Its events go to its listener.
 */
public class RecordRequest extends RecordTaskInfo {
    private final short ownerId;
    /**
     * The default limit is 60 * 1000 = 60000 ms, one minute.
     */
    private long maxDuration = 60 * 1000;
    private int priority;
    private String outputPath;
    private RecordListener listener;

    public RecordRequest(short ownerId) {
        this.ownerId = ownerId;
    }

    public short getOwnerId() {
        return ownerId;
    }

    /**
     * There is no range check, and getDelay returns the value unchanged.
     */
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    /** The time after which the service stops the recording. */
    public long getDelay() {
        return maxDuration;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Both encode type and output format are fixed at 1, with no setter.
     */
    public int getEncodeType() {
        return 1;
    }

    public int getOutputFormat() {
        return 1;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Events with no listener set are dropped, and setting one later does not replay them.
     */
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void onResult(RecordResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public void onError(AudioRecordException e) {
        if (listener != null) {
            listener.onError(e);
        }
    }
}
