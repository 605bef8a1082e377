package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The recorded audio that pages hold by handle: each record file's frame (its start and end time
 * and, once its segment is done, its AMR bytes). Handles start at 2000; smaller ones are never
 * given.
 */
public class BinaryRecordManager {
    private static final BinaryRecordManager INSTANCE = new BinaryRecordManager();
    private static final int FIRST_HANDLE = 2000;

    private final Map<Integer, RawFrame> frames = new HashMap<>();
    /**
     * One below FIRST_HANDLE, so the first handle given is 2000.
     */
    private int lastHandle = FIRST_HANDLE - 1;
    private int currentId = -1;

    public static BinaryRecordManager getInstance() {
        return INSTANCE;
    }

    /** A new recording begins: no record file is open yet. */
    public synchronized void prepare() {
        currentId = -1;
    }

    /**
     * Handles only grow and are never reused, even after release.
     */
    public synchronized int generateHandle() {
        return ++lastHandle;
    }

    /** The handle of a new record file; it becomes the current one. */
    public synchronized int nextId() {
        // Takes its handle from the same counter as generateHandle, so record file ids never
        // collide with other handles.
        currentId = generateHandle();
        return currentId;
    }

    /** The handle of the record file being written, -1 when none. */
    public synchronized int getCurrentId() {
        return currentId;
    }

    public synchronized void put(int handle, RawFrame frame) {
        frames.put(handle, frame);
    }

    public synchronized void putFrame(int handle, RawFrame frame) {
        frames.put(handle, frame);
    }

    public synchronized RawFrame getFrame(int handle) {
        return frames.get(handle);
    }

    /**
     * The frame is forgotten; its handle is not given out again.
     */
    public synchronized void release(int handle) {
        frames.remove(handle);
    }
}
