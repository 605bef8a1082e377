/*
 * Runs one process-wide AMR recording pipeline and a cached check of whether the microphone can
 * record. start() builds the pipeline on first use: an AmrRecorder feeds PCM to a PcmProcessor and
 * to any registered PcmConsumers, and the processor passes data to an AmrEncoder and an
 * AmrFileConsumer that are wired to each other. stop() tears the pipeline down and drops its
 * parts, so the next start() rebuilds it from scratch. Record listeners learn of each start and
 * stop along with the current RecordSession id, and analytics events trace each call.
 */
package unnamed;

import android.media.AudioRecord;
import android.util.ArrayMap;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;

import io.kvh.media.amr.AmrDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmrAudioRecordManager {
    /**
     * Volatile so that reads on other threads see the latest write. It is set before the
     * components start and cleared before they stop.
     */
    public volatile boolean running;
    /**
     * True from init() until stop(). While it is false, recorder and the other components may be
     * null, so addPcmConsumer attaches a consumer directly only when this is set.
     */
    public volatile boolean initialized;
    public PcmProcessor pcmProcessor;
    public AmrFileConsumer fileConsumer;
    public AmrRecorder recorder;
    public AmrEncoder encoder;
    /**
     * Time and outcome of the last microphone probe; isCheckExpired uses them to reuse a
     * successful result for two seconds.
     */
    public long lastCheckTime = 0L;
    public boolean lastCheckResult = false;
    /**
     * Consumers registered through addPcmConsumer. The list survives stop() and is attached again
     * to each new recorder in initPcmConsumers.
     */
    public final List<PcmConsumer> pcmConsumers = new ArrayList<>();
    public final List<RecordListener2> recordListeners = new ArrayList<>();

    public AmrAudioRecordManager() {
    }

    /**
     * INSTANCE is created when Holder is first initialized, which happens on the first
     * getInstance() call.
     */
    public static final class Holder {
        public static final AmrAudioRecordManager INSTANCE = new AmrAudioRecordManager();
    }

    public static AmrAudioRecordManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns true at once while recording, since the pipeline already holds the microphone.
     * Otherwise the caller needs the RECORD_AUDIO permission. A successful probe less than two
     * seconds old is then reused, and only after that is a short-lived AudioRecord opened to test
     * the device.
     */
    public static boolean isAudioRecordCanUse() {
        AmrAudioRecordManager manager = getInstance();
        if (manager.isRunning()) {
            return true;
        }
        if (!PermissionManager2.getInstance().hasPermission(AMapAppGlobal.getApplication(), "android.permission.RECORD_AUDIO")) {
            Map<String, String> map = new HashMap<>();
            map.put("action", "no audio record Permission");
            Analytics.logEvent("sdk", "audio_record", map);
            return false;
        } else if (!manager.isCheckExpired() && manager.getLastCheckResult()) {
            // A successful check from the last two seconds is reused
            Map<String, String> map = new HashMap<>();
            map.put("action", "isAudioRecordCanUse");
            map.put("flag", "cache(true)");
            Analytics.logEvent("sdk", "audio_record", map);
            return true;
        } else {
            // The check time and a true result are stored before probing; the failure branches
            // below overwrite them with false.
            manager.setCheckResult(true);
            // 8000 Hz, mono input (16 is CHANNEL_IN_MONO) and 16-bit PCM (2 is
            // ENCODING_PCM_16BIT). The platform returns a non-positive value as an error code when
            // the format is unsupported.
            int minBufferSize = AudioRecord.getMinBufferSize(8000, 16, 2);
            if (minBufferSize <= 0) {
                return false;
            }
            // Source 1 is the microphone. The format matches the size query, so minBufferSize fits
            // it.
            AudioRecord audioRecord = new AudioRecord(1, 8000, 16, 2, minBufferSize);
            try {
                try {
                    audioRecord.startRecording();
                } catch (IllegalStateException e) {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "isAudioRecordCanUse");
                    map.put("flag", "exception(false)");
                    Analytics.logEvent("sdk", "audio_record", map);
                    manager.setCheckResult(false);
                    return false;
                }
                // 3 is RECORDSTATE_RECORDING; any other state means recording did not actually
                // begin.
                if (audioRecord.getRecordingState() != 3) {
                    manager.setCheckResult(false);
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "isAudioRecordCanUse");
                    map.put("flag", "state(false)");
                    Analytics.logEvent("sdk", "audio_record", map);
                    return false;
                }
            } catch (Exception e) {
                Logger2.logException(e);
            } finally {
                try {
                    audioRecord.stop();
                    audioRecord.release();
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "isAudioRecordCanUse");
            map.put("flag", "result(true)");
            Analytics.logEvent("sdk", "audio_record", map);
            manager.setCheckResult(true);
            return true;
        }
    }

    /**
     * Also stamps the time, so isCheckExpired measures from the most recent result whether it was
     * true or false.
     */
    public void setCheckResult(boolean result) {
        this.lastCheckTime = System.currentTimeMillis();
        this.lastCheckResult = result;
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isCheckExpired() {
        // Example: a check at 10000 ms and a call at 12001 ms give 2001 > 2000, so the check has
        // expired; at exactly 2000 ms the cached result is still used.
        return System.currentTimeMillis() - this.lastCheckTime > 2000L;
    }

    public boolean getLastCheckResult() {
        return this.lastCheckResult;
    }

    /**
     * Null and duplicate listeners are ignored. A listener added during recording gets
     * onRecordStart at once with the current session id, so it still sees the start that already
     * happened.
     */
    public void addRecordListener(RecordListener2 recordListener2) {
        if (recordListener2 == null) {
            return;
        }
        synchronized (this.recordListeners) {
            if (!this.recordListeners.contains(recordListener2)) {
                this.recordListeners.add(recordListener2);
                if (isRunning()) {
                    recordListener2.onRecordStart(RecordSession.getInstance().getSessionId());
                }
            }
        }
    }

    /**
     * Callbacks run while holding the list lock, which keeps addRecordListener from changing the
     * list during iteration.
     */
    public void notifyRecordStart(String str) {
        synchronized (this.recordListeners) {
            for (RecordListener2 recordListener2 : this.recordListeners) {
                recordListener2.onRecordStart(str);
            }
        }
    }

    public void notifyRecordStop(String str) {
        synchronized (this.recordListeners) {
            for (RecordListener2 recordListener2 : this.recordListeners) {
                recordListener2.onRecordStop(str);
            }
        }
    }

    /**
     * Does nothing while already running. mode and the callback only take effect when a new
     * pipeline is built; they are ignored while initialized is true. Any audio playback is stopped
     * first so the two don't overlap.
     */
    public void start(int mode, JsFunctionCallback jsFunctionCallback) {
        Map<String, String> map = new android.support.ajx3.util.ArrayMap<>();
        map.put("action", "AmrAudioRecordManager.start()");
        map.put("mIsRunning", "" + this.running);
        map.put("mInitialized", "" + this.initialized);
        if (this.running) {
            map.put("msg", "mIsRunning == true，return");
            Analytics.logEvent("native", "audio_record", map);
            return;
        }
        Analytics.logEvent("native", "audio_record", map);
        if (AudioPlayerManager.getInstance().isPlaying()) {
            AudioPlayerManager.getInstance().stop(5);
        }
        if (!this.initialized) {
            init(mode, jsFunctionCallback);
            this.initialized = true;
        }
        // running is set before the components start, so listeners notified next and callers of
        // isAudioRecordCanUse already see recording as active. The recorder, processor and file
        // writer then start in that order.
        this.running = true;
        notifyRecordStart(RecordSession.getInstance().getSessionId());
        this.recorder.start();
        this.pcmProcessor.start();
        AmrFileConsumer consumer = this.fileConsumer;
        if (consumer != null) {
            consumer.start();
        }
    }

    /**
     * The consumer is always kept in pcmConsumers so that it survives a rebuild. It is attached to
     * the live recorder only when one exists; otherwise initPcmConsumers attaches it at the next
     * start().
     */
    public void addPcmConsumer(PcmConsumer pcmConsumer) {
        synchronized (this.pcmConsumers) {
            if (!this.pcmConsumers.contains(pcmConsumer)) {
                this.pcmConsumers.add(pcmConsumer);
            }
        }
        if (this.initialized) {
            this.recorder.addConsumer(pcmConsumer);
        }
    }

    /**
     * Logs even when idle, then returns unless running. Clearing initialized forces init() on the
     * next start(). After releaseComponents the setters below do nothing until then.
     */
    public void stop() {
        Map<String, String> map = new android.support.ajx3.util.ArrayMap<>();
        map.put("action", "AmrAudioRecordManager.stop()");
        map.put("mIsRunning", "" + this.running);
        map.put("mInitialized", "" + this.initialized);
        Analytics.logEvent("native", "audio_record", map);
        if (!this.running) {
            return;
        }
        this.initialized = false;
        this.running = false;
        notifyRecordStop(RecordSession.getInstance().getSessionId());
        this.recorder.stop();
        this.pcmProcessor.stop();
        AmrFileConsumer consumer = this.fileConsumer;
        if (consumer != null) {
            consumer.stop();
        }
        // The encoder is released only after the recorder, processor and file consumer have
        // stopped, and then every component reference is dropped.
        this.encoder.release();
        releaseComponents();
    }

    /**
     * This setter and the three after it forward to the current pipeline's file consumer. They do
     * nothing when there is none, for example before the first start() or after stop().
     */
    public void setBufferDuration(long duration) {
        AmrFileConsumer consumer = this.fileConsumer;
        if (consumer != null) {
            consumer.stopListener(duration);
        }
    }

    public void setRecordLimit(long limit) {
        AmrFileConsumer consumer = this.fileConsumer;
        if (consumer != null) {
            consumer.stopAndRemoveListener(limit);
        }
    }

    public void setRecordDelay(long delay) {
        AmrFileConsumer consumer = this.fileConsumer;
        if (consumer != null) {
            consumer.removeListener(delay);
        }
    }

    public void setEventListener(AudioListener audioListener) {
        AmrFileConsumer consumer = this.fileConsumer;
        if (consumer != null) {
            consumer.addListener(audioListener);
        }
    }

    /**
     * Creates the components and connects them. The recorder feeds the processor, and the
     * processor feeds the encoder and the file consumer. The encoder writes to the file consumer,
     * which reports buffer events back to the encoder. AmrDecoder.init() runs first and
     * BinaryRecordManager is prepared last.
     */
    public final void init(int mode, JsFunctionCallback jsFunctionCallback) {
        AmrDecoder.init();
        this.recorder = new AmrRecorder();
        this.pcmProcessor = new PcmProcessor();
        this.encoder = new AmrEncoder(mode, jsFunctionCallback);
        this.fileConsumer = new AmrFileConsumer();
        initPcmConsumers();
        this.pcmProcessor.setEncoder(this.encoder);
        this.pcmProcessor.setFileConsumer(this.fileConsumer);
        this.encoder.setFileConsumer(this.fileConsumer);
        this.fileConsumer.setBufferListener(this.encoder);
        BinaryRecordManager.getInstance().prepare();
    }

    /**
     * Called from init once recorder and processor exist. The processor is added to the recorder
     * before any pending consumer, and the analytics event fires only when pending consumers were
     * attached.
     */
    public final void initPcmConsumers() {
        this.recorder.addConsumer(this.pcmProcessor);
        synchronized (this.pcmConsumers) {
            if (!this.pcmConsumers.isEmpty()) {
                for (PcmConsumer pcmConsumer : this.pcmConsumers) {
                    this.recorder.addConsumer(pcmConsumer);
                }
                Map<String, String> map = new android.support.ajx3.util.ArrayMap<>();
                map.put("action", "AmrAudioRecordManager.initPcmConsumers()");
                map.put("pcmConsPendingListSize", "" + this.pcmConsumers.size());
                Analytics.logEvent("native", "audio_record", map);
            }
        }
    }

    /**
     * Leaves every component null, so callers must check initialized, or check for null as the
     * setters do, before using them.
     */
    public final void releaseComponents() {
        this.recorder = null;
        this.pcmProcessor = null;
        this.encoder = null;
        this.fileConsumer = null;
    }
}
