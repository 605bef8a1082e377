/*
 * Sends a web link to the DingTalk app through its share SDK. The constructor builds the API
 * client from the app id in the shared context's config. share() checks in turn that the app is
 * installed, that its version is supported and that the stored URL is non-empty, and reports each
 * failure with a message and notifyResult(-2). When all checks pass, shareWebpage packs the stored
 * URL, title, text and thumbnail into a webpage media message, and sendRequest hands it to the
 * client together with the current listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.valdevia.share.core.R;

public class DingTalkShareHandler extends BaseShareHandler {

    public final ShareContent.ShareParams shareParams;
    public final DingTalkApi api;
    /**
     * Starts as null and is passed to the client on every send, so a caller that wants the share
     * outcome has to assign it before share() runs.
     */
    public ShareListener listener;

    public DingTalkShareHandler(ShareContent.ShareParams params) {
        this.shareParams = params;
        ShareContext context = ShareContext.getInstance();
        // The client and its app id are fixed once, when the handler is built.
        api = context.createDingTalkApi(context.getConfig().getDingTalkAppId());
    }

    public static boolean isDebug3() {
        return ShareContext.getInstance().getConfig().isDebug();
    }

    public static void logDebug(String format, Object... args) {
        if (!isDebug3()) return;
        try {
            String.format(format, args);
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getChannelType() {
        return 11;
    }

    public static ShareContent.ShareParams convertParams(ShareRequest.ShareInput input) {
        ShareContent.ShareParams params = new ShareContent.ShareParams();
        boolean isMerge = input.merge;
        params.content = input.content;
        params.url = input.url;
        params.title = input.title;
        params.thumbUrl = input.thumbUrl;
        params.thumbBitmap = input.thumbBitmap;
        String thirdPartyChannelKey = input.thirdPartyChannelKey;
        ShareRequest.ShareInput.ShareMedia image = input.media;
        return params;
    }

    /**
     * The client's boolean is returned unchanged, and shareWebpage treats false as a send failure.
     */
    public final boolean sendRequest(BaseReq req) {
        return api.handleRequest(req, listener);
    }

    /**
     * An empty url or thumbUrl leaves that field unset and a null bitmap is skipped, while title
     * and content are copied even when null.
     */
    public boolean sendWebpage(String url, String title, String content, String thumbUrl, Bitmap thumbBitmap) {
        DDWebpageMessage webpageMessage = new DDWebpageMessage();
        if (!TextUtils.isEmpty(url)) webpageMessage.mUrl = url;

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webpageMessage;
        mediaMessage.mTitle = title;
        mediaMessage.mContent = content;
        if (!TextUtils.isEmpty(thumbUrl)) {
            mediaMessage.mThumbUrl = thumbUrl;
        }
        if (thumbBitmap != null) mediaMessage.setThumbImage(thumbBitmap);

        SendMessageToDD.Req sendMessageToDDReq = new SendMessageToDD.Req();
        sendMessageToDDReq.mMediaMessage = mediaMessage;
        return sendRequest(sendMessageToDDReq);
    }

    public void share() {
        // Install is checked before version support, and each failed check returns right after
        // notifyResult(-2), so no request is built.
        boolean isInstall = api.isAppInstalled();
        Context context = getContext();
        if (!isInstall) {
            showMessage(context.getString(R.string.share_pls_install_dingding));
            notifyResult(-2);
            return;
        }

        boolean isSupportVersion = api.isSupported();
        if (!isSupportVersion) {
            showMessage(context.getString(R.string.share_check_dingding_version));
            notifyResult(-2);
            return;
        }

        if (TextUtils.isEmpty(shareParams.url)) {
            showError("钉钉分享链接不能为空");
            notifyResult(-2);

        } else {
            shareWebpage(shareParams.url);
        }
    }

    public final void shareWebpage(String url) {
        Context context = getContext();
        if (TextUtils.isEmpty(url)) {
            showError(context.getString(R.string.email_share_get_content_failed));
            notifyResult(-1);
            return;
        }

        // The url argument only gates this call; the message itself is built from the shareParams
        // fields. Only a failed send reports here, with notifyResult(-1); a successful send
        // reports nothing from this method.
        if (!sendWebpage(shareParams.url, shareParams.title, shareParams.content, shareParams.thumbUrl, shareParams.thumbBitmap)) {
            showError(context.getString(R.string.puberr));
            notifyResult(-1);
        }
    }

}
