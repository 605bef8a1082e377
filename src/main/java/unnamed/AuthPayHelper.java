/*
 * Runs payment and authorization through the PayTask and AuthTask SDK classes on a background
 * executor and initializes a device token, then hands each result back to its callback on the main
 * thread. Background work posts a Message whose what code names the result kind (1 pay, 2 token, 3
 * auth) and whose obj carries the result and the callback, and ResultHandler turns it into a
 * response object. The runnables and the token listener hold the helper only weakly, so once the
 * helper has been collected no message is sent and the callback is never called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.deviceid.DeviceTokenClient;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AuthPayHelper {
    /**
     * Bound to the main looper in the constructor, so every callback below runs on the main thread
     * whichever thread finished the work.
     */
    public final Handler handler;

    /** Delivers pay, token and auth results to their callbacks on the main thread. */
    class ResultHandler extends Handler {
        ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // A null obj or a null callback is skipped without error, and unknown what codes are
            // ignored.
            switch(message.what) {
                case 1:
                    AuthPayHelper.PayMessage payMessage = (AuthPayHelper.PayMessage)message.obj;
                    if(payMessage!=null){
                        PayResponse response = new PayResponse(payMessage.resultMap);
                        if (payMessage.callback != null)
                            payMessage.callback.onResult(response);
                    }

                    break;
                case 2:
                    AuthPayHelper.TokenMessage tokenMessage = (AuthPayHelper.TokenMessage) message.obj;
                    if(tokenMessage!=null){
                        if (tokenMessage.callback != null)
                            tokenMessage.callback.onResult(new TokenResponse(tokenMessage.token, tokenMessage.errorCode));
                    }
                    break;
                case 3:
                    AuthPayHelper.AuthMessage authMessage = (AuthPayHelper.AuthMessage)message.obj;
                    if(authMessage!=null){
                        AuthResponse response = new AuthResponse(authMessage.resultMap);
                        if (authMessage.callback != null)
                            authMessage.callback.onResult(response);
                    }

                    break;
            }

        }
    }

    public AuthPayHelper() {
        this.handler = new AuthPayHelper.ResultHandler(Looper.getMainLooper());
    }

    public void initToken2(Context context, Callback2<TokenResponse> callback) {
        // The listener posts the token and error code through the handler rather than calling back
        // on the SDK's thread.
        DeviceTokenClient.getInstance(context).initToken("amap", "YOUR_APP_KEY", new TokenInitListener(this, callback));
    }

    public void startPay(Activity activity, String orderInfo,Callback2<PayResponse> callback) {
        // With an empty order or no activity nothing is started and the callback is never invoked,
        // unlike startAuth.
        if (!TextUtils.isEmpty(orderInfo) && activity != null) {
            PayRunnable runnable = new PayRunnable(this, orderInfo, activity,callback);
            TaskExecutor.getInstance().execute(runnable);
        }
    }

    public void startAuth(String authInfo,boolean showLoading, Activity activity,AuthCallback<AuthResponse> callback) {
        if (!TextUtils.isEmpty(authInfo) && activity != null) {
            AuthRunnable runnable = new AuthRunnable(this, authInfo,showLoading, activity,callback);
            TaskExecutor.getInstance().execute(runnable);
        }else if(callback!=null){
            callback.onResult(null);
        }
    }

    public static class PayRunnable implements Runnable {
        public WeakReference<AuthPayHelper> helperRef;
        public String orderInfo;
        public Activity activity;
        public Callback2<PayResponse> callback;

        public PayRunnable(AuthPayHelper helper, String orderInfo, Activity activity,Callback2<PayResponse> callback) {
            this.helperRef = new WeakReference<>(helper);
            this.orderInfo = orderInfo;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The helper is only weakly held; once it has been collected, the payment is skipped
            // and no result is delivered.
            if (this.helperRef != null && this.helperRef.get() != null) {
                AuthPayHelper helper = this.helperRef.get();
                if (helper != null) {
                    if (!TextUtils.isEmpty(this.orderInfo) && this.activity != null) {
                        PayTask payTask = new PayTask(activity);
                        payTask.getVersion();
                        // Blocks this worker thread until the payment flow returns its result map,
                        // which is why the task runs on TaskExecutor and not on the main thread.
                        Map<String, String> resultMap = payTask.payV2(this.orderInfo, true);
                        PayMessage payMessage = new PayMessage();
                        payMessage.callback = callback;
                        payMessage.resultMap = resultMap;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = payMessage;
                        // Code 1 is matched by the pay branch of ResultHandler, which wraps the
                        // map in a PayResponse.
                        getHandler(helper).sendMessage(msg);
                    }
                }
            }
        }
    }


    public static class AuthRunnable implements Runnable {
        public WeakReference<AuthPayHelper> helperRef;
        public String authInfo;
        public boolean showLoading;
        public Activity activity;
        public AuthCallback<AuthResponse> callback;

        public AuthRunnable(AuthPayHelper helper, String authInfo, boolean showLoading, Activity activity,AuthCallback<AuthResponse> callback) {
            this.helperRef = new WeakReference<>(helper);
            this.authInfo = authInfo;
            this.showLoading = showLoading;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (this.helperRef != null && this.helperRef.get() != null) {
                AuthPayHelper helper = this.helperRef.get();
                if (helper != null) {
                    if (!TextUtils.isEmpty(this.authInfo) && this.activity != null) {
                        AuthTask task = new AuthTask(this.activity);
                        // Blocks until authorization finishes; showLoading is passed straight to
                        // the SDK call.
                        Map<String, String> resultMap = task.authV2(this.authInfo, this.showLoading);
                        AuthMessage authMessage = new AuthMessage();
                        authMessage.callback = callback;
                        authMessage.resultMap = resultMap;
                        Message msg = new Message();
                        // Code 3 selects the auth branch, which wraps the map in an AuthResponse.
                        msg.what = 3;
                        msg.obj = authMessage;
                        getHandler(helper).sendMessage(msg);
                    }
                }
            }
        }
    }

    public static class TokenInitListener implements DeviceTokenClient.InitResultListener {
        public WeakReference<AuthPayHelper> helperRef;
        public Callback2<TokenResponse> callback;
        public TokenInitListener(AuthPayHelper helper,Callback2<TokenResponse> callback) {
            this.helperRef = new WeakReference<>(helper);
            this.callback = callback;
        }

        @Override
        public void onResult(String token, int errorCode) {
            if (this.helperRef != null && this.helperRef.get() != null) {
                AuthPayHelper helper = this.helperRef.get();
                if (helper != null){
                    TokenMessage tokenMessage = new TokenMessage();
                    tokenMessage.callback = callback;
                    tokenMessage.token = token;
                    tokenMessage.errorCode = errorCode;
                    Message msg = new Message();
                    // Code 2 selects the token branch, which builds a TokenResponse from the token
                    // and the error code.
                    msg.what = 2;
                    msg.obj = tokenMessage;
                    getHandler(helper).sendMessage(msg);
                }


            }
        }
    }

    public static class PayMessage{
        public Map<String, String> resultMap;
        public Callback2<PayResponse> callback;
    }

    public static class AuthMessage{
        public Map<String, String> resultMap;
        public AuthCallback<AuthResponse> callback;
    }

    public static class TokenMessage{
        public String token;
        public int errorCode;
        public Callback2<TokenResponse> callback;
    }


    /**
     * Static accessor used by the static nested classes, which hold no implicit reference to an
     * outer helper.
     */
    public static Handler getHandler(AuthPayHelper helper){
        return helper.handler;
    }
}
