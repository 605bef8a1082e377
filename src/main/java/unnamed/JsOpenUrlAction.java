/*
 * Opens the "url" parameter of a script request as a scheme from a web-view page and registers the
 * bridge and request with QrCodeSaver's shared instance; no reply is sent here.
 */
package unnamed;

import android.text.TextUtils;

import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONException;
import org.json.JSONObject;

public class JsOpenUrlAction extends JsAction {

    /**
     * 处理 js 调用
     *
     * @param params  参数
     * @param request js 发来的请求
     */
    @Override
    public void execute(JSONObject params, JsRequest request) throws JSONException {

        final JavaScriptMethods javaScriptMethods = getJsMethods();
        if (javaScriptMethods == null) {
            return;
        }
        final JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
        // Continues only when the action context exists and is valid; the page must also be a
        // Page2 and the request non-null.
        if (!(jsActionContext == null || !jsActionContext.isValid())) {
            if (!(jsActionContext.getPage() instanceof Page2)) {
                return;
            }
            final Page2 page = (Page2) jsActionContext.getPage();
            if (request == null) {
                return;
            }
            try {
                String url = params.optString("url");
                // optString yields an empty string for a missing key, so a request without a url
                // stops here.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Other Page2 types pass every check but nothing is opened.
                if (page instanceof WebViewPage) {
                    DeviceHelper.openScheme(((WebViewPage) page).getContext(), url);
                    QrCodeSaver.getInstance().setCallback(javaScriptMethods, request);
                }

            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }
}
