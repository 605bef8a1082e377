package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shares what a page asked for on the channel it names ("channel", a channel type: 11 is
 * DingTalk), and answers the page with {"code", "channel"} once the channel has reported.
 */
public class ShareHandler {
    public static final int CHANNEL_DINGTALK = 11;
    private final ShareSource from;

    public ShareHandler(ShareSource from) {
        this.from = from;
    }

    public void share(JSONObject params, final Function1<String, Unit> callback) {
        // A missing channel reads as -1 and ends with -2, like any channel other than 11.
        final int channel = params.optInt("channel", -1);
        ShareListener listener = code -> {
            // Every outcome is reported, even when the page gave no callback.
            ShareReporter.reportShareResult(from, code, String.valueOf(channel));
            if (callback != null) {
                JSONObject result = new JSONObject();
                try {
                    result.put("code", code);
                    result.put("channel", channel);
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
                callback.invoke(result.toString());
            }
        };
        if (channel != CHANNEL_DINGTALK) {
            listener.onResult(-2);
            return;
        }
        DingTalkShareHandler handler = new DingTalkShareHandler(
                DingTalkShareHandler.convertParams(ShareRequest.ShareInput.fromJson(params)));
        handler.resultListener = listener;
        // The same listener fills both slots, so the outcome reaches it whichever slot the handler
        // calls.
        handler.listener = listener;
        handler.share();
    }
}
