/*
 * Handles a JavaScript request that restyles the title bar of an embedded web page. It reads a hex
 * color and a dark/light flag from the request JSON, paints the title bar background and title
 * text, and, when a back icon path is stored in the property store, loads that icon as a bitmap
 * through the context of an Ajx3 page found on the page stack. Once the page checks pass, the
 * finally block always answers the JavaScript callback with the action name.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.webivew.page.WebViewPage;
import com.valdevia.widget.ui.TitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NavBarColorAction extends JsAction {

    @Override
    public void execute(JSONObject jsonObject, JsRequest jsCallbackInfo) throws JSONException {
        JavaScriptMethods javaScriptMethods = getJsMethods();
        if (javaScriptMethods == null) {
            return;
        }
        JsActionContext actionContext = javaScriptMethods.getJsActionContext();
        // These early returns come before the try block, so no callback is sent when the context
        // is missing, invalid or not holding a Page2.
        if (actionContext == null || !actionContext.isValid() || !(actionContext.getPage() instanceof Page2)) {
            return;
        }

        Page2 page = (Page2) actionContext.getPage();
        try {
            String navBarColor = jsonObject.optString("navBarColor");// 内嵌H5导航栏颜色
            // optString yields an empty string for a missing key, so an absent color ends the call
            // here, but the finally block still replies.
            if (TextUtils.isEmpty(navBarColor)) {
                return;
            }

            // Defaults to 0, so a request without the flag gets white title text; any value other
            // than 0 or 1 leaves the text color unchanged.
            int isNavStyleDark = jsonObject.optInt("isNavStyleDark", 0);

            if (page instanceof WebViewPage) {
                WebViewPage h5Page = (WebViewPage) page;
                TitleBar titleBar = h5Page.getContentView().findViewById(R.id.titleBar);
                // Color.parseColor throws on an unparseable string; the catch below logs it and
                // the text color and icon steps are skipped.
                titleBar.setBackgroundColor(Color.parseColor(ColorUtils.normalizeHexColor(navBarColor)));
                if (isNavStyleDark == 1) {
                    // 导航栏深色
                    titleBar.getmTitleTView().setTextColor(Color.parseColor("#222222"));
                } else if (isNavStyleDark == 0) {
                    // 导航栏浅色
                    titleBar.getmTitleTView().setTextColor(Color.parseColor("#FFFFFF"));
                }

                String backIconPNG = RouteOrderCache.getInstance().getPropertyStore().getString("navH5BackIcon", "");
                if (!TextUtils.isEmpty(backIconPNG)) {
                    IAjxContext ajxContext = findAjxContext();
                    // If no Ajx3Page is on the stack, the back button keeps its current image.
                    if (ajxContext != null) {
                        Bitmap bitmap = FileUtils2.loadBitmapForContext(ajxContext, backIconPNG);
                        titleBar.getmBackImg().setImageBitmap(bitmap);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        } finally {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("_action", jsCallbackInfo.actionName);
            javaScriptMethods.callJs(jsCallbackInfo.callbackName, jsonObject2.toString());
        }
    }

    /**
     * Scans the page stack from index 0 and returns the AjxContext of the first Ajx3Page it meets,
     * or null when the stack is null, empty or holds no such page.
     */
    public final IAjxContext findAjxContext() {
        List<PageEntry> stack = PageRegistry.getPageStack();
        if (stack == null || stack.isEmpty()) {
            return null;
        }

        for (int i = 0; i < stack.size(); i++) {
            Page2 prevPage = PageRegistry.getPageAt(i);
            if (prevPage instanceof Ajx3Page) {
                return ((Ajx3Page) prevPage).getAjxView().getAjxContext();
            }
        }

        return null;
    }

}
