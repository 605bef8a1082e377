package unnamed;

import android.media.MediaPlayer;

/**
 * The app's audio playback; recording stops it first.
 */
public class AudioPlayerManager {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    private MediaPlayer player;

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Stops and releases the player; reason tells who stopped it (5: a recording starts). */
    public synchronized void stop(int reason) {
        if (player != null) {
            Logger2.logInfo("AudioPlayerManager", "stop, reason " + reason);
            player.stop();
            player.release();
            player = null;
        }
    }
}
