package unnamed;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.dalberen.securitydefence.bean.GpsInfo;
import com.dalberen.securitydefence.bean.IMUInfo;
import com.dalberen.securitydefence.bean.OrderInfo;

import java.util.ArrayList;

/**
 * The security-defence service's data center: what the app puts in (audio, speech samples,
 * inertial and GPS data, orders, behaviour events, recognised texts) goes, while collecting, to a
 * SensorCacheHandler on a thread of its own, which caches it and hands it to the tasks' listeners.
 */
public class AudioDataSource implements SecurityLogTag {
    private int sampleRate;
    private int bitsPerChannel;
    private int channelCount;
    private String workDir;
    private ArrayList<String> disableTaskList = new ArrayList<>();

    private AudioListener2 audioListener;
    private OrderListener2 orderListener;
    private GpsInfoListener gpsListener;
    private ImuListener imuListener;
    private TextListener textListener;
    private EventListener eventListener;
    private SpeechResultCallback speechResultCallback;
    private AsrResultCallback asrListener;

    private HandlerThread thread;
    private volatile SensorCacheHandler handler;

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setBitsPerChannel(int bitsPerChannel) {
        this.bitsPerChannel = bitsPerChannel;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setWorkDir(String workDir) {
        this.workDir = workDir;
    }

    public void setDisableTaskList(ArrayList<String> disableTaskList) {
        this.disableTaskList = disableTaskList;
    }

    public ArrayList<String> getDisableTaskList() {
        return disableTaskList;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitsPerChannel() {
        return bitsPerChannel;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setAudioListener(AudioListener2 listener) {
        audioListener = listener;
    }

    public void setOrderListener(OrderListener2 listener) {
        orderListener = listener;
    }

    public void setGpsListener(GpsInfoListener listener) {
        gpsListener = listener;
    }

    public void setImuListener(ImuListener listener) {
        imuListener = listener;
    }

    public void setTextListener(TextListener listener) {
        textListener = listener;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setSpeechResultCallback(SpeechResultCallback callback) {
        speechResultCallback = callback;
    }

    public void setAsrListener(AsrResultCallback listener) {
        asrListener = listener;
    }

    /** Starts the cache thread with the listeners the tasks set; what came before is not kept. */
    public synchronized void startCollect() {
        if (handler != null) {
            return;
        }
        thread = new HandlerThread("SecurityDataCenter");
        thread.start();
        SensorCacheHandler cache = new SensorCacheHandler(thread.getLooper());
        cache.addAudioListener(audioListener);
        cache.addOrderListener(orderListener);
        cache.addGpsListener(gpsListener);
        cache.addImuListener(imuListener);
        cache.addTextListener(textListener);
        cache.addEventListener(eventListener);
        cache.recordResult(speechResultCallback);
        cache.addAsrListener(asrListener);
        handler = cache;
    }

    /** Ends the cache thread; the cached data goes with it. */
    public synchronized void stopCollect() {
        handler = null;
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
    }

    private void send(int what, Bundle data) {
        SensorCacheHandler cache = handler;
        if (cache != null) {
            Message message = cache.obtainMessage(what);
            message.setData(data);
            cache.sendMessage(message);
        }
    }

    private static Bundle audio(short[] data, int len, long timestamp, long endTimestamp, int audioId) {
        Bundle bundle = new Bundle();
        short[] copy = new short[len];
        System.arraycopy(data, 0, copy, 0, len);
        bundle.putShortArray("audio_data", copy);
        bundle.putInt("len", len);
        bundle.putLong("start_time", timestamp);
        bundle.putLong("end_time", endTimestamp);
        bundle.putInt("audio_id", audioId);
        return bundle;
    }

    public void putAudioData(short[] data, int len, long timestamp, long endTimestamp, int sampleRate) {
        send(1, audio(data, len, timestamp, endTimestamp, sampleRate));
    }

    public void putASRSampleData(short[] data, int len, long timestamp, long endTimestamp, int sampleRate, String id, String extra) {
        Bundle bundle = audio(data, len, timestamp, endTimestamp, sampleRate);
        bundle.putString("data_id", id);
        bundle.putString("extra_info", extra);
        send(11, bundle);
    }

    private void putImu(int what, String key, float[] values, long timestamp, int kind) {
        IMUInfo info = new IMUInfo();
        info.setTimeStamp(timestamp);
        if (kind == 0) {
            info.setAcc(values);
        } else if (kind == 1) {
            info.setGyr(values);
        } else {
            info.setMag(values);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, info);
        send(what, bundle);
    }

    public void putIMUACC(float[] acc, long timestamp) {
        putImu(7, "imu_acc_info", acc, timestamp, 0);
    }

    public void putIMUGyr(float[] gyr, long timestamp) {
        putImu(8, "imu_gyr_info", gyr, timestamp, 1);
    }

    public void putIMUMag(float[] mag, long timestamp) {
        putImu(9, "imu_mag_info", mag, timestamp, 2);
    }

    public void putGPSData(GpsInfo gpsInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("gps_info", gpsInfo);
        send(2, bundle);
    }

    public void putOrderInfo(OrderInfo orderInfo, long timestamp) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_info", orderInfo);
        bundle.putLong("timestamp", timestamp);
        send(10, bundle);
    }

    public void putBehaviorEvent(int type, String info, long timestamp) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", type);
        bundle.putString("value", info);
        bundle.putLong("timestamp", timestamp);
        send(5, bundle);
    }

    public void putASRResult(String id, String text, long timestamp) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("text", text);
        bundle.putLong("timestamp", timestamp);
        send(6, bundle);
    }

    /** A task's text result, handed on to the tasks. */
    public void putTaskResult(String dataType, String result) {
        Bundle bundle = new Bundle();
        bundle.putString("data_type", dataType);
        bundle.putString("result", result);
        send(4, bundle);
    }

    @Override
    public String getCacheDir() {
        return workDir;
    }

    @Override
    public short[] readAudio(long start, long end) {
        SensorCacheHandler cache = handler;
        return cache == null ? null : cache.getAudio(start, end);
    }
}
