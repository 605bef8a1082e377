package unnamed;

/** Hands each block of audio to the tasks. */
public class AudioProcessor {
    public AudioListener2 listener;

    public void setListener(AudioListener2 listener) {
        this.listener = listener;
    }

    public void process(short[] samples, int length, long startTime, long endTime, int audioId) {
        if (listener != null) {
            listener.onAudio(samples, length, startTime, endTime, audioId);
        }
    }
}
