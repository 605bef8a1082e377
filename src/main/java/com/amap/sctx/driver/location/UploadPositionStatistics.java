/*
 * Collects per-order timing statistics for position uploads and logs them when a trip reaches
 * status 4. recordStatus opens one TripStatusRecord on the first call and switches its status on
 * each later call. addSample records, for each upload, WebSocket or HTTP event, the seconds
 * elapsed since the current status began. flushRecord closes the open status and writes two JSON
 * logs, one with counts only and one with sample lists, then drops the record. Only one record
 * exists at a time, and its orderId comes from the first call.
 */
package com.amap.sctx.driver.location;

import com.cynetia.log.SLog;
import com.cynetia.log.SRLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPositionStatistics {

    private TripStatusRecord record;

    public static class StatisticsHolder {
        private static final UploadPositionStatistics instance = new UploadPositionStatistics();

        public static UploadPositionStatistics getInstance() {
            return instance;
        }
    }

    public static UploadPositionStatistics getInstance() {
        return StatisticsHolder.getInstance();
    }

    public void recordStatus(String orderId, int status) {
        if (record == null) {
            // Later calls with another orderId go into the same record until it is flushed.
            createRecord(orderId, status);
        }
        if (status == 4) { // 状态为4时输出统计日志并重置
            // Status 4 is never entered into the record. It only ends the current status during
            // the flush.
            flushRecord();
        } else {
            record.switchStatus(status);
        }
    }

    private void createRecord(String orderId, int status) {
        if (record == null) {
            record = new TripStatusRecord(orderId, status);
        }
    }

    private void flushRecord() {
        if (record == null) return;
        // A record that never reached status 3 is neither logged nor cleared, so the calls that
        // follow keep adding to it.
        if (!record.statusTimes.containsKey(3)) return;
        // 补充最后一个状态时间
        record.durations.put(record.currentStatus, System.currentTimeMillis() - record.statusStartTime);
        record.uploadSamples.put(record.currentStatus, new ArrayList<>(record.uploadTimes));
        record.webSocketSamples.put(record.currentStatus, new ArrayList<>(record.webSocketTimes));
        record.httpSamples.put(record.currentStatus, new ArrayList<>(record.httpTimes));

        JSONObject jo = new JSONObject();
        try {
            jo.put("orderId", record.orderId);
            JSONObject jsonObject;
            JSONArray jaShort = new JSONArray();
            JSONArray jaLong = new JSONArray();
            // Entries come from a HashMap, so the array order is not guaranteed to follow status
            // or time.
            for (Map.Entry<Integer, Long> statusTime : record.statusTimes.entrySet()) {
                jsonObject = new JSONObject();
                int status = statusTime.getKey();
                jsonObject.put("status", status);
                jsonObject.put("time", statusTime.getValue());
                Long duration = record.durations.get(status);
                if (duration != null) {
                    jsonObject.put("duration",  duration);
                }
                ArrayList<Integer> uploadList = record.uploadSamples.get(status);
                if (uploadList != null && uploadList.size() > 0) {
                    jsonObject.put("uploadCount", uploadList.size());
                    jsonObject.put("uploadList", new JSONArray(uploadList.toArray()));
                } else {
                    jsonObject.put("uploadCount", 0);
                }
                ArrayList<Integer> webSocketList = record.webSocketSamples.get(status);
                if (webSocketList != null && webSocketList.size() > 0) {
                    jsonObject.put("webSocketCount", webSocketList.size());
                    jsonObject.put("webSocketList", new JSONArray(webSocketList.toArray()));
                } else {
                    jsonObject.put("webSocketCount", 0);
                }
                ArrayList<Integer> httpList = record.httpSamples.get(status);
                if (httpList != null && httpList.size() > 0) {
                    jsonObject.put("httpCount", httpList.size());
                    jsonObject.put("httpList", new JSONArray(httpList.toArray()));
                } else {
                    jsonObject.put("httpCount", 0);
                }
                // Copied through its string form so that removing the lists below leaves the long
                // version intact.
                JSONObject jo2 = new JSONObject(jsonObject.toString());
                jaLong.put(jo2);

                jsonObject.remove("uploadList");
                jsonObject.remove("webSocketList");
                jsonObject.remove("httpList");
                jaShort.put(jsonObject);
            }
            // The same object is logged twice, first with the short array through SRLog, then with
            // the "data" value replaced by the full array through SLog.
            jo.put("data", jaShort);
            SRLog.i("uploadPositionStatistics", "uploadPositionStatistics", jo.toString());

            jo.put("data", jaLong);
            SLog.i("uploadPositionStatistics", "uploadPositionStatistics", jo.toString());
        } catch (JSONException ignore) {

        }
        // Cleared only after a flush that got past the status-3 check, so the next recordStatus
        // starts a new record.
        record = null;
    }

    /**
     * Type 0 is a position upload, 1 a WebSocket send and 2 an HTTP send. Other types, and calls
     * with no record, are ignored.
     */
    public void addSample(int type) {
        if (record == null) return;
        long now = System.currentTimeMillis();
        // Whole seconds, truncated: 2999 ms after the status began is stored as 2.
        int delta = (int)((now - record.statusStartTime) / 1000);
        if (type == 0) {
            record.uploadTimes.add(delta);
        } else if (type == 1) {
            record.webSocketTimes.add(delta);
        } else if (type == 2) {
            record.httpTimes.add(delta);
        }
    }

    /**
     * Holds the timings of one order. The three time lists fill up for the open status and are
     * copied into the per-status maps when that status ends.
     */
    public static class TripStatusRecord {
        public String orderId;
        public int currentStatus;   // 当前状态
        public long statusStartTime; // 当前状态开始时间（毫秒时间戳）
        // 历史状态时间记录（状态码 -> 最后一次进入该状态的时间毫秒值）
        public Map<Integer, Long> statusTimes = new HashMap<>();
        public Map<Integer, Long> durations = new HashMap<>(); // 状态滞留时长（状态码 -> 滞留时长（毫秒）)
        public Map<Integer, ArrayList<Integer>> uploadSamples = new HashMap<>(); // 上传位置点时间记录（状态码 -> List<相对状态开始时间（秒）>）
        public Map<Integer, ArrayList<Integer>> webSocketSamples = new HashMap<>(); // WebSocket上传时间记录（状态码 -> List<相对状态开始时间（秒）>）
        public Map<Integer, ArrayList<Integer>> httpSamples = new HashMap<>(); // HTTP上传时间记录（状态码 -> List<相对状态开始时间（秒）>）
        public ArrayList<Integer> uploadTimes = new ArrayList<>(); // 当前上传位置点时间记录List<相对状态开始时间（秒）>
        public ArrayList<Integer> webSocketTimes = new ArrayList<>(); // 当前WebSocket上传时间记录List<相对状态开始时间（秒）>
        public ArrayList<Integer> httpTimes = new ArrayList<>(); // 当前HTTP上传时间记录List<相对状态开始时间（秒）>

        public TripStatusRecord(String orderId, int initialStatus) {
            this.orderId = orderId;
            this.currentStatus = initialStatus;
            this.statusStartTime = System.currentTimeMillis();
            this.statusTimes.put(initialStatus, statusStartTime);
        }

        // 状态切换方法
        public void switchStatus(int newStatus) {
            // For example, status 1 starts at 0 s with uploads at 3 s and 7 s, then switches to 2
            // at 10 s. This gives durations {1: 10000} and uploadSamples {1: [3, 7]}, and the
            // lists restart for status 2. Re-entering a status overwrites its earlier entries.
            long now = System.currentTimeMillis();
            statusTimes.put(newStatus, now);
            // 切换时记录上一个状态的滞留时长
            durations.put(currentStatus, now - statusStartTime);
            uploadSamples.put(currentStatus, new ArrayList<>(uploadTimes));
            webSocketSamples.put(currentStatus, new ArrayList<>(webSocketTimes));
            httpSamples.put(currentStatus, new ArrayList<>(httpTimes));

            currentStatus = newStatus;
            statusStartTime = now;

            uploadTimes.clear();
            webSocketTimes.clear();
            httpTimes.clear();
        }
    }
}
