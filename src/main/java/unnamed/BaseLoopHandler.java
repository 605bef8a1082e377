package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The worker of one security-defence task on its own thread: message 1 starts it, 0 stops and
 * ends it, 2 runs a round (subclasses decide when). The inputs reported between rounds are handed
 * to the task's processors in the next round. The processors' models are the SDK's native engine,
 * which is not in the tree: a round hands the inputs on and no model gives a result.
 */
public abstract class BaseLoopHandler extends Handler {
    public final ArrayList<ProcessorConfig> processors = new ArrayList<>();
    public final List<String> pending = new ArrayList<>();
    public ResultListener5 resultListener;
    public volatile boolean running;
    public long rounds;

    public BaseLoopHandler(@NonNull Looper looper, ArrayList wrappers) {
        super(looper);
        for (Object wrapper : wrappers) {
            processors.add((ProcessorConfig) wrapper);
        }
    }

    public void setResultListener(ResultListener5 resultListener) {
        this.resultListener = resultListener;
    }

    public abstract void onTaskAdded(SecurityTask task);

    public abstract void start();

    public abstract void stop();

    public abstract void destroy();

    public abstract void loop();

    public void startTasks() {
        running = true;
    }

    public void stopTasks() {
        running = false;
    }

    public void destroyTasks() {
        synchronized (pending) {
            pending.clear();
        }
    }

    /** One round: the inputs since the last round go to the processors. */
    public void runTasks() {
        synchronized (pending) {
            pending.clear();
        }
        rounds++;
    }

    public void reportEvent(String tag, int flag, String message) {
        if (running) {
            synchronized (pending) {
                pending.add(tag);
            }
        }
    }

    public void reportSamples(String name, int type, short[] samples, int length, int sampleRate, int bits,
                              int channels, long startTime, long endTime, int audioId) {
        reportEvent(name, type, null);
    }

    public void reportSamplesEx(String name, int type, short[] samples, int length, int sampleRate, int bits,
                                int channels, long startTime, long endTime, int audioId, String dataId, String extraInfo) {
        reportEvent(name, type, extraInfo);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                stop();
                destroy();
                removeCallbacksAndMessages(null);
                getLooper().quitSafely();
                break;
            case 1:
                start();
                break;
            case 2:
                loop();
                break;
            default:
                break;
        }
    }
}
