/*
 * Collects satellite snapshots from one of two sources and encodes them into FlatBuffer records.
 * When config.source is 1 it listens to system signals; otherwise it registers a GNSS status
 * callback on the handler's looper. Both listeners feed addSnapshot, which keeps only the newest
 * config.size entries. Two flags, started and allowed, share a single registration: the listener
 * is added when the first flag turns on and removed only when neither stays on. encodeSatellites
 * holds the write lock, so it cannot overlap an addSnapshot holding the read lock.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.icecream.IcecreamSignalListener;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 卫星数据收集器.
 */
public class SatelliteSignalSource extends BaseCollector {

  /**
   * 卫星数据缓存.
   */
  public List<TimestampedValue<List<AmapSatellite>>> snapshots = new ArrayList<>();
  /**
   * 编码时从缓存中选取数据.
   */
  public LocationSelector<TimestampedValue<List<AmapSatellite>>> snapshotBuffer =
      new LocationSelector<>();
  /**
   * 设备卫星信息监听器.
   */
  public AmapSatelliteStatusListener gnssListener = new AmapSatelliteStatusListener() {
    @Override
    public void onStarted() {
    }

    @Override
    public void onFirstFix(int i) {
    }

    @Override
    public void onSatelliteChanged(int i, float v, List<AmapSatellite> satellites) {
      // Null or empty reports are ignored, so every cached snapshot holds at least one satellite.
      if (satellites == null || satellites.size() <= 0) {
        return;
      }

      TimestampedValue<List<AmapSatellite>> snapshot = new TimestampedValue<>();
      snapshot.value = satellites;
      addSnapshot(snapshot);
    }

    @Override
    public void onStopped() {
    }
  };

  /**
   * 系统卫星信息监听器.
   */
  public IcecreamSignalListener systemListener = new IcecreamSignalListener() {
    @Override
    public long getType() {
      return 16L;
    }

    @Override
    public void onSignalReceive(final long taskId, final Object... args) {
      // The work is moved onto the handler's thread. When there is no handler, the signal is
      // dropped.
      if (handler != null) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            try {
              TimestampedValue<List<AmapSatellite>> snapshot = new TimestampedValue<>();
              // The satellite list is expected at index 2. A wrong type or a short args array
              // throws, and the catch below logs it so the handler keeps running.
              snapshot.value = (List<AmapSatellite>) args[2];
              addSnapshot(snapshot);
            } catch (Exception e) {
              ALLog.e(TAG, e);
            }
          }
        });
      }
    }
  };

  /**
   * 采集配置信息.
   */
  public ColInfo config;

  /**
   * 卫星数据收集器构造函数.
   *
   * @param looper 异步线程Looper
   * @param config 采集配置信息
   */
  public SatelliteSignalSource(AmapLooper looper, ColInfo config) {
    super(looper);
    this.config = config;
  }

  @Override
  public void start() {
    // Register only if neither flag already holds the listener; otherwise a second registration
    // would be made.
    if (!started && !allowed) {
      // 1：系统信号源
      if (config.source == 1) {
        IcecreamHostUtils.addSystemSignalListener(systemListener);
      } else {
        AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(gnssListener,
            handler.getLooper());
      }
    }
    started = true;
  }

  @Override
  public void stop() {
    // Unregister only if allowed is not keeping the listener in use.
    if (started && !allowed) {
      if (config.source == 1) {
        IcecreamHostUtils.removeSystemSignalListener(systemListener);
      } else {
        AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(gnssListener);
      }
    }
    started = false;
  }

  @Override
  public void startIfAllowed() {
    // 切片长度小于等于1，无需采集数据
    if (config.size <= 1) {
      return;
    }

    if (!allowed && !started) {
      if (config.source == 1) {
        IcecreamHostUtils.addSystemSignalListener(systemListener);
      } else {
        AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(gnssListener,
            handler.getLooper());
      }
    }
    allowed = true;
  }

  @Override
  public void stopIfAllowed() {
    // 切片长度小于等于1，无需采集数据
    if (config.size <= 1) {
      return;
    }

    // Unregister only if started is not keeping the listener in use.
    if (allowed && !started) {
      if (config.source == 1) {
        IcecreamHostUtils.removeSystemSignalListener(systemListener);
      } else {
        AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(gnssListener);
      }
    }
    allowed = false;
  }

  /**
   * 将采集到的延时特征按某个内部缓存策略返回.
   *
   * @param builder FlatBuffer构造器
   * @return 卫星特征FlatBuffer列表
   */
  public int encodeSatellites(FlatBufferBuilder builder) {
    // unlock in finally
    lock.writeLock().lock();
    // -1 is returned when encoding throws.
    int record = -1;
    try {
      List<TimestampedValue<List<AmapSatellite>>> copy = snapshotBuffer.select(snapshots);

      int[] records = new int[copy.size()];
      for (int i = 0; i < copy.size(); ++i) {
        TimestampedValue<List<AmapSatellite>> item = copy.get(i);
        // record
        long wallTime = item.wallTimeMillis;
        long elapsedTime = item.elapsedRealtimeMillis;
        List<AmapSatellite> satellites = item.value;

        // FlatBuffers objects cannot be nested while being built, so the satellite profiles are
        // finished first, then their vector, then the record that points to it.
        int[] profiles = new int[satellites.size()];
        for (int m = 0; m < satellites.size(); ++m) {
          AmapSatellite satellite = satellites.get(m);

          // create profile
          int profile = RecordProfileWriter.createProfile(
              builder,
              (byte) (satellite.isUsedInFix() ? 1 : 0),
              satellite.getSvid(),
              satellite.getCn0(),
              satellite.getElevation(),
              satellite.getAzimuth(),
              satellite.getSystemType(),
              (byte) (satellite.isHasEphemeris() ? 1 : 0),
              (byte) (satellite.isHasAlmanac() ? 1 : 0),
              satellite.getCarrierFrequencyHz());

          profiles[m] = profile;
        }

        int profilesVector = RecordTableBuilder.createIntVector(builder, profiles);
        int r = RecordTableBuilder.createRecord(builder, elapsedTime, wallTime, profilesVector);

        records[i] = r;
      }

      // The returned offset refers to the vector of all records, in the order select returned
      // them.
      record = LocationListTable.createRecordsVector(builder, records);

      copy.clear();
    } catch (Exception e) {
      ALLog.e(TAG, e);
    } finally {
      lock.writeLock().unlock();
    }

    return record;
  }


  /**
   * 向内部卫星数据缓存中添加数据.
   *
   * @param snapshot 卫星数据
   */
  public final void addSnapshot(TimestampedValue<List<AmapSatellite>> snapshot) {
    lock.readLock().lock();
    try {
      snapshots.add(snapshot);
      // This drops the oldest entry once the cap is passed. With size 3, adding a 4th removes
      // index 0 and leaves the 3 newest.
      if (snapshots.size() > config.size) {
        snapshots.remove(0);
      }
    } finally {
      lock.readLock().unlock();
    }
  }
}
