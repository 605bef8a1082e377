/*
 * Plays raw PCM buffers through one lazily created AudioTrack. play() queues each buffer and
 * starts playback, and stop() halts and empties the queue. release() frees the track so that a
 * later play() builds a new one.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.iflytek.tts.TtsService.TtsPlayer;

public class AudioTrackPlayer implements TtsPlayer {
    public AudioTrack audioTrack;
    @Override
    public void play(byte[] buffer) {
        if (buffer != null && buffer.length != 0) {
            if (audioTrack == null) {
                // Created on the first non-empty buffer and reused afterwards: 16 kHz, mono,
                // 16-bit PCM, a 20480-byte buffer, streaming mode.
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, 20480, AudioTrack.MODE_STREAM);
            }
            try {
                // A track whose native setup failed reports a state other than initialized;
                // writing to it is skipped and the state value is reported instead.
                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    // In streaming mode the buffer is queued first, and play() is then called for
                    // every buffer so that playback starts or continues.
                    audioTrack.write(buffer, 0, buffer.length);
                    audioTrack.play();
                } else {
                    ErrorReporter.report("P0009", "E003",  "09:" + audioTrack.getState());
                }
            } catch (Throwable throwable) {
                ErrorReporter.report("P0009", "E003", "08" + throwable);
            }
        } else {
            ErrorReporter.report("P0009", "E003", "07");
        }
    }
    @Override
    public void stop() {
        if (this.audioTrack != null) {
            try {
                // Below API 16 the track is paused rather than stopped; in both cases flush then
                // drops the queued data, so the next play() starts with new audio.
                if (Build.VERSION.SDK_INT < 16) {
                    this.audioTrack.pause();
                } else {
                    this.audioTrack.stop();
                }
                this.audioTrack.flush();
                } catch (IllegalStateException e) {
                    // An IllegalStateException from stopping or flushing ends the call quietly.
                    return;
                }
        }
    }
    @Override
    public void release() {
        if (this.audioTrack != null) {
            this.audioTrack.flush();
            this.audioTrack.release();
            // Clearing the field makes the next play() construct a fresh track.
            this.audioTrack = null;
        }
    }
    @Override
    public void onStateChange(int stateChange) {
    }
}
