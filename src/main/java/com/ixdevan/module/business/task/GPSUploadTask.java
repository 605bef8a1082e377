/*
 * Drains the GPS_UPLOAD deque from DaemonDataManager and posts each GPSUpload as JSON to the URL
 * the item carries. doWork blocks until an item arrives, then hands the request to OkHttp
 * asynchronously, so the loop does not wait for the reply. getUserGPSOld chooses between a
 * head/body wrapper and the raw body string. Responses are only logged, together with the elapsed
 * time.
 */
package com.ixdevan.module.business.task;

import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.business.bean.GPSUpload;

import com.ixdevan.module.business.manager.DaemonDataManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GPSUploadTask extends BackgroundTask {

    /**
     * Fetched once in the constructor; its items are cast to GPSUpload.
     */
    private LinkedBlockingDeque uploadQueue;

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built with 5-second write and read timeouts.
     */
    private OkHttpClient httpClient ;

    public GPSUploadTask() {
        uploadQueue = DaemonDataManager.getInstance()
                .getData("GPS_UPLOAD", LinkedBlockingDeque.class);
        initHttpClient();
    }

    private void initHttpClient() {
        httpClient = new OkHttpClient.Builder()
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();

    }

    @Override
    protected void doWork() {
        try {
            // take waits until an item exists. An interrupt is printed and the loop goes on while
            // isContinue is true.
            GPSUpload uploadInfo = (GPSUpload) uploadQueue.take();
            upload(uploadInfo);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void upload(GPSUpload uploadInfo) {
        // Captured by the callback to log the round-trip time.
        long startTime = System.currentTimeMillis();

        // A flag of 1 sends {"head":{...},"body":{...}} built from both strings; any other value
        // sends the body string unchanged.
        RequestBody requestBody = uploadInfo.getUserGPSOld() == 1 ?
                RequestBody      // 请求格式 {head:{json}, body:{json}}
                        .create(JSON_TYPE, buildRequestJson(uploadInfo))
                :                // 请求格式 {  json }
                RequestBody
                        .create(JSON_TYPE, uploadInfo.getBodyJson());

        Request request = new Request
                .Builder()
                .url(uploadInfo.getGpsUploadUrl())
                .post(requestBody)
                .build();

        Call call = httpClient.newCall(request);
        try {
            // enqueue returns at once and the callbacks run on OkHttp's threads. onFailure takes
            // no action, so a failed item is not retried.
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // optString yields an empty string for missing success or msg fields; a
                    // non-JSON reply is caught and logged.
                    String responseString = response.body().string();
                    LogTagUtils.logDaemon("gpsUpload res:" + responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        LogTagUtils.logDaemon("gpsUpload response  " +
                                "success:" + jsonObject.optString("success") +
                                "  msg:" + jsonObject.optString("msg") +
                                "  耗时：" + (System.currentTimeMillis() - startTime) + "毫秒");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogTagUtils.logDaemon("gpsUpload response  exception" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 构建请求的json
     * @param uploadInfo 上传信息
     * @return 请求的json字符串
     */
    private String buildRequestJson(GPSUpload uploadInfo) {
        // A part that fails to parse comes back from convertToJson as an empty object, so the
        // request is still built.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("body", convertToJson(uploadInfo.getBodyJson()));
            jsonObject.put("head", convertToJson(uploadInfo.getHeadJson()));
        } catch (JSONException e) {
            e.printStackTrace();
            LogTagUtils.logDaemon("gpsUpload 数据上传格式化错误:" + e.getMessage());
        }
        String result = jsonObject.toString();

        return result;
    }

    /**
     * 将String 类型的json 转换为 jsonObject
     *
     * @param json json字符串
     * @return 转换后的jsonObject
     */
    private JSONObject convertToJson(String json) {
        // Copies each top-level key into a new object. Text that is not a JSON object is logged,
        // and an empty object is returned instead of an exception.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject contentObj = new JSONObject(json);
            Iterator<String> iterator = contentObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = contentObj.get(key);
                jsonObject.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogTagUtils.logDaemon("gpsUpload 数据上传 createJSON 错误 :" + e.getMessage());
        }
        return jsonObject;
    }

    @Override
    public BackgroundTask copy() {
        // The copy fetches the queue again and builds its own client. It is marked daemon so it
        // does not keep the process alive; it is not started.
        GPSUploadTask task =  new GPSUploadTask();
        task.setDaemon(true);
        return task;
    }
}
