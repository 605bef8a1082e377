/*
 * Drives the driver home screen. Each public method sends one request through an API object owned
 * by the presenter, and its RxJavaSubscribeHelper callback pushes the result to the view.
 * requestShowOrder is the longest path: it pauses message polling while fetching a pending order
 * and decides from stored pending-payment times whether to present it. showPendingOrder then turns
 * the order into a display map, and the driving distance is measured in the background and
 * reported. loadHomeInfo and loadWorkSetting write preferences before updating the view, and the
 * constructor's Activity is shared by every request helper and the route search.
 */
package com.torretro.dazhongcx.module.home;

import android.app.Activity;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.manager.LocationManager;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.core.http.exception.ServerException;
import com.ixdevan.module.business.service.ExecutorServices;
import com.google.gson.Gson;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.ChuZuPushMessageManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.map.AMapCommon;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.CheckInfoEntity;
import com.torretro.dazhongcx.model.CheckWorkSettingEntity;
import com.torretro.dazhongcx.model.GetPendingInfoEntity;
import com.torretro.dazhongcx.model.HomeEntity;
import com.torretro.dazhongcx.model.LenientEntity;
import com.torretro.dazhongcx.model.MessageListEntity;
import com.torretro.dazhongcx.model.OrderListModel;
import com.torretro.dazhongcx.model.body.ShowOrderRequestBody;
import com.torretro.dazhongcx.newApi.AccountApi;
import com.torretro.dazhongcx.newApi.HomeApi;
import com.torretro.dazhongcx.newApi.JpushTagApi;
import com.torretro.dazhongcx.newApi.MenuApi;
import com.torretro.dazhongcx.newApi.MsgListApi;
import com.torretro.dazhongcx.newApi.OrderApi;
import com.torretro.dazhongcx.newApi.ShowOrderApi;
import com.torretro.dazhongcx.newApi.SubmitDistanceApi;
import com.torretro.dazhongcx.newApi.params.BWListParams;
import com.torretro.dazhongcx.utils.DataUtils;

import java.util.HashMap;

public class HomePresenter extends HomeContract.Presenter {
    private final Activity activity;
    private JpushTagApi jpushTagApi = new JpushTagApi();
    private HomeApi homeApi = new HomeApi();
    private AccountApi accountApi = new AccountApi();
    private OrderApi orderApi = new OrderApi();
    private MenuApi menuApi = new MenuApi();
    private ShowOrderApi showOrderApi = new ShowOrderApi();
    /**
     * Replaced by each requestDriveRoute call, so only the newest search object and its listener
     * are kept here.
     */
    private RouteSearch routeSearch;
    private SubmitDistanceApi submitDistanceApi = new SubmitDistanceApi();
    /**
     * Start time in milliseconds of the latest route request. It is written on the executor thread
     * and subtracted in onDriveRouteSearched to give the elapsed search time that is submitted
     * with the distance.
     */
    private long routeRequestTime;
    private MsgListApi msgListApi = new MsgListApi();

    public HomePresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Computes a driving route from the current location to endPoint on a background executor.
     * When a path comes back, it submits the path length together with orderId, the server's
     * meterDistance and the elapsed milliseconds, and ignores the submit result. Nothing is sent
     * when there is no location, when endPoint does not parse, or when the search does not
     * succeed.
     */
    private void requestDriveRoute(final String endPoint, final String orderId, final double meterDistance) {
        ExecutorServices.execute(new Runnable() {
            @Override
            public void run() {
                // Taken before the listener and query are built, so the reported time also covers
                // that setup.
                routeRequestTime = System.currentTimeMillis();
                routeSearch = new RouteSearch(activity);
                routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                    @Override
                    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                    }

                    @Override
                    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
                        long calculateTime = System.currentTimeMillis();
                        // Only rCode 1000 with a non-empty path list leads to a submission; any
                        // other code, a null result or no paths is dropped without notice.
                        if (rCode == 1000) {
                            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                                if (driveRouteResult.getPaths().size() > 0) {
                                    // Uses the first path only. For example, a 5230 m path with
                                    // meterDistance 4800 and a search started 350 ms earlier
                                    // submits (orderId, 5230, 4800, 350).
                                    final DrivePath drivePath = driveRouteResult
                                            .getPaths().get(0);

                                    float realDistance = drivePath.getDistance();
                                    submitDistanceApi.submitDistance(orderId, realDistance, meterDistance, calculateTime - routeRequestTime,
                                            new RxJavaSubscribeHelper<BaseEntity>(activity, false) {
                                                @Override
                                                public void onResult(BaseEntity response) {
                                                }
                                            });

                                }
                            }
                        }
                    }

                    @Override
                    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

                    }

                    @Override
                    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                    }
                });

                // The start point is the location LocationManager currently holds; with none, no
                // query is made and routeSearch stays unused.
                DZLocation location = LocationManager.getInstance().getDZLocation();
                if (location != null) {
                    LatLonPoint startLatLonPoint = new LatLonPoint(location.latLon.latitude, location.latLon.longitude);
                    LatLonPoint endLatLonPoint = parseLatLonPoint(endPoint);
                    if (endLatLonPoint != null) {
                        // The third argument is null, and the query runs asynchronously, answering
                        // through the listener set above.
                        RouteSearch.DriveRouteQuery driveRouteQuery = AMapCommon.buildDriveRouteQuery(startLatLonPoint, endLatLonPoint, null);
                        routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
                    }
                }
            }
        });
    }

    /**
     * Parses a "lon,lat" string into a LatLonPoint, whose constructor takes latitude first, so
     * "120.15,30.28" becomes LatLonPoint(30.28, 120.15). Null or empty input, and any number of
     * parts other than two (such as "120.15" or "1,2,3"), return null. A non-numeric part throws
     * NumberFormatException from Double.parseDouble.
     */
    private LatLonPoint parseLatLonPoint(String pointStr) {
        if (TextUtils.isEmpty(pointStr)) {
            return null;
        }
        String[] points = pointStr.split(",");
        if (points.length != 2) {
            return null;
        }
        double lon = Double.parseDouble(points[0].toString());
        double lat = Double.parseDouble(points[1].toString());
        return new LatLonPoint(lat, lon);
    }

    /**
     * Asks for a pending order matching the given request time, points, city, power-saving value
     * and receiving mode, then decides whether to present it. Message polling is switched off when
     * the request starts. It is switched back on when resStatus is above zero, on onOtherError, or
     * when the stored pending-payment values cannot be parsed.
     */
    public void requestShowOrder(int powerSaving_value,
                                 String requestTime,
                                 String startPoint,
                                 String endPoint,
                                 String city,
                                 int receivingMode) {
        ShowOrderRequestBody body = new ShowOrderRequestBody(requestTime,
                startPoint,
                endPoint,
                city,
                powerSaving_value,
                receivingMode);
        showOrderApi.getPendingInfo(body, new RxJavaSubscribeHelper<GetPendingInfoEntity>(activity, false) {
            @Override
            public void onResult(GetPendingInfoEntity response) {
                // A positive resStatus resumes polling and shows nothing.
                if (response.getResStatus() > 0) {
                    ChuZuPushMessageManager.getInstance().setPollMessage(true);
                } else {
                    //判断是否有未超时的待支付订单
                    if (TextUtils.isEmpty(SharePreferencesManager.getInstance()
                            .readString("key_wait_pay_order_time_id"))) {
                        // With no stored pending-payment order id, the order is shown at once and
                        // polling stays off.
                        showPendingOrder(response);
                    } else {
                        // Otherwise the order is shown only when the stored payment time is older
                        // than the wait limit. For example, with payOrderTime 1,000,000, server
                        // time 1,500,000 and the default limit of 600,000, delTime is 500,000, so
                        // the order is held back and polling stays off.
                        String payOrderTimeStr = SharePreferencesManager.getInstance()
                                .readString("key_wait_pay_order_time");
                        String waitPayTimeStr = SharePreferencesManager.getInstance()
                                .readString("key_server_pay_wait_time");
                        try {
                            long payOrderTime = Long.valueOf(payOrderTimeStr);
                            long serverTime = Long.valueOf(UserInfoManager.getInstance()
                                    .getServerTime());
                            long delTime = serverTime - payOrderTime;
                            //默认10分钟
                            long waitPayTime = 1000 * 60 * 10;
                            // A stored server wait time, when present, replaces the default; it is
                            // compared in the same units as delTime.
                            if (!TextUtils.isEmpty(waitPayTimeStr)) {
                                waitPayTime = Long.valueOf(waitPayTimeStr);
                            }

                            if (delTime > waitPayTime) {
                                // Polling is not turned back on here; it stays off as set in
                                // onRequestStart.
                                showPendingOrder(response);
                            } else {
                                ChuZuPushMessageManager.getInstance().setPollMessage(false);

                            }
                        } catch (Exception e) {
                            // Reached when Long.valueOf gets a missing or non-numeric stored
                            // string; polling is then resumed and the order is still shown.
                            e.printStackTrace();
                            ChuZuPushMessageManager.getInstance().setPollMessage(true);

                            showPendingOrder(response);
                        }
                    }
                }
            }

            @Override
            public void onRequestStart() {
                super.onRequestStart();
                // Runs when the request starts, and polling stays off until one of the branches
                // above or onOtherError turns it back on.
                ChuZuPushMessageManager.getInstance().setPollMessage(false);
            }

            @Override
            public void onOtherError(ApiException e) {
                // Replaces the helper's error handling without calling super, so the only effect
                // is resuming polling.
                ChuZuPushMessageManager.getInstance().setPollMessage(true);
            }
        });
    }

    /**
     * Flattens the pending order into a string-keyed map for view.showPendingOrder, choosing
     * drawables and colors by orderStyle. It then starts the background route measurement for the
     * same order using endGps and meterDistance.
     */
    private void showPendingOrder(GetPendingInfoEntity pendingInfoEntity) {
        String pushDescripetion = pendingInfoEntity.getPushDescripetion();
        String readDescription = pendingInfoEntity.getReadDescription();
        String startPlace = pendingInfoEntity.getStartPlace();
        String endPlace = pendingInfoEntity.getEndPlace();
        String orderStyle = pendingInfoEntity.getOrderStyle();
        String orderType = pendingInfoEntity.getOrderType();
        String orderID = pendingInfoEntity.getOrderId();
        String pendingDate = pendingInfoEntity.getPendingDate();
        Double distance = pendingInfoEntity.getDistance();
        Float expectedKm = pendingInfoEntity.getExpectedKm();
        Integer watchTime = pendingInfoEntity.getWatchTime();
        Integer grabTime = pendingInfoEntity.getGrabTime();
        String city = pendingInfoEntity.getCity();
        int top_color = com.amap.api.navi.R.drawable.amap_navi_landback_e;
        int grab_color = com.amap.api.navi.R.drawable.amap_navi_shape_button_emulator_navi;
        int text_color = com.amap.api.navi.R.drawable.amap_navi_shape_button_dialog;
        int tag_color = R.color.show_order_tag_blue;
        String wavesColor = "#FF00B5D5";
        String bookDate = null;
        // Any style other than "existBookOrder" keeps the defaults set above. A book order
        // switches all three drawables, the tag color and the wave color, and adds a formatted
        // bookDate, which is null in every other case.
        if (orderStyle.equals("existActualOrder")) {
            wavesColor = "#FF00B5D5";
        } else if (orderStyle.equals("existBookOrder")) {
            wavesColor = "#FFFF7B47";
            tag_color = R.color.show_order_tag_red;
            bookDate = DataUtils.formatDate(pendingInfoEntity.getBookDate());
            grab_color = com.amap.api.navi.R.drawable.amap_navi_shape_button_emulator_navi_white;
            text_color = com.amap.api.navi.R.drawable.amap_navi_shape_button_emulator_navi_black;
            top_color = com.amap.api.navi.R.drawable.amap_navi_landback_f;
        }

        String startPoint = pendingInfoEntity.getStartGps();
        String endPoint = pendingInfoEntity.getEndGps();

        // A new map is built on each call and handed to the view, so entries from an earlier order
        // never carry over.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pushDescription", pushDescripetion);
        params.put("readDescription", readDescription);
        params.put("startPlace", startPlace);
        params.put("endPlace", endPlace);
        params.put("orderStyle", orderStyle);
        params.put("orderType", orderType);
        params.put("orderId", orderID);
        params.put("pendingDate", pendingDate);
        params.put("distance", distance);
        params.put("meterDistance", pendingInfoEntity.getMeterDistance());
        params.put("expectedKm", expectedKm);
        params.put("watchTime", watchTime);
        params.put("grabTime", grabTime);
        // The keys do not follow the variable names: showOrder_bottom_iv holds grab_color,
        // showOrder_bottom_grab holds text_color, and showOrder_bottom_text holds tag_color. The
        // view reads these exact keys.
        params.put("showOrder_top_color", top_color);
        params.put("showOrder_bottom_iv", grab_color);
        params.put("showOrder_bottom_grab", text_color);
        params.put("showOrder_bottom_text", tag_color);
        params.put("WavesColor", wavesColor);
        params.put("bookDate", bookDate);
        params.put("smallTag", pendingInfoEntity.getSmallTags());
        params.put("largeTag", pendingInfoEntity.getLargeTags());
        params.put("startPoint", startPoint);
        params.put("endPoint", endPoint);
        params.put("city", city);
        // Order tags are stored as a Gson JSON string and showDestination as its string form, so
        // the view receives text for both.
        params.put("orderTags", new Gson().toJson(pendingInfoEntity.getOrderTags()));
        params.put("showDestination", pendingInfoEntity.getShowDestination() + "");
        params.put("dispatchMode",pendingInfoEntity.getDispatchMode());

        // The view gets the map before the route search starts, so the display does not wait for
        // the search.
        view.showPendingOrder(params);
        requestDriveRoute(endPoint, orderID, pendingInfoEntity.getMeterDistance());
    }

    /**
     * Passes check info straight to the view; a failure gets only the helper's default handling.
     */
    public void loadCheckInfo(String employeeId, String token) {
        menuApi.checkInfo(employeeId, token, new RxJavaSubscribeHelper<CheckInfoEntity>(activity, false) {
            @Override
            public void onResult(CheckInfoEntity response) {
                view.showCheckInfo(response);
            }
        });
    }

    public void loadOrderList(String orderNo, int page) {
        // The first two arguments are null, the page comes from the caller, and the remaining
        // arguments are fixed at 10, 3 and 2.
        orderApi.getOrderList(null,
                null,
                page,
                10,
                3,
                2,
                new RxJavaSubscribeHelper<OrderListModel>(activity, false) {
                    @Override
                    public void onResult(OrderListModel response) {
                        view.showOrderList(response);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Hides loading in onComplete after super, separately from showing the
                        // list in onResult.
                        view.hideLoading();
                    }
                });
    }

    public void loadMessageList(int type) {
        // Builds the request params with a fixed constructor value of 1 and the caller's message
        // type.
        BWListParams bwListParams = new BWListParams(1);
        bwListParams.setType(type);
        msgListApi.sendPushData(bwListParams, new RxJavaSubscribeHelper<BaseResponse<MessageListEntity>>(activity, false) {
            @Override
            public void onResult(BaseResponse<MessageListEntity> response) {
                // Returns early when view is null, so a late reply does nothing.
                if (view == null) {
                    return;
                }
                view.showMessageList(response.getData());
            }

            @Override
            protected void onOtherError(ApiException e) {
                // Only the helper's default error handling runs; the view is not told of a
                // failure.
                super.onOtherError(e);

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Loads the account's home info and routes both outcomes through handleHomeEntity, with null
     * standing for a failed request.
     */
    public void loadHomeInfo(String driverId, String token) {
        accountApi.loadHome(driverId, token, new RxJavaSubscribeHelper<HomeEntity>(activity, false) {
            @Override
            public void onResult(HomeEntity response) {
                handleHomeEntity(response);
            }

            @Override
            public void onOtherError(ApiException e) {
                // super is not called, so an error reaches the view only as showHomeInfo(null).
                handleHomeEntity(null);
            }

        });
    }

    /**
     * Switches the driver's work status and reports to the view the isWork value it was called
     * with, plus whether the reply's success field equals 4.
     */
    public void toggleStatus(String driverId, int type, String token, final boolean isWork) {
        homeApi.toWork(driverId, type, token, new RxJavaSubscribeHelper<LenientEntity>(activity, true) {
            @Override
            public void onResult(LenientEntity response) {
                view.showStatusChange(isWork, response.getSuccess() == 4);
            }

        });
    }

    public void loadWorkSetting(String driverId, String token) {
        homeApi.checkWorkSetting(driverId, token, new RxJavaSubscribeHelper<CheckWorkSettingEntity>(activity, false) {
            @Override
            public void onResult(CheckWorkSettingEntity response) {
                // With rangeSwitch 1 the range is stored as a string, so 3000 becomes "3000";
                // otherwise the preference is overwritten with an empty string. The view is told
                // in both cases.
                if (response.getRangeSwitch() == 1) {
                    UserInfoManager.getInstance()
                            .putPreference("param_order_distance", response.getRangeMeter() + "");
                } else {
                    UserInfoManager.getInstance()
                            .putPreference("param_order_distance", "");
                }
                view.showWorkSetting(response);
            }
        });

    }

    /**
     * For a non-null entity, stores the name in UserInfoManager and the car number and the two
     * picture fields (bakstr3, bakstr4) in SharePreferencesManager. It then passes the entity,
     * which may be null, to the view when one is set. On null nothing is written, so earlier
     * stored values remain.
     */
    private void handleHomeEntity(HomeEntity response) {
        if (response != null) {
            String carNumber = response.getCarNumber();
            String zhiPic = response.getBakstr3();
            String weiPic = response.getBakstr4();

            UserInfoManager.getInstance()
                    .putPreference("param_user_name",
                            response.getName());
            SharePreferencesManager.getInstance()
                    .saveString("carNumber", carNumber);
            SharePreferencesManager.getInstance()
                    .saveString("zhiPic",
                            zhiPic);
            SharePreferencesManager.getInstance()
                    .saveString("weiPic",
                            weiPic);
        }
        if (view != null) {
            view.showHomeInfo(response);
        }
    }

    /**
     * Checks whether an order may start; on success the view opens that order.
     */
    @Override
    public void checkCanStartOrder(final String orderId) {
        homeApi.checkCanStartOrder(orderId, new RxJavaSubscribeHelper<BaseEntity>(activity, false) {
            @Override
            public void onResult(BaseEntity response) {
                view.onOrderCanStart(orderId);
            }

            @Override
            protected void onOtherError(ApiException e) {
                super.onOtherError(e);
                // Only a ServerException with code 3 reaches the view, with its message and code;
                // other failures get just the helper's default handling from super.
                if (e.object != null && e.object instanceof ServerException) {
                    ServerException serverException = (ServerException) e.object;
                    if (serverException.code == 3) {
                        view.showServerError(serverException.message, serverException.code);
                    }
                }
            }
        });
    }
}
