/*
 * A WebView widget for ajx pages that checks every in-page navigation through
 * WebViewSafeProperty.safeLoadUrl and reports load results, page titles, back-navigation state and
 * history to the JS side as events through mAjxContext.invokeJsEvent. The constructor registers
 * the two script bridges, then initWebView installs SafeWebViewClient and TitleChromeClient on
 * getCurrentWebView. The isHitH5EEscape flag is shared between handleH5Escape and
 * SafeWebViewClient.onPageFinished, and loadJsCode is injected after each reported load.
 * jsActionProvider is shared with JavaScriptMethods, and its whitelist is refreshed from
 * upDateAttrBridgeAble and onPageResume.
 */
package com.valdevia.ajx3.views;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.IPageLifeCircleView;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.webivew.widget.AmapWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

import unnamed.BaseWebViewClient;
import unnamed.CloudConfig;
import unnamed.JsActionRegistry;
import unnamed.JsDataBridge;
import unnamed.JsInterfaceBridge;
import unnamed.JsPageWrapper;
import unnamed.Logger2;
import unnamed.Page2;
import unnamed.WebViewSafeProperty;

/**
 * 安全版的ajx的webview
 */
@SuppressLint("ViewConstructor")
public class Ajx3SafeWebView extends AmapWebView implements ViewExtension, IPageLifeCircleView {

    private static final String TAG = Ajx3SafeWebView.class.getSimpleName();

    //是否命中h5逃逸，命中时页面加载完成后不再分发加载结果
    private boolean isHitH5EEscape = false;

    /**
     * Provides the native context, the DOM node ids and the invokeJsEvent channel that every event
     * from this view goes through.
     */
    private final IAjxContext mAjxContext;
    public WebViewSafeProperty mAttribute;
    /**
     * Result codes from mAttribute.safeLoadUrl; shouldOverrideUrlLoading cancels the WebView's own
     * navigation only for TYPE_HIGH_RISK and TYPE_INVALID, so TYPE_NORMAL and TYPE_NO_MATCH let it
     * continue.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HIGH_RISK = 2;
    public static final int TYPE_INVALID = 3;
    public static final int TYPE_NO_MATCH = 4;

    /**
     * Private codes for operationAction: TYPE_CAN_GO_BACK really steps back and sends
     * onWebviewGoBack, while TYPE_SHOW_BACK_ARROW only reports onShowBack.
     */
    private final static int TYPE_CAN_GO_BACK = 1;
    private final static int TYPE_SHOW_BACK_ARROW = 2;

    /**
     * An empty value means nothing is injected after a load; upDateAttrFunction ignores empty
     * input, so once set this cannot be cleared through that method.
     */
    private String loadJsCode = "";

    /**
     * The same instance is passed to JavaScriptMethods, so whitelist changes made here apply to
     * actions called through the "jsInterface" bridge.
     */
    private final JsActionRegistry jsActionProvider = new JsActionRegistry();
    private JavaScriptMethods javaScriptMethods;

    public static final int NONE_INTERCEPT_TYPE = 1;
    public static final int INTERCEPT_TYPE = 2;

    /**
     * mAttribute is created before initWebView and before any load, and the JS page is cast to
     * Page2, which throws ClassCastException if the page has another type.
     */
    public Ajx3SafeWebView(@NonNull IAjxContext ajxContext) {
        super(ajxContext.getNativeContext());
        mAjxContext = ajxContext;
        mAttribute = new WebViewSafeProperty(this, ajxContext);
        javaScriptMethods = new JavaScriptMethods(new JsPageWrapper((Page2) ajxContext.getJsPage()), this, jsActionProvider);

        // The second argument is the global name page scripts use to reach each bridge object.
        addJavaScriptInterface(new JsInterfaceBridge(javaScriptMethods), "jsInterface");
        addJavaScriptInterface(new JsDataBridge(), "kvInterface");

        initWebView();

        setH5EscapeListener(url -> {
            handleH5Escape(url);
        });
    }

    /**
     * Sets the escape flag before reloading so the onPageFinished callback for the escaped load
     * skips the onload/onerror dispatch and clears it again for the next navigation.
     */
    private void handleH5Escape(String url) {
        isHitH5EEscape = true;

        Logger2.logDebug(TAG, "hitH5Escape:" + url);
        // The reload runs first, then initWebView is run again so the clients and the page
        // attachment are applied to whatever getCurrentWebView returns afterwards.
        reloadNewUrl(url);

        initWebView();
    }

    //获取webview的历史记录栈，获取失败时返回null
    @Nullable
    private WebBackForwardList getWebBackForwardList() {
        WebBackForwardList forwardList = null;
        try {
            // Any Throwable is swallowed here, so callers only have to handle a null result.
            forwardList = getCurrentWebView().copyBackForwardList();
        } catch (Throwable throwable) {
        }
        return forwardList;
    }

    //触发webTitle更新逻辑
    private void getWebViewTitle() {
        WebBackForwardList webBackForwardList = getWebBackForwardList();
        if (null == webBackForwardList) {
            return;
        }
        // getCurrentItem is null when the history is empty, and in that case no title event is
        // sent.
        WebHistoryItem webHistoryItem = webBackForwardList.getCurrentItem();
        if (null == webHistoryItem) {
            return;
        }

        EventInfo.Builder builder = new EventInfo.Builder();
        // The node id comes from the DOM tree by view instance, whereas invokeJsError and
        // invokeJsLoad use mAttribute.getNodeId().
        builder.setNodeId(mAjxContext.getDomTree().getNodeId(this))
                .setEventName("onGetWebviewTitle")
                .addContent("title", webHistoryItem.getTitle());
        EventInfo event = builder.build();
        mAjxContext.invokeJsEvent(event);
    }

    //初始化webview
    private void initWebView() {
        // Each call installs new client objects, so hasError starts out false again after a
        // reinit.
        getCurrentWebView().setWebViewClient(new SafeWebViewClient());
        //添加观察者监听网页标题更新
        getCurrentWebView().setWebChromeClient(new TitleChromeClient());
        getCurrentWebView().setHorizontalScrollBarEnabled(false);
        getCurrentWebView().setVerticalScrollBarEnabled(false);

        // The WebView is attached only when the JS page is an Ajx3Page; any other page type is
        // left alone.
        if (mAjxContext.getJsPage() instanceof Ajx3Page) {
            ((Ajx3Page) mAjxContext.getJsPage()).attachWebView(getCurrentWebView());
        }
    }

    public class TitleChromeClient extends WebChromeClient {
        //更新webTitle
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            getWebViewTitle();
        }
    }

    /**
     * 控制webView加载的页面策略
     */
    public class SafeWebViewClient extends BaseWebViewClient {

        /**
         * Set by onReceivedError between onPageStarted and onPageFinished, and read once in
         * onPageFinished to choose between onerror and onload.
         */
        public boolean hasError;

        /**
         * Clears the error flag at the start of each load, so an error from the previous page does
         * not change how this one is reported.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            hasError = false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // After an H5 escape the finished page reports nothing: no onload or onerror, no
            // injected JS and no back arrow update. The next load reports as usual.
            if (isHitH5EEscape) {
                isHitH5EEscape = false;
                return;
            }

            if (hasError) {
                invokeJsError();
            } else {
                invokeJsLoad();
            }
            // Injected after every reported load, so the stored code runs again on each new page
            // or back step that finishes.
            if (!TextUtils.isEmpty(loadJsCode)) {
                loadJs("javascript:" + loadJsCode);
            }
            // Runs after each load that is not an escape, so JS learns whether a back arrow is
            // needed for the new page.
            operationAction(TYPE_SHOW_BACK_ARROW);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hasError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true cancels this navigation in the WebView.
            int loadType = mAttribute.safeLoadUrl(url, Ajx3SafeWebView.INTERCEPT_TYPE);
            return loadType == TYPE_HIGH_RISK || loadType == TYPE_INVALID;
        }
    }

    //触发js层回退逻辑
    private void operationAction(final int type) {
        // valueType stays "0" unless the WebView has an entry to go back to.
        WebView webView = getCurrentWebView();
        String valueType = "0";

        if (webView.canGoBack()) {
            if (type == TYPE_CAN_GO_BACK) {
                webView.goBack();
                //刷新webTitle
                getWebViewTitle();
            }

            // canGoBack is checked before goBack, so with TYPE_CAN_GO_BACK a "1" means a step was
            // taken, not that more steps remain.
            valueType = "1";
        }
        EventInfo.Builder builder = new EventInfo.Builder();
        builder.setNodeId(mAjxContext.getDomTree().getNodeId(this))
                .setEventName((type == TYPE_CAN_GO_BACK) ? "onWebviewGoBack" : "onShowBack")
                .addContent((type == TYPE_CAN_GO_BACK) ? "canGoBack" : "isShow", valueType);
        EventInfo event = builder.build();
        mAjxContext.invokeJsEvent(event);
    }

    @Override
    public void bind(AjxDomNode node) {
        mAttribute.bind(node);
    }

    @Override
    public void bindStrictly(long nodeId) {
        mAttribute.bindStrictly(nodeId);
    }

    //触发js回退webview
    public void clickGoBack(String urlPath) {
        boolean canGoBack = false;
        // The literal "goBack" means a single step back; any other value is treated as a URL to
        // return to in the history.
        if ("goBack".equals(urlPath)) {
            operationAction(TYPE_CAN_GO_BACK);
        } else {
            WebBackForwardList webBackForwardList = getWebBackForwardList();
            if (null != webBackForwardList) {
                int currentIndex = webBackForwardList.getCurrentIndex();

                // Only entries from index 0 through the current index are collected, so forward
                // entries can never be a target.
                List<String> historyList = new ArrayList<>();
                for (int i = 0; i <= currentIndex; i++) {
                    historyList.add(webBackForwardList.getItemAtIndex(i).getUrl());
                }
                // indexOf returns the first match, so a URL that appears more than once leads to
                // its earliest entry.
                int index = historyList.indexOf(urlPath);
                WebView webView = getCurrentWebView();
                // Example: history [a, b, c] with current index 2 and urlPath "a" gives index 0
                // and step 3 - 1 - 0 = 2, so goBackOrForward(-2); step is only used when index is
                // not -1.
                int step = historyList.size() - 1 - index;
                if (index != -1) {
                    if (webView.canGoBackOrForward(-step)) {
                        canGoBack = true;
                        webView.goBackOrForward(-step);
                        //刷新webTitle
                        getWebViewTitle();
                    }
                }
            }
            // The event is sent even when nothing moved, with "0" for an unknown URL or an
            // unreadable history.
            String canGoBackStr = (canGoBack) ? "1" : "0";
            EventInfo.Builder builder = new EventInfo.Builder();
            builder.setNodeId(mAjxContext.getDomTree().getNodeId(this))
                    .setEventName("onWebviewGoBack")
                    .addContent("canGoBack", canGoBackStr);
            EventInfo event = builder.build();
            mAjxContext.invokeJsEvent(event);

        }


    }

    //更新允许h5调用的js方法列表（逗号分隔）
    public void upDateAttrBridgeAble(String urlPath) {
        if (TextUtils.isEmpty(urlPath)) {
            return;
        }

        // Splitting on commas does not trim, so "a, b" gives the entry " b" with a leading space;
        // the new set replaces the whole whitelist rather than adding to it.
        Set<String> whitelist = new HashSet<>();
        Collections.addAll(whitelist, urlPath.split(","));

        if (jsActionProvider != null) {
            jsActionProvider.setAllowedActions(whitelist);
            // The whitelist is only enforced when the cloud switch is on; the switch is read again
            // in onPageResume.
            jsActionProvider.setWhitelistEnabled(CloudConfig.isJsActionSwitchOn());
        }
    }

    //保存页面加载完成后要执行的js代码
    public void upDateAttrFunction(String jsName) {
        if (TextUtils.isEmpty(jsName)) {
            return;
        }
        loadJsCode = jsName;
    }

    /**
     * The ViewExtension getters and setters below all forward to mAttribute, which holds the node
     * binding and the style state.
     */
    @Override
    public com.autonavi.minimap.ajx3.widget.property.BaseProperty getProperty() {
        return mAttribute;
    }

    @Override
    public float getSize(String str) {
        return mAttribute.getSize(str);
    }

    @Override
    public Object getStyle(int styleType) {
        return mAttribute.getStyle(styleType);
    }

    //加载失败时触发js事件的逻辑
    public void invokeJsError() {
        // Carries no content, so JS gets only the fact that the last load reported an error.
        EventInfo.Builder builder = new EventInfo.Builder();
        builder.setNodeId(mAttribute.getNodeId());
        builder.setEventName("onerror");
        EventInfo event = builder.build();
        mAjxContext.invokeJsEvent(event);
    }


    //加载结束时触发js事件的逻辑
    public void invokeJsLoad() {
        EventInfo.Builder builder = new EventInfo.Builder();
        builder.setNodeId(mAttribute.getNodeId());
        //这里的事件时onload，仅仅是标识加载结束，不代表加载成功
        builder.setEventName("onload");
        EventInfo event = builder.build();
        mAjxContext.invokeJsEvent(event);
    }

    @Override
    public void onNewIntent() {
    }

    @Override
    public void onPageStop(boolean isFinishing) {
    }

    @Override
    public void onPageResume(boolean isFinishing) {
        // The cloud switch is read again on each resume, so a changed setting takes effect without
        // rebuilding the view.
        if (jsActionProvider != null) {
            jsActionProvider.setWhitelistEnabled(CloudConfig.isJsActionSwitchOn());
        }
    }

    @Override
    public void onPageDestroy() {
        // The bridge methods are released and nulled before the WebView is destroyed, and the null
        // check makes a second destroy call skip onDestroy.
        if (javaScriptMethods != null) {
            javaScriptMethods.onDestroy();
            javaScriptMethods = null;
        }
        destroy();
    }

    @Override
    public Object getAttribute(String name) {
        return mAttribute.getAttribute(name);
    }

    @Override
    public void setAttribute(String key, Object val, boolean update, boolean asyn, boolean updateProp, boolean isOpen) {
        mAttribute.updateAttribute(key, val, update, asyn, updateProp, isOpen);
    }

    @Override
    public void setSize(String key, float val, boolean updateUI, boolean asyn, boolean update, boolean isOpen) {
        mAttribute.updateSize(key, val, updateUI, asyn, update, isOpen);
    }

    @Override
    public void setStyle(int op, int value, Object type, boolean updateUI, boolean asyn, boolean update, boolean isOpen) {
        mAttribute.updateStyle(op, value, type, updateUI, asyn, update, isOpen);
    }

    @Override
    public void updateDiffProperty() {
        mAttribute.updateDiffProperty();
    }

    //向js发送当前的历史记录列表
    public void getForwardList() {
        WebBackForwardList webBackForwardList = getWebBackForwardList();
        // When the history cannot be read, the event still goes out with "[]".
        JSONArray jsonArray = new JSONArray();
        if (null != webBackForwardList) {
            int currentIndex = webBackForwardList.getCurrentIndex();

            // Like clickGoBack, only entries up to the current index are listed, oldest first.
            for (int i = 0; i <= currentIndex; i++) {
                jsonArray.put(webBackForwardList.getItemAtIndex(i).getUrl());
            }
        }
        EventInfo.Builder builder = new EventInfo.Builder();
        builder.setNodeId(mAjxContext.getDomTree().getNodeId(this))
                .setEventName("onWebviewHistory")
                .addContent("webviewHistory", jsonArray.toString());
        EventInfo event = builder.build();
        mAjxContext.invokeJsEvent(event);
    }
}
