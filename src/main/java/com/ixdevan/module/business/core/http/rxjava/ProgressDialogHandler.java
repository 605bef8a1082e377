/*
 * Shows and hides a loading dialog in response to messages: what 1 builds and shows it, and what 2
 * dismisses it. The handler is bound to the main looper, so callers on any thread can post these
 * messages, and all dialog work still runs on the UI thread in the order the messages were posted.
 * The context is held weakly and is cleared after a dismissal, so each handler supports a single
 * show-then-dismiss cycle.
 */
package com.ixdevan.module.business.core.http.rxjava;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixdevan.DZCXSDK;
import com.ixdevan.R;

import java.lang.ref.WeakReference;

/**
 * <ul>
 * <li>Title:网络请求加载弹框</li>
 * <li>Description: 包含打开与关闭操作</li>
 * </ul>
 */

public class ProgressDialogHandler extends Handler {
    /**
     * Built on the first show and reset to null after a successful dismissal.
     */
    private Dialog dialog = null;
    //上下文对象的弱引用
    private final WeakReference<Context> contextRef;
    private ProgressCancelListener cancelListener;
    private boolean cancelable;

    public ProgressDialogHandler(Context context, ProgressCancelListener cancelListener, boolean cancelable) {
        // Binding to the main looper makes handleMessage run on the UI thread whatever thread
        // created the handler.
        super(Looper.getMainLooper());
        this.contextRef = new WeakReference<>(context);
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
    }

    private void showDialog() {
        if (dialog == null) {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            // Only an Activity context can host the dialog; any other context, or a layout id from
            // DZCXSDK that is zero or negative, leaves nothing shown.
            if (context instanceof Activity) {
                int layoutId = DZCXSDK.getHttpLoadingViewLayoutId();
                if (layoutId <= 0) {
                    return;
                }
                dialog = new Dialog(context, R.style.TransparentDialogStyle);//加载对话框view对象
                @SuppressLint("InflateParams")
                View v = LayoutInflater.from(context).inflate(layoutId, null);
                if (v == null) {
                    return;
                }
                // When cancelable is true, a back press or an outside touch cancels the dialog and
                // reaches the listener, which in ProgressSubscriber disposes the request.
                dialog.setCanceledOnTouchOutside(cancelable);
                dialog.setCancelable(cancelable);
                dialog.getWindow().closeAllPanels();
                dialog.setContentView(v);
                if (cancelable) {
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if (cancelListener != null) {
                                cancelListener.onCancelProgress();
                            }
                        }
                    });
                }
                dialog.getWindow().setGravity(Gravity.CENTER);

            } else {
                return;
            }
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示dialog
     */
    public void showProgress() {
        showDialog();

    }

    /**
     * 隐藏dialog
     */
    public void dismissDialog() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // A finishing Activity is skipped, which leaves the dialog and the context reference
        // untouched.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Dropping the dialog and clearing the reference means a later show message finds no
            // context and does nothing.
            dialog = null;
            contextRef.clear();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 显示dialog
                showProgress();
                break;
            case 2: //隐藏dialog
                dismissDialog();
                break;
        }
    }
}
