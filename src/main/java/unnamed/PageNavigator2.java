package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.minimap.ajx3.util.StringUtils;
import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.webivew.page.WebErrorPage;
import com.valdevia.webivew.page.WebViewPage;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PageNavigator2 {

    /**
     * 控制当前 ajx3 引擎是否初始化好了
     */
    public static void setAjxPageActive(boolean active) {
        AjxInitializer.setEngineReady(active);
        AppSession.getInstance().setAjxPageActive(active);
        if (active) {
            Page2 page = PageRegistry.getCurrentPage();
            if (page instanceof Ajx3Page) {
                topAjxPageUrl = ((Ajx3Page) page).getPageUrl();
            }
        } else {
            topAjxPageUrl = null;
            pendingUrl = null;
        }
    }

    /**
     * The payload, if present, is converted with String.valueOf and passed as the ajxData extra.
     */
    public static void openIntentPage(@NonNull String url, @Nullable Object ajxdata) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.putExtra("owner", "from_owner");
        if (ajxdata != null) {
            intent.putExtra("ajxData", String.valueOf(ajxdata));
        }
        IntentLauncher.startActivity(intent);
    }

    /**
     * A null or empty URL is ignored; xml, css and ajxData are used only when a new page is
     * opened, not when the top page is replaced.
     */
    public static void openPage(String url, String env, Object jsdata, String pageId, String xml, String css, String ajxData) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PageMonitor.reportLargePageData(url, jsdata, 1);

        // The filter compares against the last accepted open, because lastOpenTime is not updated
        // when a call is filtered: opens of one URL at 1000, 1150 and 1250 ms keep the first and
        // third.
        long now = SystemClock.elapsedRealtime();
        // 200ms 内重复打开同一页面则忽略
        if(url.equals(lastOpenUrl) && (now - lastOpenTime) < 200){
            Analytics.getInstance().logMessage("onJsServiceOpenPage url:" + url + " data:" + jsdata + " [检测到频繁打开同一个页面，已过滤本次open]", null);
            return;
        }
        // Analytics failures are logged and swallowed so they never block the open.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", url);
            jsonObject.put("action", "onJsServiceOpenPage");
            jsonObject.put("param", jsdata + "");
            jsonObject.put("isEmulator", AccessibilityUtil.detectEmulator(AMapAppGlobal.getApplication()));
            Analytics.logEvent("native",
                    "pageSwitch", jsonObject.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
        // Recorded before dispatch, so the filter also counts URLs that no branch below handles.
        lastOpenTime = now;
        lastOpenUrl = url;

        if (url.startsWith(AppConfig.getScheme()) || url.startsWith(AccessibilityUtil.schemePrefix)) {
            openIntentPage(url, jsdata);
        } else if (url.startsWith("appurl")) {
            // jsdata must be a String or null here, since it is cast directly.
            AppUrlHandler.handleUrl((String) jsdata);
        } else if (url.startsWith("path://")) {
            Page2 targetPage = PageRegistry.getCurrentPage();
            if (AjxInitializer.isEngineReady() && targetPage != null) {
                if (pendingUrl != null) {
                    if (targetPage instanceof Ajx3Page) {
                        Map<String, String> map = new ArrayMap<>();
                        map.put("action", "replaceAjx");
                        map.put("mLastServiceOpenUrlInBackground", pendingUrl);
                        Analytics.logEvent("native", "openPageMonitor", map);
                        ((Ajx3Page) targetPage).replaceAjx(url, env, jsdata, pageId);
                        pendingUrl = url;
                        return;
                    }
                } else if (url.equals(topAjxPageUrl)) {

                    if (targetPage instanceof Ajx3Page) {
                        Map<String, String> map = new ArrayMap<>();
                        map.put("action", "replaceAjx");
                        map.put("mTopAjxPageUrl", topAjxPageUrl);
                        Analytics.logEvent("native", "openPageMonitor", map);
                        ((Ajx3Page) targetPage).replaceAjx(url, env, jsdata, pageId);
                        pendingUrl = url;
                        return;
                    }

                }
                pendingUrl = url;
            }
            openAjxPage(url, env, jsdata, pageId, xml, css, ajxData);
        } else if (AccessibilityUtil.getEnabled()) {
            String scheme = AccessibilityUtil.mainCache.getString("scheme", "");
            if (TextUtils.isEmpty(scheme) || !url.startsWith(scheme)) return;
            url = AppConfig.getScheme() + url.substring(url.indexOf(":"));
            openIntentPage(url, jsdata);
        }

    }

    /**
     * jsdata, when non-null, must be a JSON string. A positive validTime aborts the open while the
     * engine is ready, logging only a monitor event; a malformed payload is logged and the page
     * opens as a normal non-dialog page.
     */
    public static void openAjxPage(String url, String env, Object jsdata, String pageId, String xml, String css, String ajxData) {

        boolean isDialogPage = false;
        if (jsdata != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) jsdata);
                long expire = jsonObject.optLong("validTime", 0);
                if (jsonObject.has("validTime") && expire > 0 && AjxInitializer.isEngineReady()) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("action", "startPageFail");
                    map.put("validTime", String.valueOf(expire));
                    Analytics.logEvent("native", "openPageMonitor", map);
                    return;
                }
                if (jsonObject.has("isDialogPage")) {
                    String isDialogPageValue = jsonObject.getString("isDialogPage");
                    if (!TextUtils.isEmpty(isDialogPageValue)) {
                        isDialogPage = StringUtils.parseBoolean(isDialogPageValue);
                    }
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        //设置参数
        PageParams params = new PageParams();
        params.putString("url", url);                    //页面uri
        params.putObject("jsData", jsdata);
        params.putString("pageId", pageId);
        params.putString("env", env);
        params.putString("xmlUrl", xml);
        params.putString("cssUrl", css);
        params.putString("data", ajxData);

        Page2 currentPage = PageRegistry.getCurrentPage();
        //如果页面栈还没打开页面
        if (currentPage == null) {
            PageContext navigationController = ControllerFactory.getPageContext();
            if (navigationController != null) {
                if (isDialogPage) {
                    navigationController.startPage(Ajx3DialogPage.class, params);
                } else {
                    navigationController.startPage(Ajx3Page.class, params);
                }
            }
        } else {
            List<PageEntry> pageStack = PageRegistry.getPageStack();
            //当前页面栈只有一个页面
            if (pageStack != null && pageStack.size() == 1) {
                //如果当前上下文是在WebViewPage中
                if (currentPage instanceof WebViewPage) {
                    ((WebViewPage) currentPage).startPageForResult(isDialogPage ? Ajx3DialogPage.class : Ajx3Page.class,
                            params, 99);
                    return;
                }
                //如果当前上下文是在WebErrorPage中
                if (currentPage instanceof WebErrorPage) {
                    ((WebErrorPage) currentPage).launch(isDialogPage ? Ajx3DialogPage.class : Ajx3Page.class,
                            params, 99);
                    return;
                }
            }
            // Dialog pages are added without a request code; normal pages are launched from the
            // current page with request code 99.
            if (isDialogPage) {
                pushPage(currentPage, Ajx3DialogPage.class, params);
            } else {
                launchPage(currentPage, Ajx3Page.class, params, 99);
            }
        }
    }

    public static void launchPage(@NonNull Page2 launcherPage, Class<? extends Page2> targetPage, PageParams params, int requestCode) {
        launcherPage.launch(targetPage, params, requestCode);
    }

    public static void pushPage(@NonNull PageRouter2 context, Class<?> targetPage, PageParams bundle) {
        context.addPage(targetPage, bundle);
    }

    /**
     * Last accepted URL, paired with lastOpenTime in elapsedRealtime milliseconds for the 200 ms
     * repeat filter.
     */
    public static String lastOpenUrl;

    public static long lastOpenTime;

    public static String topAjxPageUrl;

    public static String pendingUrl;

}
