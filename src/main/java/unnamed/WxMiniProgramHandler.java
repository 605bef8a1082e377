/*
 * A singleton, created on the first getInstance call through the holder class, that sends WeChat
 * SDK requests and passes responses to stored callbacks. sendRequest stores callback and
 * handleResp returns type 2 responses to it; launchMiniProgram checks its preconditions, stores
 * miniProgramCallback and sends the request, and type 19 responses return there with extMsg. Each
 * slot keeps only the latest callback, so a new request replaces one still waiting, and responses
 * of other types are dropped.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public final class WxMiniProgramHandler extends WxApiBase {
    public static final class SingletonHolder {
        public static final WxMiniProgramHandler INSTANCE = new WxMiniProgramHandler();
    }

    public WxMiniProgramHandler() {
    }

    public WxResultCallback callback;
    public WxResultCallback miniProgramCallback;

    public static WxMiniProgramHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void handleResp(BaseResp baseResp) {
        if (baseResp.getType() == 2) {
            int errCode = baseResp.errCode;
            String errStr = baseResp.errStr;
            WxResultCallback callback = this.callback;
            if (callback != null) {
                callback.onResult(errCode, errStr, baseResp.transaction);
            }
        } else if (baseResp.getType() == 19) {
            int errCode = baseResp.errCode;
            String errStr = baseResp.errStr;
            // extMsg is read only from WXLaunchMiniProgram.Resp; any other response of this type
            // passes an empty string.
            String extMsg = baseResp instanceof WXLaunchMiniProgram.Resp ? ((WXLaunchMiniProgram.Resp) baseResp).extMsg : "";
            WxResultCallback miniProgramCallback = this.miniProgramCallback;
            if (miniProgramCallback != null) {
                miniProgramCallback.onResult(errCode, errStr, extMsg);
            }
        }
    }

    public void launchMiniProgram(String userName, String path, int miniprogramType, WxResultCallback callback) {
        // Checks run in this order, and the first failure calls the callback directly with its
        // code, sends no request and leaves miniProgramCallback as it was; callback must not be
        // null.
        if (api == null) {
            callback.onResult(-1, "init failed", "");
        } else if (!api.isWXAppInstalled()) {
            callback.onResult(-100, "", "");
        } else if (api.getWXAppSupportAPI() < 620757000) {
            callback.onResult(-5, "not support", "");
        } else if (TextUtils.isEmpty(userName)) {
            callback.onResult(-1, "userName not null", "");
        } else {
            // Stored only once every check passes, just before the request is sent.
            this.miniProgramCallback = callback;
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            // An empty or null path leaves req.path at the SDK request's default.
            if (!TextUtils.isEmpty(path)) {
                req.path = path;
            }
            req.miniprogramType = miniprogramType;
            api.sendReq(req);
        }
    }

    public boolean sendRequest(BaseReq req, WxResultCallback callback) {
        return sendRequestInternal(req, callback);
    }

    public final boolean sendRequestInternal(BaseReq req, WxResultCallback callback) {
        // Stored before api is checked, so a failed call still replaces the earlier callback; with
        // no api the callback receives -1 and false is returned.
        this.callback = callback;
        if (api != null) {
            return api.sendReq(req);
        }
        callback.onResult(-1, "init failed", "");
        return false;
    }
}
