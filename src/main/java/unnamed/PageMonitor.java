/*
 * Reports oversized page payloads, and a one-time cold-boot timing, to analytics. extractPagePath
 * turns a page URL into its page path; reportLargePageData needs a non-empty path before it
 * measures the payload. reportColdBoot sends its event at most once while the static flag stays
 * set.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.saas.jni.SaasConfig;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PageMonitor {

    public static boolean reported;

    public static String extractPagePath(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        // 如果json前缀为path://，返回
        if (json.startsWith("path://")) {
            return json;
        }
        String pageScheme = AccessibilityUtil.mainCache.getString("scheme", "");
        if (json.startsWith(SaasConfig.getConfigValue105()) || (!TextUtils.isEmpty(pageScheme)
                && json.startsWith(pageScheme))) {
            Uri uri = Uri.parse(json);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                if (queryParameterNames.contains("path")) {
                    return uri.getQueryParameter("path");
                }
            }
        }
        return "";
    }

    public static void reportLargePageData(String url, Object paramValue, int type) {
        String pagePath = extractPagePath(url);
        if (TextUtils.isEmpty(pagePath)) {
            return;
        }
        String action = type == 1 ? "pageData" : "backPageData";
        // String.valueOf turns null into "null", so null and empty payloads are both skipped.
        String dataString = String.valueOf(paramValue);
        if ("null".equals(dataString) || "".equals(dataString)) {
            return;
        }
        // The size is the byte length in the platform default charset.
        int paramSize = dataString.getBytes().length;

        // The threshold in bytes comes from the APM maxSizeKb, falling back to 200 KB when that is
        // zero or negative; e.g. maxSizeKb 300 gives 307200, and only payloads of at least that
        // many bytes are reported.
        int configValue = ServiceLocator.getService(ApmService.class).getConfig().pageData.maxSizeKb;
        if (configValue > 0) {
            configValue = configValue * 1024;
        } else {
            configValue = 200 * 1024;
        }
        if (paramSize < configValue) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("paramsSize", paramSize);
            data.put("pagePath", pagePath);
            Analytics.track("native", action, "page_data_monitor " + data);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    public static void reportColdBoot(long firstDrawTime) {
        // Non-positive draw times are ignored and do not use up the one-shot flag.
        if (firstDrawTime <= 0) {
            return;
        }
        if (reported) {
            return;
        }
        // The flag is set before the page check, so the first valid call uses up the report even
        // when the current page is not an Ajx3Page.
        reported = true;
        if (PageRegistry.getCurrentPage() instanceof Ajx3Page) {
            long ast = DownloadStatsReporter.getInstance().getStartTime();
            long as = DownloadStatsReporter.getInstance().getEndTime();
            try {
                JSONObject data = new JSONObject();
                data.put("ast", ast);
                // as and fd are durations measured from the start time ast; e.g. ast 1000, end
                // 1400 and first draw 2500 give as 400 and fd 1500.
                data.put("as", as - ast);
                data.put("fd", firstDrawTime - ast);
                Analytics.track("native", "clodBootData", "cold_boot_data " + data);
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }
    }
}
