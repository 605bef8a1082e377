package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/** Plays the mono 16-bit PCM that a speech engine streams, at one sample rate. */
public class PcmAudioPlayer {
    private final int sampleRate;
    private AudioTrack track;

    public PcmAudioPlayer(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** Opens the stream and starts playing it; false when the track can't be played. */
    public synchronized boolean start() {
        try {
            // Created once and reused. stop leaves it in place for the next start.
            if (track == null) {
                // getMinBufferSize returns a negative error code for an unsupported rate. Math.max
                // turns that into 4096 as well.
                int size = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096), AudioTrack.MODE_STREAM);
            }
            // A track that failed to initialize stays cached, so later starts return false too.
            if (track.getState() != AudioTrack.STATE_INITIALIZED) {
                return false;
            }
            track.play();
            return true;
        } catch (Exception e) {
            Logger2.logException(e);
            return false;
        }
    }

    public synchronized void write(byte[] data) {
        // Data written before start is dropped. In stream mode, write blocks while holding this
        // lock.
        if (track != null) {
            track.write(data, 0, data.length);
        }
    }

    public synchronized boolean isPlaying() {
        return track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public synchronized void stop() {
        if (track != null) {
            try {
                track.stop();
                // flush discards the queued samples, so playback ends at once.
                track.flush();
            } catch (IllegalStateException e) {
                Logger2.logException(e);
            }
        }
    }
}
