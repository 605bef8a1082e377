/*
 * Drains the persisted upload cache in one pass over a snapshot from CroStorage. Each key's text
 * before its first underscore picks the upload method. Uploads report back through callbacks, so a
 * record is deleted only later, when UploadApi judges the reply a success. Failed or unparsable
 * records stay in storage for a later run. The sleeps block whichever thread runs the task.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * Resends records cached in {@link CroStorage} through {@link UploadApi}.
 * Storage keys are prefixed {@code asrRiskData_}, {@code asrRuleConfigData_}
 * or {@code asrSdkLog_}; each value is a JSON object the uploader reads.
 * A record is removed once its upload succeeds, and the task sleeps 2s
 * after each record.
 */
public class CacheUploadTask implements Runnable {

    public void log(String s) {
        TraceLogger2.getInstance().log(s);
    }

    @Override
    public void run() {
        try {
            uploadAll();
        } catch (Exception e) {
            // Only exceptions outside the per-record loop reach this handler, such as a failure
            // from getAll itself.
            log("CroCacheUploadTask#run exception: " + e);
        }
    }

    public final void uploadAll()  {
        Map<String, ?> dataMap = CroStorage.getInstance().getAll();
        // A null map ends the run silently, and nothing is logged.
        if (dataMap == null) return;

        log("CroCacheUploadTask#uploadCache count:" + dataMap.size());
        for (Map.Entry<String, ?> entry : dataMap.entrySet()) {
            try {
                final String riskDataKey = entry.getKey();
                // A non-String value throws ClassCastException here; the catch below logs it and
                // moves on to the next entry.
                String riskDataValue = (String) entry.getValue();

                // "asrRiskData_42" yields "asrRiskData". A key without an underscore is compared
                // whole, and unknown prefixes fall to default with no upload and no pause.
                switch (riskDataKey.split("_")[0]) {
                    case "asrRiskData":
                        uploadRiskData(riskDataKey, riskDataValue);
                        // The pause starts as soon as the upload call returns, not after its
                        // callback. An interrupt ends the pause early, and the catch below logs
                        // it.
                        Thread.sleep(2000);
                        break;
                    case "asrRuleConfigData":
                        uploadRuleConfig(riskDataKey, riskDataValue);
                        Thread.sleep(2000);
                        break;
                    case "asrSdkLog":
                        uploadSdkLog(riskDataKey, riskDataValue);
                        Thread.sleep(2000);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                log("CroCacheUploadTask#uploadCache exception: " + e);
            }
        }
    }

    public final void uploadRiskData(final String key, String body) {
        try {
            JSONObject riskDataJson = new JSONObject(body);
            String body2 = riskDataJson.optString("body");
            String source = riskDataJson.optString("source");
            String serviceType = riskDataJson.optString("serviceType");
            int itinerarySign = riskDataJson.optInt("itinerarySign");
            int domain = riskDataJson.optInt("domain");
            boolean transfer = riskDataJson.optBoolean("transfer");
            int orderType = riskDataJson.optInt("orderType");
            String standardSource = riskDataJson.optString("standardSource");
            String url = riskDataJson.optString("url");
            // Only scenesType has a non-zero default, -1. The other missing fields read as 0, ""
            // or false.
            int scenesType = riskDataJson.optInt("scenesType", -1);
            UploadApi.uploadRiskData(body2, source, serviceType, standardSource, itinerarySign, domain, transfer, orderType, url, scenesType, new AsrCallback() {
                @Override
                public void onResult(int statusCode, String result) {
                    if (UploadApi.isSuccess(statusCode, result)) {
                        CroStorage.getInstance().remove(key);
                    }
                }
            });
        } catch (Exception e) {}
    }

    public final void uploadRuleConfig(final String key, String body) {
        try {
            JSONObject extras = new JSONObject(body);
            UploadApi.uploadRuleConfig(extras.optString("orderId"), extras.optString("body"), extras.optLong("ts"), new AsrCallback() {
                @Override
                public void onResult(int statusCode, String result) {
                    if (UploadApi.isSuccess(statusCode, result)) {
                        CroStorage.getInstance().remove(key);
                    }
                }
            });
    } catch (Exception e) {}
    }

    public final void uploadSdkLog(final String key, String body) {
        try {
            JSONObject extras = new JSONObject(body);
            UploadApi.uploadSdkLog(extras.optString("orderId"), extras.optString("body"), extras.optLong("ts"), new AsrCallback() {
                @Override
                public void onResult(int statusCode, String result) {
                    if (UploadApi.isSuccess(statusCode, result)) {
                        CroStorage.getInstance().remove(key);
                    }
                }
            });
        } catch (Exception e) {}
    }
}
