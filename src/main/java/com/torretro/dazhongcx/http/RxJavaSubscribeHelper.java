/*
 * Base subscriber for API calls that adds success hooks and central error routing on top of
 * ProgressSubscriber. Each emitted item goes from onNext to onResult to onSuccess, so subclasses
 * may override either level. onStart and onComplete call the empty onRequestStart and
 * showProgressDialog hooks after the parent's own work. onApiError handles forced upgrades, then
 * permission errors, then expired login and forced logout, and passes anything else to
 * onOtherError.
 */
package com.torretro.dazhongcx.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.business.bean.UpgradeResult;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.core.http.rxjava.ProgressSubscriber;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.module.login.LoginActivity;
import com.torretro.dazhongcx.module.login.LogoutActivity;
import com.torretro.dazhongcx.module.update.DownLoadVersionActivity;

public abstract class RxJavaSubscribeHelper<T> extends ProgressSubscriber<T> {
    /**
     * Used for navigation and for the logout dialog in onApiError; when it is null, login and
     * logout handling is skipped and the error goes to onOtherError.
     */
    private Context context;

    /**
     * Convenience constructor that always turns the error toast on.
     */
    public RxJavaSubscribeHelper(Context context, boolean isShowProgress) {
        super(context, isShowProgress, true);
        this.context = context;
    }

    /**
     * 构造函数
     */
    public  RxJavaSubscribeHelper(Context c, boolean showProgress, boolean showErrorToast) {
        super(c, showProgress, showErrorToast);
        this.context = c;
    }

    @Override
    protected void onStart() {
        super.onStart();
        onRequestStart();
    }

    /**
     * Hook called when the request is subscribed; empty by default.
     */
    public void onRequestStart() {

    }

    @Override
    public void onComplete() {
        super.onComplete();
        showProgressDialog();
    }

    @Override
    public void onResult(T result) {
        onSuccess(result);
    }

    /**
     * Hook for subclasses that handle the result here instead of in onResult; empty by default.
     */
    public void onSuccess(T result) {

    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }


    public void showProgressDialog() {

    }

    /**
     * Maps the server's upgrade status onto UpgradeResult: 1 becomes 2, 2 becomes 3, 3 becomes 4,
     * and any other value leaves the status unset. For example st=2 opens the download screen with
     * status 3 and the given url, description, version, sign and cd.
     */
    private final void showUpgradeDialog(int status,String url, String desc, String cd, String ver, String sign) {
        UpgradeResult result = new UpgradeResult();

        if (status == 1) {
            result.setStatus(2);
        } else if (status == 2) {
            result.setStatus(3);
        } else if (status == 3) {
            result.setStatus(4);
        }
        result.setUrl(url);
        result.setDescription(desc);
        result.setVersion(ver);
        result.setSign(sign);
        result.setCd(cd);
        DownLoadVersionActivity.start(result);
    }

    @Override
    protected void onApiError(ApiException e) {
        // An upgrade flag on either response type wins over every other error. BaseEntity is
        // checked first, and a payload without the flag continues to the checks below.
        if (e.object instanceof BaseEntity || e.object instanceof BaseResponse) {
            boolean isUpdate = false;
            if (e.object instanceof BaseEntity) {
                BaseEntity baseResponse = (BaseEntity) e.object;
                isUpdate = baseResponse.isUpdate();
                if (isUpdate) {
                    showUpgradeDialog(baseResponse.getSt(), baseResponse.getUl(), baseResponse.getDec(), baseResponse.getCd(), baseResponse.getVer(), baseResponse.getSign());
                    logHttpException("\u7248\u672c\u5347\u7ea7\u62c9\u3002\u3002\u3002status-->" + baseResponse.getSt() + "   url-->" + baseResponse.getUl() + "  desc-->" + baseResponse.getDec());
                    return;
                }
            }
            if (e.object instanceof BaseResponse) {
                BaseResponse baseResponse = (BaseResponse) e.object;
                isUpdate = baseResponse.isUpdate();
                if (isUpdate) {
                    showUpgradeDialog(baseResponse.getSt(), baseResponse.getUl(), baseResponse.getDec(), baseResponse.getCd(), baseResponse.getVer(), baseResponse.getSign());
                    logHttpException("\u7248\u672c\u5347\u7ea7\u62c9\u3002\u3002\u3002status-->" + baseResponse.getSt() + "   url-->" + baseResponse.getUl() + "  desc-->" + baseResponse.getDec());
                    return;
                }
            }
        }

        // Code 1004 is routed to onPermissionError before any status check, so a permission error
        // never leads to login handling.
        boolean isPermission = e.code == 1004;

        if (isPermission) {
            onPermissionError(e);
            logHttpException("----\u6743\u9650\u95ee\u9898-----");
            return;
        }

        if (context != null) {
            // Status -1 or -2 sends the user to LoginActivity in a cleared task. Status -3 shows
            // LogoutActivity with the server message and goes to login only after it is dismissed.
            // This needs an Activity context; otherwise -3 falls through to onOtherError.
            if (e.status == -2 ||
                        e.status == -1) {
                IntentManager.getInstance().startActivityClearTask(context, LoginActivity.class);
                logHttpException("----token\u95ee\u9898\u9700\u8981\u91cd\u65b0\u767b\u9646-----" + "status :" + e.status);
                return;
            } else if (e.status == -3) {
                if (context instanceof Activity) {
                    LogoutActivity dialog = new LogoutActivity(context, e.message);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            IntentManager.getInstance().startActivityClearTask(context, LoginActivity.class);
                        }
                    });
                    dialog.show();
                    return;
                }
            }
        }
        onOtherError(e);
        // The log uses the exception message when present, otherwise the default network error
        // string.
        logHttpException("\u5176\u4ed6\u5f02\u5e38\u7684\u4fe1\u606f \uff1a" + (e != null && !TextUtils.isEmpty(e.message) ? e.message : AppContext.getAppContext().getApplicationContext().getString(R.string.common_net_error_default)));
    }

    protected void onOtherError(ApiException e) {

    }

    protected void onPermissionError(ApiException e) {

    }
}
