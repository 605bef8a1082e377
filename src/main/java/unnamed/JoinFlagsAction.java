/*
 * Handles a JavaScript bridge request by joining chosen device identifiers into one string and
 * sending it back to the page. execute reads a bit mask, a delimiter and an encrypt flag from the
 * request. It appends each selected value and then the delimiter, in the fixed bit order below,
 * and trims the last delimiter. It encrypts the text if asked, then hands it to sendResult, which
 * wraps it in JSON and calls the named JavaScript callback.
 */
package unnamed;

import android.text.TextUtils;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组合某个数据标识 JoinFlags和 分隔符 获得一个完整的字符串；
 */
public class JoinFlagsAction extends JsAction {


    public static final int FLAG_IMEI = 0x0001;
    public static final int FLAG_UUID = 0x0002;
    public static final int FLAG_GUID = 0x0004;
    public static final int FLAG_DFID = 0x0008;
    public static final int FLAG_CITYCODE = 0x0010;
    public static final int FLAG_ABTESTID = 0x0020;
    public static final int FLAG_USERID = 0x0040;


    /**
     * 参数参考{@link #FLAG_IMEI},{@link #FLAG_UUID},{@link #FLAG_GUID},{@link #FLAG_DFID},{@link #FLAG_CITYCODE}
     */
    private static final String PARAM_PARAMS = "params";
    /**
     * 数据分隔符
     */
    private static final String PARAM_DELIMITING = "delimiting";
    /**
     * 是否加密false明文，true密文
     */
    private static final String PARAM_ENCODE = "encypt";

    public JoinFlagsAction() {
    }

    @Override
    public void execute(JSONObject object, JsRequest callbackInfo) throws JSONException {
        // Without a request or a callback target there is nowhere to reply, so nothing is sent at
        // all.
        if (object == null || callbackInfo == null) {
            return;
        }
        // A missing params key reads as 0, so no flag matches and the reply is an empty string.
        int flags = object.optInt(PARAM_PARAMS);
        String delimiting = object.optString(PARAM_DELIMITING);
        boolean encypt = object.optBoolean(PARAM_ENCODE);
        StringBuilder sb = new StringBuilder();
        if (hasFlag(flags, FLAG_IMEI)) {
            sb.append(DeviceInfo.getImei());
            sb.append(delimiting);
        }
        if (hasFlag(flags, FLAG_UUID)) {
            sb.append(DeviceInfo.getUuid());
            sb.append(delimiting);
        }
        if (hasFlag(flags, FLAG_GUID)) {
            sb.append(DeviceInfo.getGuid());
            sb.append(delimiting);
        }
        if (hasFlag(flags, FLAG_DFID)) {
            sb.append(DeviceInfo.getDfid());
            sb.append(delimiting);
        }
        if (hasFlag(flags, FLAG_CITYCODE)) {
            sb.append(DeviceInfo.getCityCode());
            sb.append(delimiting);
        }
        if (hasFlag(flags, FLAG_ABTESTID)) {
            sb.append(DeviceInfo.getAbTestId());
            sb.append(delimiting);
        }
        if (hasFlag(flags, FLAG_USERID)) {
            sb.append("");
            sb.append(delimiting);
        }
        // This is reached when no flag matched, or when every selected value and the delimiter
        // were empty.
        if (TextUtils.isEmpty(sb)) {
            sendResult(callbackInfo, "");
            return;
        }
        if (!TextUtils.isEmpty(delimiting)) {
            // This removes only the final trailing delimiter. For example, flags 0x03 with "|"
            // build "imei|uuid|", which becomes "imei|uuid".
            sb.delete(sb.lastIndexOf(delimiting), sb.length());
        }
        String result = sb.toString();
        if (encypt) {
            result = CryptoUtil.encrypt(result);
        }
        sendResult(callbackInfo, result);
    }

    public final void sendResult(JsRequest callbackInfo, String result) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("value", result);
        object.put("_action", callbackInfo.actionName);
        JavaScriptMethods javaScriptMethods = getJsMethods();
        // If no bridge is attached, the result is silently dropped.
        if (javaScriptMethods != null) {
            javaScriptMethods.callJs(callbackInfo.callbackName, object.toString());
        }
    }

    public final boolean hasFlag(int origin, int type) {
        // This is true when every bit of type is set in origin. For example, origin 0x05 with type
        // 0x04 gives ~0x05 & 0x04 = 0, so true; with type 0x02 it gives 0x02, so false.
        return (~origin & type) == 0;
    }

}
