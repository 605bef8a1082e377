/*
 * Builds the parameter JSON for text-to-speech from short-lived STS credentials. requestTicket
 * first tries a ticket cached in the TTS manager's store. Failing that, it registers a listener on
 * the config, and when a complete ticket arrives it caches the ticket encrypted and builds the
 * params. The caller's callback receives either the params or null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TTS 票据辅助类
 */
public class TtsTicketHelper {

    /**
     * 获取 TTS 票据
     *
     * @param context 上下文
     * @param config  语音配置
     * @param callback 票据回调
     */
    public static void requestTicket(Context context, SpeedConfig config, TicketCallback callback) {
        String cachedToken = loadCachedTicket();
        if (!TextUtils.isEmpty(cachedToken)) {
            // cacheTicket stores the ticket encrypted, so the cached text is decrypted through the
            // config before parsing.
            String decrypted = config.decrypt(cachedToken);
            StsToken token = StsToken.parse(decrypted);
            // A cached ticket is used only when all three credential fields are non-empty.
            // Otherwise the method falls through to requesting a new one.
            if (token != null && !token.isIncomplete()) {
                callback.onTicket(buildParams(context, config, token));
                return;
            }
        }
        // From here the callback runs only when the config invokes this listener with ticket JSON.
        config.setListener(ticketJson -> {
            if (ticketJson != null && !ticketJson.isEmpty()) {
                StsToken token = StsToken.parse(ticketJson);
                if (token != null && !token.isIncomplete()) {
                    cacheTicket(ticketJson);
                    callback.onTicket(buildParams(context, config, token));
                } else {
                    // A ticket that fails to parse or lacks a field is not cached, and the
                    // callback receives null.
                    callback.onTicket(null);
                }
            } else {
                callback.onTicket(null);
            }
        });
    }

    /**
     * 加载缓存票据
     *
     * @return 返回缓存票据字符串
     */
    public static String loadCachedTicket() {
        PageComponents componentSet = TtsManager.getInstance().getConfig();
        // The empty default for a missing entry makes requestTicket skip the cache.
        return componentSet.getSecondPart().getString("tts_ticket", "");
    }

    /**
     * 构造 TTS 请求参数字符串
     *
     * @param context 上下文
     * @param config  语音配置
     * @param token   STS 令牌
     * @return 返回 JSON 字符串
     */
    public static String buildParams(Context context, SpeedConfig config, StsToken token) {
        String workspace = AssetCopyUtil.getTtsDir(context);
        JSONObject object = new JSONObject();
        try {
            object.put("ak_id", token.accessKeyId);
            object.put("ak_secret", token.accessKeySecret);
            object.put("sts_token", token.securityToken);
            // app_key is taken from getToken and device_id from getSecretKey on the config.
            object.put("app_key", config.getToken());
            object.put("device_id", config.getSecretKey());
            object.put("sdk_code", "software_nls_tts_offline");
            object.put("workspace", workspace);
            object.put("mode_type", "0");
        } catch (JSONException e) {
            // If a put fails, the error is logged and the fields added so far are still returned.
            ErrorLogger.log(e);
        }
        return object.toString();
    }

    /**
     * 加密后缓存票据
     *
     * @param ticket 票据字符串
     */
    public static void cacheTicket(String ticket) {
        PageComponents componentSet = TtsManager.getInstance().getConfig();
        String encrypted = componentSet.getThirdPart().encrypt(ticket);
        componentSet.getSecondPart().putString("tts_ticket", encrypted);
    }

    /**
     * STS 令牌
     */
    public static class StsToken {

        /** AccessKeyId */
        public String accessKeyId;
        /** AccessKeySecret */
        public String accessKeySecret;
        /** SecurityToken */
        public String securityToken;

        /**
         * 解析 JSON 为 StsToken
         *
         * @param json JSON 字符串
         * @return 返回 StsToken，失败返回 null
         */
        public static StsToken parse(String json) {
            try {
                JSONObject obj = new JSONObject(json);
                StsToken token = new StsToken();
                // optString yields an empty string for a missing key, so an absent field shows up
                // as incomplete rather than null.
                token.accessKeyId = obj.optString("stsAccessKeyId");
                token.accessKeySecret = obj.optString("stsAccessKeySecret");
                token.securityToken = obj.optString("stsToken");
                return token;
            } catch (JSONException e) {
                // Malformed JSON is logged, and the method then returns null.
                ErrorLogger.log(e);
            }
            return null;
        }

        /**
         * 判断令牌字段是否不完整
         *
         * @return 是否不完整
         */
        public boolean isIncomplete() {
            // True when any of the three fields is null or empty.
            return TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret) || TextUtils.isEmpty(securityToken);
        }
    }

    /**
     * 票据回调
     */
    public interface TicketCallback {
        /**
         * 票据回调返回
         *
         * @param params 票据参数 JSON
         */
        void onTicket(String params);
    }
}
