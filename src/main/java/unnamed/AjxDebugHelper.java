/*
 * Static entry points for a script debugger: preference reads decide whether the debugger is on
 * and which source mode applies, showJsError reports script errors, and dispatchPath and
 * showDebugMenu work through the static instance field. When that field is null, both dispatchPath
 * and showDebugMenu fall back to onDebugDisabled instead. showJsError reposts itself to the UI
 * thread when called from another thread. It then shows either a platform AlertDialog, when there
 * is no current page, or the current page's own alert view.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.valdevia.ajx3.assistant.AjxAssistantMenu;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.ui.AlertViewNew;

public class AjxDebugHelper implements View.OnLongClickListener, AjxAssistantMenu.b {
    public static AjxDebugHelper instance;
    /**
     * Menu labels passed to DebugEngine.start in this order; the first label holds a line break,
     * so it is shown on two lines.
     */
    public static final String[] menuItems = {"IDE\n" + "调试", "诊断", "返回", "扫码", "刷新"};
    /**
     * Shared mode value: getLastReadSourceMode falls back to it when nothing is stored, and
     * onScriptChanged acts only when it is 2.
     */
    public static int debugMode = 0;
    public DebugMenuHandler menuHandler;

    public static boolean isAjx3DebuggerEnabled() {
        // Reads the "ajx3_debugger" flag from the default shared preferences file, giving false
        // when the key is absent.
        return new PrefsStore(PrefsStore.PrefFile.SharedPreferences).getBoolean("ajx3_debugger", false);
    }

    public static int getLastReadSourceMode() {
        // Reads from the separate "ajx_debugger" store; with no stored value the current debugMode
        // is returned, so with the default 0 isReadFromSource reports true.
        return new PrefsStore("ajx_debugger").getInt("mLastReadSourceFromMode", debugMode);
    }

    public static boolean isReadFromSource() {
        return getLastReadSourceMode() == 0;
    }

    public static void onDebugReset() {
    }

    public static void onDebugDisabled() {
    }

    public static void onDebugToggled(boolean enabled) {
    }

    public static void onScriptChanged(String path, boolean enabled) {
        // Only in mode 2, and for any path except the one hard-coded page script, is the change
        // forwarded; a null path is forwarded too, because equals is called on the literal.
        if (debugMode == 2 && !"path://amap_bundle_globalvoice/src/card/globalvoice.page.js".equals(path)) {
            onDebugToggled(enabled);
        }
    }

    public static void showJsError(final String message, final String desc) {
        // Off the main thread the call is reposted to the current activity's UI thread; if there
        // is no activity, the error is dropped without any message.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Activity currentActivity = AppContextProvider2.getActivity();
            if (currentActivity != null) {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showJsError(message, desc);
                    }
                });
                return;
            }
            return;
        }

        // A description longer than 80 characters gets a prefix naming the error log file under
        // the sdcard path, followed by a newline; shorter or empty ones are used as they are.
        final String desc2 = !TextUtils.isEmpty(desc) && desc.length() > 80
                ? "错误详见sd卡/" + AppConfig.getSdcardPath() + "/log/z_JsErrorLog.txt \n" + desc
                : desc;
        // A null message falls back to the same generic title that the dialog branch uses.
        final String error = message == null ? "Error:js run exception!" : message;
        final Page2 page = PageRegistry.getCurrentPage();
        // Without a current page, a plain AlertDialog is shown in the page context when one
        // exists, and a toast with the raw desc is shown either way.
        if (page == null) {
            final PageContext pageContext = ControllerFactory.getPageContext();
            if (pageContext != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(pageContext.getContext());
                builder.setTitle("Error:js run exception!")
                        .setMessage(desc2)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create().show();
            }
            ToastHelper.showToast(desc);
            return;
        }
        if (page.getContext() != null) {
            AlertViewNew.Builder builder2 = new AlertViewNew.Builder(page.getContext());
            builder2.setTitle(error);
            // Everything up to and including "/files/js/" is cut, so ".../files/js/a/b.js:3"
            // becomes "a/b.js:3".
            builder2.setMessage(desc2.contains("/files/js/") ? desc2.substring(desc2.indexOf("/files/js/") + "/files/js/".length()) : desc2);
            builder2.setButton(page.getContext().getString(android.R.string.ok), new AlertClickListener() {
                @Override
                public void onClick(AlertViewNew dialog, int which) {
                    // Looks up the current page at click time rather than using the one the alert
                    // was shown on, and does nothing when there is none.
                    final Page2 pageNotNull = PageRegistry.getCurrentPage();
                    if(null == pageNotNull) return;

                    pageNotNull.dismissAlertView(dialog);
                }
            });
            builder2.setCancelListener(new AlertClickListener() {
                @Override
                public void onClick(AlertViewNew dialog, int which) {
                    final Page2 page = PageRegistry.getCurrentPage();
                    if(null == page) return;

                    page.dismissAlertView(dialog);
                }
            });
            AlertViewNew alertDialog = builder2.build();
            // The alert is registered with the page and then shown; both handlers above dismiss it
            // through whichever page is current.
            page.showAlertView(alertDialog);
            alertDialog.show();
        }
    }

    public static boolean isDebugSwitchOn() {
        // The debug switch is the page debugger's setting (there is no separate launcher switch).
        return isAjx3DebuggerEnabled();
    }

    public static boolean isDebugUri(Uri uri) {
        return false;
    }

    public static boolean isEngineReady() {
        return DebugEngine.isReady();
    }

    public static void initEngine() {
        DebugEngine.init();
    }

    public static boolean dispatchPath(String path) {
        // Copied to a local so the null check and the call use the same reference.
        AjxDebugHelper instance = AjxDebugHelper.instance;
        if (instance != null) {
            instance.menuHandler.check(path);
            // Reached whenever an instance exists: the path was handed to the menu handler, so
            // callers get true.
            return true;
        }
        onDebugDisabled();
        return false;
    }

    public static void showDebugMenu() {
        // Read once into a local for the same reason as in dispatchPath.
        AjxDebugHelper instance = AjxDebugHelper.instance;
        if (instance == null) {
            onDebugDisabled();
        } else {
            // Starts the engine with the menu labels, the top activity and this instance as the
            // menu callback.
            DebugEngine.start(menuItems, AMapAppGlobal.getTopActivity(), instance);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
