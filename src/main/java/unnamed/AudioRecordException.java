package unnamed;

/** A failed record or play task: its code (-2 no output, -3 bad state, -9 result, -10 unsupported, -11 busy) and message. */
public class AudioRecordException extends Exception {
    private final int code;

    public AudioRecordException(int code, String message) {
        super(message);
        // The code is fixed at construction, and toString shows it next to the message.
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AudioRecordException{code=" + code + ", msg=" + getMessage() + "}";
    }
}
