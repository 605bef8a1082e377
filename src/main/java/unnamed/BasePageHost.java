/*
 * Base for a JsPage that forwards navigation to a PageContext router and names itself to that
 * router by a PageToken. attach must run first, because every method dereferences router, and the
 * result and finish calls pass pageRef to the router's navigator. returnResult wraps any params in
 * a map under "CUSCTOM_BUNDLE", converts the event to an int, and passes both to sendResult.
 */
package unnamed;

import java.util.HashMap;

/**
 * 页面宿主的抽象基类，封装页面跳转、结果回传和退出
 */
public abstract class BasePageHost implements JsPage {

    /**
     * 页面路由器
     */
    public PageContext router;

    /**
     * 当前页面引用
     */
    public PageToken pageRef;

    @Override
    public final void startPage(Class<?> pageClass, PageParams params) {
        router.startPage(pageClass, params);
    }

    @Override
    public final void openUrl(String url, PageParams params) {
        this.router.openUrl(url, params);
    }

    public PageContext getRouter() {
        return router;
    }

    public void attach(PageToken pageRef, PageContext router) {
        this.pageRef = pageRef;
        this.router = router;
    }

    /**
     * When pageRef has not been attached, the ticket stays null and the page starts with
     * requestCode dropped.
     */
    public final void startPageForResult(Class<?> pageClass, PageParams params, int requestCode) {
        PageTicket pageTicket = null;
        if (pageRef != null) {
            pageTicket = new PageTicket(requestCode, pageRef);
        }
        router.startPageWithTicket(pageClass, params, pageTicket);
    }

    @Override
    public final void returnResult(PageEvents.Event code, PageParams params) {
        // With null params the data map stays null, not empty, so PageArgs receives null.
        HashMap<String, Object> extras = null;
        if (params != null) {
            extras = new HashMap<>();
            extras.put("CUSCTOM_BUNDLE", params);
        }
        sendResult(ResultConverter.toInt(code), extras);
    }

    public final void sendResult(int resultCode, HashMap<String, Object> data) {
        PageArgs result = new PageArgs(null, data);
        router.getNavigator().deliverResult(pageRef, resultCode, result);
    }

    /**
     * 退出页面
     */
    @Override
    public void finish() {
        router.getNavigator().finishPage(pageRef, null);
    }
}
