package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Audio to play for an owner: files in order, then texts spoken by TTS, at a volume (0..1). */
public class PlayRequest extends RecordTaskInfo {
    /**
     * A short, so owner ids range from -32768 to 32767.
     */
    public final short ownerId;
    public final List<String> filePaths = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();
    /**
     * Stays 0.0 until setVolume runs. setVolume does not clamp to 0..1.
     */
    public double volume;
    public PlayListener listener;

    public PlayRequest(short ownerId) {
        this.ownerId = ownerId;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }
}
