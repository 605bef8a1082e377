/*
 * Connects the app to a security SDK obtained from ServiceLocator as a LocationCallback. init
 * builds a ComponentHolder from adapters for city, login and order state, cloud switches, the cro
 * session, analytics, the audio recorder and a SecurityApi instance, then forwards location
 * updates to the SDK. The Downloader2 methods on that instance delegate to static helpers that
 * fetch model info, download files and upload results to the driver API. reportStatus stores the
 * latest order in static fields that the SdkConfig adapter reads back. Results are routed by
 * uploadType to a JSON event post, an encrypted file upload or an ASR segment post.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.common.filedownload.DownloadCallback;
import com.autonavi.common.filedownload.DownloadRequest;
import com.autonavi.common.filedownload.FileDownloader;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityApi implements Downloader2 {

    /** The order the page last reported (reportStatus), for the security SDK's SdkConfig. */
    private static volatile String orderId;
    /**
     * Both order fields are volatile, so values written by reportStatus are visible to getOrderId
     * and getOrderState when these run on another thread.
     */
    private static volatile int orderState;

    /**
     * Starts the security SDK (the LocationCallback) with the app's parts: the city, login and
     * order (SdkConfig), the cloud switches (CloudConfig's securitySdk), the cro service as the
     * guard that runs without on-device ASR, the app's log, the recorder, this class as its server;
     * and hands it the app's GPS fixes.
     */
    public static void init(final Context context) {
        ComponentHolder holder = new ComponentHolder.Builder()
                .setParser(new SdkConfig() {
                    @Override
                    public String getCityCode() {
                        return LocationServiceProxy.getInstance().getCityCode();
                    }

                    @Override
                    public boolean isReadyToInit() {
                        // Ready only when a non-empty login token is stored and location
                        // permission has been granted.
                        String token = new PrefsStore(PrefsStore.PrefFile.SharedPreferences).getString("login_token_key", "");
                        return !TextUtils.isEmpty(token) && PermissionManager.checkLocationPermission(context);
                    }

                    @Override
                    public String getOrderId() {
                        return orderId;
                    }

                    @Override
                    public int getOrderState() {
                        return orderState;
                    }
                })
                .setLoader(CloudConfig::getSecuritySdk)
                .setCache(new Initializer() {
                    // Starts the cro session on init and resets it on stop.
                    @Override
                    public void init(Context context) {
                        SafetyAsrApi.initCro(context);
                    }

                    @Override
                    public void stop(Context context) {
                        SafetyAsrApi.resetSession();
                    }
                })
                .setListener(new SecurityLogger() {
                    @Override
                    public void log(String msg) {
                        // Plain messages go to Analytics.logMessage, while report maps become
                        // "native"/"security_sdk" events.
                        Analytics.getInstance().logMessage(msg, null);
                    }

                    @Override
                    public void report(Map<String, String> params) {
                        Analytics.logEvent("native", "security_sdk", params);
                    }
                })
                .setDecoder(new AsrService() {
                    @Override
                    public void registerOrderListener(RecordListener2 listener) {
                        // The SDK's listener is registered with the recorder manager directly,
                        // with no wrapping.
                        AmrAudioRecordManager.getInstance().addRecordListener(listener);
                    }

                    @Override
                    public void setAudioRecorder(RecordingControl recorder) {
                        // Adapts recording start and stop to recorder.start and recorder.reset
                        // with the same session id. Each call registers a further listener.
                        AmrAudioRecordManager.getInstance().addRecordListener(new RecordListener2() {
                            @Override
                            public void onRecordStart(String sessionId) {
                                recorder.start(sessionId);
                            }

                            @Override
                            public void onRecordStop(String sessionId) {
                                recorder.reset(sessionId);
                            }
                        });
                    }

                    @Override
                    public void registerAudioRecorder(RecordingControl recorder) {
                        // Every PCM chunk from the recorder manager is passed to
                        // recorder.onAudioData.
                        AmrAudioRecordManager.getInstance().addPcmConsumer(recorder::onAudioData);
                    }
                })
                .setRenderer(new SecurityApi())
                .build();
        // init requires a LocationCallback registered in ServiceLocator. The holder must be fully
        // built first, because init receives it.
        LocationCallback callback = ServiceLocator.getService(LocationCallback.class);
        callback.init(context, holder);
        // From this point every trace update reaches the SDK through onLocationChanged.
        LocationServiceProxy.getInstance().addTraceListener(callback::onLocationChanged);
    }

    /**
     * Argument names differ from the helper's: configMd5 is sent as "configVersion", modelMd5 as
     * "md5", and sdkVersion as "sdkVersion".
     */
    @Override
    public void request(String configMd5, String modelMd5, String sdkVersion, ResultCallback2 callback) {
        fetchSdkModelInfo(configMd5, modelMd5, sdkVersion, callback);
    }

    @Override
    public void downloadToFile(String url, File file, DownloadListener listener) {
        downloadFile(url, file, listener);
    }

    @Override
    public void submit(SecurityResult result, ResultCallback2 callback) {
        uploadSecurityResult(result, callback);
    }

    public static void reportLog(String msg) {
        LocationCallback callback = ServiceLocator.getService(LocationCallback.class);
        callback.onProviderChanged(msg);
    }

    /**
     * The fields are set before the SDK is notified, so a read made during onStatusChanged already
     * sees the new order id and state.
     */
    public static void reportStatus(String msg, int status) {
        orderId = msg;
        orderState = status;
        LocationCallback callback = ServiceLocator.getService(LocationCallback.class);
        callback.onStatusChanged(msg, status);
    }


    public static void flushReports() {
        LocationCallback callback = ServiceLocator.getService(LocationCallback.class);
        callback.onStart();
    }


    /**
     * Returns silently, with no callback, when any argument is null. Downloader events are mapped
     * onto the listener, and the header map from onStart is dropped.
     */
    public static void downloadFile(String url, File target, final DownloadListener listener) {
        if (url == null || target == null || listener == null) return;

        DownloadRequest request = new DownloadRequest(target.getAbsolutePath());
        request.setUrl(url);

        FileDownloader.getInstance().downLoad(request, new DownloadCallback() {
            @Override
            public void onStart(long total, Map<String, List<String>> map, int redirects) {
                listener.onChunkReceived(total, redirects);
            }

            @Override
            public void onFinish(HttpResponse response) {
                listener.onFinish();
            }

            @Override
            public void onError(int errorCode, int redirects) {
                listener.onError(errorCode, redirects);
            }

            @Override
            public void onProgressUpdate(long progress, long total) {
                listener.onProgressUpdate(progress, total);
            }
        });
    }

    /**
     * Returns null for empty or non-numeric input, since the parse exception is caught.
     */
    public static String normalizeAdCode(String adcode) {
        if (TextUtils.isEmpty(adcode)) return null;
        try {
            double realAdCode = Double.parseDouble(adcode);
            // Codes outside 110000..829999 come back as a double string. For example, "900000"
            // gives "900000.0".
            if ((realAdCode < 110000) || (realAdCode > 829999)) {//海外
                return realAdCode + "";
            } else {
                double result = Math.floor(realAdCode/10000);
                // For these two-digit prefixes the result is prefix + "0100". For example,
                // "110105" floors to 11.0, splits to "11" and returns "110100".
                if (result == 11 || result == 12 || result == 31 || result == 50 || result == 81 || result == 82) {
                    String fixedAdcode = result + "";
                    return fixedAdcode.split("\\.")[0] + "0100";
                } else {
                    // A code whose third and fourth characters are "90" is returned unchanged, for
                    // example "419001".
                    if (TextUtils.equals(adcode.substring(2, 4), "90")) {
                        return adcode;
                    }
                    // Otherwise the last two digits are zeroed: "440305" becomes 440300.0, then
                    // "440300".
                    String fixedAdcode = (Math.floor(realAdCode/100)*100) + "";
                    return fixedAdcode.split("\\.")[0];
                }
            }
        } catch (Exception e) {
            return null;
        }
    }



    /**
     * Posts device, app and region parameters for the SDK model. Both the raw adcode and its
     * normalized form are sent, and the response code and data go to callback; a null callback
     * means the response is ignored.
     */
    public static void fetchSdkModelInfo(String aedVersion, String md5, String yiTongVersion, final ResultCallback2 callback) {
        HttpRequester httpRequester = new HttpRequester(AMapAppGlobal.getApplication());
        String url = AppConfig.getBaseUrl() + "/api/v1/driver/clairvoyance/getSdkModelInfo";
        String adCode = LocationServiceProxy.getInstance().getAdCode();
        HashMap<String, Object> params = new HashMap<>();
        params.put("sdkCode", "AED");
        params.put("sdkVersion", yiTongVersion);
        params.put("appKey", "YOUR_APP_KEY");
        params.put("tenantId", AccessibilityUtil.getYyEid());
        params.put("originalAdCode", adCode);
        params.put("configVersion", aedVersion);
        params.put("md5", md5);
        params.put("adcode", normalizeAdCode(adCode));
        // Falls back to DeviceInfo.getDefaultDiu when getDiu is empty.
        params.put("diu", TextUtils.isEmpty(DeviceInfo.getDiu()) ? DeviceInfo.getDefaultDiu() : DeviceInfo.getDiu());
        params.put("appVersion", AppInfo.getVersion());
        params.put("algorithmCode", "aed");
        params.put("sysType",2);
        params.put("sysVersion", Build.VERSION.RELEASE);
        params.put("deviceType", Build.MODEL);
        // getTotalMemory returns a boxed Long on success and an Integer 0 otherwise.
        params.put("totalMem",getTotalMemory(AMapAppGlobal.getApplication()));
        ArrayList<String> headerKeys = new ArrayList<>();
        headerKeys.add("channel");
        headerKeys.add("tenantId");
        headerKeys.add("rid");

        httpRequester.postParams(url, params, headerKeys, true, new HttpRequester.HttpResponseListener() {
            @Override
            public void onResponse(int code, int requestId, String data, String msg) {
                if (callback == null) {
                    return;
                }
                callback.onResult(code, data);
            }
        });
    }

    /**
     * A null result is answered with -1. A uploadType other than EVENT, DATA or ASR does nothing
     * and never calls callback.
     */
    public static void uploadSecurityResult(SecurityResult result, final ResultCallback2 callback) {
        if(result == null) {
            if (callback != null) {
                callback.onResult(-1, "SecurityResult is null");
            }
            return;
        }

        if(TextUtils.equals(result.uploadType, "EVENT")) {
            uploadEvent(result, callback);
        } else if (TextUtils.equals(result.uploadType, "DATA")) {
            uploadAttachment(result, callback);
        } else if(TextUtils.equals(result.uploadType, "ASR")){
        	uploadAsrSegment(result, callback);
        }
    }


    public static void uploadAsrSegment(@NonNull SecurityResult r, final ResultCallback2 callback) {
        String url = AppConfig.getBaseUrl() + "/api/v1/driver/safety/asr/addSegmentByCer";
        if(TextUtils.isEmpty(url)) return;

        HttpRequester httpRequester = new HttpRequester(AMapAppGlobal.getApplication());
        String adCode = LocationServiceProxy.getInstance().getAdCode();

        HashMap<String, Object> params = new HashMap<>();

        params.put("content", r.content);
        params.put("transfer", r.transfer);
        params.put("adcode", normalizeAdCode(adCode));
        params.put("source", r.source);
        String serviceType = r.serviceType;
        // serviceType and standardSource are sent only when non-empty; all other fields are sent
        // even when null.
        if (!TextUtils.isEmpty(serviceType)) {
            params.put("serviceType", serviceType);
        }

        String standardSource = r.standardSource;
        if(!TextUtils.isEmpty(standardSource)) {
            params.put("standardSource", standardSource);
        }

        params.put("itinerarySign",r.itinerarySign);
        params.put("nonsupportType",r.nonsupportType);
        params.put("orderId",r.orderId);
        params.put("orderType",r.orderType);
        params.put("ts",r.ts);
        params.put("tenantId",AccessibilityUtil.getYyEid());

        ArrayList<String> headerKeys = new ArrayList<>();
        headerKeys.add("tenantId");
        headerKeys.add("_yy_ts");
        headerKeys.add("channel");

        httpRequester.postParams(url, params, headerKeys, true, new HttpRequester.HttpResponseListener() {
            @Override
            public void onResponse(int code, int requestId, String data, String msg) {
                if (callback == null) {
                    return;
                }
                callback.onResult(code, data);
            }
        });
    }


    /**
     * Sent as a JSON post through postJson. jsonExt describes the request, and params form the
     * body.
     */
    public static void uploadEvent(@NonNull SecurityResult r, final ResultCallback2 callback) {
        String url = AppConfig.getBaseUrl() + "/api/v1/driver/clairvoyance/event/upload/sdkInfo";

        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", r.orderId);
        params.put("orderType", r.orderType);
        params.put("orderChannel", r.source);
        params.put("tenantId", AccessibilityUtil.getYyEid());
        params.put("sdkCode", r.sdkCode);

        // 回传内容
        params.put("uploadType", r.uploadType); // 回传数据类型
        params.put("ts", r.ts);
        params.put("eventId", r.eventId);
        params.put("eventType", r.eventType);
        params.put("data", r.data);

        ArrayList<String> headerKeys = new ArrayList<>();
        headerKeys.add("channel");
        headerKeys.add("_yy_eid");
        headerKeys.add("rid");

        // 请求配置 JSON
        JSONObject jsonExt = new JSONObject();
        try {
            jsonExt.put("url", url);
            jsonExt.put("method", "post");
            // retry_times 1 is passed to HttpRequester along with the URL and method.
            jsonExt.put("retry_times", 1);
        } catch(JSONException e) {
            Logger2.logException(e);
        }

        HttpRequester httpRequester = new HttpRequester(AMapAppGlobal.getApplication());
        httpRequester.postJson(jsonExt, params, headerKeys, true, new HttpRequester.HttpResponseListener() {
            @Override
            public void onResponse(int code, int requestId, String data, String msg) {
                if (callback == null) {
                    return;
                }
                callback.onResult(code, data);
            }
        });
    }


    /**
     * Metadata travels in the query string while the file travels as the body. Values are joined
     * by string concatenation, so a null field appears as the text "null".
     */
    public static void uploadAttachment(@NonNull SecurityResult r, final ResultCallback2 callback) {
        String urlTemp = AppConfig.getBaseUrl() + "/api/v1/driver/clairvoyance/data/upload/sdkInfo";
        String Url = urlTemp + "?";
        Url += "tenantId=";
        Url += AccessibilityUtil.getYyEid();
        Url += "&";

        Url += "orderId=";
        Url += r.orderId;
        Url += "&";

        Url += "orderType=";
        Url += r.orderType;
        Url += "&";


        Url += "orderChannel=";
        Url += r.source;
        Url += "&";

        Url += "sdkCode=";
        Url += r.sdkCode;
        Url += "&";

        // 回传内容
        Url += "uploadType=";
        Url += r.uploadType;
        Url += "&";

        Url += "ts=";
        Url += r.ts;
        Url += "&";

        Url += "eventId=";
        Url += r.eventId;
        Url += "&";

        Url += "eventType=";
        Url += r.eventType;


        final String url = Url;

        ArrayList<String> headerKeys = new ArrayList<>();
        headerKeys.add("channel");
        headerKeys.add("tenantId");
        headerKeys.add("rid");

        // File reading, encryption and upload run on a new background thread, so this method
        // returns before any callback fires.
        BackgroundExecutor.getNewThreadExecutor().post(() -> {
            byte[] data;
            TraceLogger.getInstance().logInfo("SecurityBridge#attachment: " + r.filePath);
            File f = new File(r.filePath);
            // A missing file or an unreadable one is reported as -1 with a message.
            if(!f.exists()) {
                if (callback != null) {
                    callback.onResult(-1, "result.file exists false");
                }
                return;
            }

            data = FileUtil2.readBytes(f);
            if(data == null) {
                if (callback != null) {
                    callback.onResult(-1, "result.file binaryData is null");
                }
                return;
            }

            // 加密再上传（二进制数据）
            data = Crypto.encrypt(data, AppConfig.getEncryptKey());
            if(data == null) return;
            HttpRequester httpRequester = new HttpRequester(AMapAppGlobal.getApplication());
            // params is null, so the request description carries an empty body and the
            // query-string URL.
            String urlBytes = buildRequestJson(url, null, headerKeys);
            httpRequester.postBytes(urlBytes, data, new HttpRequester.HttpResponseListener() {
                @Override
                public void onResponse(int code, int requestId, String data, String msg) {
                    if(callback != null) {
                        callback.onResult(code, data);
                    }
                }
            });
        });
    }


    /**
     * Returns null for an empty url. Otherwise it builds
     * {"url","method":"post","retry_times":1,"body":{params},"aosSign":{"sign":[extKeys],...},"bodytransfer":false,"isNew":true}.
     * After a JSONException the partly built object is still returned.
     */
    public static String buildRequestJson(String url, Map<String, Object> params, List<String> extKeys) {
        if(TextUtils.isEmpty(url)) return null;

        JSONObject main = new JSONObject();
        JSONObject body = null;

        try {
            main.put("url", url);
            main.put("method", "post");
            main.put("retry_times", 1);

            body = new JSONObject();
            if(params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String k = entry.getKey();
                    Object v = entry.getValue();
                    body.put(k, v);
                }
            }

            JSONObject aosSign = new JSONObject();
            JSONArray sign = new JSONArray();
            if(extKeys != null) {
                for (String k : extKeys) {
                    sign.put(k);
                }
            }

            aosSign.put("sign", sign);
            aosSign.put("aos_params", true);
            aosSign.put("ent", false);
            aosSign.put("aos_params_inbody", false);

            main.put("body", body);
            main.put("aosSign", aosSign);
            main.put("bodytransfer", false);
            main.put("isNew", true);
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return main.toString();
    }


    //获取总内存
    public static Object getTotalMemory(Context context) {
        // Returns MemoryInfo.totalMem in bytes. A missing ActivityManager or any thrown error
        // gives 0.
        try{
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(memInfo);
                return memInfo.totalMem;
            } else {
                return 0;
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        }
        return 0;
    }

}
