/*
 * Manages a shared, tag-counted audio focus for the music stream, and fans focus changes and phone
 * call-state changes out to registered AudioEventListener objects. requestFocus asks the system
 * for transient focus only when none is held and records the caller's tag, and removeTag drops it.
 * When the last tag goes, abandonFocusTask runs after 500 ms and releases focus, unless a new tag
 * arrived first. Call-state events start arriving once a listener is added, because addListener
 * posts listenPhoneState to the UI thread. Methods that touch focusState, tags and focusRequest
 * synchronize on the manager itself.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.autonavi.utils.os.UiExecutor;
import com.valdevia.global.AMapAppGlobal;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioFocusManager {

    /**
     * Fetched once from the application context in the constructor and used for all focus and
     * volume calls.
     */
    public AudioManager audioManager;
    /**
     * Read once at construction, so later changes to the stream's maximum are not seen by
     * getMaxVolume or setVolumeRatio.
     */
    public final int maxVolume;
    /**
     * Listeners for focus and call-state events; add and the phone-state registration check also
     * lock on this set.
     */
    public final CopyOnWriteArraySet<AudioEventListener> listeners =
            new CopyOnWriteArraySet<AudioEventListener>();
    /**
     * Holders of the current focus grant; focus is kept while this set is non-empty, and adding
     * the same tag twice still counts once.
     */
    public final CopyOnWriteArraySet<String> tags = new CopyOnWriteArraySet<String>();
    public PhoneStateListener phoneStateListener;
    /**
     * Last focus result: AudioManager.ERROR (-1) means not held, and positive values (granted or
     * delayed) mean held, which requestFocus tests with focusState > 0.
     */
    public int focusState = AudioManager.ERROR;
    /**
     * Built on the first O+ request and reused afterwards, so the gain type chosen by that first
     * call applies to later requests too.
     */
    public AudioFocusRequest focusRequest;
    /**
     * Set once the call-state listener is registered, so listenPhoneState registers it at most
     * once.
     */
    public AtomicBoolean listening = new AtomicBoolean(false);
    /**
     * Abandons focus after the last tag is removed, scheduled 500 ms later by removeTag and
     * cancelled by requestFocus.
     */
    public Runnable abandonFocusTask = new Runnable() {
        @Override
        public void run() {
            synchronized (AudioFocusManager.this) {
                // A requestFocus that ran during the delay added a tag, so focus is kept; the
                // check is under the same lock as requestFocus.
                if (!tags.isEmpty()) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (focusRequest != null) {
                        audioManager.abandonAudioFocusRequest(focusRequest);
                    }
                } else {
                    audioManager.abandonAudioFocus(audioFocusListener);
                }
                // Marks focus as not held, so the next requestFocus asks the system again.
                focusState = AudioManager.ERROR;
            }
        }
    };
    /**
     * Registered with the system for focus changes on both the O+ and the older request paths.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Any loss (negative change) means focus is no longer held.
                    if (focusChange < 0) {
                        synchronized (AudioFocusManager.this) {
                            focusState = AudioManager.ERROR;
                        }
                    }
                    // Listeners are called outside the lock, so a listener that calls back into
                    // the manager cannot deadlock on it.
                    if (listeners.isEmpty()) {
                        return;
                    }

                    // Iterates a copy, so listeners added or removed during a callback do not
                    // change this round of notifications.
                    Set<AudioEventListener> ls = new HashSet<AudioEventListener>(listeners);

                    for (AudioEventListener l : ls) {
                        l.onAudioFocusChanged(focusChange);
                    }
                }
            };

    public AudioFocusManager() {
        audioManager = (AudioManager) AMapAppGlobal.getApplication().getSystemService(
                Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Returns the one instance created when InstanceHolder is first loaded.
     */
    public static AudioFocusManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Registers the call-state listener with the TelephonyManager; it is reached only through
     * postListenPhoneState, so it runs on the UI thread.
     */
    private void listenPhoneState() {
        synchronized (listeners) {
            // With no listeners there is nobody to notify, so registration waits until addListener
            // posts this again.
            if (listeners.isEmpty()) {
                return;
            }

            if (listening.get()) {
                return;
            }

            TelephonyManager tm = (TelephonyManager) AMapAppGlobal.getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // If no telephony service is available, listening stays false and a later addListener
            // retries.
            if (tm != null) {
                tm.listen(getPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);

                listening.set(true);
            }
        }
    }

    /**
     * Removing the last tag schedules abandonFocusTask rather than abandoning at once, so a quick
     * requestFocus within 500 ms keeps focus without a new system request.
     */
    public synchronized boolean removeTag(String tag) {
        boolean removed = tags.remove(tag);

        // This also fires when the tag was not present but the set is already empty; the task then
        // only clears focusState again.
        if (tags.isEmpty()) {
            TaskScheduler.getInstance().postDelayed(abandonFocusTask, 500L);
        }

        return removed;
    }

    /**
     * 获取当前音量
     *
     * @return [0, maxVolume]
     */
    public int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    /**
     * Created lazily under the manager's lock, so every registration uses the same listener
     * object.
     */
    public final synchronized PhoneStateListener getPhoneStateListener() {
        if (phoneStateListener != null) {
            return phoneStateListener;
        }
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Forwards each call-state change with the incoming number to a snapshot of the
                // listeners.
                if (listeners.isEmpty()) {
                    return;
                }

                Set<AudioEventListener> ls = new HashSet<AudioEventListener>(listeners);

                for (AudioEventListener l : ls) {
                    l.onCallStateChanged2(state, incomingNumber);
                }
            }
        };
        return phoneStateListener;
    }

    /**
     * 添加listener来监听audio事件
     *
     * @param l a AudioEventListener
     * @return true if the new listener added successfully
     */
    public boolean addListener(AudioEventListener l) {
        if (l != null) {
            // Holding the listeners lock here keeps the add and the phone-state post from
            // interleaving with listenPhoneState's empty check.
            synchronized (listeners) {
                boolean result = listeners.add(l);
                postListenPhoneState();
                return result;
            }
        }
        return false;
    }

    /**
     * listen phone state in main thread
     */
    public final void postListenPhoneState() {
        // Posts to the UI thread, so listenPhoneState runs later on the main thread and the caller
        // is not blocked.
        UiExecutor.post(new Runnable() {
            @Override
            public void run() {
                listenPhoneState();
            }
        });
    }

    /**
     * 请求audio focus
     */
    public synchronized int requestFocus(@NonNull String tag, boolean isAllowDuck) {
        // Cancels a pending abandon, so a focus that is about to be released is kept for the new
        // tag.
        TaskScheduler.getInstance().remove(abandonFocusTask);
        // Focus already held: the tag joins the holders and no new system request is made.
        if (focusState > 0) {
            tags.add(tag);
            return focusState;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Ducking lets other audio keep playing at lower volume; otherwise other audio is
            // asked to pause for the transient gain.
            int gainType = isAllowDuck ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
            if (focusRequest == null) {
                focusRequest = new AudioFocusRequest.Builder(gainType)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(audioFocusListener)
                        .build();
            }
            focusState = audioManager.requestAudioFocus(focusRequest);
        } else {
            focusState =  audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    isAllowDuck ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        // A failed request (0) adds no tag, so a later removeTag for it finds nothing to remove.
        if (focusState > 0) {
            tags.add(tag);
        }
        return focusState;
    }

    /**
     * 空实现
     */
    public void onStateChange(int state) {

    }

    /**
     * 设置设备音量为最大音量的百分比
     *
     * @param ratio [0~1]
     */
    public void setVolumeRatio(float ratio) {
        // Truncates toward zero, e.g. ratio 0.5 with maxVolume 15 gives 7, and ratio 1 gives 15.
        int volume = (int) (ratio * maxVolume);

        // FLAG_PLAY_SOUND asks the system to play its feedback sound when the volume changes.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                AudioManager.FLAG_PLAY_SOUND);

    }

    /**
     * Callbacks from audioFocusListener and the call-state listener; both may run on system
     * callback threads, not the caller's.
     */
    public interface AudioEventListener {
        void onAudioFocusChanged(int focusState);

        void onCallStateChanged2(int callState, String phoneNum);
    }

    /**
     * Holds the single instance, created when this class is first loaded.
     */
    public static class InstanceHolder {
        public final static AudioFocusManager instance = new AudioFocusManager();

        public static AudioFocusManager getInstance() {
            return instance;
        }
    }
}
