/*
 * Combines sampled accelerometer, gyroscope and magnetometer lists into frames and passes them to
 * a listener at most once per intervalMillis. Nothing is emitted until setListener has been
 * called. emitFrames looks for the previous batch's last accelerometer sample in the new list and
 * emits only the samples after it. If that sample is not found, it emits the whole list again.
 * lastFrame and lastEmitTime carry this state between calls.
 */
package unnamed;

import com.dalberen.securitydefence.bean.IMUInfo;

import java.util.LinkedList;

/**
 * imu数据生产对象
 */
public class ImuDataSlicer {
    /**
     * 上一次分发时的最后一帧 IMU 数据
     */
    public IMUInfo lastFrame;
    /**
     * 最新一次分发IMU数据的时间戳
     */
    public long lastEmitTime = 0L;
    /**
     * IMU 数据分发时间间隔（毫秒）
     */
    public long intervalMillis = 1000L;
    /**
     * 回调监听
     */
    public ImuListener listener;

    /**
     * Builds one frame per accelerometer sample from index on, using that sample's timestamp;
     * gyroscope and magnetometer values come from the same index, or zeros when that list is
     * shorter. Example: 3 acc and 2 gyr samples give the third frame a zero gyroscope.
     */
    public final LinkedList<IMUInfo> buildFrames(int index, LinkedList<IMUInfo> accList, LinkedList<IMUInfo> gyrList, LinkedList<IMUInfo> mgtList) {
        LinkedList<IMUInfo> result = new LinkedList<>();
        for (int i = index; i < accList.size(); i++) {
            IMUInfo frame = new IMUInfo();
            frame.setAcc(accList.get(i).getAcc());
            frame.setTimeStamp(accList.get(i).getTimeStamp());
            if (i < gyrList.size()) {
                frame.setGyr(gyrList.get(i).getGyr());
            } else {
                frame.setGyr(new float[]{0f, 0f, 0f});
            }
            if (i < mgtList.size()) {
                frame.setMag(mgtList.get(i).getMag());
            } else {
                frame.setMag(new float[]{0f, 0f, 0f});
            }
            result.add(frame);
        }
        return result;
    }

    /**
     * 内部IMU数据取值方法
     *
     * @param accList 采集的加速度数据
     * @param gyrList 采集的陀螺仪数据
     * @param magList 采集的地磁的数据
     */
    public void emitFrames(LinkedList<IMUInfo> accList, LinkedList<IMUInfo> gyrList, LinkedList<IMUInfo> magList) {
        if (listener == null) {
            // IMU 分片数据生产者 如果没有监听对象，不做任何处理
            return;
        }
        // Because the first call starts the clock, nothing is emitted until intervalMillis (1000
        // ms by default) has passed.
        if (lastEmitTime == 0L) {
            // 首次回调记录IMU数据的时间戳
            lastEmitTime = System.currentTimeMillis();
        }

        if (System.currentTimeMillis() - lastEmitTime < intervalMillis) {
            // 未达到回调的时间间隔 暂停回调
            return;
        }
        if (accList.isEmpty()) {
            return;
        }
        // 查询 lastFrame 在 accList 的位置
        int index = accList.indexOf(lastFrame);
        LinkedList<IMUInfo> frames = new LinkedList<>();
        if (index < 0) {
            // 数据集中未找到 lastFrame 的位置，重新构建 frames
            frames = buildFrames(0, accList, gyrList, magList);
        } else {
            // 根据lastFrame位置，获取新生成的IMU 数据，在新增数据基础上，构建 frames
            index++;
            if (index == accList.size()) {
                // 没有新增数据
                return;
            }
            frames = buildFrames(index, accList, gyrList, magList);
        }
        // Remembers the newest accelerometer sample, so the next call emits only samples added
        // after it.
        lastFrame = accList.getLast();
        listener.onFrames(frames);
        lastEmitTime = System.currentTimeMillis();
    }

    /**
     * 回调监听事件的外部调用方法
     *
     * @param listener 监听对象
     */
    public void setListener(ImuListener listener) {
        this.listener = listener;
    }

}
