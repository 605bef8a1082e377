// Stand-in for the DingTalk share SDK (not served): requests go to the DingTalk app by intent, its answer comes back
// to the calling app's ddshare.DDShareActivity as intent extras.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public final class DDShareApiFactory {
    /** The DingTalk app's package. */
    public static final String DD_PACKAGE = "com.alibaba.android.rimet";
    /** The action the DingTalk app answers share requests on. */
    public static final String ACTION_SHARE = "com.android.dingtalk.share.action.SEND";
    /** The lowest DingTalk version code that takes share requests. */
    public static final int MIN_SUPPORTED_VERSION = 300;

    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean autoRegister) {
        return new Api(context.getApplicationContext(), appId);
    }

    static final class Api implements IDDShareApi {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        private PackageInfo ddPackage() {
            try {
                return context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean isDDAppInstalled() {
            return ddPackage() != null;
        }

        @Override
        public boolean isDDSupportAPI() {
            PackageInfo info = ddPackage();
            return info != null && info.versionCode >= MIN_SUPPORTED_VERSION;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs() || !isDDAppInstalled()) {
                return false;
            }
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            Intent intent = new Intent(ACTION_SHARE);
            intent.setPackage(DD_PACKAGE);
            intent.putExtras(bundle);
            intent.putExtra(BaseReq.EXTRA_APP_ID, appId);
            intent.putExtra(BaseReq.EXTRA_CALLER, context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(BaseResp.EXTRA_TYPE)) {
                return false;
            }
            Bundle extras = intent.getExtras();
            if (extras.getInt(BaseResp.EXTRA_TYPE) == SendMessageToDD.TYPE) {
                SendMessageToDD.Resp resp = new SendMessageToDD.Resp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
            return false;
        }
    }
}
