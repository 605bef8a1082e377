/*
 * Collects timestamped string signals of one system signal type into a bounded history and writes
 * a selection of that history into a FlatBuffers vector. The listener is registered with the host
 * when foreground or background collection starts and removed only once both have stopped, so the
 * two modes share one registration. Each signal is posted to the collector's handler before it is
 * stored, and the inherited lock guards the history between appends and serialization.
 */
package unnamed;

import android.text.TextUtils;

import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.icecream.IcecreamSignalListener;
import com.amap.location.support.log.ALLog;

import java.util.ArrayList;
import java.util.List;

public class LocationRecordCollector extends BaseCollector {

    /**
     * Oldest first; addToHistory trims it to config.size entries.
     */
    public List<TimedPair<Long, String>> history = new ArrayList<>();
    public LocationSelector<TimedPair<Long, String>> historyPool = new LocationSelector<>();
    public IcecreamSignalListener signalListener = new IcecreamSignalListener() {
        @Override
        public void onSignalReceive(final long timestamp, final Object... object) {
            // With no handler the signal is dropped; otherwise the pair is built on the handler's
            // thread, taking the first payload object as its string.
            if (LocationRecordCollector.this.handler != null) {
                LocationRecordCollector.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TimedPair<Long, String> pair = new TimedPair<>();
                        pair.first = timestamp;
                        pair.second = (String) object[0];
                        LocationRecordCollector.append(LocationRecordCollector.this, pair);
                    }
                });
            }

        }

        @Override
        public long getType() {
            return 192L;
        }
    };
    public ColInfo config;

    public LocationRecordCollector(AmapLooper looper, ColInfo config) {
        super(looper);
        this.config = config;
    }

    public static void append(LocationRecordCollector collector, TimedPair<Long, String> pair) {
        collector.addToHistory(pair);
    }

    @Override
    public void start() {
        // Registers only if neither mode is running, so starting while background collection is
        // active does not add the listener twice.
        if (!this.started && !this.backgroundStarted) {
            IcecreamHostUtils.addSystemSignalListener(this.signalListener);
        }

        this.started = true;
    }

    @Override
    public void stop() {
        // Unregisters only if background collection is not also running, because that mode still
        // needs the listener.
        if (this.started && !this.backgroundStarted) {
            IcecreamHostUtils.removeSystemSignalListener(this.signalListener);
        }

        this.started = false;
    }

    @Override
    public void startBackground() {
        if (!this.backgroundStarted && !this.started) {
            IcecreamHostUtils.addSystemSignalListener(this.signalListener);
        }

        this.backgroundStarted = true;
    }

    @Override
    public void stopBackground() {
        // Mirrors stop: the listener stays registered while foreground collection is still
        // running.
        if (this.backgroundStarted && !this.started) {
            IcecreamHostUtils.removeSystemSignalListener(this.signalListener);
        }

        this.backgroundStarted = false;
    }

    /**
     * Returns the offset of the built vector, or -1 if anything throws while building; the error
     * is logged.
     */
    public int serialize(com.google.flatbuffers.FlatBufferBuilder builder) {
        // The write lock keeps out appends, which take the read lock, while the history is being
        // selected.
        this.lock.writeLock().lock();
        int vectorOffset = -1;
        try {
            List<TimedPair<Long, String>> selected = this.historyPool.select(this.history);
            int[] offsets = new int[selected.size()];
            for (int index = 0; index < selected.size(); index++) {
                TimedPair<Long, String> pair = selected.get(index);
                // An empty or null name is written as the literal string "null".
                int nameOffset = builder.createString(TextUtils.isEmpty(pair.second) ? "null" : pair.second);
                // The timestamp in first is unboxed to a long; third and fourth are passed as they
                // stand in the pair.
                offsets[index] = TripTableBuilder.createTrip(builder, pair.fourth, pair.third, pair.first.longValue(), nameOffset);
            }
            vectorOffset = LocationListTable.createListVector(builder, offsets);
            selected.clear();
        } catch (Exception e) {
            ALLog.e(BaseCollector.TAG, e);
        } finally {
            this.lock.writeLock().unlock();
        }
        return vectorOffset;
    }

    public final void addToHistory(TimedPair<Long, String> pair) {
        this.lock.readLock().lock();

        try {
            this.history.add(pair);
            // Drops the oldest entry once the size limit is passed; with config.size 3, a fourth
            // add removes the first.
            if (this.history.size() > this.config.size) {
                this.history.remove(0);
            }
        } finally {
            this.lock.readLock().unlock();
        }

    }
}
