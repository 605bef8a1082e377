package unnamed;

import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.global.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

/** The pages' calls to the tenant's server that their actions wait on. */
public class AjxRuntimeHelper {

    /**
     * Asks the tenant's server for a driver's info: the callback gets its "data" (the Alipay
     * authorisation "url" and the page's "jsCallData"), or the error of a failed call or of an
     * answer whose code is not 1.
     */
    public static void fetchDriverInfo(String driverId, final Callback<JSONObject> callback) {
        String url = AppConfig.getServerUrl() + "/api/v1/driver/getDriverInfo";
        HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        new HttpClient(AMapAppGlobal.getApplication()).request(url, params, null, true, new HttpClient.ResponseCallback2() {
            @Override
            public void onResponse(int statusCode, int errorCode, String body, String message) {
                try {
                    // A non-200 status or an empty body counts as no answer; a body that isn't
                    // JSON throws and ends in the catch below.
                    JSONObject answer = statusCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(body) ? new JSONObject(body) : null;
                    // The code must be exactly 1; a missing "code" reads as 0 and fails, as does a
                    // missing "data".
                    JSONObject data = answer == null || answer.optInt("code") != 1 ? null : answer.optJSONObject("data");
                    if (data != null) {
                        callback.callback(data);
                    } else {
                        // With no answer, the message is status and text, e.g. 500 and "Server
                        // Error" give "500 Server Error"; otherwise it is the answer's "msg".
                        callback.error(new IOException(answer == null ? statusCode + " " + message : answer.optString("msg")), false);
                    }
                } catch (JSONException e) {
                    callback.error(e, false);
                }
            }
        });
    }
}
