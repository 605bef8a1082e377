/*
 * Base subscriber for network Flowables that ties each request to an optional loading dialog and
 * to shared error handling. onStart posts a show message when requested, onNext hands each item to
 * onResult, and onComplete or onError post a dismiss message. onError also reports HTTP failures
 * to Bugly, converts the throwable through ExceptionHelper, can show a toast with its message, and
 * passes it to onApiError. Cancelling the dialog disposes the subscription. A dialog exists only
 * when the context is an Activity.
 */
package com.ixdevan.module.business.core.http.rxjava;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixdevan.R;
import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.core.http.exception.ExceptionHelper;
import com.ixdevan.module.business.core.http.interceptor.JHttpLoggingInterceptor;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.ToastUtils;
import retrofit2.HttpException;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.IOException;
import java.util.List;

/**
 * 网络请求
 */

public abstract class ProgressSubscriber<T> extends DisposableSubscriber<T> implements ProgressCancelListener {
    private ProgressDialogHandler progressHandler;//处理进度条
    private Context context;
    private boolean showProgress = false;
    protected boolean showErrorToast = true;

    /**
     * 网络请求
     *
     * @param context      上下文
     * @param showProgress 是否显示dialog
     * @param showErrorMsg 是否显示错误消息
     */
    public ProgressSubscriber(Context context, boolean showProgress, boolean showErrorMsg) {
        this.context = context;
        this.showProgress = showProgress;
        this.showErrorToast = showErrorMsg;
        // A non-Activity context gets no handler, so every show and dismiss call below becomes a
        // no-op.
        if (this.context instanceof Activity) {
            progressHandler = new ProgressDialogHandler(context, this, true);
        }
    }

    private void showProgressDialog() {
        if (progressHandler != null) {
            // 1: 显示dialog
            progressHandler.obtainMessage(1).sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        if (progressHandler != null) {
            // 2: 隐藏dialog
            progressHandler.obtainMessage(2).sendToTarget();
            // Nulling the handler makes any later show or dismiss call a no-op for this
            // subscriber.
            progressHandler = null;
        }
    }

    @Override
    protected void onStart() {
        // super.onStart requests unbounded items from upstream before the dialog message is
        // posted.
        super.onStart();
        if (showProgress) {
            showProgressDialog();
        }
    }

    @Override
    public void onNext(T t) {
        onResult(t);//取请求结果
    }

    @Override
    public void onError(Throwable e) {
        // The dismiss message is queued before reporting, so the dialog still closes if a later
        // step throws.
        dismissProgressDialog();
        handleThrowable(e);
        ApiException apiException = ExceptionHelper.handleException(e);
        if (showErrorToast) {
            // 默认显示 Toast
            showApiError(apiException);
        }
        //取异常信息
        onApiError(apiException);
    }

    /**
     * 日志收集
     */
    protected void logHttpException(String url){
        LogAutoHelper.saveHttpExceptionLogs(url);
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    @Override
    public void onCancelProgress() {
        // Disposing cancels the upstream subscription, so no terminal callback posts a dismiss
        // message; cancelling has already closed the dialog.
        if (!isDisposed()) {
            dispose();
        }
    }

    protected abstract void onApiError(ApiException throwable);

    protected abstract void onResult(T t);

    /**
     * 日志收集。
     *
     * @param t
     */
    protected void handleThrowable(Throwable t) {
        // A null throwable is ignored, and a CompositeException is unpacked so that each wrapped
        // error is reported on its own.
        if (t != null) {
            if (t instanceof CompositeException) {
                CompositeException compositeException = (CompositeException) t;
                List<Throwable> throwables = compositeException.getExceptions();
                if (throwables != null) {
                    for (Throwable throwable : throwables) {
                        reportHttpError(throwable);
                    }
                }
            } else {
                reportHttpError(t);
            }
        }
    }

    /**
     * 上报HTTP异常
     *
     * @param throwable
     */
    private void reportHttpError(Throwable throwable) {
        // Only retrofit HttpExceptions are reported. The raw OkHttp request and response are
        // rendered into log lines, and an IOException while doing so skips the report.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            try {
                String[] logs = JHttpLoggingInterceptor.buildLogLines(httpException.response().raw().request(), httpException.response().raw(), 0L);
                CrashReport.postCatchedException(buildCrashReport("url", httpException.response().raw().request().url().toString(), throwable, logs));
            } catch (IOException e) {
            }
        }

    }

    /**
     * Joins the log lines with "\r\n", so ["GET /a", "200"] becomes "GET /a\r\n200". It wraps the
     * original throwable as the cause and stores the key-value pair through Bugly putUserData
     * before returning.
     */
    private static Throwable buildCrashReport(String key, String value, Throwable throwable, String... logs) {
        StringBuilder builder = new StringBuilder();
        if (logs != null) {
            for (String log : logs) {
                // Testing the builder rather than a counter means empty lines at the start add no
                // leading separator.
                if (!TextUtils.isEmpty(builder)) {
                    builder.append("\r\n");
                }
                builder.append(log);
            }
        }
        CrashReport.putUserData(AppContext.getAppContext(), key, value);
        return new Throwable(builder.toString(), throwable);
    }

    protected final void showApiError(ApiException apiException) {
        String errorMessage;
        // Falls back to the common_net_error_default string when there is no exception or its
        // message is empty; the toast is skipped only if that fallback is empty too.
        if (apiException != null && !TextUtils.isEmpty(apiException.message)) {
            errorMessage = apiException.message;
        } else {
            errorMessage = AppContext.getAppContext().getApplicationContext().getString(R.string.common_net_error_default);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showToast(errorMessage);
        }
    }

}
