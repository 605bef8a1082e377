/*
 * Static helpers around a remote service taken from SecurityManager: they pass through file
 * transfers and submit SecurityResult records. They also interpret HTTP responses whose JSON body
 * carries an integer "code". uploadCachedData replays cached ASR records that are under two days
 * old. Each record is removed from CacheStore only after its resend gets a successful response, so
 * failed records remain for a later pass.
 */
package unnamed;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

public class SecurityHelper {


    public static void uploadFile(final String filePathList,File file, DownloadListener listener) {
        getSecurityBiz().downloadToFile(filePathList, file, listener);
    }


    /**
     * Returns -1 for any non-200 status or a body that is not JSON. A JSON body without "code"
     * yields 0 through optInt.
     */
    public static int parseResultCode(int code, String response) {
        try {
            if (code == HttpURLConnection.HTTP_OK) {
                JSONObject jsonObject = new JSONObject(response);
                    return  jsonObject.optInt("code");
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public static Downloader2 getSecurityBiz() {
        return SecurityManager.getInstance().getRemoteConfigService();
    }

    /**
     * True only for HTTP 200 with "code" equal to 1; anything else, including unparsable bodies,
     * is false.
     */
    public static boolean isSuccessResponse(int code, String response) {
        try {
            if (code == HttpURLConnection.HTTP_OK) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optInt("code") == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void sendModelEvent(SecurityResult result, ResultCallback2 callback) {
        // A null result is dropped without calling the callback.
        if (result == null) {
            return;
        }
        getSecurityBiz().submit(result,callback);
    }

    public static void uploadCachedData() {
        // Keys are expected as "<prefix>_<millis>"; for "asr_1000", index 1 gives 1000.
        Map<String, String> records = CacheStore.getInstance().getAll();
        if (records == null) {
            return;
        }
        for (Map.Entry<String, String> entry : records.entrySet()) {
            try {
                final String key = entry.getKey();
                final String value = entry.getValue();
                // A key without "_" or with a non-numeric second part throws. That exception is
                // logged and skips only this entry.
                long recordTime = Long.parseLong(key.split("_")[1]);
                long interval = System.currentTimeMillis() - recordTime;
                // The limit is 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, which fits in an int.
                // Older records are not resent and are not removed here.
                if (interval < 1000 * 60 * 60 * 24 * 2) { //只处理2天之内的缓存数据
                    resendCachedAsr(key, value);
                }
            } catch (Exception e) {
                SecurityManager.getInstance().log("SecurityBiz#uploadCache exception: " + e);
            }
        }
    }

    public static void resendCachedAsr(final String key, String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            SecurityResult result = new SecurityResult();
            // Fields are read with opt* defaults, so missing keys become "" or 0; scenesType
            // defaults to -1.
            result.content = jsonObject.optString("body");
            result.valid = true;
            result.source = jsonObject.optString("source");
            result.serviceType = jsonObject.optString("serviceType");
            result.itinerarySign =jsonObject.optInt("itinerarySign");
            result.status = 0;
            // serviceName is filled from the same "serviceType" key as serviceType.
            result.serviceName =  jsonObject.optString("serviceType");
            // ts is the resend time, not the time the record was cached.
            result.ts = System.currentTimeMillis();
            result.orderType =  jsonObject.optInt("orderType");
            result.uploadType = "ASR";
            result.securityUrl = jsonObject.optString("securityUrl");
            result.standardSource =  jsonObject.optString("standardSource");
            result.scenesType = jsonObject.optInt("scenesType",-1);
            sendModelEvent(result, new ResultCallback2() {
                @Override
                public void onResult(int code, String response) {
                    SecurityManager.getInstance().log(" 安全SDK重试上报ASR数据返回结果 : sendModelEvent: code=" + code + ", response=" + response);
                    try {
                        if (isSuccessResponse(code, response)) {
                            // The key captured from the loop is removed only when
                            // isSuccessResponse holds, so a failed resend is retried on the next
                            // uploadCachedData call.
                            CacheStore.getInstance().remove(key);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}
