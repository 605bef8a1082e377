/*
 * Supplies the keys, IV version, token, encryption and credentials that SpeedConfig asks for.
 * Identifiers come from DeviceInfo, the IV version from the TtsConfig given at construction, and
 * the token from AppConfig. setListener fetches credentials over HTTP and hands the "data" string,
 * or null on failure, to the UrlCallback. Each outcome is also sent to AliyunTtsBridge as a
 * "requestSTS" result.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valdevia.global.AMapAppGlobal;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoProvider implements SpeedConfig {


    public final TtsConfig config;

    public DeviceInfoProvider(@NonNull TtsConfig config) {
        this.config = config;
    }

    @Override
    public String getSecretKey() {
        // The result falls through three sources in order: the primary id, then the secondary id
        // if that is empty, then the fallback id.
        String secretKey = DeviceInfo.getPrimaryId();
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = DeviceInfo.getSecondaryId();
        }
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = DeviceInfo.getFallbackId();
        }
        return secretKey;
    }

    @Override
    public String decrypt(final String data) {
        final String plainText = CryptoUtil.decrypt(data);
        // If decryption yields nothing, the input is returned unchanged, so a string that was
        // never encrypted passes through as is.
        return TextUtils.isEmpty(plainText) ? data : plainText;
    }

    @Override
    public String getIv() {
        final String encryptVersion = config.getEncryptVersion();
        // The config's encrypt version is used when present; an empty value gives "1.4".
        return TextUtils.isEmpty(encryptVersion) ? "1.4" : encryptVersion;
    }

    @Override
    public void setListener(final UrlCallback listener) {
        // Each call starts a new network request; nothing is cached.
        this.fetchCredentials(listener);
    }

    @Override
    public String getToken() {
        return AppConfig.getToken();
    }
    @Override
    public String encrypt(final String plainText) {
        return CryptoUtil.encrypt(plainText);
    }

    public final void fetchCredentials(final UrlCallback listener) {
        String url = AccessibilityUtil.getServerHost() + "/api/v1/opsx/system/getCredentials";
        ArrayList<String> headData = new ArrayList<>();
        // Names of header fields for HttpClient to include in the request.
        headData.add("_yy_eid");
        headData.add("channel");
        new HttpClient(AMapAppGlobal.getApplication()).request(url, null, headData, true, new HttpClient.ResponseCallback2() {
            @Override
            public void onResponse(int statusCode, int errorCode, String data, String extra) {
                // A non-200 status or an empty body sends the HTTP status and raw body to the
                // bridge and gives the listener null.
                if (statusCode != HttpURLConnection.HTTP_OK || TextUtils.isEmpty(data)) {
                    AliyunTtsBridge.getInstance().sendResult("requestSTS", statusCode, data);
                    listener.onUrl(null);
                    return;
                }
                try {
                    final JSONObject jsonObject = new JSONObject(data);
                    final int code = jsonObject.optInt("code");
                    final String msg = jsonObject.optString("msg");
                    // The server's own code and msg are reported before the code is checked, so
                    // failures are reported as well.
                    AliyunTtsBridge.getInstance().sendResult("requestSTS", code, msg);
                    // Only code 1 counts as success; any other code gives the listener null.
                    if (code != 1) {
                        listener.onUrl(null);
                        return;
                    }
                    final String content = jsonObject.optString("data");
                    listener.onUrl(content);
                } catch (JSONException e) {
                    // On malformed JSON the exception is only logged, and the listener is not
                    // called.
                    Logger2.logException(e);
                }
            }
        });
    }
}
