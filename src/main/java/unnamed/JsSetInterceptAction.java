/*
 * Handles a JavaScript request that turns interception on or off for the page hosting the bridge.
 * Only web-view and Ajx3 pages are handled: each gets the "isIntercepted" flag, and its web id is
 * sent to the callback with the action name. Any other page type gets no reply, and any exception
 * is reported and also ends the call without a reply.
 */
package unnamed;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONObject;

public class JsSetInterceptAction extends JsAction {
    @Override
    public void execute(JSONObject rawJson, JsRequest cb) {
        JavaScriptMethods jsClientProxy = getJsMethods();
        if (jsClientProxy == null) {
            return;
        }
        JsActionContext context = jsClientProxy.getJsActionContext();
        if (context == null || !context.isValid()) {
            return;
        }

        Object jsFunctionCallBack = context.getPage();
        if (!(jsFunctionCallBack instanceof Page2)) {
            return;
        }
        Page2 amapPage = (Page2) jsFunctionCallBack;
        try {
            // optBoolean gives false when the field is missing, so a request without it turns
            // interception off.
            boolean bIntercept = rawJson.optBoolean("isIntercepted");
            boolean bJump;
            if (amapPage instanceof WebViewPage || amapPage instanceof Ajx3Page) {
                bJump = true;
            } else {
                bJump = false;
            }
            if (!bJump) {
                return;
            }
            JSONObject rawJs = new JSONObject();
            rawJs.put("_action", cb.actionName);
            // Both branches set the flag first and then read the same page's web id into
            // "webUUid".
            if (amapPage instanceof WebViewPage) {
                ((WebViewPage) amapPage).setIntercepted(bIntercept);
                rawJs.put("webUUid", ((WebViewPage) amapPage).getWebUuid());
            } else if (amapPage instanceof Ajx3Page) {
                ((Ajx3Page) amapPage).setIntercepted(bIntercept);
                rawJs.put("webUUid", ((Ajx3Page) amapPage).getWebUuid());
            }
            jsClientProxy.callJs(cb.callbackName, rawJs.toString());
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }
    }
}
