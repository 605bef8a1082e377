/*
 * Gathers Wi-Fi observations as records of (connected network, scan results, flag) into a bounded
 * list and writes a selection of them into a FlatBuffers record list. In mode 1 it listens for
 * host system signals and also samples every 5 s through sampleRunnable. In other modes it
 * registers a Wi-Fi change listener and, unless passive, schedules scanRunnable to request scans.
 * The start/stop pair and the resume/pause pair share the started and resumed flags: whichever is
 * set first does the registration, and the other only flips its own flag. Records are flagged 1
 * for timer samples and 0 for listener-driven ones.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.icecream.IcecreamSignalListener;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.wifi.AmapWifiListener;
import com.amap.location.support.util.TextUtils;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi采集器
 */
public class WifiCollector extends BaseCollector {

    /**
     * Cast from the ColInfo passed to the constructor, so any other ColInfo type throws
     * ClassCastException there.
     */
    public CollectorConfig config;
    /**
     * Wall-clock time of the last non-empty scan result; scanRunnable skips requesting a scan
     * while this is within 5 s.
     */
    public long lastScanTime;
    /**
     * Oldest first; appendRecord caps its size at config.maxRecords by dropping the head.
     */
    public List<TimedTriple<AmapWifi, List<AmapWifi>, Integer>> records = new ArrayList<>();
    public LocationSelector<TimedTriple<AmapWifi, List<AmapWifi>, Integer>> recordCache = new LocationSelector<>();

    public WifiCollector(AmapLooper looper, ColInfo colInfo) {
        super(looper);
        this.config = (CollectorConfig) colInfo;
    }

    @Override
    public void start() {
        // With a null handler nothing is registered, yet started still becomes true below.
        if (!started && !resumed && handler != null) {
            if (config.mode == 1) {
                IcecreamHostUtils.addSystemSignalListener(signalListener);
                if (handler != null) {
                    // Removing before posting keeps at most one pending copy, and the first sample
                    // is taken right away.
                    handler.removeCallbacks(sampleRunnable);
                    handler.post(sampleRunnable);
                }
            } else {
                AmapContext.getSignalManager().getWifi().addWifiChangedListener(wifiListener, handler.getLooper());
                // 启动wifi扫描
                if (!config.passive) {
                    handler.removeCallbacks(scanRunnable);
                    handler.postDelayed(scanRunnable, 5 * 1000);
                }
            }
        }

        started = true;
    }

    @Override
    public void stop() {
        // Tears down only when the start path did the registering, that is while resume is not
        // active; started is cleared either way.
        if (started && !resumed) {
            if (handler != null) {
                if (config.mode == 1) {
                    IcecreamHostUtils.removeSystemSignalListener(signalListener);
                    handler.removeCallbacks(sampleRunnable);
                } else {
                    handler.removeCallbacks(scanRunnable);
                    AmapContext.getSignalManager().getWifi().removeWifiChangedListener(wifiListener);
                }
            }
        }
        started = false;
    }

    @Override
    public void resume() {
        if (!resumed && !started) {
            // Unlike start, mode 1 here only registers the signal listener and posts no sample;
            // sampling begins when a signal reschedules sampleRunnable.
            if (config.mode == 1) {
                IcecreamHostUtils.addSystemSignalListener(signalListener);
            } else {
                AmapContext.getSignalManager().getWifi().addWifiChangedListener(wifiListener, handler.getLooper());
                // 启动wifi扫描
                if (!config.passive) {
                    handler.removeCallbacks(scanRunnable);
                    handler.postDelayed(scanRunnable, 5 * 1000);
                }
            }
        }

        resumed = true;
    }

    @Override
    public void pause() {
        if (resumed && !started) {
            if (handler != null) {
                if (config.mode == 1) {
                    IcecreamHostUtils.removeSystemSignalListener(signalListener);
                } else {
                    handler.removeCallbacks(scanRunnable);
                    AmapContext.getSignalManager().getWifi().removeWifiChangedListener(wifiListener);
                }
            }
        }
        resumed = false;
    }

    /**
     * Returns the offset of the record list, or -1 when an exception stops the build before the
     * list is created.
     */
    public int serialize(FlatBufferBuilder builder) {
        this.lock.writeLock().lock();
        int offset = -1;
        try {
            List<TimedTriple<AmapWifi, List<AmapWifi>, Integer>> lines = this.recordCache.select(this.records);
            int[] offsets = new int[lines.size()];
            for (int i = 0; i < lines.size(); i++) {

                TimedTriple<AmapWifi, List<AmapWifi>, Integer> line = lines.get(i);
                long elpase = line.createdAtMillis;
                long timestamp = line.elapsedRealtimeMillis;
                AmapWifi connectWifi = line.first;
                List<AmapWifi> wifis = line.second;
                int flag = line.third;

                // -1 marks an absent part; the > 0 checks below then leave that field out of the
                // record.
                int conOffset = -1;
                if (connectWifi != null) {
                    conOffset = serializeWifi(builder, connectWifi);
                }

                // Nested strings and vectors must be built before startRecord, since FlatBuffers
                // forbids creating objects while a table is open.
                int offsetWifi = -1;
                if (wifis != null) {
                    int[] offsetWifis = new int[wifis.size()];
                    for (int j = 0; j < wifis.size(); j++) {
                        offsetWifis[j] = serializeWifi(builder, wifis.get(j));
                    }
                    offsetWifi = RecordBuilder.createVector(builder, offsetWifis);
                }


                // Read at serialize time, not when the record was taken, so every record in one
                // call gets the same metered value.
                boolean activeNetworkMetered = AmapContext.getSignalManager().getPhoneStat().isActiveNetworkMetered();
                RecordBuilder.startRecord(builder);
                RecordBuilder.addTimestamp(builder, timestamp);
                RecordBuilder.addDuration(builder, elpase);
                if (conOffset > 0) {
                    RecordBuilder.addCount(builder, conOffset);
                }
                if (offsetWifi > 0) {
                    RecordBuilder.addNameOffset(builder, offsetWifi);
                }
                RecordBuilder.addMetered(builder, (byte) (activeNetworkMetered ? 1 : 0));
                RecordBuilder.addFlags(builder, flag);
                offsets[i] = RecordBuilder.endRecord(builder);
            }

            offset = LocationListTable.createRecordList(builder, offsets);
            lines.clear();
        } catch (Exception e) {
            ALLog.e(TAG, e);
        } finally {
            lock.writeLock().unlock();
        }

        return offset;
    }

    /**
     * Returns -1 for a null wifi; a null or empty SSID is written as an empty string. The string
     * is created first for the same nesting reason as in serialize.
     */
    public final int serializeWifi(FlatBufferBuilder builder, AmapWifi wifi) {
        int offset = -1;
        if (wifi != null) {
            int ssidOffset = builder.createString(TextUtils.isEmpty(wifi.ssid) ? "" : wifi.ssid);
            offset = TableBuilder2.createRecord(builder, wifi.mac, wifi.rssi, ssidOffset, wifi.frequency, wifi.timestamp);
        }

        return offset;
    }

    public final void appendRecord(TimedTriple<AmapWifi, List<AmapWifi>, Integer> record) {
        this.lock.readLock().lock();
        try {
            this.records.add(record);
            // Example: with maxRecords 3, a fourth append removes index 0 and keeps the three
            // newest; with maxRecords 0, each append is removed at once and the list stays empty.
            if (this.records.size() > config.maxRecords) {
                this.records.remove(0);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Reschedules itself every 5 s while the handler exists, recording the current connection and
     * cached scan results with flag 1.
     */
    public Runnable sampleRunnable = new Runnable() {
        @Override
        public void run() {
            TimedTriple<AmapWifi, List<AmapWifi>, Integer> record = new TimedTriple<>();
            record.first = AmapContext.getSignalManager().getWifi().getConnectionInfo();
            record.second = AmapContext.getSignalManager().getWifi().getScanResults();
            record.third = 1;
            appendRecord(record);
            if (handler != null) {
                handler.postDelayed(this, 5 * 1000);
            }
        }
    };

    public AmapWifiListener wifiListener = new AmapWifiListener() {
        @Override
        public void onWifiInfoChanged(List<AmapWifi> scanResults, boolean fullScan) {
            try {
                // A null list returns before the scan timer is reset, so no further scan is
                // scheduled from this callback.
                if (scanResults == null) {
                    return;
                }
                if (scanResults.size() == 0) {
                    // An empty result adds no record and leaves lastScanTime unchanged, so the
                    // next scanRunnable run will request a scan.
                    ALLog.w("WiFiCollector", "nl wifi scan size = 0");
                } else {
                    lastScanTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();

                    AmapWifi conWifi = AmapContext.getSignalManager().getWifi().getConnectionInfo();

                    TimedTriple<AmapWifi, List<AmapWifi>, Integer> record = new TimedTriple<>();
                    record.first = conWifi;
                    record.second = scanResults;
                    record.third = 0;
                    appendRecord(record);
                }

                // 启动wifi扫描
                if (handler != null && !config.passive) {
                    // Restarting the timer places the next scan request 5 s after this result
                    // rather than on the old schedule.
                    handler.removeCallbacks(scanRunnable);
                    handler.postDelayed(scanRunnable, 5 * 1000);
                }
            } catch (Throwable throwable) {
                ALLog.d(throwable);
            }
        }
    };

    public Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: lastScanTime 10000 and now 15001 gives 5001 > 5000, so a scan is requested;
            // at exactly 15000 it is skipped.
            if (AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastScanTime > 5 * 1000) {
                AmapContext.getSignalManager().getWifi().startScan();
            }
            if (handler != null) {
                handler.postDelayed(this, 5 * 1000);
            }
        }
    };

    public IcecreamSignalListener signalListener = new IcecreamSignalListener() {
        @Override
        public long getType() {
            return 4L;
        }

        @Override
        public void onSignalReceive(long type, Object... args) {
            if (handler != null) {
                // Hands the work to the collector's handler, so appends happen on its looper
                // rather than on the caller's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TimedTriple<AmapWifi, List<AmapWifi>, Integer> record = new TimedTriple<>();
                            record.first = AmapContext.getSignalManager().getWifi().getConnectionInfo();
                            // A missing or wrongly typed first argument throws here and is logged
                            // by the catch below, adding no record.
                            record.second = (List<AmapWifi>) args[0];
                            record.third = 0;
                            appendRecord(record);
                            if (handler != null) {
                                // Each signal pushes the timer sample back by 5 s, so timer
                                // samples only fill gaps when no signal arrives.
                                handler.removeCallbacks(sampleRunnable);
                                handler.postDelayed(sampleRunnable, 5 * 1000);
                            }
                        } catch (Exception e) {
                            ALLog.e(TAG, e);
                        }
                    }
                });
            }
        }
    };
}
