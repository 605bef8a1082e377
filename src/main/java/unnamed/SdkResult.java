/*
 * Answers the security SDK's request for its config and model by interpreting a stored HTTP status
 * and response body. A success code starts two downloads whose callbacks share one
 * IModelRequestCallback. The closed-service codes and any parse error answer straight away, and
 * other outcomes fall back to local files. configStr and modelPath are static, so values set by
 * one instance's downloads or fallback are seen by every instance. The download counter and
 * answered flag belong to each instance, and every onResponse call is guarded by answered, so the
 * callback fires at most once per instance.
 */
package unnamed;

import android.text.TextUtils;

import com.dalberen.securitydefence.delegate.INetworkDelegate;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SdkResult implements INetworkDelegate {
    public static String configStr;
    public static String modelPath;

    public final int statusCode;
    public final String responseBody;
    /** This request's downloads that have succeeded. */
    private final AtomicInteger downloaded = new AtomicInteger();
    /** Set by this request's answer, so a later download end delivers nothing more. */
    private final AtomicBoolean answered = new AtomicBoolean();

    public SdkResult(int statusCode, String body) {
        this.statusCode = statusCode;
        this.responseBody = body;
    }

    @Override
    public void requestModelAndConfig(HashMap<String, String> hashMap, IModelRequestCallback
            modelRequestCallback) {
        // With no callback nothing can be answered, so the failure is only reported and logged,
        // and the response is never parsed.
        if (modelRequestCallback == null) {
            Map<String, String> params = new HashMap<>();
            params.put("action", " 请求模型文件失败了 requestModelAndConfig modelRequestCallback == null");
            SecurityManager.getInstance().reportEvent(params);
            SecurityManager.getInstance().log("SecurityNetworkDelegate# 安全SDK触发请求模型文件失败了 requestModelAndConfig modelRequestCallback == null");
            return;
        }

        SecurityManager.getInstance().log("SecurityNetworkDelegate# 安全SDK触发请求模型文件 requestModelAndConfig hashMap: " + hashMap);

        // The hashMap is only logged; the answer comes from the status and body given to the
        // constructor.
        parseResponse(modelRequestCallback);
    }

    public final void parseResponse(IModelRequestCallback modelRequestCallback) {
        try {
            // A non-200 status skips parsing and uses the local files.
            if (statusCode == 200) {
                JSONObject rootJson = new JSONObject(responseBody);
                int code = rootJson.optInt("code");
                // Any other code with status 200 falls back to the local files.
                if (code == 1 || code == 5902) {
                    JSONObject data = rootJson.optJSONObject("data");
                    if (data != null) {
                        // getJSONObject throws when config or model is missing. That lands in the
                        // catch, which answers with whatever values are already held instead of
                        // reading the local files.
                        JSONObject config = data.getJSONObject("config");
                        JSONObject model = data.getJSONObject("model");
                        // optString yields an empty string for a missing md5 or url, and that is
                        // passed to the file manager as is.
                        String configMd5 = config.optString("md5");
                        String configUrl = config.optString("url");

                        String modelMd5 = model.optString("md5");
                        String modelUrl = model.optString("url");

                        // 下载配置与模型文件
                        downloadConfig(configUrl, configMd5, modelRequestCallback);
                        // Both downloads share one callback, answered once. A success delivers only
                        // when both downloads have succeeded, while a failure delivers whatever is
                        // present.
                        downloadModel(modelUrl, modelMd5, modelRequestCallback);
                    } else {
                        // A success code without a data object is treated like an unknown code.
                        fallbackToLocal(modelRequestCallback);
                    }
                } else if (code == 5900 || code == 5901) {
                    // 当前服务功能关闭不再激活
                    SecurityManager.getInstance().log("SecurityNetworkDelegate# 服务返回功能关闭不再激活");
                    // Status 1 is reported and the callback is answered with the current values;
                    // only after that is the device guard stopped.
                    SecurityManager.getInstance().reportConfigStatus(1);
                    dispatchFinally(modelRequestCallback);
                    SecurityManager.getInstance().getDeviceGuard().stop(SecurityManager.getInstance().getContext());
                } else {
                    fallbackToLocal(modelRequestCallback);
                }
            } else {
                fallbackToLocal(modelRequestCallback);
            }

        } catch (Exception ex) {
            // 解析异常时走兜底
            dispatchFinally(modelRequestCallback);
        }
    }

    /**
     * On success the path reported by loadConfig becomes configStr and counts toward the pair. On
     * failure status 2 is reported and the request is answered at once with what is held, so a
     * later success of the model download delivers nothing.
     */
    public final void downloadConfig(String configUrl,String configMd5,IModelRequestCallback callback) {
        SecurityFileManager.getInstance().loadConfig(configUrl, configMd5, new SecurityFileManager.LoadCallback() {
            @Override
            public void onSuccess(String path) {
                setConfigStr(path);// 拿到有效数据后，可以尝试执行结果的更新。
                dispatchCachedResult(SdkResult.this, callback);
            }

            @Override
            public void onError(String error) {
                SecurityManager.getInstance().reportConfigStatus(2);
                dispatchFinalResult(SdkResult.this, callback);
            }
        });
    }

    /**
     * Mirrors downloadConfig for the model. A success stores the path in modelPath; a failure
     * reports status 3 and answers at once.
     */
    public final void downloadModel(String modelUrl,String modelMd5,IModelRequestCallback callback) {
        SecurityFileManager.getInstance().loadMode(modelUrl, modelMd5, new SecurityFileManager.LoadCallback() {
            @Override
            public void onSuccess(String path) {
                setModelPath(path);
                dispatchCachedResult(SdkResult.this, callback);
            }

            @Override
            public void onError(String error) {
                SecurityManager.getInstance().reportConfigStatus(3);
                dispatchFinalResult(SdkResult.this, callback);
            }
        });
    }

    public final void fallbackToLocal(IModelRequestCallback callback) {
        SecurityManager.getInstance().log("SecurityNetworkDelegate# 服务未知错误，检查本地是否已经有模型文件了，如果有使用本地模型初始化安全SDK ");
        // 使用本地的配置信息来兜底。

        File configFile = SecurityFileManager.getInstance().getConfigFile();
        // Only existence is checked. configStr gets the config file's text, while modelPath gets
        // the decode directory rather than the model file's path. A missing file leaves its static
        // untouched, so a value set earlier in the process may still be delivered.
        File modelFile = SecurityFileManager.getInstance().getModeFile();

        if (configFile.exists()) {
            configStr =  FileUtil2.readTextFile(configFile.getAbsolutePath());
        }

        if (modelFile.exists()) {
            modelPath = SecurityFileManager.getInstance().getDecoDir();
        }

        // 尝试使用本地的信息
        dispatchFinally(callback);
    }

    /**
     * 派发兜底的数据
     */
    public final void dispatchFinally(IModelRequestCallback callback) {
        // getAndSet checks and claims in one atomic step, so when one download's error races the
        // other's success, only one of them reaches the callback.
        if (answered.getAndSet(true)) {
            return;
        }
        SecurityManager.getInstance().log("SecurityNetworkDelegate#requestModelAndConfig executeResponseFinally mConfigStr: " + configStr + " mModePath: " + modelPath);
        callback.onResponse(configStr, modelPath);

        // Runs after answering, so empty values are still delivered before they are reported.
        reportMissingFiles();
    }

    public static void dispatchCachedResult(SdkResult delegate, IModelRequestCallback callback) {
        // Used by the download callbacks; it only forwards to the instance method.
        delegate.dispatchResponse(callback);
    }

    public static void dispatchFinalResult(SdkResult delegate, IModelRequestCallback callback) {
        delegate.dispatchFinally(callback);
    }

    // 配置与模型都下载好了才给数据
    public final void dispatchResponse(IModelRequestCallback callback) {
        // The counter is incremented before the other checks, so every success counts even if an
        // error already answered. Example: config succeeds first and downloaded becomes 1, so
        // nothing is sent. Then the model succeeds and downloaded becomes 2; if both statics are
        // non-empty and no error answered first, the callback receives them.
        SecurityManager.getInstance().log("SecurityNetworkDelegate#requestModelAndConfig executeResponse mConfigStr: " + configStr + " mModePath: " + modelPath);
        // Nothing is delivered until both of this request's downloads have succeeded and both
        // values are non-empty.
        if (downloaded.incrementAndGet() == 2 && !TextUtils.isEmpty(configStr) && !TextUtils.isEmpty(modelPath)
                && !answered.getAndSet(true)) {
            SecurityManager.getInstance().log("SecurityNetworkDelegate# 安全SDK模型文件拉取成功 requestModelAndConfig ");
            callback.onResponse(configStr, modelPath);
        }
    }

    public final void reportMissingFiles() {
        // Each empty value is reported on its own: status 3 for config, 4 for model.
        if (TextUtils.isEmpty(configStr)) {
            SecurityManager.getInstance().reportInitStatus(3);
        }

        if (TextUtils.isEmpty(modelPath)) {
            SecurityManager.getInstance().reportInitStatus(4);
        }
    }

    public static String setConfigStr(String config) {
        // Writes the shared static and returns the same value.
        configStr = config;
        return config;
    }

    public static String setModelPath(String path) {
        modelPath = path;
        return path;
    }
}
