/*
 * Collects 160-sample audio chunks into two fixed-size short buffers and hands each full buffer to
 * SecurityManager as an AudioFrame with its begin and end times. Frames from the first buffer go
 * to putAudioData; frames from the second go to putAsrSampleData. When both sizes are equal and
 * enabled is set, the first buffer's frames also feed putAsrSampleData and the second buffer is
 * left unfilled. start allocates the buffers and turns recording on, onAudioData is ignored until
 * then, and reset drops the buffers and all positions; every buffer change happens under the
 * instance lock.
 */
package unnamed;

import unnamed.SensorCacheHandler.AudioFrame;

public class AudioRecorder2 implements RecordingControl {
    /**
     * Read on every chunk together with the buffer sizes to decide whether the first buffer's
     * frames also feed ASR.
     */
    public volatile boolean enabled = true;
    public volatile short[] firstBuffer;
    public final int firstBufferSize;
    public volatile short[] secondBuffer;
    public final int secondBufferSize;
    /**
     * Zero means the second buffer has no frame in progress; the next write then stamps its start
     * time.
     */
    public volatile long secondStartTime;
    public volatile int secondWritePos;
    public volatile long startTime;
    public volatile boolean recording = false;
    public volatile int writePos = 0;

    public AudioRecorder2() {
        // The cloud length in seconds is clamped to 10..60, with zero also mapping to 10.
        int audioFrameCollectTime = SecurityManager.getInstance().getCloudSwitches().securityAudioLength;
        if (audioFrameCollectTime == 0 || audioFrameCollectTime < 10) {
            audioFrameCollectTime = 10;
        } else if (audioFrameCollectTime > 60) {
            audioFrameCollectTime = 60;
        }
        // 480000 samples stand for 60 seconds, so the size is scaled by an integer ratio: 10 gives
        // 60/10=6 and 80000, 20 gives 160000, and 25 gives 60/25=2 and 240000, the same as 30.
        this.firstBufferSize = 480000 / (60 / audioFrameCollectTime);
        int j = SecurityManager.getInstance().getCloudSwitches().asrAudioLength;
        // Unlike the first length, a zero here defaults to 20 seconds (160000 samples), while
        // other values are clamped to 10..60.
        if (j == 0) {
            j = 20;
        } else if (j < 10) {
            j = 10;
        } else if (j > 60) {
            j = 60;
        }
        this.secondBufferSize = 480000 / (60 / j);
    }

    @Override
    public void start(String modelName) {
        reportState("");
        // Buffers are allocated only when absent, so calling start twice keeps any partly filled
        // data.
        synchronized (this) {
            if (this.firstBuffer == null) {
                this.firstBuffer = new short[this.firstBufferSize];
            }
            if (this.secondBuffer == null) {
                this.secondBuffer = new short[this.secondBufferSize];
            }
            this.recording = true;
        }
    }

    @Override
    public void reset(String modelName) {
        reportState("");
        // Dropping the buffers makes onAudioData return early until start allocates new ones.
        synchronized (this) {
            this.firstBuffer = null;
            this.secondBuffer = null;
            this.recording = false;
            this.startTime = 0L;
            this.writePos = 0;
            this.secondStartTime = 0L;
            this.secondWritePos = 0;
        }
    }

    @Override
    public void onAudioData(short[] data, int readSize) {
        synchronized (this) {
            if (!this.recording) {
                return;
            }
            boolean share = false;
            if (this.firstBuffer == null) {
                return;
            }
            // Only chunks of exactly 160 samples are buffered; any other size is dropped whole.
            if (readSize != 160) {
                return;
            }
            if (this.firstBufferSize == this.secondBufferSize && this.enabled) {
                share = true;
            }
            long currentTime = System.currentTimeMillis();
            if (this.startTime == 0) {
                // Integer division makes 160/80000 zero, so nothing is subtracted and the frame
                // starts at the current time.
                this.startTime = currentTime - ((readSize / this.firstBufferSize) * 1000);
            }
            // Every size the constructor can produce (80000, 96000, 120000, 160000, 240000,
            // 480000) is a multiple of 160, so chunks fill a buffer exactly and the exact-fill
            // branch emits it; the overflow branch copies the tail, emits, then moves the leftover
            // samples to the front.
            if (this.writePos + readSize < this.firstBufferSize) {
                System.arraycopy(data, 0, this.firstBuffer, this.writePos, readSize);
                this.writePos += readSize;
            } else if (this.writePos + readSize == this.firstBufferSize) {
                System.arraycopy(data, 0, this.firstBuffer, this.writePos, readSize);
                dispatchFrameWithSave(this.firstBuffer, this.firstBufferSize, this.startTime, currentTime, share);
                this.writePos = 0;
                // The end time of the emitted frame becomes the start time of the next one, so
                // consecutive frames share a boundary.
                this.startTime = currentTime;
            } else if (this.writePos + readSize > this.firstBufferSize) {
                System.arraycopy(data, 0, this.firstBuffer, this.writePos, this.firstBufferSize - this.writePos);
                dispatchFrameWithSave(this.firstBuffer, this.firstBufferSize, this.startTime, currentTime, share);
                int remaining = (this.writePos + readSize) - this.firstBufferSize;
                System.arraycopy(data, this.firstBufferSize - this.writePos, this.firstBuffer, 0, remaining);
                this.writePos = remaining;
                this.startTime = currentTime;
            }
            // In shared mode the first buffer already supplied the ASR frame, so writing the
            // second buffer would send the same audio twice.
            if (share) {
                return;
            }
            writeSecondBuffer(data, readSize, currentTime);
        }
    }

    /**
     * Same fill, emit and wrap steps as the first buffer, but frames go only to ASR; it runs
     * inside onAudioData's lock.
     */
    public final void writeSecondBuffer(short[] data, int readSize, long currentTime) {
        if (this.secondBuffer == null) {
            return;
        }
        if (this.secondStartTime == 0) {
            this.secondStartTime = currentTime - ((readSize / this.secondBufferSize) * 1000);
        }
        if (this.secondWritePos + readSize < this.secondBufferSize) {
            System.arraycopy(data, 0, this.secondBuffer, this.secondWritePos, readSize);
            this.secondWritePos += readSize;
        } else if (this.secondWritePos + readSize == this.secondBufferSize) {
            System.arraycopy(data, 0, this.secondBuffer, this.secondWritePos, readSize);
            dispatchFrame(this.secondBuffer, this.secondBufferSize, this.secondStartTime, currentTime);
            this.secondWritePos = 0;
            this.secondStartTime = currentTime;
        } else if (this.secondWritePos + readSize > this.secondBufferSize) {
            System.arraycopy(data, 0, this.secondBuffer, this.secondWritePos, this.secondBufferSize - this.secondWritePos);
            dispatchFrame(this.secondBuffer, this.secondBufferSize, this.secondStartTime, currentTime);
            int remaining = (this.secondWritePos + readSize) - this.secondBufferSize;
            System.arraycopy(data, this.secondBufferSize - this.secondWritePos, this.secondBuffer, 0, remaining);
            this.secondWritePos = remaining;
            this.secondStartTime = currentTime;
        }
    }

    public final void dispatchFrame(short[] buffer, int bufferSize, long beginTime, long endTime) {
        AudioFrame audioFrame = new AudioFrame(buffer, bufferSize, beginTime, endTime);
        SecurityManager.getInstance().putAsrSampleData(audioFrame);
    }

    /**
     * The same AudioFrame object is sent to both queues when share is true.
     */
    public final void dispatchFrameWithSave(short[] buffer, int bufferSize, long beginTime, long endTime, boolean share) {
        AudioFrame audioFrame = new AudioFrame(buffer, bufferSize, beginTime, endTime);
        SecurityManager.getInstance().putAudioData(audioFrame);
        if (share) {
            SecurityManager.getInstance().putAsrSampleData(audioFrame);
        }
    }

    /**
     * Takes effect on the next chunk, since the shared choice is made per call to onAudioData.
     */
    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    /**
     * start and reset both send an empty string through SecurityManager.log.
     */
    public final void reportState(String text) {
        SecurityManager.getInstance().log(text);
    }
}
