/*
 * Shows a driver's map screen for one order, first while heading to pick up the passenger and then
 * while driving to the destination. onCreate reads the order id, sets up the AMap view, compass
 * sensor and route search, and asks NavigationPresenter for the order detail; showOrderDetail
 * stores that detail, places markers and calls refreshUi, which switches the panel by orderStatus.
 * Each location update received while resumed requests a driving route from the current position
 * to the pickup or destination point, and onDriveRouteSearched swaps the drawn overlay. The main
 * button confirms pickup (showOrderStatus then moves to status 11) or ends the trip (showTourEnd
 * picks the next payment screen). Touching the map suspends the followed location style, and a
 * Handler restores it ten seconds after the camera settles.
 */
package com.torretro.dazhongcx.module.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.manager.LocationManager;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.speech.IFlytekManager;
import com.google.android.flexbox.FlexboxLayout;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.base.BaseApplication;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.DFragment;
import com.torretro.dazhongcx.helper.GPSRecordHelper;
import com.torretro.dazhongcx.helper.TagHelper;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.ChuZuPushMessageManager;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.SensorEventHelper;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.map.DrivingRouteOverlay;
import com.torretro.dazhongcx.model.NavigationCallback;
import com.torretro.dazhongcx.model.OrderDetailEntity;
import com.torretro.dazhongcx.model.OrderTagBean;
import com.torretro.dazhongcx.model.TourEndDataBean;
import com.torretro.dazhongcx.module.common.ContactPassengerFragment;
import com.torretro.dazhongcx.module.order.fragment.NavigationDialogFragment;
import com.torretro.dazhongcx.module.order.mvp.contract.NavigationContract;
import com.torretro.dazhongcx.module.order.mvp.presenter.NavigationPresenter;
import com.torretro.dazhongcx.module.pay.InsteadCallPayActivity;
import com.torretro.dazhongcx.module.pay.InsteadRidePayActivity;
import com.torretro.dazhongcx.module.pay.SitePayActivity;
import com.torretro.dazhongcx.push.CZPushModel;
import com.torretro.dazhongcx.receiver.OrderCancelReceiver;
import com.torretro.dazhongcx.utils.CommonUtils;
import com.torretro.dazhongcx.utils.DLog;
import com.torretro.dazhongcx.utils.FileUtils;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.ShadowButton;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NavigationActivity extends BaseActivity implements
        View.OnClickListener, AMap.OnCameraChangeListener,
        AMap.OnMapTouchListener, RouteSearch.OnRouteSearchListener,
        LocationManager.DZLocationListener, NavigationContract.View {
    private final String logTag = getClass().getSimpleName();

    /**
     * Camera target used by setupLocation before any location fix arrives; the route fit later
     * replaces it.
     */
    private final LatLng defaultCenter = new LatLng(31.231706, 121.472644);
    private String orderId;            // 订单id

    private TextView titleText;            // 标题

    private TextView remainDistanceText;

    private TextView remainTimeText;

    private TextView addressText;            // 地址

    private TextView timeWarnText;            // 到达时间提示

    private ShadowButton startAddressButton;         // 出发

    private ImageView backButton;                // 返回上一页

    private ImageView phoneButton;               // 给乘客打电话

    private RelativeLayout locationLayout;            // 重新定位

    private RelativeLayout navigationLayout;          // 导航

    private TextView addressSpaceText;         // 地址附加提示

    private ConstraintLayout tipsLayout;

    private LinearLayout locationTipsLayout;        // 定位提示

    private LinearLayout bottomLayout;            // 底部布局

    private LinearLayout moreLayout;              // 更多按钮

    private LinearLayout cancelOrderLayout;      // 取消订单布局

    private TextView tipsText;                // vip增加时提示

    private RelativeLayout orderInfoLayout;     // 订单信息

    private MapView mapView;
    private AMap aMap;
    private Marker endMarker;
    private OrderCancelReceiver cancelReceiver;
    private boolean isRealTimeOrder;            // 是否实时单

    private FlexboxLayout tagsLayout;
    private ArrayList<TextView> tagViews;
    private FlexboxLayout.LayoutParams tagLayoutParams;

    private boolean isVip = false;

    private double currentLat;
    private double currentLng;

    private LatLonPoint startPoint;        // 起始位置坐标
    private LatLonPoint endPoint;            // 终点坐标

    private LatLng startLatLng;            // 出发地坐标
    private LatLng endLatLng;

    private String startPlace;            // 起始位置信息
    private String endPlace;            // 终点位置信息

    private String voiceMsg;            // 支付界面语音提示
    private String vipIncreaseNote;     // vip增加时提示语

    private boolean styleLoading = true;

    private RouteSearch routeSearch;

    private DrivingRouteOverlay drivingOverlay;

    /**
     * Only the first successful route search fits the camera to both ends; after routeState
     * becomes 1, later searches only redraw the line.
     */
    private int routeState = 0;     // 0：尚未调整视野  1：已调整视野
    /**
     * Holds the overlay currently on the map so the next search result can remove it after drawing
     * its own.
     */
    private DrivingRouteOverlay lastOverlay; // 上一次绘制的路线

    /**
     * Delay after the camera stops moving before restoreFollowMode puts the followed location
     * style back, here 10 000 ms.
     */
    private final long locationInterval = 10 * 1000L;    // 定时移动时间间隔
    private Handler handler;

    /**
     * Lets switchToLocationMode change the style only once per touch cycle; the delayed restore in
     * onCameraChangeFinish sets it true again.
     */
    private boolean canResetLocationStyle = true; // 定时移动后，再切换到定时移动模式 标识
    private SensorEventHelper sensorHelper;

    private String userPhone;
    private String customerPhone;        // 乘客电话
    private String customerName;         // 乘客姓名

    private String rideManName;         // 代他用车 乘车人姓名
    private String rideManPhone;        // 代他用车 乘车人电话
    private String serviceHotline;       // 客服电话

    private boolean isSiteOrder = false; //是否站点订单

    /**
     * True from onResume until onStop, so location updates are still handled while the screen is
     * paused but visible, and ignored once it is stopped.
     */
    private boolean resumed = false;
    private NavigationPresenter presenter;
    /**
     * Periodic job from startCountdown that asks the presenter for remaining time and distance;
     * disposed on trip start, before restarting and in onDestroy.
     */
    private Disposable countdownDisposable;

    private int routeStrategy = 4;
    private int isEnterprise;
    private int entPayMethod;
    private int forPeopleCallCar; // 是否为代他人用车下单
    private int payMethod;        //0:叫车人支付 1:乘车人支付
    private int orderStatus;
    private String serviceStatus;
    private int showDestination; // 为0时不显示终点标记
    private String arriveTips;
    private String extraStartPlace; // 额外的出发点
    private String bakStr2;         // 出发地附加提示语
    private int scheduleFeeTag;     // 决定结束行程按钮的文字

    @Override
    protected void onPushMessage(CZPushModel message) {
        super.onPushMessage(message);
        // Only "reassignment" and "cancel" messages close the screen, and only when they carry
        // this screen's order id; other types fall through to the base class handling only.
        String messageType = message.getDataType();
        if ("reassignment".equals(messageType) || "cancel".equals(messageType)) {
            // 被指定/取消后，自动结束该页面
            if (this.orderId.equals(message.getOrderId())) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // Turns off push message polling while this screen is open.
        ChuZuPushMessageManager.getInstance().setPollMessage(false);
        // The presenter is attached before initData because initData ends by calling
        // presenter.loadOrderDetail.
        presenter = new NavigationPresenter(this);
        presenter.attachView(this);
        initViews(savedInstanceState);
        initData();
        // Without an order id initData has closed the screen and set up no map to listen on.
        if (isFinishing()) {
            return;
        }
        bindListeners();
    }

    @Override
    public void showOrderDetail(String serviceStatus, OrderDetailEntity orderDetail) {
        // Note that serviceStatus takes the first argument, and orderStatus takes the numeric
        // status from the detail.
        this.serviceStatus = serviceStatus;
        this.voiceMsg = orderDetail.getVoiceMsg();
        this.vipIncreaseNote = orderDetail.getVipIncreasePriceNote();
        this.orderId = orderDetail.getOrderId();
        // Order source 8 marks a site order, which showTourEnd sends to SitePayActivity instead of
        // the normal trip-end screen.
        this.isSiteOrder = orderDetail.getOrderSource() == 8;
        this.orderStatus = orderDetail.getStatus();

        DLog.log("order info status is " + this.orderStatus);
        this.showDestination = orderDetail.getShowDestination();
        this.forPeopleCallCar = orderDetail.getForPeopleCallCar();
        this.payMethod = orderDetail.getPayMethod();
        this.arriveTips = orderDetail.getArriveTips();
        this.customerName = orderDetail.getCustomerName();
        this.customerPhone = orderDetail.getCustomerPhone();
        this.rideManName = orderDetail.getRideManName();
        this.rideManPhone = orderDetail.getRideManPhone();
        this.startPlace = orderDetail.getStartPlace();
        this.endPlace = orderDetail.getEndPlace();
        String startLocation = orderDetail.getStartGps();
        String endLocation = orderDetail.getEndGps();
        this.extraStartPlace = orderDetail.getExtraStartPlace();
        this.bakStr2 = orderDetail.getBakstr2();
        this.scheduleFeeTag = orderDetail.getScheduleFeeTag();
        this.isEnterprise = orderDetail.getIsEnterprise();
        this.entPayMethod = orderDetail.getEntPayMethod();
        // isVip is only ever set to true here, never back to false, so a detail with any other
        // value keeps whatever was set before.
        if (orderDetail.getIsVip() == 1) {
            this.isVip = true;
        }

        showTags(tagsLayout, orderDetail.getOrderTags());
        // Markers must be placed before refreshUi, because refreshUi may remove or re-add
        // endMarker depending on showDestination and status.
        showRoutePoints(startLocation, endLocation);
        DLog.log(" order status is " + this.orderStatus);
        refreshUi();
    }

    @Override
    public void onNavigationDone() {
        finish();
    }

    private void initViews(Bundle savedInstanceState) {
        // The MapView must receive onCreate with the saved state before getMap is used in initMap;
        // the other lifecycle calls are forwarded in onResume, onPause, onDestroy and
        // onSaveInstanceState.
        mapView = findViewById(R.id.order_info_mapview);
        mapView.onCreate(savedInstanceState);
        tipsLayout = findViewById(R.id.csl_tips);
        tipsText = findViewById(R.id.tv_tips);
        backButton = findViewById(R.id.iv_back);
        orderInfoLayout = findViewById(R.id.rl_order_info);
        bottomLayout = findViewById(R.id.ll_bottom);
        cancelOrderLayout = findViewById(R.id.cancel_order);
        moreLayout = findViewById(R.id.ll_more);
        phoneButton = findViewById(R.id.iv_phone);
        locationLayout = findViewById(R.id.rl_location);
        navigationLayout = findViewById(R.id.rl_navigation);
        startAddressButton = findViewById(R.id.btn_get_start_address);
        timeWarnText = findViewById(R.id.txt_order_time_warn);
        addressText = findViewById(R.id.tv_address);
        titleText = findViewById(R.id.tv_title);
        addressSpaceText = findViewById(R.id.tv_addr_ps);
        locationTipsLayout = findViewById(R.id.ll_location_tips);
        remainTimeText = findViewById(R.id.tv_remain_time);
        remainDistanceText = findViewById(R.id.tv_remain_distance);
        tagsLayout = findViewById(R.id.fl_tags);

        // The top panel slides down from one full own height above its place, and the bottom panel
        // slides up from one own height below, each over 500 ms.
        TranslateAnimation topAnim = new TranslateAnimation(Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        topAnim.setDuration(500);
        TranslateAnimation bottomAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0);
        bottomAnim.setDuration(500);
        orderInfoLayout.setAnimation(topAnim);
        bottomLayout.setAnimation(bottomAnim);
        // A broadcast cancel for this order presses back after 100 ms; cancels for other order ids
        // are ignored.
        cancelReceiver = new OrderCancelReceiver() {
            @Override
            protected void onOrderCancelled(String orderId) {
                super.onOrderCancelled(orderId);
                DLog.log("开始取消订单：" + orderId + "," + NavigationActivity.this.orderId);
                if (orderId.equals(NavigationActivity.this.orderId)) {
                    backButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 100);
                }
            }
        };
        OrderCancelReceiver.register(this, cancelReceiver);

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // The order id comes from the "rgorderId" extra; an empty or missing id closes the screen
        // before the map, tag layout or presenter request are set up.
        this.orderId = bundle.getString("rgorderId");
        if (TextUtils.isEmpty(this.orderId)) {
            finish();
            return;
        }
        this.isRealTimeOrder = bundle.getBoolean("isRealTimeOrder");
        this.userPhone = UserInfoManager.getInstance().getUserPhone();
        // The customer service number used by the cancel dialog is read from the stored setting
        // "Setting_dh" once here.
        this.serviceHotline = SharePreferencesManager.getInstance().readString("Setting_dh");
        initMap();
        tagViews = new ArrayList<>();
        // One shared layout params object for tags, with small right and top margins taken from
        // dimension resources.
        tagLayoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.rightMargin = BaseApplication.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dp_4);
        tagLayoutParams.topMargin = BaseApplication.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dp_12);
        //订单详情获取
        presenter.loadOrderDetail(orderId);
    }

    private void initMap() {
        // The null check keeps the map object and its style from being set up twice if initMap
        // runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            loadMapStyle("day_style.data", "YOUR_MAP_STYLE_ID");
        }
        sensorHelper = new SensorEventHelper(this);
        sensorHelper.registerSensorListener();

        // Each compass angle from the sensor helper rotates the location icon on the map.
        sensorHelper.setOnAngleChangedListener(new SensorEventHelper.OnAngleChangedListener() {
            @Override
            public void onAngleChanged(float angle) {
                aMap.setMyLocationRotateAngle(angle);
            }
        });
        routeSearch = new RouteSearch(this);
        // This activity receives the route search results in onDriveRouteSearched.
        routeSearch.setRouteSearchListener(this);

    }

    /**
     * Turns the custom style on and only then calls setupLocation, so the location layer and the
     * location listener start after a style has been applied.
     */
    private void applyMapStyle(String styleSdcardDataPath, String styleFileName) {
        AMap aMap = this.aMap;
        aMap.setCustomMapStyleID(styleFileName);
        aMap.setCustomMapStylePath(styleSdcardDataPath);
        aMap.setMapCustomEnable(true);
        setupLocation();
    }

    private void loadMapStyle(final String styleNameSdcard, final String styleFileName) {
        // If the style file is already on external storage it is applied at once on the calling
        // thread; otherwise the asset is copied on a new thread first.
        String styleSdcardDataPath = FileUtils.getExistingSdcardFilePath("style_data", styleNameSdcard);
        if (styleSdcardDataPath != null) {
            applyMapStyle(styleSdcardDataPath, styleFileName);
        } else {
            new Thread() {
                public void run() {
                    // styleLoading makes the copy run at most once; a second call while or after
                    // copying does nothing, so that call never reaches applyMapStyle.
                    if (styleLoading) {
                        styleLoading = false;
                        final String sdcardPath = FileUtils.copyAssetToSdcard(getApplicationContext(), "style_data", styleNameSdcard);
                        // The map may only be changed on the UI thread, so the style is applied
                        // there after the copy finishes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applyMapStyle(sdcardPath, styleFileName);
                            }
                        });

                    }
                }
            }.start();
        }
    }

    private void setupLocation() {
        //设置定位蓝点
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // Starts in location type 4; switchToLocationMode changes it to 0 when the map is touched
        // and restoreFollowMode sets 4 again.
        myLocationStyle.myLocationType(4);

        Bitmap bitmap = BitmapFactory.decodeResource(
                this.getResources(),
                R.drawable.amap_navi_landfront_22);

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromBitmap(bitmap));

        myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));

        // The location layer refreshes every 2000 ms, and the icon is centred on the position by
        // the 0.5, 0.5 anchor.
        myLocationStyle.interval(2000);
        myLocationStyle.anchor(0.5f, 0.5f);

        // 自定义精度圈填充颜色
        myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));


        aMap.setMyLocationStyle(myLocationStyle);

        //隐藏缩放，定位按钮等
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        // Zoom 17 and the default centre are set before location starts, so the map shows a fixed
        // area until routes arrive.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(defaultCenter));

        // The listener is added before startLocation so the first fix reaches onLocationChanged.
        LocationManager.getInstance().addLocationListener(this);
        LocationManager.getInstance().startLocation();
    }

    private void showTags(final FlexboxLayout tagsLayout, final ArrayList<OrderTagBean> bean) {

        // Every tag is given property 1 before TagHelper binds them; a null list skips this loop
        // and is handed to bindDefaultTags as is.
        if (bean != null) {
            for (OrderTagBean orderTagBean : bean) {
                orderTagBean.setProperty(1);
            }
        }
        TagHelper tagHelper = new TagHelper(this);
        //设置VIP 标签背景和字体颜色
        tagHelper.setDefaultTagBackground(R.drawable.amap_navi_over_data_yaw_icon);
        tagHelper.setDefaultTagTextColor(R.color.new_vip_tag_grey);
        tagHelper.bindDefaultTags(tagsLayout, bean);
    }

    /**
     * 坐标点。起始点
     */
    private void showRoutePoints(String startLocation, String endLocation) {
        // The start string is split on commas with no count check, so it must hold at least two
        // numbers; the first is read as startLat and the second as startLng.
        String[] startLatLng = startLocation.split(",");
        Double startLat = Double.parseDouble(startLatLng[0]);
        Double startLng = Double.parseDouble(startLatLng[1]);

        startPoint = new LatLonPoint(startLng, startLat);
        this.startLatLng = new LatLng(startLng, startLat);
        // An empty end string or one without exactly two parts leaves endPoint and endLatLng
        // unset, so no end marker is added and the destination route is never searched.
        if (!TextUtils.isEmpty(endLocation)) {
            String[] endLatLngs = endLocation.split(",");
            if (endLatLngs.length == 2) {
                Double endLat = Double.parseDouble(endLatLngs[0]);
                Double endLng = Double.parseDouble(endLatLngs[1]);
                endPoint = new LatLonPoint(endLng, endLat);
                this.endLatLng = new LatLng(endLng, endLat);
            }
        }
        // The start marker is always added and not kept in a field; only the end marker is kept so
        // refreshUi can remove and re-add it.
        addMarker(this.startLatLng, R.drawable.amap_navi_shape_button_start_navi_white);
        if (this.endLatLng != null) {
            this.endMarker = addMarker(this.endLatLng, R.drawable.amap_navi_shape_button_start_navi_black);
        }
    }

    /**
     * 在地图上添加图标标记。
     */
    private Marker addMarker(LatLng location, int res) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), res));
        // Anchor 0.5, 1.0 puts the bottom centre of the icon on the position, so a pin-shaped icon
        // points at the spot.
        MarkerOptions options = new MarkerOptions()
                .icon(bitmapDescriptor)
                .anchor(0.5f, 1.0f)
                .position(location);
        return aMap.addMarker(options);
    }

    /**
     * 将提示文字中间部分标红并放大。
     */
    private SpannableString buildRedText(String string) {
        // The span runs from index 2 to length minus 6. For a 12-character tip, characters 2 to 5
        // are coloured and enlarged, and the first 2 and last 6 stay plain. A tip of 8 characters
        // or fewer has no middle part and is shown plain.
        SpannableString ss = new SpannableString(string);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
        if (string.length() > 8) {
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.navigation_red)), 2, string.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(ass, 2, string.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Size 20 is given in dp because the second argument of AbsoluteSizeSpan is true.
        return new SpannableString(ss);
    }

    private void bindListeners() {
        // Listeners are bound only after initData succeeded; aMap is set by then because initMap
        // ran inside initData.
        backButton.setOnClickListener(this);
        cancelOrderLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        navigationLayout.setOnClickListener(this);
        startAddressButton.setOnClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        LogAutoHelper.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_location:
                // A zero latitude or longitude means no location has been received yet, so the
                // button does nothing until the first fix.
                if (currentLat != 0 && currentLng != 0) {
                    mapView.post(new Runnable() {
                        @Override
                        public void run() {
                            moveToCurrentLocation();
                        }
                    });
                }
                break;
            case R.id.rl_navigation:
                startNavigation();
                break;
            case R.id.btn_get_start_address:
                // Status 1 is picking up, where the button confirms that the passenger boarded.
                // Service statuses "2" and "3" block this with a toast.
                if (orderStatus == 1) {
                    // 点击乘客上车
                    if ("2".equals(serviceStatus) || "3".equals(serviceStatus)) {
                        ToastManager.getInstance()
                                .showShort(getString(R.string.has_ongoing_order));
                    } else {
                        // Confirming the dialog asks the presenter to mark the passenger as picked
                        // up; the dialog is then dismissed allowing state loss, so it works after
                        // the state is saved.
                        DFragment.newInstance(0, null, 0,
                                getString(R.string.sure_pick_up_passenger),
                                getString(R.string.quxiao),
                                getString(R.string.sure), false, new DFragment.DialogEvent() {
                                    @Override
                                    public void setEvent(final DFragment dFragment) {
                                        presenter.loadPickCustomer(orderId, 1, 0);
                                        dFragment.dismissAllowingStateLoss();
                                    }
                                }).show(getFragmentManager(), "common_dialog");
                    }
                } else if (orderStatus == 11 || orderStatus == 14) {
                    // 点击到达目的地
                    DFragment.newInstance(0, null, 0,
                            getString(R.string.confirm_arrive_departure),
                            getString(R.string.quxiao),
                            getString(R.string.sure), false, new DFragment.DialogEvent() {
                                @Override
                                public void setEvent(final DFragment dFragment) {
                                    presenter.setEndTour(orderId);
                                    dFragment.dismissAllowingStateLoss();
                                }

                            }).show(getFragmentManager(), "common_dialog");
                }
                break;
            case R.id.iv_phone:
                try {
                    // A normal order shows one confirm dialog for the customer's phone; an order
                    // booked for someone else shows both the rider's and the caller's names and
                    // numbers; other values do nothing.
                    if (forPeopleCallCar == 0) {
                        // An empty customer phone means the button does nothing.
                        if (!TextUtils.isEmpty(customerPhone)) {
                            ContactPassengerFragment.newInstance(getString(R.string.passenger_phone), formatPhone(customerPhone), getString(R.string.quxiao), getString(R.string.call),
                                    new ContactPassengerFragment.DialogEvent() {
                                        @Override
                                        public void setEvent(final ContactPassengerFragment targetFragment) {
                                            IntentManager.getInstance().dialPhone(NavigationActivity.this, customerPhone);
                                            targetFragment.dismiss();
                                        }
                                    }).show(getFragmentManager(), "");
                        }
                    } else if (forPeopleCallCar == 1) {
                        NavigationDialogFragment mNavDialogFragment = new NavigationDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("rideName", rideManName);
                        bundle.putString("ridePhone", rideManPhone);
                        bundle.putString("callName", customerName);
                        bundle.putString("callPhone", customerPhone);
                        mNavDialogFragment.setArguments(bundle);
                        mNavDialogFragment.show(getFragmentManager(), "navigation_phone_dialog");
                    }
                } catch (SecurityException e) {
                    ToastManager.getInstance().showShort("缺少拨打电话的权限，请在系统设置中增加权限！");
                }
                break;
            case R.id.ll_more:
                // Pressing "more" hides itself and reveals the cancel option; the cancel option is
                // hidden again when the trip starts.
                moreLayout.setVisibility(View.GONE);
                cancelOrderLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel_order:
                try {
                    // Cancelling is not done in the app: confirming the dialog starts a phone call
                    // to the service hotline read in initData.
                    DFragment.newInstance(2, null,
                            R.drawable.amap_navi_landfront_11,
                            getString(R.string.cancel_need_call_kefu),
                            getString(R.string.not_cancel_now),
                            getString(R.string.kefu), false, new DFragment.DialogEvent() {
                                @Override
                                @SuppressLint("MissingPermission")
                                public void setEvent(final DFragment dFragment) {
                                    Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceHotline));
                                    startActivity(dialIntent);
                                }
                            }).show(getFragmentManager(), "common_dialog");
                } catch (Exception ignored) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理手机号格式,电话号码加空格
     */
    private String formatPhone(String phone) {
        // Only strings that CommonUtils accepts as phone numbers are reformatted; anything else is
        // returned unchanged.
        if (CommonUtils.isPhoneNumber(phone)) {
            StringBuilder stringBuilder = new StringBuilder();
            // The second insert counts the space added by the first, so an 11-digit number becomes
            // groups of 3, 4 and 4 digits.
            stringBuilder.append(phone).insert(3, " ").insert(8, " ");
            return stringBuilder.toString();

        }
        return phone;
    }

    /**
     * Switches the whole panel by orderStatus: 1 shows the pickup view, 11 or 14 the trip view,
     * and any other status leaves the views as they were, apart from the VIP tip.
     */
    public void refreshUi() {
        DLog.log("status is " + orderStatus);
        // The VIP price tip is shown only when the note is non-empty; otherwise its layout is
        // hidden.
        if (!TextUtils.isEmpty(vipIncreaseNote)) {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsText.setText(vipIncreaseNote);
        } else {
            tipsLayout.setVisibility(View.GONE);
            tipsText.setText(vipIncreaseNote);
        }
        if (orderStatus == 1) { // 去接乘客:status = 1

            titleText.setText(getString(R.string.goto_pick_up_passenger));
            tagsLayout.setVisibility(View.VISIBLE);

            // An extra start place is appended after a middle dot, for example "Station·Gate 2";
            // with none, the start place alone is shown.
            addressText.setText(extraStartPlace == null ? startPlace : startPlace + "·" + extraStartPlace);

            phoneButton.setVisibility(View.VISIBLE);
            locationTipsLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(bakStr2)) {
                addressSpaceText.setText(bakStr2);
                addressSpaceText.setVisibility(View.VISIBLE);
            } else {
                addressSpaceText.setVisibility(View.GONE);
            }

            // Only a null tip hides the warning. Any non-null tip goes through buildRedText.
            if (arriveTips != null) {
                timeWarnText.setVisibility(View.VISIBLE);
                timeWarnText.setText(buildRedText(arriveTips));
                bottomLayout
                        .setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                timeWarnText.setVisibility(View.GONE);
            }
            startAddressButton.setBtnText(getString(R.string.customerOn));
            // Remaining time and distance are polled every 15 s only in the pickup view; the trip
            // view disposes the poll.
            startCountdown(15000);
            // A showDestination value of 0 hides the destination from the driver during pickup;
            // the marker is re-added when the trip starts.
            if (showDestination == 0 && endMarker != null) {
                endMarker.remove();
            }
        } else if (orderStatus == 11 || orderStatus == 14) {
            titleText.setText(getString(R.string.on_the_way));
            // 根据计费规则下发，设置按钮文本
            String buttonText;
            // The end-trip button text depends on scheduleFeeTag: 1, 2 and 3 each have their own
            // text, and any other value falls back to the plain end-trip text.
            if (scheduleFeeTag == 1) {
                buttonText = getString(R.string.arrive_with_fee);
            } else if (scheduleFeeTag == 2) {
                buttonText = getString(R.string.arrive_no_fee);
            } else if (scheduleFeeTag == 3) {
                buttonText = getString(R.string.arrive_with_counting);
            } else {
                buttonText = getString(R.string.endtour);
            }
            startAddressButton.setBtnText(buttonText);
            tagsLayout.setVisibility(View.GONE);            // 去往目的地 隐藏标签和 排队时间提示

            addressText.setText(this.endPlace);

            addressSpaceText.setVisibility(View.GONE);
            timeWarnText.setVisibility(View.GONE);
            phoneButton.setVisibility(View.GONE);

            moreLayout.setVisibility(View.GONE);
            cancelOrderLayout.setVisibility(View.GONE);
            locationTipsLayout.setVisibility(View.GONE);

            // The colour is cleared first so the drawable background replaces the white set in the
            // pickup view.
            bottomLayout.setBackgroundColor(0);
            bottomLayout.setBackgroundResource(R.drawable.amap_navi_route_select_tab_bg_white);

            // 去往目的地时，若终点图标已被移除则重新添加
            if (endMarker != null && this.endLatLng != null && endMarker.isRemoved()) {
                endMarker = addMarker(this.endLatLng, R.drawable.amap_navi_shape_button_start_navi_black);
            } else if (this.endLatLng == null) {
                navigationLayout.setVisibility(View.GONE);
            }

            if (countdownDisposable != null) {
                countdownDisposable.dispose();
            }
        }
    }

    /**
     * 定时获取剩余路程和时间
     */
    private void startCountdown(int duration) {
        // Any earlier poll is disposed first, so repeated refreshUi calls never leave two polls
        // running.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // interval emits its first value after one full period, so the first request comes 15 s
        // after the start, not at once; the emitted value is a tick count, not remaining
        // milliseconds.
        countdownDisposable = Flowable.interval(duration, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object ignored) throws Exception {
                        onTick((Long) ignored);
                    }

                    public void onTick(Long millisUntilFinished) {
                        // Runs on an io thread and reads the location fields written by
                        // onLocationChanged; without a fix yet, the tick is skipped.
                        if (currentLat != 0 && currentLng != 0) {
                            presenter.loadDirection(currentLat, currentLng, orderId);
                        }
                    }
                });
    }

    /**
     * 启动高德导航。在没有导航信息时，提示
     */
    private void startNavigation() {
        // The start point is required even during the trip, because it is set from the same detail
        // that sets the end point.
        if (this.startLatLng == null) {
            ToastManager.getInstance().showShort("未能获取到出发地的信息，请重试");
            return;
        }
        // Status 1 navigates to the pickup point; every other status navigates to the destination,
        // which may be null and then gives the error toast.
        LatLng naviLatLng = orderStatus == 1 ? this.startLatLng : this.endLatLng;
        String naviName = orderStatus == 1 ? this.startPlace : this.endPlace;

        if (naviLatLng == null || TextUtils.isEmpty(naviName)) {
            ToastUtils.getInstance().showResource(R.string.location_info_error);
            return;
        }

        //终点
        Poi endPoi = new Poi(naviName, naviLatLng, "");
        // 地图页面参数
        AmapNaviParams params = new AmapNaviParams(null, null, endPoi,
                AmapNaviType.DRIVER, AmapPageType.NAVI);
        // 启动高德地图导航功能
        AmapNaviPage.getInstance().showRouteActivity(this, params, new NavigationCallback());

    }

    /**
     * 定位到自己
     */
    private void moveToCurrentLocation() {
        DZLatLon aMapLocation = LocationManager.getInstance().getLastLatLng();
        if (aMap == null || aMapLocation == null) {
            return;
        }
        // Zoom 16 here is one step wider than the 17 used by the followed location style.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                aMapLocation.latitude, aMapLocation.longitude), 16));
    }

    @Override
    protected void onResume() {
        LogAutoHelper.onActivityResume(this);
        super.onResume();
        mapView.onResume();
        resumed = true;
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        // The map is destroyed and the location and sensor listeners removed so no callback
        // reaches this activity after it is gone.
        mapView.onDestroy();
        LocationManager.getInstance().removeLocationListener(this);
        if (sensorHelper != null) {
            sensorHelper.unRegisterSensorListener();
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        // Unregistering can throw if the receiver was never registered; the error is swallowed so
        // the rest of teardown is not affected.
        try {
            if (cancelReceiver != null) {
                OrderCancelReceiver.unregister(this, cancelReceiver);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        LogAutoHelper.onActivityPause(this);
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        LogAutoHelper.onActivityStop(this);
        super.onStop();
        resumed = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void showTourEnd(final TourEndDataBean tourEndBean) {
        // GPS recording for the order started in showOrderStatus and stops here when the trip
        // ends.
        GPSRecordHelper.getInstance().stopRecord(orderId);
        voiceMsg = tourEndBean.getVoiceMsg();
        // The checks run in order: an enterprise order with entPayMethod 0 goes to the trip-end
        // screen first, then site orders go to site payment, then the booking type decides; an
        // order for someone else pays by caller (payMethod 0) or rider (payMethod 1), and other
        // payMethod values open no screen.
        if (isEnterprise == 1 && entPayMethod == 0) {
            TourEndActivity.launch(this, orderId, isVip, tourEndBean.getPlaceholder(), tourEndBean.getVipIncreasePriceNote(), voiceMsg, isEnterprise, entPayMethod);
        } else if (isSiteOrder) {
            SitePayActivity.start(this, orderId);
        } else if (forPeopleCallCar == 0) {
            TourEndActivity.launch(this, orderId, isVip, tourEndBean.getPlaceholder(), tourEndBean.getVipIncreasePriceNote(), voiceMsg, isEnterprise, entPayMethod);
        } else if (forPeopleCallCar == 1) {
            if (payMethod == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putBoolean("isRealTimeOrder", isRealTimeOrder);
                bundle.putBoolean("vipIdentity", isVip);
                bundle.putString("voice_msg", voiceMsg);
                IntentManager.getInstance().startActivityWithBundle(this, InsteadCallPayActivity.class, bundle);
            } else if (payMethod == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putBoolean("isRealTimeOrder", isRealTimeOrder);
                bundle.putString("voice_msg", voiceMsg);
                IntentManager.getInstance().startActivityWithBundle(this, InsteadRidePayActivity.class, bundle);
            }
        } else {
            TourEndActivity.launch(this, orderId, isVip, tourEndBean.getPlaceholder(), tourEndBean.getVipIncreasePriceNote(), voiceMsg, isEnterprise, entPayMethod);
        }
        // The top activity is finished after the next screen has been started.
        AppActivityManager.getAppManager().finishTopActivity(); // 结束行程 后 结束自己。
    }

    @Override
    public void showOrderStatus(int status, int source, String voiceMsg) {
        // Called once pickup is confirmed; the voice message interrupts any current speech before
        // the screen moves to the trip view.
        IFlytekManager.getInstance().speakInterrupting(voiceMsg);
        presenter.cancelJpushTag(userPhone, UserInfoManager.getInstance().getUserId());
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("phone", userPhone);
        GPSRecordHelper.getInstance().startRecord(orderId);
        // The status is set locally to 11 rather than reloaded, so refreshUi at once switches to
        // the trip view and location updates start routing to the destination.
        orderStatus = 11;
        refreshUi();
    }

    @Override
    public void showRemainingTimeAndDistance(Double second, Double meter) {
        // Metres become kilometres and seconds become minutes, each rounded half-up to one
        // decimal: 12 345 m shows 12.3 and 754 s shows 12.6.
        BigDecimal distance = BigDecimal.valueOf(meter / 1000);
        BigDecimal time = BigDecimal.valueOf(second / 60);
        float distanceFloat = distance.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        float timeFloat = time.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        remainTimeText.setText(timeFloat + "");
        remainDistanceText.setText(distanceFloat + "");
    }

    @Override
    public void onLocationChanged(DZLocation dzLocation) {
        // Updates are dropped while stopped, so neither the stored position nor the route changes
        // until the screen is visible again.
        if (dzLocation == null || !resumed) {
            return;
        }
        double lat = dzLocation.latLon.latitude;
        double lng = dzLocation.latLon.longitude;
        // The stored position is what the relocate button and the countdown poll check against
        // zero.
        currentLat = lat;
        currentLng = lng;

        LatLonPoint currentLatLng = new LatLonPoint(lat, lng);
        // Each update starts a new route search: to the pickup point during status 1, to the
        // destination during 11 or 14, and none otherwise or when the target point is missing.
        if (orderStatus == 1 && startPoint != null) {
            calculateRoute(currentLatLng, startPoint);
        } else if ((orderStatus == 11 || orderStatus == 14) && endPoint != null) {
            calculateRoute(currentLatLng, endPoint);
        }
    }

    private void calculateRoute(LatLonPoint startLatLng, LatLonPoint endLatLng) {
        // 起始点、途径点
        RouteSearch.FromAndTo fromTo = new RouteSearch.FromAndTo(startLatLng, endLatLng);
        // routeStrategy is 4; no via points or avoid areas are given, and the avoid-road string is
        // empty.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromTo, routeStrategy, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * 路径规划回调。
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int resultCode) {
        Log.i(logTag, "------------onDriveRouteSearched--------");
        // Only result code 1000 with at least one path is drawn; any other result leaves the
        // previous route on the map.
        if (resultCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    Log.i(logTag, "------------路径规划成功--------");
                    // Only the first path of the result is drawn, with the node icons along it
                    // hidden.
                    final DrivePath drivePath = result.getPaths().get(0);
                    drivingOverlay = new DrivingRouteOverlay(aMap,
                            drivePath, result.getStartPos(), result
                            .getTargetPos(), null);
                    drivingOverlay.setNodeIconVisibility(false);
                    // The new line is drawn before the old one is removed, so the map never shows
                    // a moment without a route.
                    drivingOverlay.addToMap();
                    if (lastOverlay != null) {
                        lastOverlay.removeFromMap();
                        lastOverlay = null;
                    }

                    if (routeState == 0) {
                        lastOverlay = drivingOverlay;
                        routeState = 1;
                        // The location style is switched away from following first, so the camera
                        // fit below is not pulled back to the current position.
                        switchToLocationMode();
                        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                        // The fit uses the stored current position as one corner and the search's
                        // target as the other.
                        LatLng start = new LatLng(currentLat, currentLng);
                        LatLng end = new LatLng(result.getTargetPos().getLatitude(), result.getTargetPos().getLongitude());
                        boundsBuilder.include(start);
                        boundsBuilder.include(end);
                        // The three numbers are passed to newLatLngBounds after the bounds, which
                        // the library takes as width, height and padding.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 300, 500, 50));
                    }
                    lastOverlay = drivingOverlay;
                    drivingOverlay = null;
                }
            }
        }
    }

    /**
     * Only driving routes are requested by calculateRoute, so the bus, ride and walk callbacks
     * have nothing to handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * Only the end of a camera move matters, handled in onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    private void switchToLocationMode() {
        // The flag makes this a no-op on repeated touches until the delayed restore sets it back
        // to true.
        if (canResetLocationStyle) {
            MyLocationStyle myLocationStyle = aMap.getMyLocationStyle();
            if (aMap != null && myLocationStyle != null) {
                myLocationStyle.myLocationType(0);
                aMap.setMyLocationStyle(myLocationStyle);
            }
            canResetLocationStyle = false;
        }
    }

    private void restoreFollowMode() {
        // A finger still on the map skips the restore, so the style is not switched back during a
        // drag.
        if (touching) {
            return;
        }
        MyLocationStyle myLocationStyle = aMap.getMyLocationStyle();
        if (aMap != null && myLocationStyle != null) {
            myLocationStyle.myLocationType(4);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        }
    }

    /**
     * touchPending lets a finished camera move schedule a restore only after a touch; it is
     * cleared once the restore runs, so later moves from route fits schedule nothing.
     */
    private boolean touchPending = true;
    private boolean touching = false;

    @Override
    public void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any press on the map marks a touch and stops the location style from pulling the
                // camera.
                touchPending = true;
                touching = true;
                switchToLocationMode();
                break;
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        touching = false;
        // Each finished move drops the restore scheduled by the move before, so the 10 s wait
        // counts from the last move; this clears every pending task on this Handler.
        handler.removeCallbacksAndMessages(null);
        if (touchPending) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreFollowMode();
                    // Re-enabling the flag here lets the next touch switch the style again.
                    canResetLocationStyle = true;
                    touchPending = false;
                }
            }, locationInterval);
        }
    }

    public void registerPushReceiver() {

    }

    /**
     * Gives the presenter this activity as its Context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    public NavigationActivity() {
        isSiteOrder = false;
        resumed = false;
        canResetLocationStyle = true;
        touchPending = true;
        touching = false;
        // The Handler is made when the activity is constructed, before the map listener can use
        // it, and is tied to the constructing thread's looper, so the delayed restore runs on that
        // thread.
        handler = new Handler();
    }
}
