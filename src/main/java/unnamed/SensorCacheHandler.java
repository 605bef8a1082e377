/*
 * Buffers audio, GPS, motion-sensor and text data that arrive as Android messages on this
 * handler's looper, and passes each item to a matching processor. handleMessage unpacks a Bundle
 * according to the message's what code and calls one cache or process method. GPS and IMU samples
 * are kept in lists capped at 600 entries, and audio is kept as 8000-sample frames capped at 240.
 * Only the audio cache is guarded by the read/write lock, so getAudio can read it from another
 * thread while cacheAudio writes. The add*Listener methods hand each listener to the processor it
 * belongs to.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dalberen.securitydefence.bean.GpsInfo;
import com.dalberen.securitydefence.bean.IMUInfo;
import com.dalberen.securitydefence.bean.OrderInfo;
import com.dalberen.securitydefence.service.SecurityDefenceService;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SensorCacheHandler extends Handler {

    /**
     * Holds the fully qualified name of SecurityLogTag, which is used as the tag for every log
     * call in this class.
     */
    public final String logTag = SecurityLogTag.class.getName();

    /**
     * Guards audioCache only. cacheAudio holds the write lock and getAudio the read lock, so
     * several readers can copy frames at once, but never while frames are being appended or
     * trimmed.
     */
    public ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    /**
     * New frames go on the tail and trimming pops from the head. With frames stamped 1000 apart,
     * about the last 240 seconds are kept.
     */
    public LinkedList<AudioFrame> audioCache = new LinkedList();
    public LinkedList<GpsInfo> gpsCache = new LinkedList<>();
    /**
     * Accelerometer, gyroscope and magnetometer samples; each list is capped at 600 entries, with
     * the oldest removed first.
     */
    public LinkedList<IMUInfo> accCache = new LinkedList<>();
    public LinkedList<IMUInfo> gyrCache = new LinkedList<>();
    public LinkedList<IMUInfo> magCache = new LinkedList<>();
    public AudioProcessor audioProcessor = new AudioProcessor();
    public OrderDataHandler orderProcessor = new OrderDataHandler();
    public GpsThrottle gpsProcessor = new GpsThrottle();
    public ImuDataSlicer imuProcessor = new ImuDataSlicer();
    public TextDataProcessor textProcessor = new TextDataProcessor();
    public EventForwarder eventProcessor = new EventForwarder();
    public DataRecorder dataRecorder = new DataRecorder();
    public AsrDataProcessor asrProcessor = new AsrDataProcessor();

    public SensorCacheHandler(@NonNull Looper looper) {
        super(looper);
    }

    /**
     * Pair with unlockRead in a finally block, as getAudio does. A thread holding the read lock
     * cannot also take the write lock.
     */
    public void lockRead() {
        rwLock.readLock().lock();
    }

    public final void recordEvent(int eventCode, String eventTip, long timStamp) {
        eventProcessor.dispatchEvent(eventCode, eventTip, timStamp);
    }

    /**
     * Appends the fix, then trims from the head, so the throttle receives at most the latest 600
     * fixes. For example, the 601st fix evicts the first before dispatch. The live list is passed,
     * not a copy.
     */
    public final void cacheGps(GpsInfo gpsInfo) {
        gpsCache.add(gpsInfo);
        while (gpsCache.size() > 600) {
            gpsCache.pop();
        }
        gpsProcessor.dispatch(gpsCache);
    }

    /**
     * Frames are emitted before trimming, so the slicer can see up to 601 accelerometer samples.
     * Only accelerometer arrivals trigger emission, and the gyroscope and magnetometer lists are
     * passed as they stand.
     */
    public final void cacheAcc(IMUInfo accInfo) {
        accCache.add(accInfo);
        imuProcessor.emitFrames(accCache, gyrCache, magCache);

        while (accCache.size() > 600) {
            accCache.pop();
        }
    }

    /**
     * Only stores and trims. These samples reach the slicer the next time cacheAcc runs.
     */
    public final void cacheGyr(IMUInfo gyrInfo) {
        gyrCache.add(gyrInfo);
        while (gyrCache.size() > 600) {
            gyrCache.pop();
        }
    }

    public final void cacheMag(IMUInfo magInfo) {
        magCache.add(magInfo);
        while (magCache.size() > 600) {
            magCache.pop();
        }
    }

    public final void processOrder(OrderInfo orderInfo, long timeStamp) {
        orderProcessor.handleOrder(orderInfo, timeStamp);
    }

    public void recordResult(SpeechResultCallback resultListener) {
        dataRecorder.setResultCallback(resultListener);
    }

    /**
     * The item is dropped without logging when either string is null or empty.
     */
    public final void processText(String dataType, String result) {
        if (!TextUtils.isEmpty(dataType) && !TextUtils.isEmpty(result)) {
            textProcessor.handleText(dataType, result);
        }
    }

    /**
     * A timestamp of 0 counts as missing, as do a null or empty id or text; such records are
     * dropped without logging.
     */
    public final void recordText(String dataId, String info, long timStamp) {
        if (!TextUtils.isEmpty(dataId) && !TextUtils.isEmpty(info) && timStamp != 0) {
            dataRecorder.record(dataId, info, timStamp);

        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Each what code reads a fixed set of Bundle keys, and code 3 or any unknown code is
        // ignored. Missing int and long keys read as 0, and missing object keys read as null,
        // which is passed on as is.
        switch (msg.what) {
            // Code 1 audio goes into the rolling cache. Code 11 carries the same fields plus an id
            // and extra text, and goes to ASR instead.
            case 1: {
                Bundle bundle = msg.getData();
                short[] audio_msg = bundle.getShortArray("audio_data");
                int len = bundle.getInt("len");
                long startTime = bundle.getLong("start_time");
                long endTime = bundle.getLong("end_time");
                int audioId = bundle.getInt("audio_id");
                cacheAudio(audio_msg, len, startTime, endTime, audioId);
                break;
            }
            case 2: {
                Object gpsInfo = msg.getData().getSerializable("gps_info");
                cacheGps((GpsInfo) gpsInfo);
                break;
            }
            case 4: {
                Bundle bundle = msg.getData();
                String dataType = bundle.getString("data_type");
                String result = bundle.getString("result");
                processText(dataType, result);
                break;
            }
            case 5: {
                Bundle bundle = msg.getData();
                int eventCode = bundle.getInt("code");
                String eventTip = bundle.getString("value");
                long timStamp = bundle.getLong("timestamp");
                recordEvent(eventCode, eventTip, timStamp);
                break;
            }
            case 6: {
                Bundle bundle = msg.getData();
                String dataId = bundle.getString("id");
                String info = bundle.getString("text");
                long timStamp = bundle.getLong("timestamp");
                recordText(dataId, info, timStamp);
                break;
            }
            case 7: {
                Object accInfo = msg.getData().getSerializable("imu_acc_info");
                cacheAcc((IMUInfo) accInfo);
                break;

            }
            case 8: {
                Object gyrInfo = msg.getData().getSerializable("imu_gyr_info");
                cacheGyr((IMUInfo) gyrInfo);
                break;
            }
            case 9: {
                Object magInfo = msg.getData().getSerializable("imu_mag_info");
                cacheMag((IMUInfo) magInfo);
                break;
            }
            case 10: {
                Bundle data2 = msg.getData();
                Object orderInfo = data2.getSerializable("order_info");
                long timeStamp = data2.getLong("timestamp");
                processOrder((OrderInfo) orderInfo, timeStamp);
                break;
            }
            case 11: {
                Bundle bundle = msg.getData();
                short[] audio_data = bundle.getShortArray("audio_data");
                int len = bundle.getInt("len");
                long startTime = bundle.getLong("start_time");
                long endTime = bundle.getLong("end_time");
                int audioId = bundle.getInt("audio_id");
                String dataId = bundle.getString("data_id");
                String info = bundle.getString("extra_info");
                processAsr(audio_data, len, startTime, endTime, audioId, dataId, info);
                break;
            }
            default:
                break;
        }

    }

    public void addOrderListener(OrderListener2 orderListener) {
        orderProcessor.setListener(orderListener);
    }

    public void addAsrListener(AsrResultCallback asrListener) {
        asrProcessor.setListener(asrListener);
    }

    public void addAudioListener(AudioListener2 listener) {
        audioProcessor.setListener(listener);
    }

    public void addEventListener(EventListener eventListener) {
        eventProcessor.setListener(eventListener);
    }

    public void addGpsListener(GpsInfoListener listener) {
        gpsProcessor.setListener(listener);
    }

    public void addImuListener(ImuListener imuListener) {
        imuProcessor.setListener(imuListener);
    }

    public void addTextListener(TextListener textListener) {
        textProcessor.setListener(textListener);
    }

    public final void cacheAudio(short[] audioData, int dataLen, long startTime, long endTime, int audioId) {

        // A null buffer is logged and skipped before the lock is taken, so nothing is cached or
        // processed.
        if (audioData == null) {
            SecurityDefenceService.getInstance().log(logTag, Log.ERROR, "audio data is null!");
            return;
        }
        lockWrite();
        try {
            // Cuts the buffer into whole 8000-sample frames stamped 1000 apart from startTime. For
            // example, dataLen 20000 gives frames at startTime and startTime+1000, and the
            // trailing 4000 samples are not cached. dataLen must not exceed audioData.length, or
            // arraycopy throws.
            int splitCount = dataLen / 8000;
            for (int i = 0; i < splitCount; i++) {
                short[] data = new short[8000];
                System.arraycopy(audioData, i * 8000, data, 0,
                        8000);
                AudioFrame audioFrame = new AudioFrame();
                audioFrame.samples = data;
                audioFrame.timestamp = startTime + 1000 * i;
                audioCache.add(audioFrame);
            }
            // A remainder shorter than one frame only produces a warning, while audioProcessor
            // below still receives the whole buffer, remainder included.
            if (splitCount*8000 < dataLen) {
                SecurityDefenceService.getInstance()
                        .log(logTag, Log.WARN, "audio data is not 8000hz!");
            }
            // Keeps at most 240 frames, dropping the oldest first.
            while (audioCache.size() > 240) {
                audioCache.pop();
            }
            audioProcessor.process(audioData, dataLen, startTime, endTime, audioId);
        } finally {
            unlockWrite();
        }
    }

    // 处理ASR音频数据，数据为空时记录错误日志
    // param：audioData 音频数据，dataLen 数据长度，startTime 开始时间，endTime 结束时间，audioId 音频id，dataId 数据id，extraInfo 具体信息

    public final void processAsr(short[] audioData, int dataLen, long startTime, long endTime, int audioId, String dataId, String extraInfo) {

        // A null buffer or a length of 0 is logged and nothing reaches the ASR processor.
        if (audioData == null || dataLen == 0) {
            SecurityDefenceService.getInstance().log(logTag, Log.ERROR, "asr sample data is null!");
            return;
        }

        asrProcessor.process(audioData, dataLen, startTime, endTime, audioId, dataId, extraInfo);
    }

    // 取出时间戳在[start, end]内的音频帧并拼接
    public short[] getAudio(long start, long end) {
        // Makes two passes under the read lock: the first counts frames whose start timestamp lies
        // in the range, and the second copies them in cache order. For example, frames at 0, 1000
        // and 2000 with a range of 500 to 2000 give two frames, a 16000-sample result. Only start
        // timestamps are compared.
        lockRead();
        try {
            Iterator<AudioFrame> iter = audioCache.iterator();
            int cnt = 0;
            while (iter.hasNext()) {
                AudioFrame item = iter.next();
                if (item.timestamp >= start && item.timestamp <= end) {
                    cnt++;
                }
            }
            // With no match, it logs the range, the cache size and the sample lengths of the first
            // and last frames, then returns null. getFirst throws on an empty list, and the caught
            // exception leaves tmp empty.
            if (cnt == 0) {
                String tmp = "";
                try {
                    tmp = ",cache1 ts:" + (audioCache.getFirst() == null ? -1 : audioCache.getFirst().samples.length) + ","
                            + "cache2 ts:" + (audioCache.getLast() == null ? -1 : audioCache.getLast().samples.length);
                }catch (Exception e){}
                SecurityDefenceService.getInstance()
                        .log(logTag, Log.ERROR, "starttime:" + start + ",endtime:" + end + ",cache len:" + audioCache.size() + tmp);
                return null;
            }
            // cacheAudio only creates frames of 8000 samples, so cnt * 8000 holds every copy
            // exactly.
            short[] res = new short[cnt * 8000];
            iter = audioCache.iterator();
            int inx = 0;
            while (iter.hasNext()) {
                AudioFrame item = iter.next();
                if (item.timestamp >= start && item.timestamp <= end) {
                    System.arraycopy(item.samples, 0, res, inx, 8000);
                    inx += 8000;
                }
            }
            return res;
        } finally {
            unlockRead();
        }

    }

    /**
     * Blocks until no other reader or writer holds the lock. Pair with unlockWrite in a finally
     * block, as cacheAudio does.
     */
    public void lockWrite() {
        rwLock.writeLock().lock();
    }

    public void unlockRead() {
        rwLock.readLock().unlock();
    }

    public void unlockWrite() {
        rwLock.writeLock().unlock();
    }

    // 一秒的音频帧（8000个采样）
    public static class AudioFrame {
        /**
         * cacheAudio sets only timestamp and samples, so frames made there keep sampleCount and
         * endTs at 0.
         */
        public long timestamp;
        public short[] samples;
        public int sampleCount;
        public long endTs;

        public AudioFrame() {
        }

        /** A recorded frame (the security SDK's AudioRecorder2): its first samples, from start to end. */
        public AudioFrame(short[] samples, int sampleCount, long timestamp, long endTs) {
            this.samples = samples;
            this.sampleCount = sampleCount;
            this.timestamp = timestamp;
            this.endTs = endTs;
        }
    }
}
