/*
 * Static glue between the app and a CroListenerService found through ServiceLocator.
 * createCroConfig wraps app services (device id, location, account, preferences, analytics, HTTP
 * and the audio recorder) into the adapter interfaces the service consumes, and initCro hands that
 * configuration over. The network adapter routes model fetches, segment uploads and downloads back
 * into this class's static methods. Those methods post form parameters through HttpClient or
 * FileDownloader and report through AsrCallback or DownloadListener. Every service call looks the
 * service up anew, and no state is kept between calls.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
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

public class SafetyAsrApi {

    public static void pushToken(String token) {
        CroListenerService croListenerService = ServiceLocator.getService(CroListenerService.class);
        croListenerService.setToken(token);
    }

    public static void resetSession() {
        CroListenerService croListenerService = ServiceLocator.getService(CroListenerService.class);
        croListenerService.reset();
    }


    /**
     * Any null argument returns at once without reaching the callback. Download events map one to
     * one: onStart becomes onChunkReceived with total size and block count and drops the headers,
     * and onFinish discards the HttpResponse.
     */
    public static void downloadFile(String url, File fileOut, DownloadListener callback) {
        if (url == null || fileOut == null || callback == null) return;
        DownloadRequest request = new DownloadRequest(fileOut.getAbsolutePath());
        request.setUrl(url);
        FileDownloader.getInstance().downLoad(request, new DownloadCallback() {
            @Override
            public void onError(int statusCode, int responseCode) {
                callback.onError(statusCode, responseCode);
            }

            @Override
            public void onFinish(HttpResponse httpResponse) {
                callback.onFinish();
            }

            @Override
            public void onProgressUpdate(long progress, long completedSize) {
                callback.onProgressUpdate(progress, completedSize);
            }

            @Override
            public void onStart(long totalSize, Map<String, List<String>> headerFields, int
                    blockCount) {
                callback.onChunkReceived(totalSize, blockCount);
            }
        });
    }

    // 获取标准区划编码
    public static String normalizeAdcode(String adcode) {
        // Parses the code as a number; values below 110000 or above 829999 come back as the text
        // of the parsed double. Inside that range, the first two digits pick the form. For
        // example, "110105" gives 11, a listed prefix, so the result is "110100". "330106" gives
        // 33, and since digits 3-4 are not "90" it is floored to hundreds: 3301 times 100 is
        // printed as "330100.0" and cut at the dot to "330100". "429004" has "90" there and comes
        // back unchanged.
        if (TextUtils.isEmpty(adcode)) {
            return null;
        }

        // Non-numeric input makes parseDouble throw; the exception is swallowed and null is
        // returned, as for empty input.
        try {
            double newCode;
            double v = Double.parseDouble(adcode);
            if (v < 110000d || v > 829999d) {
                newCode = v;
                return newCode + "";
            } else {
                double i = Math.floor(v / 10000); // 省
                if (i == 11d || i == 12d || i == 31d || i == 50d || i == 81 || i == 82d) { // 直辖市、港澳 XX0100
                    return ((i + "").split("\\."))[0] + "0100";
                } else {
                    if (TextUtils.equals(adcode.substring(2, 4), "90")) {
                        return adcode;
                    } else {
                        // 市级: XXYY00
                        double j = Math.floor(v / 100d); // 区街道码
                        newCode = j * 100;
                    }
                    return (newCode + "").split("\\.")[0];
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    // 创建cro的配置
    public static ComponentSet createCroConfig() {

        // Fills the six builder slots with fresh adapters from the private factories; the device
        // and city adapters read their values on each call, not at build time.
        ComponentSet.Builder builder = new ComponentSet.Builder();

        builder.withDataComponent(getDeviceInfo());
        builder.withEventComponent(getCityInfo());
        builder.withCoreComponent(getLogTracker());
        builder.withStateComponent(getStorageProvider());
        builder.withViewComponent(getNetworkRepository());
        builder.withIoComponent(getAudioDataSource());

        return builder.build();

    }


    /**
     * 获取手机总 ram 内存
     */
    public static Object getTotalMemory(Context context) {

        // Returns a boxed Long holding totalMem in bytes, or an Integer 0 when there is no
        // ActivityManager or the lookup throws, so callers can see either type.
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(memoryInfo);
                return memoryInfo.totalMem;
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        }


        return 0;
    }


    @NonNull
    private static CroDeviceInfo getDeviceInfo() {
        return new CroDeviceInfo() {
            @Override
            public String getDeviceId() {
                return DeviceInfo.getDeviceId();
            }

        };
    }

    @NonNull
    private static CityInfo getCityInfo() {
        return new CityInfo() {
            @Override
            public String getCityCode() {
                return LocationServiceProxy.getInstance().getCityCode();
            }

            @Override
            public String getAdCode() {
                return LocationServiceProxy.getInstance().getAdCode();
            }

            @Override
            public String getCityName() {
                return AccountManager.getInstance().getCityName();
            }

            @Override
            public String getDisplayName() {
                return AppConfig.getDisplayName();
            }

            @Override
            public boolean isValid() {

                // Validity means a non-empty login token in the default SharedPreferences file,
                // read afresh on every call.
                String token = new PrefsStore(PrefsStore.PrefFile.SharedPreferences).getString("login_token_key", "");
                return !TextUtils.isEmpty(token);
            }
        };
    }


    @NonNull
    private static CroLogger getLogTracker() {
        return new CroLogger() {
            @Override
            public void logMessage(String msg) {

            }

            @Override
            public void logEvent(Map<String, String> event) {
                // Plain messages are dropped; only structured events reach Analytics, under the
                // native and cro_service keys.
                Analytics.logEvent("native", "cro_service", event);
            }


            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public boolean isPublishEnv() {
                // The publish environment is detected by an exact match against the configured
                // environment string.
                return TextUtils.equals("publish", AppConfig.getEnvironment());
            }


        };
    }

    @NonNull
    private static CroStore getStorageProvider() {
        // One PrefsStore on the save_cro_data file backs every method of the returned store, and
        // put writes through putEncryptedString.
        final PrefsStore store = new PrefsStore(PrefsStore.PrefFile.save_cro_data);

        return new CroStore() {
            @Override
            public void put(String key, String value) {
                store.putEncryptedString(key, value);
            }

            @Override
            public String getStoragePath() {

                // The storage path comes from FileUtil2 and does not depend on the preferences
                // file.
                return FileUtil2.getExternalFilesPath();
            }

            @Override
            public void remove(String key) {
                store.remove(key);
            }

            @Override
            public Map<String, ?> getAll() {
                return store.getAll();
            }

        };
    }

    @NonNull
    private static CroNetworkCallback getNetworkRepository() {


        return new CroNetworkCallback() {

            @Override
            public void reportEvent(String itinerarySign, String adCode, String cid, long eventTime, AsrCallback callback) {

            }

            // Model fetch, segment upload and download are passed to this class's static methods
            // with their arguments unchanged.
            @Override
            public void fetchAsrModel(String id, String version, AsrCallback callback) {
                SafetyAsrApi.fetchAsrModel(id,version,callback);
            }

            @Override
            public void uploadSegment(AsrSegment segment, AsrCallback callback) {
                SafetyAsrApi.uploadAsrSegment(segment,callback);
            }

            @Override
            public void downloadFile(String url, File fileOut, DownloadListener callback) {
               SafetyAsrApi.downloadFile(url,fileOut,callback);
            }
        };
    }

    @NonNull
    private static CroAudioSource getAudioDataSource() {
        return new CroAudioSource() {


            @Override
            public void setAudioDataListener(SampleWriter writer) {
                // Each call registers another PcmConsumer on the recorder singleton. The null
                // check runs per buffer, so a null writer yields a consumer that ignores all PCM
                // data.
                AmrAudioRecordManager.getInstance().addPcmConsumer(new PcmConsumer() {
                    @Override
                    public void onPcmData(short[] pcm, int length) {
                        if (writer == null) {
                            return;
                        }
                        writer.writeSamples(pcm, length);
                    }
                });
            }

            @Override
            public void setAsrResultListener(AsrResultListener2 listener) {
                // Record start and stop forward their request id; as with the PCM consumer, a null
                // listener turns each event into a no-op.
                AmrAudioRecordManager.getInstance().addRecordListener(new RecordListener2() {
                    @Override
                    public void onRecordStart(String requestId) {
                        if (listener == null) {
                            return;
                        }
                       listener.onStarted(requestId);

                    }

                    @Override
                    public void onRecordStop(String requestId) {
                        if (listener == null) {
                            return;
                        }
                        listener.onStopped(requestId);
                    }
                });

            }

        };
    }

    // croService 提供的接口
    public static void initCro(@NonNull Context context) {
        // Builds a fresh configuration on every call and passes it, with the context, to the
        // service's init.
        CroListenerService croListenerService = ServiceLocator.getService(CroListenerService.class);
        croListenerService.init(context, createCroConfig());
    }

    public static void cancelRequest(String httpUrl) {
        CroListenerService croListenerService = ServiceLocator.getService(CroListenerService.class);
        croListenerService.cancelRequest(httpUrl);
    }


    /*
      上传asr拼接字段
     */
    public static void uploadAsrSegment(AsrSegment segment, AsrCallback asrCallback) {
        String url = AppConfig.getServerUrl() + "/api/v1/driver/safety/asr/addSegment";
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final HttpClient httpClient = new HttpClient(AMapAppGlobal.getApplication());
        final String adCode = LocationServiceProxy.getInstance().getAdCode();
        // adcode is sent even when null. serviceType and standardSource are sent only when
        // non-empty, and orderId, segmentIndex and nonsupportType only for non-transfer segments.
        HashMap<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("tenantId", AccessibilityUtil.getYyEid());
        paramsMap.put("adcode", adCode); // 不管有没有
        paramsMap.put("content", segment.content);
        paramsMap.put("domainType", segment.domainType);
        paramsMap.put("source", segment.source);
        String serviceType = segment.serviceType; // 有的时候有
        if (!TextUtils.isEmpty(serviceType)) {
            paramsMap.put("serviceType", serviceType);
        }
        String standardSource = segment.standardSource;
        if (!TextUtils.isEmpty(standardSource)) {
            paramsMap.put("standardSource", standardSource);
        }
        paramsMap.put("itinerarySign", segment.itinerarySign);
        paramsMap.put("transfer", segment.transfer);
        paramsMap.put("orderType", segment.orderType);

        if (!segment.transfer) {
            paramsMap.put("orderId", segment.orderId);
            paramsMap.put("segmentIndex", segment.segmentIndex);
            paramsMap.put("nonsupportType", segment.nonsupportType);
        }

        // Names of headers that HttpClient.post leaves out of this request.
        ArrayList<String> excludeHeadersList = new ArrayList<String>();
        excludeHeadersList.add("tenantId");
        excludeHeadersList.add("ts");
        excludeHeadersList.add("channel");

        httpClient.post(url, paramsMap, excludeHeadersList, true, new HttpClient.ResponseCallback2() {
            @Override
            public void onResponse(int reqId, int responseCode, String responseText, String responseJsonString) {
                // A null callback still sends the request and drops the response. The code given
                // to the callback is HttpClient's request id, not the HTTP status, which is
                // ignored.
                if (asrCallback == null) {
                    return;
                }
                asrCallback.onResult(reqId, responseText);
            }
        });

    }


    public static void fetchAsrModel(String id, String version, AsrCallback asrCallback) {
        HttpClient httpClient = new HttpClient(AMapAppGlobal.getApplication());
        String apiUrl = AppConfig.getServerUrl() + "/api/v1/driver/riskcontrol/getAsrModel";
        // The raw location adcode is sent alongside its normalized form, which is null when the
        // raw code is empty or non-numeric.
        final String originalAdCode = LocationServiceProxy.getInstance().getAdCode();
        final String adcode = normalizeAdcode(originalAdCode);

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("tenantId", AccessibilityUtil.getYyEid());
        paramsMap.put("originalAdCode", originalAdCode);
        paramsMap.put("adcode", adcode);
        // Falls back to the default device id when the current one is empty.
        paramsMap.put("diu", TextUtils.isEmpty(DeviceInfo.getDiu()) ? DeviceInfo.getDefaultDiu() : DeviceInfo.getDiu());
        paramsMap.put("appVersion", AppInfo.getVersion());
        paramsMap.put("algorithmCode", "1.0.0"); //算法版本号
        paramsMap.put("sysType", 2);   //设备类型 android：2
        paramsMap.put("sysVersion", android.os.Build.VERSION.RELEASE);   // 系统版本
        paramsMap.put("deviceType", android.os.Build.MANUFACTURER);   //设备厂商

        // Either a Long byte count or an Integer 0, as returned by getTotalMemory.
        paramsMap.put("totalMem", getTotalMemory(AMapAppGlobal.getApplication()));  //运行内存
        // The version argument is sent as sdkRequestBody and the id argument as md5.
        paramsMap.put("sdkRequestBody", version);
        paramsMap.put("md5", id);


        // Unlike the segment upload, this request excludes rid instead of ts.
        final ArrayList<String> excludeHeadersList = new ArrayList<>();
        excludeHeadersList.add("channel");
        excludeHeadersList.add("tenantId");
        excludeHeadersList.add("rid");


        httpClient.post(apiUrl, paramsMap, excludeHeadersList, true, new HttpClient.ResponseCallback2() {
            @Override
            public void onResponse(int reqId, int responseCode, String responseText, String responseJsonString) {
                // Handles the response the same way as the segment upload: request id plus
                // response text, and nothing on a null callback.
                if (asrCallback == null) {
                    return;
                }
                asrCallback.onResult(reqId, responseText);

            }
        });
    }

}
