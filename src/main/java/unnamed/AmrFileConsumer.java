/*
 * Receives recorded audio frames, passes each one to the registered listeners, and whenever the
 * running byte count would pass 8000 it pulls everything from the buffer holder into a blocking
 * queue. A background thread started by start() takes chunks from that queue, encrypts them and
 * writes them into a RandomAccessFile. The file handle is guarded by this object's monitor because
 * createRecordFile, the writer and stop all touch it. start() must run before frames are accepted;
 * stop() halts the writer, drains what remains on the caller's thread, closes the file and
 * finishes all listeners. Static helpers build storage paths and encrypt or decrypt whole byte
 * arrays for cached recordings.
 */
package unnamed;

import androidx.collection.ArrayMap;

import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class AmrFileConsumer implements Runnable, AudioSink {

    private static final byte[] AMR_HEADER = new byte[]{(byte) 0x23, (byte) 0x21, (byte) 0x41, (byte) 0x4d, (byte) 0x52, (byte) 0x0A};

    /**
     * Unbounded queue between the producers (onAudioData and stop) and the writer thread; take()
     * blocks the writer until a chunk arrives.
     */
    private final LinkedBlockingQueue<byte[]> dataQueue = new LinkedBlockingQueue<>();

    private AudioBufferHolder bufferListener;

    private Thread thread;

    /**
     * Copy-on-write, so onAudioData can iterate on the audio thread while other threads add or
     * remove listeners, and the remove loops below can delete during iteration.
     */
    private List<AudioListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Volatile so the writer loop and onAudioData see stop() clear it without taking a lock.
     */
    private volatile boolean running;

    private RandomAccessFile file;

    /**
     * Bytes received since the last flush to the queue; it stays at or below 8000 after each
     * update unless a single frame is larger.
     */
    private int bytesWritten;

    /**
     * Decrypts the data when the name ends in ".temp", which is the suffix saveTempAudio gives
     * encrypted files; any other name returns the array unchanged.
     */
    private static byte[] encodeIfTemp(String path, byte[] data) {
        // 将temp结尾的录音文件解密
        if (path.endsWith(".temp")) {
            return CryptoUtil.decrypt(data);

        }
        return data;
    }

    /**
     * Null in gives null out, which is what lets writeNextChunk skip a chunk and saveTempAudio
     * fall back to raw bytes.
     */
    public static byte[] encode(byte[] b) {
        if (b == null) return null;
        return CryptoUtil.encrypt(b);
    }

    public static String getCacheAudioPath(String fileName) {
        return FileUtil2.getFilesDirectory() + "/cacheAudio/" + fileName;
    }

    public static byte[] readAudioFile(File file) {
        byte[] data = FileUtil2.readBytes(file);
        if (data == null) return null;
        return encodeIfTemp(file.getName(), data);
    }


    // 录音文件存储目录
    public static String getRecordDir() {
        return FileUtil2.getExternalFilesPath() + File.separator + "record";
    }

    public static String getTempDir() {
        return FileUtil2.getExternalFilesPath() + File.separator + "temp";
    }


    @SuppressWarnings({"UnusedReturnValue", "unused"})
    public static String saveTempAudio(RawFrame frame) {
        byte[] data = encode(frame.getData());
        String cachePath = getCacheAudioPath(frame.getStartTime() + "_" + frame.getEndTime());
        if (data != null) {
            cachePath += ".temp";
            FileUtil2.writeBytes(cachePath, data);
        } else {
            FileUtil2.writeBytes(cachePath, frame.getData());
        }
        return cachePath;
    }

    @Override
    public void onAudioData(byte[] data, int length) {
        // Frames that arrive before start() or after stop() are dropped: they are neither
        // forwarded nor counted.
        if (!running) return;

        for (AudioListener audioListener : listeners) {
            audioListener.onData(data, length);
        }
        // Example: with bytesWritten at 7000 and a 1280-byte frame, 8000 - 7000 = 1000 is less
        // than 1280, so the holder's contents are queued and the count restarts at 1280; a
        // 900-byte frame would instead bring it to 7900.
        if (8000 - bytesWritten >= length) {
            bytesWritten += length;
        } else {
            if (bufferListener != null) {
                enqueue(bufferListener.readAll());
            }
            bytesWritten = length;
        }
    }

    @Override
    public void createRecordFile() {
        final File dir = new File(getTempDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file;

        // Each pass registers a new RawFrame under a fresh id and retries until the
        // millisecond-based name is unused; frames registered on earlier passes stay in the
        // manager.
        do {
            int id = BinaryRecordManager.getInstance().nextId();
            long time = System.currentTimeMillis();
            RawFrame frame = new RawFrame();
            frame.setStartTime(time);
            BinaryRecordManager.getInstance().put(id, frame);

            //生成数据文件, 文件名为[startTime]_[endTime].temp
            file = new File(dir.getAbsolutePath(), time + "_0.temp");
        } while (file.exists());

        try {
            FileUtils3.createFile(file);
            Map<String, String> properties = new ArrayMap<>();
            properties.put("action", "AmrFileConsumer." + "onCreateFile()");
            properties.put("file", file.getAbsolutePath());
            Analytics.logEvent("native", "audio_record", properties);
        } catch (RuntimeException e) {
            // A failure while creating the file or logging is only logged; the exists() check
            // below then decides whether the file is opened.
            Logger2.logException(e);
        }
        if (file.exists()) {
            try {
                // The old handle is closed and replaced under the writer's lock, so a write in
                // progress finishes before the swap. Mode "rws" syncs content and metadata to
                // storage on each write.
                synchronized (AmrFileConsumer.this) {
                    IOUtil.closeQuietly(this.file);
                    this.file = new RandomAccessFile(file, "rws");
                }
            } catch (FileNotFoundException e) {
                Logger2.logException(e);
            }
        }
    }

    /**
     * The listener is started as soon as it is registered; null is ignored.
     */
    public void addListener(AudioListener listener) {
        if (listener != null) {
            listeners.add(listener);
            listener.start();
        }
    }

    /**
     * Every listener with this id is stopped and removed, not just the first; it calls stop(),
     * unlike the finish() used by stopAndRemoveListener and releaseListeners.
     */
    public void stopListener(long id) {
        for (AudioListener listener : listeners) {
            if (listener.getId() == id) {

                listener.stop();
                listeners.remove(listener);
            }
        }
    }

    /**
     * On interrupt the chunk is lost, and the interrupt flag is restored so the caller's loop can
     * see it.
     */
    private void enqueue(byte[] data) {
        try {
            dataQueue.put(data);
        } catch (InterruptedException e) {
            Logger2.logException(e);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Removes the listener without calling stop() or finish() on it.
     */
    public void removeListener(long id) {
        for (AudioListener listener : listeners) {
            if (listener.getId() == id) {
                listeners.remove(listener);
            }
        }
    }

    public void setBufferListener(AudioBufferHolder bufferListener) {
        this.bufferListener = bufferListener;
    }

    public void start() {
        Map<String, String> properties = new ArrayMap<>();
        properties.put("action", "AmrFileConsumer." + "start()");
        properties.put("mIsRunning", running + "");
        // A second start while running only logs and returns, so no second writer thread is
        // created.
        if (running) {
            properties.put("msg", "mIsRunning == true，return");
            Analytics.logEvent("native", "audio_record", properties);
            return;
        } else {
            Analytics.logEvent("native", "audio_record", properties);
        }
        running = true;
        // An already open file is reused; stop() sets it to null, so each start after a stop
        // creates a new record file.
        if (file == null) {
            createRecordFile();
        }

        thread = new Thread(this);
        thread.start();
    }

    /**
     * Clearing running first stops new frames from being accepted. The writer is then interrupted
     * and awaited, the buffered remainder queued, and the queue drained on the calling thread
     * before the file is closed.
     */
    public void stop() {
        if (!running) return;

        running = false;

        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }

        if (bufferListener != null) {
            enqueue(bufferListener.readAll());
        }

        // With the writer joined, this thread is the only consumer, so take() inside
        // writeNextChunk returns at once while the queue is non-empty.
        while (!dataQueue.isEmpty()) {
            try {
                writeNextChunk();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }

        synchronized (AmrFileConsumer.this) {
            IOUtil.closeQuietly(this.file);
            this.file = null;
        }
        releaseListeners();
    }

    private void releaseListeners() {
        for (AudioListener listener : listeners) {
            listener.finish();
        }
        listeners.clear();
    }

    /**
     * Same as stopListener, except that it calls finish() instead of stop().
     */
    public void stopAndRemoveListener(long id) {
        for (AudioListener listener : listeners) {
            if (listener.getId() == id) {
                listener.finish();
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void run() {
        // Exits when running is cleared or when stop()'s interrupt breaks a blocked take(); a
        // chunk already taken is still written before the next check.
        while (running) {
            try {
                writeNextChunk();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    private void writeNextChunk() throws InterruptedException {
        byte[] data = dataQueue.take();

        synchronized (AmrFileConsumer.this) {
            // Encrypting and writing happen under the monitor, so the file cannot be swapped or
            // closed between the null check and the write. seek(0) places every chunk at the start
            // of the file.
            data = encode(data);
            if (file != null && data != null) {
                try {
                    file.seek(0);
                    file.write(data, 0, data.length);
                } catch (IOException e) {
                    Logger2.logException(e);
                }
            }
        }


    }
}
