/*
 * Runs one processing worker on its own HandlerThread and guards that worker with a read-write
 * lock. The report methods take the read lock and forward data only while a worker exists, so
 * calls made before start or after stop are dropped. start and stop take the write lock, so they
 * wait for reports already running and hold off new ones while the worker is replaced. start
 * builds the thread and a worker chosen by triggerType, then sends message 1. stop sends message 0
 * and drops the references.
 */
package unnamed;

import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.dalberen.securitydefence.service.SecurityDefenceService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SecurityTask {

  /**
   * The report methods are the readers, and start and stop, which replace worker, are the writers.
   */
  public ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
  public HandlerThread handlerThread;
  public ResultListener5 config;
  public String taskName;
  public ArrayList<ProcessorConfig> sensorConfigs;
  public BaseLoopHandler worker;
  public static final String TAG = "a0";
  public float threshold = 0f;
  public int triggerType = 0;

  /**
   * Each lockRead must be paired with unlockRead in a finally block, as the report methods do, or
   * start and stop will wait forever for the write lock.
   */
  public final void lockRead() {
    rwLock.readLock().lock();
  }

  public void reportEvent(final String tag, final String message, final int flag) {
    lockRead();
    try {
      if (worker != null) {
        worker.reportEvent(tag, flag, message);
      }
    } finally {
      unlockRead();
    }

  }

  public void reportSamples(final String name, final short[] xSample, int pos, int len, int nSampleRate, int receiverId, long timestampNanos, long syncTime, int declareCount) {
    lockRead();
    try {
      if (worker != null) {
        worker.reportSamples(name, 1, xSample, pos, len, nSampleRate, receiverId, timestampNanos, syncTime, declareCount);
      }
    } finally {
      unlockRead();
    }
  }

  public void reportSamplesEx(final String name, final short[] xSample, int pos, int len, int nSampleRate, int receiverId, long timestampNanos, long syncTime, int declareCount, String reportFlag, String extraInfo) {
    lockRead();
    try {
      if (worker != null) {
        worker.reportSamplesEx(name, 1, xSample, pos, len, nSampleRate, receiverId, timestampNanos, syncTime, declareCount, reportFlag, extraInfo);
      }
    } finally {
      unlockRead();
    }
  }

  public final void unlockRead() {
    rwLock.readLock().unlock();
  }

  public final void lockWrite() {
    rwLock.writeLock().lock();
  }

  
  public SecurityTask(String name, final ArrayList<ProcessorConfig> configurations, int type, float value, ResultListener5 cfg) {
    taskName = name;
    sensorConfigs = configurations;
    triggerType = type;
    threshold = value;
    config = cfg;
  }

  
  public void stop() {
    SecurityDefenceService.getInstance().log(TAG, Log.WARN, "Task.stop outlock:" + System.currentTimeMillis());
    // The first log line is written before waiting for the lock and the second after it, so the
    // gap between their timestamps shows how long stop waited.
    lockWrite();
    SecurityDefenceService.getInstance().log(TAG, Log.WARN, "Task.stop inlock:" + System.currentTimeMillis() + ",TaskName:" + (TextUtils.isEmpty(taskName)? "unknow": taskName));
    try {
      worker.sendEmptyMessage(0);
      // With worker set to null, later report calls become no-ops.
      worker = null;
      handlerThread = null;
    }finally {
      unlockWrite();
    }
  }

  public final void unlockWrite() {
    rwLock.writeLock().unlock();
  }

  public void start() throws Exception {
    SecurityDefenceService.getInstance().log(TAG, Log.WARN, "Task.start outlock:" + System.currentTimeMillis());
    lockWrite();

    SecurityDefenceService.getInstance().log(TAG, Log.WARN, "Task.start inlock:" + System.currentTimeMillis() + ",TaskName:" + (TextUtils.isEmpty(taskName)? "unknow": taskName));
    try {
      // A second start quits the previous thread before creating a new one.
      if (handlerThread != null) {
        SecurityDefenceService.getInstance().log(TAG, Log.WARN, "Task start twice" + System.currentTimeMillis());
        handlerThread.quit();
        handlerThread = null;
      }
      handlerThread = new HandlerThread(taskName);
      handlerThread.start();
      // Each ProcessorConfig is copied, so later edits to the caller's list do not reach the running
      // worker.
      ArrayList<ProcessorConfig> copyed = new ArrayList<ProcessorConfig>();
      Iterator<ProcessorConfig> iterator = sensorConfigs.iterator();
      while (iterator.hasNext()) {
        ProcessorConfig item = iterator.next();
        copyed.add(new ProcessorConfig(item.name, item.config));
      }
      // triggerType 1 builds a heartbeat worker that also receives threshold, 2 builds an event
      // worker, and any other value only logs an error.
      if (triggerType == 1) {
        worker = new SecurityHeartbeatTask(handlerThread.getLooper(), copyed, threshold);
      } else if(triggerType == 2){
        worker = new SecurityEventTask(handlerThread.getLooper(), copyed);
      }else {
        SecurityDefenceService.getInstance().log(TAG, Log.ERROR, "Unknow TriggerType:" + triggerType);
      }
      // If no worker is held at this point, an Exception is thrown, and the finally block still
      // releases the write lock.
      if (worker == null) {
        throw new Exception("unsupport model!");
      }
      // The result listener is attached before message 1 is sent to the worker.
      this.worker.setResultListener(this.config);
      worker.sendEmptyMessage(1);
    }finally {
      unlockWrite();
    }
  }
}
