package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Takes the recorder's PCM frames off the record thread and, on a thread of its own, has the
 * encoder code each one and hands the coded frame to the file consumer.
 */
public class PcmProcessor implements PcmConsumer, Runnable {
    private final LinkedBlockingQueue<short[]> frames = new LinkedBlockingQueue<>();
    private AmrEncoder encoder;
    private AudioSink fileConsumer;
    private volatile boolean running;
    private Thread thread;

    public void setEncoder(AmrEncoder encoder) {
        this.encoder = encoder;
    }

    public void setFileConsumer(AudioSink fileConsumer) {
        this.fileConsumer = fileConsumer;
    }

    @Override
    public void onPcmData(short[] data, int size) {
        // Frames that arrive before start or after stop are ignored.
        if (running) {
            // the recorder reuses its buffer for the next read
            short[] copy = new short[size];
            System.arraycopy(data, 0, copy, 0, size);
            // The queue is unbounded, so offer never fails and no frame is dropped.
            frames.offer(copy);
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this, "PcmProcessor");
        thread.start();
    }

    /** Codes what is still queued, then ends the thread. */
    public void stop() {
        if (!running) {
            return;
        }
        // Cleared first, so onPcmData stops queuing and run leaves its loop.
        running = false;
        if (thread != null) {
            // The interrupt wakes run out of take(). join then waits at most 2 s.
            thread.interrupt();
            try {
                thread.join(2000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        short[] frame;
        // Frames still queued are coded here, on the caller's thread.
        while ((frame = frames.poll()) != null) {
            process(frame);
        }
    }

    @Override
    public void run() {
        // An interrupt while waiting ends the thread at once. Queued frames are left for stop to
        // drain.
        while (running) {
            try {
                process(frames.take());
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private void process(short[] pcm) {
        byte[] coded = encoder.encode(pcm, pcm.length);
        if (coded != null && fileConsumer != null) {
            fileConsumer.onAudioData(coded, coded.length);
        }
    }
}
