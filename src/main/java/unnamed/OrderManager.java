/*
 * Handles order JSON that arrives from a script page, using one shared instance. In the
 * map-upgrade mode, handleOrder drops a repeated order that has the same id and state as the last
 * one recorded. Orders the page does not handle are cached in pendingOrderJson until an init
 * delegate is present; notifyInitDelegate hands the cache over once and then clears both the cache
 * and the delegate. initOrderManager records the order state and, when both feature switches are
 * on, replaces the navigation session and removes the previous top listener. A non-default
 * pendingState makes the next initOrderManager call skip creating a session.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IJsPage;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.global.AMapAppGlobal;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {

    @NonNull
    private static final String KEY_ORDER_TYPE = "orderType";
    @NonNull
    private static final String KEY_ORDER_ID = "orderId";
    @NonNull
    private static final String KEY_ORDER_STATE = "orderState";
    @NonNull
    private static final String KEY_UNBIND_MAP = "unbindMap";
    @NonNull
    private static final String KEY_NATIVE_PARAMS = "nativeParams";
    @NonNull
    private static final String KEY_MAP_UPGRADE = "mapUpgrade";

    public int getPendingState() {
        return pendingState;
    }

    /**
     * Order JSON the page did not handle, kept until a delegate receives it or a different order
     * replaces it.
     */
    public String pendingOrderJson;
    /**
     * -1 means nothing pending. Any other value makes the next initOrderManager call reset it to
     * -1 and return before creating a session.
     */
    public int pendingState = -1;
    public boolean active = false;

    /**
     * Id and state of the last order passed to the page, used to drop repeated orders;
     * resetOrderData clears them.
     */
    public String orderId;
    public int orderState;
    public boolean mapUpgradeEnabled;

    public OrderInitDelegate initDelegate;
    public NaviSession driverRouteManager;


    public static class InstanceHolder {
        public static final OrderManager INSTANCE = new OrderManager();

        @NonNull
        public static OrderManager getInstance() {
            return INSTANCE;
        }
    }

    public static OrderManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns null unless the global host activity is a MapHostActivity with its layout present.
     */
    public RelativeLayout getMapLayout() {
        MapHostActivity activity = AMapAppGlobal.getNewMapActivity();
        if (activity instanceof MapHostActivity) {
            RelativeLayout controlP = ((MapHostActivity) activity).getSctxView();
            if (controlP != null) {
                return controlP;
            }
        }
        return null;
    }

    public NaviViewWrapper getMapView() {
        MapHostActivity activity = AMapAppGlobal.getNewMapActivity();
        if (activity instanceof MapHostActivity) {
            NaviViewWrapper mapView = ((MapHostActivity) activity).getMapView();
            if (mapView != null) {
                return mapView;
            }
        }
        return null;
    }

    /**
     * Runs only when both a delegate and cached JSON exist, so whichever of setInitDelegate and
     * handleOrder comes second triggers delivery. Clearing both afterwards means each cached order
     * reaches at most one delegate, once.
     */
    public final void notifyInitDelegate() {
        if (initDelegate != null && !TextUtils.isEmpty(pendingOrderJson)) {
            initDelegate.onInitOrder(pendingOrderJson);
            initDelegate = null;
            pendingOrderJson = null;
        }
    }

    public void handleOrder(IAjxContext ajxContext, String orderJson) {
        //解析数据
        int orderType = -1;
        String orderId = "";
        int orderState = -1;
        boolean unbindMap = false;

        // Fields missing from the JSON, or a parse failure, leave the defaults -1, "", -1 and
        // false. If the JSON cannot be parsed at all, mapUpgradeEnabled keeps its value from the
        // previous call.
        try {
            JSONObject jsonObject = new JSONObject(orderJson);
            orderType = jsonObject.optInt(KEY_ORDER_TYPE, -1);
            orderId = jsonObject.optString(KEY_ORDER_ID);
            orderState = jsonObject.optInt(KEY_ORDER_STATE, -1);
            unbindMap = jsonObject.optBoolean(KEY_UNBIND_MAP, false);

            JSONObject nativeParams = jsonObject.optJSONObject(KEY_NATIVE_PARAMS);
            this.mapUpgradeEnabled = nativeParams != null
                    && nativeParams.optBoolean(KEY_MAP_UPGRADE, false);
        } catch (Exception e) {
        }

        NavInfoState.setOrderId(orderId);
        if (mapUpgradeEnabled) {
            //缓存的订单与本次订单不同时，清除缓存
            if (isOrderChanged(orderType, orderId, orderState)) {
                pendingOrderJson = null;
            }

            //刷单，判断订单是否需要刷新
            if (orderType != 3 && !unbindMap
                    && TextUtils.equals(this.orderId, orderId)
                    && this.orderState == orderState) {
                //拦截刷单
                return;
            }

            if (unbindMap) {
                NewMapActivity newMapActivity = AMapAppGlobal.getNewMapActivity();
                if (newMapActivity != null) {
                    newMapActivity.showSctxView();
                }
                MapBridge.getInstance().moveToCurrentLocation(CloudConfig.getNaviOptimizeRatio());
                OrderManager.getInstance().initOrderManager(ajxContext, orderJson);
            } else {
                //记录oid和状态，判断订单是否刷新
                this.orderId = orderId;
                this.orderState = orderState;
                IJsPage iPage = ajxContext.getJsPage();
                boolean flag = false;
                if (iPage instanceof Ajx3Page) {
                    flag = ((Ajx3Page) iPage).handleOrderData(ajxContext, orderJson);
                } else {
                    flag = false;
                }

                //页面未处理时缓存订单数据，交给初始化回调处理
                if (!flag) {
                    this.pendingOrderJson = orderJson;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("action", "saveUnhandledOrder");
                        jsonObject.put(KEY_ORDER_ID, orderId);
                        Analytics.track("sdk", "init_order_sctx", jsonObject.toString());
                    } catch (Exception e) {

                    }
                    notifyInitDelegate();
                }
            }

        } else {
            // Without map upgrade there is no repeat check or caching, and every order goes to the
            // page or to initOrderManager.
            IJsPage page = ajxContext.getJsPage();
            if (page instanceof Ajx3Page) {
                ((Ajx3Page) page).handleOrderData(ajxContext, orderJson);
            } else {
                OrderManager.getInstance().initOrderManager(ajxContext, orderJson);
            }
        }
    }


    public boolean isActive() {
        return active;
    }

    public final void saveOrderState(String orderJson) {
        if (TextUtils.isEmpty(orderJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(orderJson);
            String orderId = jsonObject.optString(KEY_ORDER_ID, "");
            // optInt falls back to 0 when orderState is missing, so a missing state is reported as
            // state 0.
            int orderState = jsonObject.optInt(KEY_ORDER_STATE);
            //更新状态
            OrderStateObserver.onOrderStateChanged(orderId, orderState);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }


    public void initOrderManager(IAjxContext ajxContext, String orderJson) {
        try {
            saveOrderState(orderJson);

            // Runs only when both the service switch and the cloud switch are enabled; otherwise
            // only the order state is saved.
            if (ServiceLocator.getService(MainService.class)
                    .isEnableAdvanceInitSCTX()
                    && CloudConfig.isSctxInitEnabled()) {
                // Consumes a pending state: one call is skipped and the next call goes through.
                if (getInstance().getPendingState() != -1) {
                    getInstance().setPendingState(-1);
                    return;
                }

                //创建manager
                if (driverRouteManager != null) {
                    driverRouteManager.destroy("initOrderManager mDriverRouteManager not null");
                    // The old session is torn down before its reference is dropped.
                    driverRouteManager = null;
                }
                // getMapView is called twice and must be non-null. Otherwise the exception reaches
                // the outer catch, which only logs the message, and no session is created.
                driverRouteManager = NaviSession.getInstance(ajxContext, getMapView().getMap(),
                        getMapView(), getMapLayout(), orderJson);

                //销毁上一个顶层的listener
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(KEY_ORDER_ID, driverRouteManager.getId());
                    jsonObject.put("action", "create");
                    jsonObject.put("DriverRouteManager", "" + driverRouteManager);

                    // A previous top listener with a different id is completed if it is still
                    // playing and is then destroyed, so the old order does not stay active next to
                    // the new session.
                    NaviControl topListener = OrderStateListenerManager.getInstance()
                            .getLastListener();
                    if (topListener != null && !topListener.getId()
                            .equals(driverRouteManager.getId())) {
                        jsonObject.put("ext", "destroyTopManager:" + topListener.getId());
                        if (topListener.isPlaying()) {
                            //说明是一个新的订单了，前一个订单结束掉
                            topListener.onComplete();
                        }
                        topListener.destroy("initOrderManager topListener not null");
                    }
                    Analytics.track("sdk", "sdk_manager_create", jsonObject.toString());

                } catch (Exception e) {
                    Logger2.logException(e);
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(KEY_ORDER_ID, driverRouteManager.getId());
                    jsonObject.put("action", "提前初始化SCTX完成");
                    Analytics.track("sdk", "init_order_sctx", jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        } catch (Exception e) {
            Analytics.getInstance().logMessage("InitOrderManager initOrder: " + e.getMessage(), null);
        }
    }

    /**
     * Clears the recorded id and state so the next order with the same id and state is no longer
     * dropped as a repeat.
     */
    public void resetOrderData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "resetOrderData");
            Analytics.track("sdk", "reset_order_data", jsonObject.toString());
        } catch (Exception e) {
        }
        this.orderId = null;
        this.orderState = 0;
    }

    /**
     * False when nothing is cached or the cached JSON cannot be parsed. True when the cached type,
     * state or id differs from the arguments; for example, a cached state 1 against state 2 gives
     * true.
     */
    public final boolean isOrderChanged(int orderType, String orderId, int orderState) {
        if (TextUtils.isEmpty(pendingOrderJson)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(pendingOrderJson);
            int type = jsonObject.optInt(KEY_ORDER_TYPE, -1);
            String id = jsonObject.optString(KEY_ORDER_ID);
            int state = jsonObject.optInt(KEY_ORDER_STATE, -1);
            if (type == orderType && state == orderState && TextUtils.equals(id, orderId)) {
                return false;
            } else {
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
    }

    public void setActive(boolean host) {
        this.active = host;
    }


    /**
     * Logs the source and then tries delivery at once, so a delegate set after an order was cached
     * receives it straight away.
     */
    public void setInitDelegate(OrderInitDelegate delegate, String source) {
        String action = "setInitOrderDelegate";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", action);
            jsonObject.put("source", source);
            Analytics.track("sdk", "init_order_sctx", jsonObject.toString());
        } catch (Exception e) {

        }
        initDelegate = delegate;
        notifyInitDelegate();
    }

    public void setPendingState(int pendingState) {
        this.pendingState = pendingState;
    }

    public interface OrderInitDelegate {

        void onInitOrder(@NonNull String json);
    }
}
