/*
 * Static Android helpers for UI and app-state checks: whether a trip screen or the app is on top,
 * dialing a number after a permission prompt, keyboard and focus control, MIUI status bar
 * coloring, text input rules, drawable tinting, WebView teardown and color blending. The methods
 * are independent except for the chain callPhone, dialNumber and isIntentResolvable. The only
 * shared state is miuiFlag, which caches MIUI detection for the life of the process.
 */
package com.torretro.dazhongcx.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevan.module.base.app.AppContext;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.torretro.dazhongcx.base.BaseApplication;
import com.torretro.dazhongcx.chuz.R;

import java.lang.reflect.Field;
import java.util.List;

import rx.functions.Action1;

public class CommonUtils {

    /**
     * A trip is under way while the navigation screen is on top.
     */
    public static boolean hasOngoingOrder() {
        // Only an exact NavigationActivity (or subclass) on top of the app's own activity stack
        // counts; any other top activity returns false.
        return com.torretro.dazhongcx.manager.AppActivityManager.getAppManager().currentActivity()
                instanceof com.torretro.dazhongcx.module.order.NavigationActivity;
    }

    public static boolean isAppForeground() {
        String packageName = AppContext.getAppContext().getPackageName();
        ActivityManager activityManager = (ActivityManager)
                AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
            ComponentName componentName = runningTaskInfo.topActivity;
            // Foreground means the top task's top activity component string contains this app's
            // package name; an empty task list returns false.
            if (componentName.toString().contains(packageName)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 拨打电话（打开拨号界面）
     *
     * @param phoneNum 电话号码
     */
    public static void callPhone(FragmentActivity context, String phoneNum) {
        // An empty number returns before any permission prompt is shown.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions.request(new String[]{Manifest.permission.CALL_PHONE}).
                subscribe((Action1<Boolean>) granted -> {
                            dialNumber(phoneNum, context, granted);
                        }
                );
    }

    private static void dialNumber(String phoneNum, FragmentActivity context, Boolean granted) {
        // 用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        intent.setData(Uri.parse("tel:" + phoneNum));
        // Without an app able to handle the intent, a toast is shown instead of starting it.
        boolean intentResolvable = isIntentResolvable(context, intent);
        if (intentResolvable) {
            context.startActivity(intent);
        } else {
            ToastUtils.getInstance().showResource(R.string.new_please_install_phone_app);
        }
    }

    /**
     * 检查是否有处理意图的应用程序
     *
     * @return true 如果有处理意图的应用程序, 否则为false
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        // A null or empty query result both mean no handler.
        return activities != null && activities.size() > 0;
    }

    /**
     * 隐藏键盘
     *
     * @param view 获取InputMethodManager需要的View
     */
    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view should be attached to a window for the
        // keyboard to close.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 设置状态栏颜色（仅MIUI）
     *
     * @param statusBarColor 状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int statusBarColor) {
        // Runs only on Lollipop or later and only on MIUI; elsewhere the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isMiui()) {
            Window window = activity.getWindow();
            // Clearing translucent status and enabling system bar backgrounds is required for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
            View mChildView = contentView.getChildAt(0);
            if (mChildView != null) {
                // The first content child stops fitting system windows, so it gets no status-bar
                // padding; requestApplyInsets re-dispatches insets with that setting.
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }

    /**
     * 0 means not yet checked, 1 not MIUI, 2 MIUI.
     */
    private static int miuiFlag = 0;

    private static boolean isMiui() {
        if (miuiFlag == 0)
            try {
                // A failed class lookup throws and is swallowed, leaving the flag at 0 for the
                // step below.
                final Class clz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                if (clz != null) {
                    miuiFlag = 2;
                }
            } catch (Exception e) {
            }
        // A still-zero flag is turned into 1, so a failed lookup is not repeated on later calls.
        if (miuiFlag == 1 || miuiFlag == 0) {
            miuiFlag = 1;
            return false;
        } else
            return true;
    }

    /**
     * 获取String
     */
    public static String getStringById(int id) {
        return BaseApplication.getApplicationContext().getString(id);
    }

    /**
     * 获取去掉前后空格的文本
     */
    public static String getTrimmedText(TextView textView) {
        if (textView == null) {
            // A null view yields null rather than an empty string.
            return null;
        }
        return textView.getText().toString().trim();
    }

    /**
     * 设置密码可见
     *
     * @param passwordEditText 文本框
     * @param isVisible        密码是否可见
     */
    public static void setPasswordVisible(EditText passwordEditText, boolean isVisible) {
        if (isVisible) {
            //显示密码
            passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            //隐藏密码
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        passwordEditText.setSelection(passwordEditText.length());//使光标始终在text.length()位置
    }

    /**
     * 检查是否为手机号
     */
    public static boolean isPhoneNumber(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        // Accepts exactly eleven ASCII digits: "12345678901" passes, "1234567890" and
        // "1234567890a" fail.
        return phoneNum.length() == 11 && phoneNum.matches("^[0-9]{11}$");
    }

    /**
     * 请求获取焦点
     */
    public static void focusEditText(EditText editText) {
        editText.setFocusable(true);//约束this EditText能否获取焦点
        editText.setFocusableInTouchMode(true);//约束this EditText能否在触摸Mode下获取焦点
        editText.requestFocus();//请求焦点
    }

    /**
     * 设置输入框提示文字默认颜色
     */
    public static void setHintTextColor(TextInputLayout textInputLayout, int color) {
        try {
            // The private field is looked up on the runtime class only, so that class must declare
            // it directly; a missing field throws and is caught and logged.
            Field mDefaultTextColor = textInputLayout.getClass().getDeclaredField("defaultHintTextColor");
            if (mDefaultTextColor != null) {
                mDefaultTextColor.setAccessible(true);
                mDefaultTextColor.set(textInputLayout, ColorStateList.valueOf(color));
            }
        } catch (Exception e) {
            DLog.log("出现异常：" + e.getMessage());
        }
    }

    /**
     * 为drawable设置颜色
     */
    public static Drawable tintDrawable(Drawable d, int color) {
        if (d == null) {
            return null;
        }
        // Callers must use the returned drawable, since wrap may return a new tintable wrapper
        // instead of d.
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    /**
     * 销毁webview
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // The WebView is detached from its parent first, then stopped, cleared and finally
        // destroyed, so destroy runs on a view no longer in the hierarchy.
        ViewGroup parent = (ViewGroup) webView.getParent();

        if (parent != null) {
            parent.removeView(webView);
        }

        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 0.0 will return {@code color1}, 0.5 will give an even blend,
     *              1.0 will return {@code color2}.
     */
    public static int blendColors(@ColorInt int color1, @ColorInt int color2, @FloatRange(from = 0f, to = 1f) float ratio) {
        final float inverseRatio = 1f - ratio;
        // Each channel is a linear mix truncated by the int cast; red 255 and 0 at ratio 0.25 give
        // 255 * 0.75 = 191.25, so 191.
        float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
        float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
        float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
        float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    /**
     * 限制输入框的有效输入为小数点前五位，小数点后两位以内
     */
    public static void limitDecimalInput(EditText editText, String result) {
        // Keeps at most five digits before the point and two after: "123456" becomes "12345",
        // "123.456" (point at 3, three decimals) becomes "123.45", and "123456.7" (point at 6) is
        // replaced by result.
        String input = editText.getText().toString();
        int index = input.indexOf(".");
        if (index == -1) {
            if (input.length() > 5) {
                String subsequence = input.subSequence(0, 5).toString();
                editText.setText(subsequence);
            } else {
                editText.setSelection(input.length());
            }
        } else {
            // input.length() - 1 - index is the count of characters after the point.
            if (index <= 5 && input.length() - 1 - index > 2) {
                String substring = input.substring(0, index + 3);
                editText.setText(substring);
                editText.setSelection(substring.length());
            } else if (index > 5) {
                editText.setText(result);
                editText.setSelection(result.length());
            }
        }
    }

}
