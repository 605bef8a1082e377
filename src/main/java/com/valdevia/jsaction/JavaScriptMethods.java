/*
 * Bridges a web view's JavaScript and native JsAction handlers. Requests arrive as JSON, through
 * send from the page or through callJsActionByOuter from native code. Both resolve an action name
 * from "action" or "_action" and handle "webviewGoBack" directly. Any other name is looked up in
 * the ActionProvider, instantiated, bound to this object with init and run. Actions answer through
 * callJs, which always evaluates on the main thread. The class also drives back navigation, the
 * title bar's right button and a countdown toast, with mJsActionContext shared across these until
 * onDestroy clears it.
 */
package com.valdevia.jsaction;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;

import unnamed.ActionConfigurable;
import unnamed.ActionProvider;
import unnamed.BaseWebView;
import unnamed.DefaultWebView;
import unnamed.JsResultCallback;
import unnamed.TimeToast;
import unnamed.WebViewAdapter;
import unnamed.WebViewContext;
import unnamed.JsAction;
import unnamed.JsRequest;
import unnamed.MainThreadExecutor;
import unnamed.JsActionContext;

@Keep
@KeepClassMemberNames
@SuppressLint("NewApi")
public final class JavaScriptMethods {
    /**
     * Wraps the supplied WebViewContext in a WebViewAdapter, or is a DefaultWebView when no
     * context is given.
     */
    public final BaseWebView mBaseWebView;

    public final ActionProvider mJsActionProvider;

    /**
     * Cleared by onDestroy, so every use checks it for null first.
     */
    public JsActionContext mJsActionContext;

    public ActionConfigurable mActionConfigurable;

    /**
     * Callback name that send uses unless a non-empty second argument overrides it.
     */
    public String mDefaultCallback = "callback";

    /**
     * Created lazily by getBundle; onClickBack reads and then removes its "gobackStep" entry.
     */
    public Bundle mBundle;

    public View btnRight;

    public TimeToast timeTost;

    public JavaScriptMethods(JsActionContext jsActionContext, WebViewContext webViewContext, ActionProvider jsActionProvider) {
        mJsActionContext = jsActionContext;
        mBaseWebView = new WebViewAdapter(webViewContext);
        mJsActionProvider = jsActionProvider;
    }

    public JavaScriptMethods(JsActionContext jsActionContext, ActionProvider jsActionProvider) {
        mJsActionContext = jsActionContext;
        mBaseWebView = new DefaultWebView();
        mJsActionProvider = jsActionProvider;
    }

    private void evaluateJs(String script, String js) {
        mBaseWebView.evaluateJavascript(script, js);

    }

    /**
     * Actions pass the request's callback name and a JSON result string; calls from other threads
     * are posted to MainThreadExecutor so evaluateJavascript runs only on the main thread.
     */
    public void callJs(final String script, final String js) {
        if (isMainThread()) {
            mBaseWebView.evaluateJavascript(script, js);
        } else {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    evaluateJs(script, js);
                }
            });
        }
    }

    /**
     * Entry point for native callers. An empty body, unparseable JSON, or any exception from
     * lookup, instantiation or the action itself ends the call silently, with no result delivered.
     */
    public void callJsActionByOuter(@Nullable String body, @Nullable JsResultCallback callback) {

        if (TextUtils.isEmpty(body)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(body);
        } catch (JSONException e) {
        }

        if (jsonObject == null) {
            return;
        }
        try {
            // Class lookup uses name, taken from "action" or else "_action"; the callback prefix
            // uses "_action" or else name. For example, {"action":"a","_action":"b"} runs action
            // "a" with callback prefix "b".
            String name = jsonObject.optString("action");
            String url = jsonObject.optString("_action");
            if ("".equals(url)) {
                url = name;
            }
            if (TextUtils.isEmpty(name)) {
                name = jsonObject.optString("_action", "");
            }
            // Returns before a callback is registered, so the caller's callback is never invoked
            // for a back request.
            if ("webviewGoBack".equals(name)) {
                onClickBack();
                return;
            }
            // The millisecond suffix makes names unique across calls, e.g. "share" at 1000 ms
            // gives "share_timestamp_1000".
            String callbackName = url + "_timestamp_" + System.currentTimeMillis();
            mBaseWebView.registerCallback(callbackName, callback);
            JsRequest jsRequest = new JsRequest();
            jsRequest.callbackName = callbackName;
            // Unlike send, actionName here is the generated callback name, not the "_action"
            // value.
            jsRequest.actionName = callbackName;
            Class<?> jsActionClass = this.mJsActionProvider.getActionClass(name);
            if (jsActionClass != null) {
                // newInstance requires a public no-argument constructor; a failure here falls into
                // the silent catch below.
                JsAction jsAction = ((JsAction) jsActionClass.newInstance());
                // init must come before execute so the action can reach this object through
                // getJsMethods.
                jsAction.init(this);
                jsAction.execute(jsonObject, jsRequest);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 关闭倒计时提示
     */
    public void closeTimeToast() {
        if (timeTost != null) {
            timeTost.dismiss();
        }
    }

    /**
     * 执行标题栏右按钮的操作
     */
    public boolean doRightBtnFunction() {
        // Returns false when no ActionConfigurable has been set.
        if (mActionConfigurable != null) {
            return mActionConfigurable.onRightBtnClick();
        }
        return false;
    }

    public Bundle getBundle() {
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        return mBundle;
    }

    @Nullable
    public JsActionContext getJsActionContext() {
        return this.mJsActionContext;
    }

    public void goBackOrForward(int i) {
        mBaseWebView.goBackOrForward(i);
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public void setTriggerFunction(String setTriggerAction) {
    }

    /**
     * 操作返回按钮的逻辑
     */
    public void onClickBack() {
        // The context is notified of the back press before deciding between history navigation and
        // closing.
        if (this.mJsActionContext != null) {
            this.mJsActionContext.onBack();
        }
        if (this.mBaseWebView.canGoBack()) {
            this.mBaseWebView.stopLoading();
            // A stored step is used once: e.g. gobackStep 3 calls goBackOrForward(-3), and
            // removing the key makes the next back press a single step.
            int goBackStep =  getBundle().getInt("gobackStep");
            if(goBackStep > 0){
                goBackOrForward(-goBackStep);
                getBundle().remove("gobackStep");
            }else{
                mBaseWebView.goBack();
            }
        } else {
            /**
             * 关闭倒计时提示框
             */
            closeTimeToast();
            JsActionContext jsActionContext = this.mJsActionContext;
            if (jsActionContext != null) {
                this.mJsActionContext.finish();
            }
        }
    }

    /**
     * Later calls that need the context, such as showTimeToast and onClickBack's notification,
     * then do nothing.
     */
    public void onDestroy() {
        this.mJsActionContext = null;
        if (btnRight != null) {
            btnRight.setOnClickListener(null);
            btnRight = null;
        }
    }

    /**
     * args[0] is the JSON body and args[1] an optional callback name, used only when exactly two
     * entries are passed: ["{...}","cb1"] replies to "cb1", while ["{...}"] replies to
     * mDefaultCallback.
     */
    public void send(String[] args) {
        if (args.length < 1) {
            return;
        }
        String callbackName = this.mDefaultCallback;
        if (args.length == 2 && !TextUtils.isEmpty(args[1])) {
            callbackName = args[1];
        }
        String body = args[0];
        try {
            JSONObject jsonObject = new JSONObject(body);
            String name = jsonObject.optString("action");
            String action = jsonObject.optString("_action");
            if ("".equals(action)) {
                action = name;
            }
            if (TextUtils.isEmpty(name)) {
                name = jsonObject.optString("_action", "");
            }
            if ("webviewGoBack".equals(name)) {
                // "step" defaults to 1. A step of 1, or a history that cannot go back, runs the
                // full onClickBack; any other value is passed as given to goBackOrForward.
                int optInt = jsonObject.optInt("step", 1);
                if (!mBaseWebView.canGoBack() || optInt == 1) {
                    onClickBack();
                } else {
                    mBaseWebView.goBackOrForward(optInt);
                }
                return;
            }
            JsRequest jsRequest = new JsRequest();
            jsRequest.callbackName = callbackName;
            // Here actionName carries the resolved "_action" value, falling back to the action
            // name.
            jsRequest.actionName = action;
            Class<?> cls = this.mJsActionProvider.getActionClass(name);
            if (cls != null) {
                JsAction jsAction = (JsAction) cls.newInstance();
                jsAction.init(this);
                jsAction.execute(jsonObject, jsRequest);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * actionConfigurable must be non-null, and the right button must already be set through
     * setRightBtn to be updated. INVISIBLE hides the button but keeps its layout space.
     */
    public void setActionConfigurable(ActionConfigurable actionConfigurable) {
        mActionConfigurable = actionConfigurable;
        /**
         * 设置右按钮显示
         */
        if (TextUtils.isEmpty(mActionConfigurable.getRightBtnText())) {
            if (btnRight != null) {
                btnRight.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Text and color are applied only when the button is a TextView; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (btnRight instanceof TextView) {
            ((TextView) btnRight).setText(mActionConfigurable.getRightBtnText());
            String color = mActionConfigurable.getRightBtnColor();
            if (!TextUtils.isEmpty(color)) {
                ((TextView) btnRight).setTextColor(Color.parseColor(color));
            }
            btnRight.setVisibility(View.VISIBLE);
        }
    }

    public void setDefaultCallback(String str) {
        this.mDefaultCallback = str;
    }

    public void setLongClickable(boolean z) {
        mBaseWebView.setLongClickable(z);
    }

    public void setRightBtn(View view) {
        btnRight = view;
    }

    /**
     * 显示倒计时提示
     */
    public void showTimeToast(String hint) {
        // Any previous toast is dismissed first so only one is shown. Without a context, the old
        // toast is dismissed and no new one is created.
        if (timeTost != null) {
            timeTost.dismiss();
        }

        if (mJsActionContext != null) {
            timeTost = TimeToast.makeText(mJsActionContext.getApplication(), hint);
            timeTost.show();
        }
    }
}
