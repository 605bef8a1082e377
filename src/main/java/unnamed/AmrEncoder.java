package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.io.ByteArrayOutputStream;

/**
 * Codes the recording to AMR-NB (12.2 kbit/s, 1600 bytes a second) in segments of the length the
 * page asked for. The segment being recorded is kept whole: the file consumer takes it (header and
 * all frames so far) to rewrite the record file. When a segment is full, or the recording stops,
 * its bytes and end time go to the record file's frame in BinaryRecordManager and the page's
 * callback gets the frame's handle; a full segment then starts a new record file.
 */
public class AmrEncoder implements AudioBufferHolder {
    private static final byte[] AMR_HEADER = {0x23, 0x21, 0x41, 0x4d, 0x52, 0x0a};
    private static final int FRAME_MS = 20;

    private final long segmentMs;
    private final JsFunctionCallback callback;
    private final ByteArrayOutputStream segment = new ByteArrayOutputStream();
    /**
     * One MR122 frame is 32 bytes, its header byte included: 50 frames a second times 32 gives the
     * 1600 bytes.
     */
    private final byte[] frame = new byte[32];
    private AudioSink fileConsumer;
    private long segmentFrames;
    private boolean released;

    /** seconds: the length of one segment; 0 or less keeps the whole recording in one. */
    public AmrEncoder(int seconds, JsFunctionCallback callback) {
        // The multiplication is done in long; e.g. 60 s gives 60000 ms, or 3000 frames.
        this.segmentMs = seconds > 0 ? seconds * 1000L : Long.MAX_VALUE;
        this.callback = callback;
        // Every segment starts with the header, so readAll always returns a complete AMR file.
        segment.write(AMR_HEADER, 0, AMR_HEADER.length);
    }

    public void setFileConsumer(AudioSink fileConsumer) {
        this.fileConsumer = fileConsumer;
    }

    /** Codes one 20 ms frame (160 samples); null when the frame is short or the encoder released. */
    public synchronized byte[] encode(short[] pcm, int size) {
        if (released) {
            return null;
        }
        int length = io.kvh.media.amr.AmrEncoder.encode(io.kvh.media.amr.AmrEncoder.MODE_MR122, pcm, size, frame);
        if (length <= 0) {
            return null;
        }
        // The check runs before writing: a 10 s segment holds 500 frames, and the 501st frame
        // starts the next one. A last segment is only handed over by release.
        if (segmentFrames * FRAME_MS >= segmentMs) {
            // finishSegment reads the record manager's current id, so it runs before a new record
            // file is created.
            finishSegment();
            if (fileConsumer != null) {
                fileConsumer.createRecordFile();
            }
        }
        write(frame, length);
        segmentFrames++;
        // The frame buffer is reused by the next call, so the caller gets its own copy.
        byte[] coded = new byte[length];
        System.arraycopy(frame, 0, coded, 0, length);
        return coded;
    }

    /** Adds the first offset bytes of buffer to the segment. */
    @Override
    public synchronized void write(byte[] buffer, int offset) {
        segment.write(buffer, 0, offset);
    }

    /** The segment so far, as an AMR file. */
    @Override
    public synchronized byte[] readAll() {
        return segment.toByteArray();
    }

    /** The recording stopped: the last segment is handed over. */
    public synchronized void release() {
        // A second release does nothing; encode returns null from now on.
        if (!released) {
            released = true;
            finishSegment();
        }
    }

    private void finishSegment() {
        int handle = BinaryRecordManager.getInstance().getCurrentId();
        RawFrame rawFrame = BinaryRecordManager.getInstance().getFrame(handle);
        // An empty segment, or no registered frame, hands nothing over; the segment is reset
        // either way.
        if (rawFrame != null && segmentFrames > 0) {
            rawFrame.setData(readAll());
            // E.g. 500 frames end 10000 ms after the frame's start time.
            rawFrame.setEndTime(rawFrame.getStartTime() + segmentFrames * FRAME_MS);
            if (callback != null) {
                callback.callback(handle);
            }
        }
        segment.reset();
        segment.write(AMR_HEADER, 0, AMR_HEADER.length);
        segmentFrames = 0;
    }
}
