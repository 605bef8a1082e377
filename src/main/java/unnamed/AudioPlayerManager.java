package unnamed;

import android.media.MediaPlayer;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The app's audio playback; recording stops it first. One request plays at a time: its files in
 * order through MediaPlayer, then its texts through TTS; a new request stops the one playing.
 */
public class AudioPlayerManager {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    private MediaPlayer player;
    private PlayRequest current;
    private final Queue<String> pending = new ArrayDeque<>();

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Plays the request; answers its id. */
    public synchronized long play(PlayRequest request) {
        // Stopping first ends the previous request with reason 1 before this one is taken on.
        stop(1);
        current = request;
        pending.addAll(request.filePaths);
        if (request.listener != null) {
            request.listener.onStart();
        }
        playNext();
        return request.getId();
    }

    private void playNext() {
        PlayRequest request = current;
        String path = pending.poll();
        // Texts are spoken only after every file has played, and the request then ends with result
        // 0.
        if (path == null) {
            for (String text : request.texts) {
                TtsManager.getInstance().playSound(text);
            }
            end(0);
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(path);
            mp.setVolume((float) request.volume, (float) request.volume);
            mp.setOnCompletionListener(done -> {
                synchronized (AudioPlayerManager.this) {
                    // Only the player and request still current may move on; a late completion
                    // from a stopped or replaced one is ignored.
                    if (player == done && current == request) {
                        releasePlayer();
                        playNext();
                    }
                }
            });
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            // A file that fails to load or start drops the rest of the request and its texts, and
            // reports -9 through onError instead of onFinish.
            releasePlayer();
            PlayRequest failed = current;
            current = null;
            pending.clear();
            if (failed.listener != null) {
                failed.listener.onError(new AudioRecordException(-9, "play " + path + " error: " + e.getMessage()));
            }
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * current is cleared before the callback, so a listener that starts a new request in onFinish
     * does not have it ended here.
     */
    private void end(int result) {
        PlayRequest done = current;
        current = null;
        pending.clear();
        // With no current request, end only clears the queue and no listener is told.
        if (done != null && done.listener != null) {
            done.listener.onFinish(result);
        }
    }

    /** Stops and releases the player; reason tells who stopped it (1: the page, 5: a recording starts). */
    public synchronized void stop(int reason) {
        if (player != null) {
            Logger2.logInfo("AudioPlayerManager", "stop, reason " + reason);
            player.stop();
            releasePlayer();
        }
        end(reason);
    }

    /**
     * Ends the current request only when its owner matches; any other request is left playing.
     */
    public synchronized void stopOwner(short ownerId) {
        if (current != null && current.ownerId == ownerId) {
            stop(1);
        }
    }

    public synchronized void stopTask(long id) {
        if (current != null && current.getId() == id) {
            stop(1);
        }
    }
}
