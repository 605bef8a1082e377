/*
 * Rate-limits GPS updates: dispatch forwards to the listener only the points added since the last
 * forwarded batch, at most once per intervalMs.
 */
package unnamed;

import com.dalberen.securitydefence.bean.GpsInfo;

import java.util.LinkedList;

public class GpsThrottle
{
    public GpsInfoListener listener; // 最终回调的监听器
    public GpsInfo lastGps;            // 上一次处理的最后一个坐标点
    public long lastDispatchTime = 0;    // 上一次回调的时间戳
    public long intervalMs = 1000;       // 回调间隔（毫秒）

    /**
     * 处理坐标列表，按时间间隔回调
     * @param gpsInfos 全部坐标，按时间顺序排序（旧点在前，新点在后）
     */
    public void dispatch(LinkedList<GpsInfo> gpsInfos) {
        if (listener == null) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // 如果当前时间距离上次回调不足间隔，直接返回，不处理
        if (currentTime - lastDispatchTime < intervalMs) {
            return;
        }

        // 找到上一次最后一个点在当前全列表中的位置
        int lastIndex = gpsInfos.indexOf(lastGps);
        LinkedList<GpsInfo> newPoints = new LinkedList<>();

        if (lastIndex >= 0) {
            // 列表中存在上次的最后一个点，取它之后的所有新点
            for (int i = lastIndex + 1; i < gpsInfos.size(); i++) {
                newPoints.add(gpsInfos.get(i));
            }
        } else {
            // 列表中不存在上次的最后一个点，取整个列表
            newPoints = gpsInfos;
        }

        // 更新最后一个点为当前列表的最后一个点
        if (!gpsInfos.isEmpty()) {
            lastGps = gpsInfos.getLast();
        }

        // 回调新点列表
        listener.onGpsInfosUpdated(newPoints);
        // 更新回调时间
        lastDispatchTime = System.currentTimeMillis();
    }

    public void setListener(GpsInfoListener listener) {
        this.listener = listener;
    }
}
