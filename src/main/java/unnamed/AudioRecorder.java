/*
 * Records mono 16-bit PCM from the device microphone on its own thread, passes each buffer through
 * an encoder and writes it to an AudioOutput, then reports the output's result to a
 * RecordListener. The caller drives a state machine: prepare() builds the AudioRecord (NEW to
 * PREPARE), start() launches RecordTask (to RECORDING), stop()/stopWithReason() switch to STOP,
 * which ends the read loop, and release() frees the recorder. RecordTask reads the shared state
 * and output set by the caller, and the callbacks onRecordStart, onRecordFail and handleResult run
 * on the record thread. Control methods synchronize on the recorder instance.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 集成audio record的控制, 获取到数据后根据需要编码
 */

public class AudioRecorder {
    private static final String TAG = "AudioRecorder";

    /**
     * 采样率
     */
    public int sampleRate = 16000;

    public volatile AudioRecord audioRecord;
    public Thread recordThread;

    /**
     * Volatile because RecordTask polls it on the record thread to decide when to stop reading.
     */
    public volatile RecordState state = RecordState.NEW;

    public RecordListener listener;
    public AudioEncoder encoder;
    public AudioOutput output;

    /**
     * Reason given to the last stopWithReason; reset to -1 by start and copied into the result by
     * handleResult.
     */
    public final AtomicInteger stopReason = new AtomicInteger(-1);

    /**
     * A missing result or one with no duration is turned into a failure with code -9 instead of a
     * result callback.
     */
    public final void handleResult(AudioResult result) {
        if (result == null || result.getDuration() <= 0) {
            onRecordFail(new AudioRecordException(-9, "result error, result: "
                    + result + ", duration: " + (result != null ? result.getDuration() : 0L)));
            return;
        }

        result.setStopReason(stopReason.get());
        if (listener != null) {
            listener.onResult(result); // RecordListener's result callback
        }

        AudioLogger.info(TAG, "record complete: " + result);
    }

    public final void onRecordFail(AudioRecordException exception) {
        if (listener != null) {
            listener.onError(exception);
        }

        AudioLogger.error(TAG, "record fail: " + exception.toString());
    }

    public final void onRecordStart() {
        if (listener != null) {
            listener.onStart();
        }
        AudioLogger.info(TAG, "record start.");
    }

    /**
     * 准备初始化
     */
    public synchronized void prepare() throws AudioRecordException {
        AudioLogger.info(TAG, "prepare.");
        if (state != RecordState.NEW) {
            AudioRecordException exception = new AudioRecordException(-3, "prepare fail, error state: " + state.name());
            AudioLogger.warn(TAG, exception.toString());
            throw exception;
        }

        int minBufSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioLogger.info(TAG, "Record min buffer size: " + minBufSize);
        // Example: a minimum of 1280 bytes becomes 5120; a minimum of 640 becomes 2560 and is
        // raised to 4096. An error value from getMinBufferSize is negative, so it also ends up at
        // 4096.
        minBufSize = 4 * minBufSize; // 增大initial buf大小
        if (minBufSize < 4096) {
            minBufSize = 4096;
        }

        try {
            // The camcorder source is tried first; construction errors are only logged so the
            // microphone fallback below still runs.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufSize);
        } catch (Exception e) {
            AudioLogger.error(TAG, "Create AudioRecord error: " + e.getMessage());
        }

        try {
            // An object that failed to initialize is released before the fallback so its native
            // resources are freed.
            if (audioRecord == null || audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                if (audioRecord != null) {
                    audioRecord.release();
                    audioRecord = null;
                }

                // try another channel
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufSize);
            }
        } catch (Exception exception) {
            AudioLogger.error(TAG, "Try create AudioRecord error: " + exception.getMessage());
        }

        // Neither source worked: the recorder is released, the state stays NEW, and the caller
        // gets code -3.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            if (audioRecord != null) {
                AudioLogger.error(TAG, "create AudioRecord fail, state："
                        + audioRecord.getState());

                audioRecord.release();
                audioRecord = null;
            }

            throw new AudioRecordException(-3, "create AudioRecord fail.");
        } else {
            state = RecordState.PREPARE;
            AudioLogger.info(TAG, "create AudioRecord success.");
            TraceLogger.log("AudioRecord prepare", "RecordState:" + state.name());
        }
    }

    /**
     * 释放录音资源
     */
    public synchronized void release() {
        AudioLogger.info(TAG, "release.");
        if (state == RecordState.RECORDING) {
            try {
                stop();
            } catch (AudioRecordException e) {
                AudioLogger.error(TAG, "release error: " + e);
            }
        }

        state = RecordState.RELEASE;

        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }

        TraceLogger.log("AudioRecord release", "RecordState:" + state.name());
    }

    /**
     * set encoder for the audio, or raw data will be returned
     *
     * @param encoder encoder for the audio source
     */
    public void setEncoder(AudioEncoder encoder) {
        this.encoder = encoder;
    }

    /**
     * set audio output, recording fails without it
     */
    public void setOutput(AudioOutput output) {
        this.output = output;
    }

    /**
     * set audio listener
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * set audio sample rate
     */
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * 开启录音, 异步写到文件，开始写数据时会回调RecordListener.onStart
     */
    public synchronized void start() throws AudioRecordException {
        AudioLogger.info(TAG, "start.");
        if (state != RecordState.PREPARE && state != RecordState.STOP) {
            AudioRecordException exception = new AudioRecordException(-3, "start fail, illegal state: " + state.name());
            AudioLogger.warn(TAG, exception.toString());
            throw exception;
        }

        // An earlier record thread is interrupted, which also ends its loop through the
        // isInterrupted check.
        if (recordThread != null) {
            recordThread.interrupt();
            recordThread = null;
        }

        // The state is set before the thread starts, because RecordTask fails at once unless it
        // sees RECORDING.
        state = RecordState.RECORDING;
        stopReason.set(-1);
        recordThread = new Thread(new RecordTask(), "Record-Thread");
        recordThread.start();

        TraceLogger.log("AudioRecord start", "RecordState:" + state.name());
    }

    /**
     * 停止录音，异步处理
     */
    public synchronized void stop() throws AudioRecordException {
        stopWithReason(0);
    }

    /**
     * Only valid while RECORDING, otherwise it throws with code -3.
     */
    public synchronized void stopWithReason(int reason) throws AudioRecordException {
        AudioLogger.info(TAG, "stop, reason: " + reason);
        if (state != RecordState.RECORDING) {
            AudioRecordException exception = new AudioRecordException(-3, "stop fail, illegal state: " + state.name());
            AudioLogger.warn(TAG, exception.toString());
            throw exception;
        }

        // Setting STOP is what ends RecordTask's read loop; stopping the AudioRecord also wakes a
        // blocked read.
        state = RecordState.STOP;
        stopReason.set(reason);

        try {
            audioRecord.stop();
        } catch (Exception exception) {
            AudioLogger.error(TAG, "stop error: " + exception.getMessage());
        }

        TraceLogger.log("AudioRecord stop", "RecordState:" + state.name());
    }

    public enum RecordState {
        /**
         * NEW until prepare succeeds, PREPARE when ready to start, RECORDING while the thread
         * reads, STOP after a stop or a failed start, RELEASE after release.
         */
        NEW, PREPARE, // 初始化完成
        RECORDING, STOP, RELEASE
    }

    /**
     * Runs on the record thread: checks the state and output, starts the device, opens the output,
     * loops read-encode-write, then closes the output and reports the result.
     */
    public class RecordTask implements Runnable {
        @Override
        public void run() {
            // Reads the volatile field once, so the whole task uses the same recorder object.
            AudioRecord record = audioRecord;
            if (state != RecordState.RECORDING || record.getState() != AudioRecord.STATE_INITIALIZED) {
                AudioRecordException exception = new AudioRecordException(-3,
                        "Record task error: illegal state: " + state.name());

                onRecordFail(exception);
                return;
            }

            AudioOutput output = AudioRecorder.this.output;
            if (output == null) {
                AudioRecordException exception = new AudioRecordException(-2,
                        "Record task error: output can not be null.");
                onRecordFail(exception);
                return;
            }

            AudioEncoder encoder = AudioRecorder.this.encoder;
            if (encoder == null) {
                // Without an encoder the raw PCM data is passed on by a PcmEncoder.
                encoder = new PcmEncoder();
            }

            // start record
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                AudioRecordException exception = new AudioRecordException(-3,
                        "Record task error: start Record Error: illegal state: "
                                + record.getRecordingState());
                // A failed start returns the state to PREPARE, so start can be called again
                // without prepare.
                record.stop();
                synchronized (AudioRecorder.this) {
                    state = RecordState.PREPARE;
                }

                onRecordFail(exception);
                return;
            }

            onRecordStart();

            try {
                output.open();
            } catch (IOException e) {
                AudioRecordException exception = new AudioRecordException(
                        -9, "Record task error: output open error: "
                        + e.getMessage());
                record.stop();
                synchronized (AudioRecorder.this) {
                    state = RecordState.PREPARE;
                }
                onRecordFail(exception);
                return;
            }

            // record
            int readLen;
            encoder.init();
            AudioEncoder.EncoderBuffer buffer = encoder.getBuffer();
            while (state == RecordState.RECORDING && !Thread.currentThread().isInterrupted()) {
                // Type 1 reads bytes; any other type reads 16-bit samples, and readLen then counts
                // samples rather than bytes.
                if (buffer.type == 1) {
                    readLen = record.read(buffer.byteBuffer, 0, buffer.capacity);
                } else {
                    readLen = record.read(buffer.shortBuffer, 0, buffer.capacity);
                }

                // Negative values are AudioRecord error codes; the loop retries while still
                // RECORDING.
                if (readLen < 0) { // read error, ignore this time
                    AudioLogger.info(TAG, "Record task error: read buf error: "
                            + readLen);
                    continue;
                }

                buffer.length = readLen;

                // A new array per read, sized by readLen; the encoder returns how many of its
                // bytes to write.
                byte[] encodeBuffer = new byte[readLen];

                int encodeLen = encoder.encode(buffer, encodeBuffer);
                try {
                    // A failed write drops that chunk only; recording continues.
                    output.write(encodeBuffer, encodeLen);
                } catch (IOException e) {
                    AudioLogger.info(TAG, "Record task error: write encode buf error: "
                            + e.getMessage());
                }
            }

            output.close();

            AudioResult result = output.getResult();
            // The encoder is kept when the AMR record manager is still running.
            if (!AmrAudioRecordManager.getInstance().isRunning()) {
                encoder.release();
            }

            handleResult(result);
        }
    }

}
