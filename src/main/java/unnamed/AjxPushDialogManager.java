/*
 * Keeps a stack of AJX page views layered inside one FrameLayout, keyed by page id in the order
 * they were opened, and tracks which page is on top. openPage builds a view, records its
 * hardware-back flag and an AjxTracker, adds the view to the container and makes it current.
 * closePopWindow and closePagesExcept destroy views and promote the most recently opened page that
 * remains. The maps pageViews, pageBackStates and pageListeners all use page ids as keys and are
 * updated together when pages open and close. getInstance returns null until initInstance has run.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.support.ajx3.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IAjxTimelineListener;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.immersionbar.ImmersionBar;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class AjxPushDialogManager {

    /**
     * Set from the container config's status bar style only when a DispatchOrderReminder page
     * opens with data; true when that style is "lightContent".
     */
    public boolean lightStatusBar = false;

    /**
     * Stays 0 until a DispatchOrderReminder page supplies statusBarDarkFont, then becomes 1 for
     * true and 2 for false.
     */
    public int statusBarMode = 0;

    public static AjxPushDialogManager instance;

    public FrameLayout container;

    /**
     * Insertion-ordered, so the last entry is the most recently opened page still alive;
     * closePopWindow relies on this order to choose the next page to show.
     */
    public LinkedHashMap<String, AmapAjxView> pageViews;

    public AmapAjxView currentView;

    public String pagePath;

    /**
     * Hardware-back flag recorded for each page when it opens; hardwareBackEnabled is restored
     * from here when another page becomes current.
     */
    public LinkedHashMap<String, Boolean> pageBackStates;

    /**
     * Flag for the page on top; closing every page sets it to false.
     */
    public boolean hardwareBackEnabled = false;

    public String getCurrentPageId() {
        return currentPageId;
    }

    public String currentPageId; // 当前页面的id

    /**
     * Timing tracker for each open page id, created in openPage and fed by that page's listeners.
     */
    public final Map<String, AjxTracker> pageListeners = new LinkedHashMap<>();

    public static AjxPushDialogManager getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier instance without closing that instance's pages.
     */
    public static void initInstance(FrameLayout container) {
        instance = new AjxPushDialogManager(container);
    }

    public AjxPushDialogManager(FrameLayout container) {
        this.container = container;
        this.pageViews = new LinkedHashMap<>();
        this.pageBackStates = new LinkedHashMap<>();
    }

    //关闭除指定页面外的所有页面，传空字符串时，表示关闭所有页面
    public void closePagesExcept(String exceptPageID) {
        // An empty or null id destroys and detaches every view, then clears all per-page maps and
        // the current-page fields.
        if (TextUtils.isEmpty(exceptPageID)) {  //传空字符串，表示关闭所有页面
            Iterator<Map.Entry<String, AmapAjxView>> iterator = pageViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AmapAjxView> entry = iterator.next();
                AmapAjxView view = entry.getValue();
                view.onDestroy();
                container.removeView(view);
                iterator.remove(); // 使用迭代器的 remove 方法安全地删除元素
            }
            pageBackStates.clear();
            currentView = null;
            currentPageId = null;
            hardwareBackEnabled = false;
            pageListeners.clear();
        } else {
            Iterator<Map.Entry<String, AmapAjxView>> iterator = pageViews.entrySet().iterator();
            while (iterator.hasNext()) { //按照建立顺序来获取map的元素，从前往后依次删除从前往后插入的view
                Map.Entry<String, AmapAjxView> entry = iterator.next();
                if (!entry.getKey().equals(exceptPageID)) {
                    AmapAjxView view = entry.getValue();
                    view.onDestroy();
                    container.removeView(view);
                    iterator.remove(); // 使用迭代器的 remove 方法安全地删除元素
                    pageListeners.remove(entry.getKey());
                } else {
                    AmapAjxView view = entry.getValue();
                    // The surviving page is shown and made current only if it is not already on
                    // top, so a page that is already visible gets no second pageShow call.
                    if (view != currentView) {
                        view.pageShow(false, null);
                        currentView = view;
                        this.currentPageId = exceptPageID;
                    }
                }
            }
            // Only the surviving page's back flag is kept, and hardwareBackEnabled is restored
            // from it; if that page has no entry, the flag keeps its previous value.
            Iterator<Map.Entry<String, Boolean>> iterator1 = pageBackStates.entrySet().iterator();
            while (iterator1.hasNext()) {
                Map.Entry<String, Boolean> entry = iterator1.next();
                if (!entry.getKey().equals(exceptPageID)) {
                    iterator1.remove(); // 使用迭代器的 remove 方法安全地删除元素
                } else {
                    hardwareBackEnabled = entry.getValue();
                }
            }
        }
    }

    public void closePopWindow(String pageID) {
        // Session and analytics are notified before anything is removed; the analytics "data"
        // field records whether pageID was open, as "true" or "false".
        AppSession.getInstance().onPageClosed(pagePath, currentView);
        Map pverMap = new ArrayMap();
        pverMap.put("action", "closePopWindow");
        pverMap.put("pageID", pageID);
        pverMap.put("path", pagePath);
        pverMap.put("data", pageViews.containsKey(pageID)+"");
        Analytics.track("native","popWindow",pverMap);
        if (pageViews.containsKey(pageID)) {
            AmapAjxView view = pageViews.get(pageID);
            view.onDestroy();
            container.removeView(view);
            pageViews.remove(pageID);
            pageListeners.remove(pageID);
        }

        if (pageBackStates.containsKey(pageID)) {
            pageBackStates.remove(pageID);
        }

        // Promotes the last-inserted remaining page: after opening A, B and C and then closing C,
        // B becomes current and is shown, unless B was already current.
        if (!pageViews.isEmpty()) {
            try {
                Map.Entry<String, AmapAjxView> entry = getTailEntry(pageViews);
                AmapAjxView view = entry.getValue();
                currentPageId = entry.getKey();
                if (view != currentView) {
                    view.pageShow(false, null);
                    currentView = view;
                }
            } catch (Exception e) {
                // If the reflective tail lookup fails, the error is logged and currentView and
                // currentPageId keep their old values.
                Logger2.logException(e);
            }
        } else {
            currentView = null;
            currentPageId = null;
        }

        // Restores the back flag of whichever page is now current; with no stored flag for it, or
        // no flags at all, hardware back is off.
        if (!pageBackStates.isEmpty()) {
            if (pageBackStates.containsKey(currentPageId)) {
                hardwareBackEnabled = pageBackStates.get(currentPageId);
            } else {
                hardwareBackEnabled = false;
            }
        } else {
            hardwareBackEnabled = false;
        }
    }

    // 往上找，找到id是android.R.id.content的ViewGroup
    public final View findContentRoot(View view) {
        // Walks up through the parents until it reaches the view whose id is android.R.id.content;
        // a null view, or one with no parent, gives null.
        if (view == null) {
            return null;
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        while (parent != null && parent.getId() != android.R.id.content) {
            parent = (ViewGroup) parent.getParent();
        }
        return parent;
    }

    public boolean isHardwareBackEnabled() {
        return hardwareBackEnabled;
    }

    // 通过反射读取LinkedHashMap的tail字段，得到最后插入的元素
    public final <K, V> Map.Entry<K, V> getTailEntry(LinkedHashMap<K, V> myMap) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only the map's runtime class itself, so a LinkedHashMap
        // subclass, or a runtime with no field named tail, throws NoSuchFieldException to the
        // caller.
        Field tailField = myMap.getClass().getDeclaredField("tail");
        tailField.setAccessible(true);

        return (Map.Entry<K, V>) tailField.get(myMap);
    }

    //显示地图
    public final void showMapView() {
        // Both map helpers do nothing when no NewMapActivity is available; openPage calls
        // hideMapView first, then showMapView.
        NewMapActivity activity = AMapAppGlobal.getNewMapActivity();
        if (activity != null) {
            activity.showSctxView();
        }
    }

    //隐藏地图
    public final void hideMapView() {
        NewMapActivity activity = AMapAppGlobal.getNewMapActivity();
        if (activity != null) {
            activity.hideTopFragment();
        }
    }

    public void hideCurrentPage() {
        // Both current-page helpers pass true, while opening and promoting pages pass false; they
        // do nothing when no page is current.
        if (currentView != null) {
            currentView.pageHide(true);
        }
    }

    public void showCurrentPage() {
        if (currentView != null) {
            currentView.pageShow(true, null);
        }
    }

    /**
     * Opens pageID on top of the stack: the view is registered before it loads, sized to the
     * content root's visible area, loaded with url and data, shown, and made current.
     */
    public void openPage(String pageID, String url, Object data) {
        // Holds the most recently opened URL; closePopWindow reports this value whichever page it
        // closes.
        pagePath = url;
        // Reopening an existing id destroys and drops the old view, then a fresh view
        // replaces it.
        if (pageViews.containsKey(pageID)) {
            AmapAjxView oldView = pageViews.get(pageID);
            oldView.onDestroy();
            container.removeView(oldView);
            pageViews.remove(pageID);
        }

        boolean needMapView = false;

        try {
            // Only the DispatchOrderReminder page reads status-bar and map options from its data,
            // which must be JSON text; for example {"statusBarDarkFont":true,"needMapView":1}
            // gives statusBarMode 1 and needMapView true. A parse failure is logged and leaves
            // needMapView false.
            if("DispatchOrderReminder".equals(pageID)){
                if(data!=null&&data!=""){
                    AjxContainerConfig curAjxContainer = AjxContainerConfigLoader.load(container.getContext(), url);
                    if (curAjxContainer != null) {
                        lightStatusBar = "lightContent".equals(curAjxContainer.statusBarStyle);
                    }
                    JSONObject statusBarData = new JSONObject(data.toString());
                    if(statusBarData.has("statusBarDarkFont")){
                        statusBarMode = statusBarData.getBoolean("statusBarDarkFont") ? 1 : 2;
                    }
                    needMapView = statusBarData.optInt("needMapView", 0) == 1;
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        currentPageId = pageID;

        // Reset before parsing, so a page whose data lacks isHardwareBack opens with hardware back
        // off.
        hardwareBackEnabled = false;
        try {
            // The cast fails for non-string data; the error is logged and this page keeps hardware
            // back off.
            JSONObject hardwareBackData = new JSONObject((String)data);
            if(hardwareBackData.has("isHardwareBack")){
                hardwareBackEnabled = hardwareBackData.optBoolean("isHardwareBack", false);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        //在打开新的ajx页面之后，在map中记录其返回按钮监听
        pageBackStates.put(pageID, hardwareBackEnabled);

        // The tracker is registered before the view exists so the constructor call is timed
        // between markViewCreateStart and markViewCreateEnd; both listeners below feed this same
        // tracker.
        AjxTracker pageListener = new AjxTracker();
        pageListeners.put(pageID, pageListener);
        pageListener.markCreateStart();
        pageListener.markViewCreateStart();
        AmapAjxView amapAjxView = new AmapAjxView(container.getContext());
        pageListener.markViewCreateEnd();
        amapAjxView.addOnPageSwitchListener(new PageSwitchListener(pageListener));
        amapAjxView.setAjxLifeCircleListener(new AjxLifeCycleListener(pageListener));
        // -2 is WRAP_CONTENT in both dimensions; the page's size is passed to load separately.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        PageTimer.getInstance().setPageCreateTime(url, System.currentTimeMillis());
        // Inserted before loading, so this view becomes the map's last entry and is the page
        // closePopWindow would promote.
        pageViews.put(pageID, amapAjxView);
        container.addView(amapAjxView, params);

        // The page size comes from the content root's visible rectangle; a 1080 by 2200 rect loads
        // the page at 1080 by 2200.
        View contentView = findContentRoot(container);
        int width, height;
        if (contentView != null) {
            Rect rect = new Rect();
            contentView.getGlobalVisibleRect(rect);
            width = rect.width();
            height = rect.height();
        } else {
            // 默认使用 Activity 区域大小作为页面大小
            int statusBarHeight = 0;
            Activity activity = AMapAppGlobal.getTopActivity();
            if (activity != null) {
                statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
            }
            DisplayMetrics metrics = container.getContext().getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            // The fallback adds the status bar height to the display height, e.g. 2340 + 80 =
            // 2420.
            height = metrics.heightPixels + statusBarHeight;
        }

        amapAjxView.load(url, data, null, "AjxPushDialogManager", width, height, null);
        amapAjxView.pageShow(false, null);
        PageTimer.getInstance().setPageStart(url, System.currentTimeMillis());
        currentView = amapAjxView;
        AppSession.getInstance().onPageOpened(pagePath, currentView, data);
        // When the page data asks for the map, the map is hidden and then shown again, in that
        // order.
        if (needMapView) {
            hideMapView();
            showMapView();
        }
    }

    /**
     * Forwards an AJX context's timeline events to the page's AjxTracker; the timeline listener is
     * bound when the view reports its context as created.
     */
    public static class AjxLifeCycleListener implements AmapAjxView.AjxLifeCircleListener {
        public final AjxTracker listener;

        public AjxLifeCycleListener(AjxTracker listener) {
            this.listener = listener;
        }

        public final void bindTimelineListener(final IAjxContext iAjxContext) {
            if (listener != null && iAjxContext != null) {
                iAjxContext.setTimelineListener(new IAjxTimelineListener() {
                    @Override
                    public void onAjxDestroy() {
                        // Destroy closes out tracking in a fixed order: pause, destroy, then
                        // endTracking.
                        listener.markPause();
                        listener.markDestroy();
                        listener.endTracking();
                    }

                    @Override
                    public void onAjxRelease() {
                    }

                    @Override
                    public void onAjxReady(long timestamp) {
                        listener.markReady();
                    }

                    @Override
                    public void onAjxRunJs() {
                        listener.markRunJs(iAjxContext.getJsPath());
                    }

                    @Override
                    public void onAjxRunStateInit(int state) {
                        listener.markRunStateInit();
                    }

                    @Override
                    public void onAjxFirstRender() {
                        listener.markFirstRender();
                    }

                    @Override
                    public void onAjxFullEvent() {
                        listener.markFullEvent();
                    }
                });
            }
        }

        @Override
        public void onAjxContextCreated(IAjxContext iAjxContext) {
            bindTimelineListener(iAjxContext);
        }

        @Override
        public void onLoadResult(Object o, String s) {
        }
    }

    /**
     * Maps page-switch events onto the tracker: true marks resume and false marks pause; with a
     * null tracker, events are ignored.
     */
    public static class PageSwitchListener implements AmapAjxView.OnPageSwitchListener {
        public final AjxTracker listener;

        public PageSwitchListener(AjxTracker listener) {
            this.listener = listener;
        }

        @Override
        public void onPageSwitch(boolean b) {
            if (listener == null) {
                return;
            }
            if (b) {
                listener.markResume();
            } else {
                listener.markPause();
            }
        }
    }
}
