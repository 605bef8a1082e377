package unnamed;

import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Audio recording service
 */
public class AudioRecordService implements AudioServiceApi {

    private static final String _TAG = "AudioService";

    // Call state and audio focus listener
    public RecorderStateListener stateListener = new RecorderStateListener();

    // Current recording task
    public RecordTask currentTask;

    // Audio processor
    public RecordEngine recordEngine;

    // Audio focus manager
    public AudioFocusManager recorderManager;

    /**
     * Lazily created without synchronization; only the first creation from a single thread is
     * guaranteed to yield one instance.
     */
    public static AudioRecordService instance;

    public static AudioRecordService getInstance() {
        if (instance == null) {
            instance = new AudioRecordService();
        }
        return instance;
    }

    /**
     * Registers the listener before any recording starts, so a call or focus change already blocks
     * new starts.
     */
    public AudioRecordService() {
        recorderManager = AudioFocusManager.getInstance();
        // Listen for call state and audio focus changes
        recorderManager.addListener(stateListener);

        recordEngine = new RecordEngine();

        // Audio configuration initialization
        AudioUtils.initialize();
    }

    /**
     * limit duration
     */
    @Override
    public void limitDuration(final long limit) {
        TaskScheduler.getInstance().post(() -> applyMaxDuration(limit));
    }

    /**
     * Reset the audio engine
     */
    @Override
    public void resetAsync() {
        TaskScheduler.getInstance().post(() -> resetEngine());
    }

    /**
     * reset engine
     */
    private void resetEngine() {
        recordEngine.reset();
    }

    /**
     * Starts a recording request
     */
    private void handleStart(RecordRequest request) {
        startRecord(request);
    }

    @Override
    public long submitCommand(RecordCommand recordCommand) {
        TaskScheduler.getInstance().post(() -> queueCommand(recordCommand));
        return recordCommand.getId();
    }

    /**
     * Queues a command
     */
    private void queueCommand(RecordCommand recordCommand) {
        recordEngine.enqueue(recordCommand);
    }

    /**
     * Start recording
     *
     * @param request Audio recording requests
     * @return the request id
     */
    @Override
    public synchronized long startRecording(@NonNull RecordRequest request) {
        // While the AMR manager runs, the request is not started; only a listener is attached.
        if(AmrAudioRecordManager.getInstance().isRunning()){
            AmrAudioRecordManager.getInstance().setEventListener(new AudioListener(request));
        } else{
            TaskScheduler.getInstance().post(
                    () -> handleStart(request)
            );
        }
        return request.getId();
    }

    /**
     * Stop recording
     *
     * @param id Request the sound record ID
     */
    @Override
    public synchronized void stopRecording(final long id) {
        // While the AMR manager runs, the id is passed to setRecordLimit instead of stopping the
        // task.
        if(AmrAudioRecordManager.getInstance().isRunning()){
            AmrAudioRecordManager.getInstance().setRecordLimit(id);
        } else {
            TaskScheduler.getInstance().post(() -> stopRecordTask(id));
        }
    }

    @Override
    public void cancelRecording(final long id) {
        if(AmrAudioRecordManager.getInstance().isRunning()){
            AmrAudioRecordManager.getInstance().setBufferDuration(id);
        } else {
            TaskScheduler.getInstance().post(() -> cancelRecord(id));
        }
    }

    /**
     * Stop recording
     *
     * @param id Request the sound record ID
     */
    private void stopRecordTask(long id) {
        if (currentTask != null) {
            RecordTask recordTask = currentTask;
            RecordTaskInfo request = recordTask.getRequest();
            // A stop for an unknown or different id is ignored, so stale ids never end a newer
            // recording.
            if (request == null) {
                return;
            }

            // Not the same record
            if (request.getId() != id) {
                return;
            }
            // Stop the recorder
            AudioRecorder encoder = recordTask.getRecorder();
            try {
                // The recorder is released and the task finished even when stop throws, so
                // currentTask is always cleared.
                encoder.stop();
            } catch (AudioRecordException e) {
                AudioLogger.log(_TAG, "stopRecord: " + e.toString());
            }
            encoder.release();

            recordTask.finish();
        }
    }

    /**
     * Cancel recording
     *
     * @param id Request the sound record ID
     */
    private void cancelRecord(long id) {
        if (currentTask != null) {
            RecordTask recordTask = currentTask;
            RecordTaskInfo request = recordTask.getRequest();
            if (request == null) {
                return;
            }

            // Not the same record
            if (request.getId() != id) {    // 不是同一个录音
                return;
            }
            // Stop the recorder
            AudioRecorder encoder = recordTask.getRecorder();
            try {
                // Reason 2 marks a cancel; onResultInternal turns a result with stop reason 2 into
                // onCancel instead of onResult.
                encoder.stopWithReason(2);
            } catch (AudioRecordException e) {
                AudioLogger.log(_TAG, "cancelRecord: " + e.toString());
            }
            encoder.release();

            recordTask.finish();
        }
    }

    /**
     * Starts recording; a request whose priority is not above the running one is rejected.
     *
     * @param request
     */
    public final void startRecord(@NonNull RecordRequest request) {
        // Set while the phone is ringing or off hook; no new recording starts until the call goes
        // idle.
        if (stateListener.isStartPending()) {// Recording is not allowed during calls
            AudioRecordException exception = new AudioRecordException(-11, "busy，in phone calling");
            AudioLogger.log(_TAG, exception.toString());
            request.onError(exception);
            return;
        }
        RecordTask oldRecord = currentTask;
        RecordRequest newRecord = currentTask == null ? null : currentTask.getRequest();
        // Is there a record operation has been running
        if (oldRecord != null) {
            // Reject unless the new request has a higher priority
            if (request.getPriority() <= newRecord.getPriority()) {
                AudioRecordException exception = new AudioRecordException(-11, "busy，higher record task is running.");
                AudioLogger.log(_TAG, exception.toString());
                request.onError(exception);
                return;
            }
            // Stop the current task in favour of the higher priority request
            stopWithReason(5);
        }

        // Create the recorder
        AudioRecorder encoder = null;
        try {
            // An unsupported encode type or format is reported to the request, and currentTask
            // stays unchanged.
            encoder = createEncoder(request);
        } catch (AudioRecordException e) {
            request.onError(e);
            return;
        }

        final RecordTask recordTask = new RecordTask(request, encoder);
        encoder.setListener(recordTask);
        // Set before prepare so that listener callbacks and stop or cancel by id find this task.
        currentTask = recordTask;
        prepareRecord();

        try {
            encoder.prepare();
            // Start recording
            encoder.start();
        } catch (AudioRecordException e) {
            // A failing start reports to the new request's task, which then clears currentTask.
            recordTask.onError(e);
        }
    }

    /**
     * Sets the input gain
     *
     * @param gain
     */
    @Override
    public void adjustGain(final short gain) {
        TaskScheduler.getInstance().post(() -> setGain(gain));
    }


    /**
     * Preparing to start
     */
    public final void prepareRecord() {
        // Requesting audio focus
        AudioFocusManager.getInstance().requestFocus("tag_record", false);
        recordEngine.clearCommands();
        // Switch the engine state
        recordEngine.setState(4);
    }

    /**
     * Creates the recorder for a request
     *
     * @param request
     * @throws AudioRecordException if the encode type or output format is not supported
     */
    public final AudioRecorder createEncoder(@NonNull RecordRequest request) throws AudioRecordException {
        AudioRecorder encoder = new AudioRecorder();
        // Only encode type 1 and output format 1 are supported; anything else throws code -10.
        if (request.getEncodeType() != 1) {
            throw new AudioRecordException(-10, "not support encodeType: " + request.getEncodeType());
        }
        RecordEncoder customEncoder = new RecordEncoder();
        encoder.setEncoder(customEncoder);

        // Set the audio sample rate to 8000 Hz
        encoder.setSampleRate(8000);
        if (request.getOutputFormat() != 1) {
            throw new AudioRecordException(-10, "not support output format: " + request.getOutputFormat());
        }

        // Fall back to a generated file name when no output path is given
        String outputPath = request.getOutputPath();
        if (TextUtils.isEmpty(outputPath)) {
            // The name is derived from the request id, e.g. id 42 gives a name built from "42"
            // ending in ".amr".
            outputPath = AudioUtils.createFileName(String.valueOf(request.getId())) + ".amr";
        }

        // Set the output
        AmrFileWriter output = new AmrFileWriter(outputPath);
        encoder.setOutput(output);
        return encoder;
    }

    /**
     * Sets the maximum recording duration
     */
    private void applyMaxDuration(long limit) {
        recordEngine.setMaxDuration(limit);
    }

    /**
     * Set input gain
     */
    private void setGain(short gain) {
        recordEngine.setGain(gain);
    }

    /**
     * Stop recording audio
     */
    public void stopWithReason(int reason) {
        // Release the recording
        RecordTask task = currentTask;
        if (task != null) {
            AudioRecorder encoder = task.getRecorder();
            try {
                encoder.stopWithReason(reason);
                encoder.release();
            } catch (AudioRecordException e) {
                // finish runs only when stopping fails; on success the recorder's result callback
                // finishes the task.
                task.onError(e);
                task.finish();
            }
        }
    }

    /**
     * Reacts to call state and audio focus changes
     */
    public class RecorderStateListener implements AudioFocusManager.AudioEventListener {

        public AtomicBoolean stopPending = new AtomicBoolean(false);
        public AtomicBoolean startPending = new AtomicBoolean(false);

        /**
         * Call state changes
         */
        @Override
        public void onCallStateChanged2(int state, String phoneNumber) {
            // Idle resumes after a call; ringing and off hook both stop recording. Work runs on
            // the scheduler thread.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    TaskScheduler.getInstance().post(() -> flushStart());
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    TaskScheduler.getInstance().post(() -> deferStart());
                    break;
            }
        }

        @Override
        public void onAudioFocusChanged(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    TaskScheduler.getInstance().post(() -> flushStop());
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                // A transient gain request is treated like a loss and stops recording.
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    TaskScheduler.getInstance().post(() -> deferStop());
                    break;
                default: break;
            }
        }

        private void flushStop() {
            if (stopPending.get()) {
                // Cleared before calling onStopped so the stop runs once per focus loss.
                stopPending.set(false);
                onStopped();
            }
        }

        private void deferStop() {
            stopPending.set(true);
            onStarted();
        }

        public final void onStopped() {
            recordEngine.stop();
        }

        // True while a phone call is active
        public boolean isStartPending() {
            return startPending.get();
        }

        private void flushStart() {
            if (startPending.get()) {
                stopPending.set(false);
                // A call ending also drops any pending focus stop, since the call already stopped
                // the recording.
                onCallEnded();
                startPending.set(false);
            }
        }

        private void deferStart() {
            startPending.set(true);
            onPrepared();
        }

        // Focus lost: stop the current recording
        public final void onStarted() {
            recordEngine.clearCommands();
            recordEngine.setState(3);
            // Reason 4 marks focus loss; reason 3 in onPrepared marks a phone call.
            stopWithReason(4);
        }

        public final void onCallEnded() {
            recordEngine.stop();
        }

        // Call started: stop the current recording
        public final void onPrepared() {
            recordEngine.clearCommands();
            recordEngine.setState(2);
            stopWithReason(3);
        }

    }

    public class RecordTask implements RecordListener {

        public AtomicBoolean finished = new AtomicBoolean(false);
        public AtomicBoolean stopped = new AtomicBoolean(false);
        public RecordRequest request;
        public AudioRecorder recorder;

        // Forces a stop once the request's delay has elapsed
        public Runnable stopTimeoutTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // Reason 1 marks a timeout stop at the request's delay.
                    recorder.stopWithReason(1);
                    recorder.release();
                } catch (AudioRecordException e) {
                    AudioLogger.log(_TAG, "stopRecord: " + e.toString());
                }
            }
        };

        public RecordTask(@NonNull RecordRequest request, @NonNull AudioRecorder recorder) {
            this.request = request;
            this.recorder = recorder;
        }

        @Override
        public void onStart() {
            long delay = request.getDelay();
            // A delay of zero or less means no time limit.
            if (delay > 0L) {
                TaskScheduler.getInstance().postDelayed(stopTimeoutTask, delay);
            }
            TaskScheduler.getInstance().post(
                    () -> notifyStart()
            );
        }

        @Override
        public void onError(AudioRecordException e) {
            // The timeout is removed first so it cannot stop a recorder that has already ended.
            TaskScheduler.getInstance().remove(stopTimeoutTask);
            TaskScheduler.getInstance().post(() -> onErrorInternal(e));
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onResult(RecordResult result) {
            TaskScheduler.getInstance().remove(stopTimeoutTask);
            TaskScheduler.getInstance().post(() -> onResultInternal(result));
        }

        public RecordRequest getRequest() {
            return request;
        }

        public AudioRecorder getRecorder() {
            return recorder;
        }

        public void finish() {
            // Guards so that the service is reset only once per task, however many callbacks
            // arrive, and only while this task is still the current one.
            if (!stopped.get()) {
                stopped.set(true);
                if (currentTask == this) {
                    resetInstance(AudioRecordService.this);
                }
            }
        }

        private void notifyStart() {
            request.onStart();
        }

        private void onErrorInternal(AudioRecordException e) {
            // Whichever of error and result arrives first wins; the later one is dropped.
            if (finished.get()) {
                return;
            }
            finished.set(true);
            request.onError(e);
            finish();
        }

        private void onResultInternal(RecordResult result) {
            if (finished.get()) {
                return;
            }
            finished.set(true);
            // A null result is passed on as a result, not treated as a cancel.
            if (result == null || result.getStopReason() != 2) {
                request.onResult(result);
            } else {
                request.onCancel();
            }
            finish();
        }

    }

    public boolean isRecording() {
        return currentTask != null;
    }

    public static void resetInstance(AudioRecordService recordService) {
        recordService.releaseRecordTask();
    }

    public final void releaseRecordTask() {
        // The focus tag is always removed, even when there is no current task.
        AudioFocusManager.getInstance().removeTag("tag_record");
        if (currentTask != null) {
            recordEngine.stop();
        }
        currentTask = null;
    }

    public static RecordEngine getEngine(AudioRecordService recordService) {
        return recordService.recordEngine;
    }

}
