/*
 * Shows one incoming order offer to the driver and runs its timed watch-then-grab flow until the
 * order is taken, declined, cancelled or timed out. All order data comes from the launching
 * Intent's extras: initData and initViews fill the text, tags and countdown, and initMap styles an
 * AMap view, draws the driving route and tracks the driver's own position. A chain of
 * CountDownTimers moves from "watch" to "grab" to an optional 3-second "sleep", and the grab
 * button, the presenter's NewOrderContract.View callbacks and EventBus cancel pushes end it.
 * countDownTimer is null whenever no timer runs, isGrabbing marks a submitted grab, and
 * dispatchMode 5 changes both the button label and how grab responses are handled.
 */
package com.torretro.dazhongcx.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.manager.LocationManager;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.media.DZMediaPlayer;
import com.ixdevan.module.business.speech.IFlytekManager;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.helper.TagHelper;
import com.torretro.dazhongcx.manager.CZTDManager;
import com.torretro.dazhongcx.manager.ChuZuPushMessageManager;
import com.torretro.dazhongcx.manager.DialogManager;
import com.torretro.dazhongcx.manager.NoticeDialogManager;
import com.torretro.dazhongcx.manager.SensorEventHelper;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.map.AMapCommon;
import com.torretro.dazhongcx.map.DrivingRouteOverlay;
import com.torretro.dazhongcx.map.MapWavesView;
import com.torretro.dazhongcx.map.factory.WavesFactory;
import com.torretro.dazhongcx.map.product.WavesFillWaitingCar;
import com.torretro.dazhongcx.model.GrabOrderEntity;
import com.torretro.dazhongcx.model.GrapResultEntity;
import com.torretro.dazhongcx.model.OrderTagBean;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.order.mvp.contract.NewOrderContract;
import com.torretro.dazhongcx.module.order.mvp.presenter.NewOrderPresenter;
import com.torretro.dazhongcx.push.CZPushModel;
import com.torretro.dazhongcx.utils.DLog;
import com.torretro.dazhongcx.utils.FileUtils;
import com.torretro.dazhongcx.utils.StatusBarUtil;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.utils.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowOrderActivity extends Activity
        implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        RouteSearch.OnRouteSearchListener,
        LocationManager.DZLocationListener,
        DZMediaPlayer.DZMediaPlayerCallback,
        NewOrderContract.View {
    private RelativeLayout topLayout;
    private LinearLayout bgLayout;
    private TextView distanceText;
    private TextView totalText;
    private TextView dateText;
    private LinearLayout placeLayout;
    private TextView startPlaceText;
    private TextView endPlaceText;
    private RelativeLayout bottomLayout;
    private ImageView kdImage;
    private TextView secondsText;
    private RelativeLayout grabLayout;
    private ImageView deleteImage;
    private CheckBox mapCheckBox;
    private RelativeLayout surfaceLayout;
    /**
     * Non-null only while a countdown runs; cancelCountdown and onFinish reset it to null, and
     * showGrabResponse reads that as "time is up".
     */
    private CountDownTimer countDownTimer;
    private NewOrderPresenter presenter;
    private Bundle extras;
    /**
     * Seconds read from the extras; a missing key reads as 0, so an offer with neither key closes
     * at once.
     */
    private Integer watchTime, grabTime;
    /**
     * Set by showOrderTags from orderStyle; it stays false unless orderStyle is
     * "existActualOrder", and showGrabResult uses it to choose navigation or the home screen.
     */
    private boolean isActualOrder;
    private String userPhone;


    private RouteSearch routeSearch;
    private MapView mapView;
    private AMap aMap;
    private Circle accuracyCircle;
    private Marker locationMarker;
    /**
     * Defaults to -1 when the extra is absent; the value 5 switches the grab label to "接受", skips
     * the sleep phase and enables showGrabResponse.
     */
    private int dispatchMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sequence matters: initData must run first because initViews reads extras, and
        // initListeners needs the views that initViews looks up.
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparentForView(this, null);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_show_order);
        // Stops push polling while this offer is on screen; showGrabSuccess, showGrabFailure, the
        // passenger-cancel handler and the booked-order branch of showGrabResult turn it back on.
        ChuZuPushMessageManager.getInstance().setPollMessage(false);
        initData();
        initViews(savedInstanceState);
        initListeners();

        // The listener is added after initViews has created aMap, because onLocationChanged draws
        // on it straight away.
        LocationManager.getInstance().addLocationListener(this);
        LocationManager.getInstance().startLocation();
        NoticeDialogManager.getInstance().dismissDialog();
    }

    @Override
    public void onCompleted() {
        new Handler().postDelayed(new Runnable(){
            public void run() {
                IFlytekManager.getInstance().speakInterrupting(description);
            }
        }, 500);
    }
    @Override
    public void onFailed(String error) {
        IFlytekManager.getInstance().speakInterrupting(description);
    }

    @Override
    public void onPlayerPrepared() {
        ChuZuPushMessageManager.getInstance().stopPlayer();
    }

    /**
     * Reads the speech text, creates and attaches the presenter, and registers with EventBus and
     * the player callback; onDestroy undoes the last two.
     */
    private void initData() {
        extras = getIntent().getExtras();
        description = extras.getString("readDescription");
        // "readDescription" wins; "pushDescription" is used only when it is null or empty.
        if (TextUtils.isEmpty(description)) {
            description = extras.getString("pushDescription");
        }
        presenter = new NewOrderPresenter(this);
        presenter.attachView(this);
        userPhone = UserInfoManager.getInstance().getUserPhone();
        EventBus.getDefault().register(this);
        ChuZuPushMessageManager.getInstance().addPlayerCallback(this);

        routeSearch = new RouteSearch(this);
    }

    /**
     * Binds the views, shows the order fields, picks the countdown phase, parses the tags and
     * hides or shows the destination parts before setting up the map.
     */
    private void initViews(Bundle savedInstanceState) {
        topLayout = (RelativeLayout) findViewById(R.id.in_show_top);
        bgLayout = (LinearLayout) topLayout.findViewById(R.id.ly_show_bg);
        distanceText = (TextView) topLayout.findViewById(R.id.tv_show_distance);
        totalText = (TextView) topLayout.findViewById(R.id.tv_show_whole);
        dateText = (TextView) topLayout.findViewById(R.id.tv_show_date);

        placeLayout = (LinearLayout) findViewById(R.id.in_show_place);
        startPlaceText = (TextView) placeLayout.findViewById(R.id.tv_startPlace);
        endPlaceText = (TextView) placeLayout.findViewById(R.id.tv_endPlace);

        bottomLayout = (RelativeLayout) findViewById(R.id.in_show_bottom);
        kdImage = (ImageView) bottomLayout.findViewById(R.id.iv_show_kd);
        secondsText = (TextView) bottomLayout.findViewById(R.id.tv_show_seconds);
        grabLayout = (RelativeLayout) bottomLayout.findViewById(R.id.rl_show_grab);
        deleteImage = (ImageView) bottomLayout.findViewById(R.id.iv_show_delete);
        mapCheckBox = (CheckBox) bottomLayout.findViewById(R.id.iv_show_map);
        wavesView = (MapWavesView) bottomLayout.findViewById(R.id.mapWavesView);

        surfaceLayout = (RelativeLayout) findViewById(R.id.rl_show_surface);

        int top_color = extras.getInt("showOrder_top_color");
        // A positive value is treated as a drawable resource id; 0, which also means the key is
        // absent, keeps the layout's background.
        if (top_color > 0) {
            bgLayout.setBackgroundResource(top_color);
        }

        distanceText.setText("" + extras.getDouble("distance"));
        totalText.setText("" + extras.getFloat("expectedKm"));
        startPlaceText.setText(extras.getString("startPlace"));
        endPlaceText.setText(extras.getString("endPlace"));

        int bottom_text = extras.getInt("showOrder_bottom_text");
        if (bottom_text > 0) {
            secondsText.setTextColor(getResources().getColor(bottom_text));
        }

        dispatchMode = extras.getInt("dispatchMode", -1);
        watchTime = extras.getInt("watchTime");
        grabTime = extras.getInt("grabTime");
        // Phase choice: watchTime 5 and grabTime 10 starts "watch" and chains into "grab" later;
        // watchTime 0 and grabTime 10 starts "grab" directly; negative values start nothing and do
        // not finish.
        if (watchTime > 0) {
            startCountdown(watchTime, "watch");
        } else if (grabTime > 0) {
            startCountdown(grabTime, "grab");
        } else if (watchTime == 0 && grabTime == 0) {
            ChuZuPushMessageManager.getInstance().setPollMessage(true);
            finish();
        }

        String ot = extras.getString("orderTags");
        String orderStyle = extras.getString("orderStyle");
        try {
            // Gson returns null for a null string, so showOrderTags still runs and applies
            // orderStyle; if parsing throws, both the tags and the orderStyle handling are
            // skipped.
            ArrayList<OrderTagBean> orderTagEntityList = new Gson().fromJson(ot, new TypeToken<ArrayList<OrderTagBean>>() {
            }.getType());
            showOrderTags(orderTagEntityList, orderStyle);
        } catch (Exception e) {
        }



        mapView = (MapView) findViewById(R.id.mv_show_map);
        mapView.onCreate(savedInstanceState);

        if (extras != null) {
            // Anything other than "0" or "1" leaves the layout's own visibility unchanged.
            String showDestination = extras.getString("showDestination", "1");
            if ("0".equals(showDestination)) {
                findViewById(R.id.rl_total_distance).setVisibility(View.GONE);
                findViewById(R.id.ly_endPlace).setVisibility(View.GONE);
                findViewById(R.id.iv_show_map).setVisibility(View.GONE);
            } else if ("1".equals(showDestination)) {
                findViewById(R.id.rl_total_distance).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_show_map).setVisibility(View.VISIBLE);
                findViewById(R.id.ly_endPlace).setVisibility(View.VISIBLE);
            }
        }

        initMap();
    }

    /**
     * Gets the map once, loads its custom style, starts the sensor helper, then asks for a route
     * between the extras' startPoint and endPoint.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            String mapStyle = "day_style.data";
            String styleId = "YOUR_MAP_STYLE_ID";
            loadMapStyle(mapStyle, styleId);
        }
        sensorHelper = new SensorEventHelper(this);
        if (sensorHelper != null) {
            sensorHelper.registerSensorListener();
        }
        // 设置路线搜索的起始点和终点
        searchDriveRoute(
                parseLatLonPoint(extras.getString("startPoint")),
                parseLatLonPoint(extras.getString("endPoint"))
        );
    }
    private void initListeners() {
        grabLayout.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        mapCheckBox.setOnCheckedChangeListener(this);

        routeSearch.setRouteSearchListener(this);
    }

    private String description = "";
    /**
     * Binds the tag chips and applies orderStyle to the date line and isActualOrder.
     */
    private void showOrderTags(ArrayList<OrderTagBean> dataList, String orderStyle) {
        FlexboxLayout flexboxLayout = (FlexboxLayout) ViewHelper.findView(this, R.id.fl_tag);
        TagHelper tagHelper = new TagHelper(this);
        tagHelper.setPaddingHorizontal(R.dimen.dp_16);
        tagHelper.setPaddingVertical(R.dimen.dp_6);
        tagHelper.setTextSize(14);
        if (dataList != null) {
            // With fewer than 3 tags, all go on the first row; otherwise tags with property 2 are
            // moved to the second row. For example, properties [1,2,1,2] give two chips per row.
            if (dataList.size() < 3) {
                tagHelper.bindDefaultTags(flexboxLayout, dataList);
            } else {
                // 属性为2的标签移到第二行显示
                ArrayList<OrderTagBean> tagOtherList = new ArrayList<>();
                Iterator<OrderTagBean> iterator = dataList.iterator();
                while (iterator.hasNext()) {
                    OrderTagBean orderTagBean = iterator.next();
                    if (orderTagBean.getProperty() == 2) {
                        // Removal goes through the iterator so the list can be changed during the
                        // loop; note that this changes the caller's list.
                        iterator.remove();
                        tagOtherList.add(orderTagBean);
                    }
                }
                tagHelper.bindDefaultTags(flexboxLayout, dataList);
                flexboxLayout = (FlexboxLayout) ViewHelper.findView(this, R.id.fl_second_tag);
                tagHelper.bindDefaultTags(flexboxLayout, tagOtherList);
            }
        }

        if ("existActualOrder".equals(orderStyle)) {
            dateText.setVisibility(View.GONE);
            isActualOrder = true;
        } else if ("existBookOrder".equals(orderStyle)) {
            dateText.setVisibility(View.VISIBLE);
            isActualOrder = false;
            dateText.setText("预约时间   " + extras.getString("bookDate"));
        }
    }

    /**
     * Each call builds a new timer and overwrites countDownTimer, so the phases run one after
     * another through onFinish, never in parallel.
     */
    private void startCountdown(final int duration, final String type) {
        if (type.equals("watch")) {
            // The grab button stays disabled during "watch" and "sleep", so it can only be pressed
            // while the "grab" phase runs.
            grabLayout.setEnabled(false);
            kdImage.setImageResource(extras.getInt("showOrder_bottom_iv"));
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.animation_kd);
            kdImage.setAnimation(operatingAnim);
        } else if (type.equals("grab")) {
            grabLayout.setEnabled(true);
            kdImage.clearAnimation();
            kdImage.setImageResource(extras.getInt("showOrder_bottom_grab"));

            WavesFactory.create(WavesFillWaitingCar.class)
                    .configure(wavesView, extras.getString("WavesColor"))
                    .draw();
        } else if (type.equals("sleep")) {
            grabLayout.setEnabled(false);
        }
        // The duration is in seconds, so grabTime 10 gives a 10000 ms timer that ticks each
        // second.
        countDownTimer = new CountDownTimer(duration * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (type.equals("watch")) {
                    // The remaining time is shown in whole seconds by integer division, e.g. 4600
                    // ms shows "4".
                    secondsText.setText(millisUntilFinished / 1000 + "\n看单");
                } else if (type.equals("grab")) {
                    if (dispatchMode == 5) {
                        secondsText.setText(millisUntilFinished / 1000 + "\n接受");
                    } else {
                        secondsText.setText(millisUntilFinished / 1000 + "\n抢单");
                    }
                }
            }

            @Override
            public void onFinish() {
                DLog.debug("timer type is " + type);
                // Cleared first so that code run from here, such as showGrabResponse, sees that no
                // countdown is running.
                countDownTimer = null;
                if (type.equals("watch")) {
                    DLog.debug("timer type is 1");
                    startCountdown(grabTime, "grab");
                } else if (type.equals("grab")) {
                    DLog.debug("timer type is 2");
                    // 判断是否抢单成功还是抢单等待分配
                    if (!isGrabbing) {
                        DLog.debug("timer type is 21");
                        showGrabSuccess();
                    } else if (dispatchMode != 5) {
                        DLog.debug("timer type is 22");
                        startCountdown(3, "sleep");
                        secondsText.setText("分配中..");
                        // Cleared so this branch runs only once per submitted grab.
                        isGrabbing = false;
                    }
                } else if (type.equals("sleep")) {
                    DLog.debug("timer type is 3");
                    // After the 3-second wait, asks the presenter for the grab outcome; the result
                    // comes back through the View callbacks.
                    presenter.grabOrder(userPhone, extras.getString("orderId"), dispatchMode);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * True from a grab tap until the grab countdown ends or a mode-5 failure response arrives.
     */
    private boolean isGrabbing = false;

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            // A grab tap stops the speech, shows the progress dialog and submits the grab; the
            // timer keeps running, and its onFinish or the presenter's callbacks close the dialog.
            case R.id.rl_show_grab:
                IFlytekManager.getInstance().stopSpeaking();
                DialogManager.getInstance().showProgress(this, "您已投标,等待系统分配...", false);
                isGrabbing = true;
                presenter.submitGrabOrder(userPhone, extras.getString("orderId"), extras.getString("orderType"), extras.getString("pendingDate"), UserInfoManager.getInstance().getUserId(), dispatchMode);
                CZTDManager.onPageStart("抢单");
                break;
            case R.id.iv_show_delete:
                // Declining only asks the presenter; the screen closes in whichever View callback
                // the presenter calls.
                presenter.cancelOrder(userPhone, extras.getString("orderId"), dispatchMode);
                CZTDManager.onPageStart("不接单");
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.iv_show_map:
                // The checkbox swaps between the map and the order summary surface, so only one of
                // them is visible.
                if (isChecked) {
                    mapView.setVisibility(View.VISIBLE);
                    surfaceLayout.setVisibility(View.GONE);
                } else {
                    mapView.setVisibility(View.GONE);
                    surfaceLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private String voiceMsg;

    @Override
    public void showGrabResult(GrapResultEntity result, String orderId) {
        if (result != null) {
            voiceMsg = result.getData().getVoiceMsg();
        }
        CZTDManager.onPageEnd("抢单成功");
        IFlytekManager.getInstance().speakInterrupting(TextUtils.isEmpty(voiceMsg) ? getString(R.string.has_received_order) : voiceMsg);
        DialogManager.getInstance().dismissProgress();
        // An immediate order opens navigation with the order id. A booked order returns to the
        // home screen and restarts polling.
        if (isActualOrder) {
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            intent.putExtra("rgorderId", orderId);
            startActivity(intent);
        } else {
            ChuZuPushMessageManager.getInstance().setPollMessage(true);
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        }
        finish();
    }

    @Override
    public void showGrabSuccess() {
        CZTDManager.onPageEnd("超时或失败");
        IFlytekManager.getInstance().stopSpeaking();
        DialogManager.getInstance().dismissProgress();
        ChuZuPushMessageManager.getInstance().setPollMessage(true);
        finish();
        overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
    }

    @Override
    public void showGrabFailure() {
        IFlytekManager.getInstance().stopSpeaking();
        ChuZuPushMessageManager.getInstance().setPollMessage(true);
        cancelCountdown();
        finish();
        overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
    }

    @Override
    public void showGrabResponse(BaseResponse<GrabOrderEntity> response) {
        if (dispatchMode == 5) {
            if (response != null && response.isSuccess()) {
                // The timer is cancelled first, so its onFinish cannot close the screen while the
                // result screen opens.
                cancelCountdown();
                voiceMsg = response.getData().getVoiceMsg();
                showGrabResult(null, extras.getString("orderId"));
            } else {
                // On failure, isGrabbing is reset. If the countdown still runs, the driver gets a
                // toast and can tap again, and a timeout later closes the screen. If the countdown
                // is over, the screen closes now.
                isGrabbing = false;
                if (countDownTimer != null) {
                    DialogManager.getInstance().dismissProgress();
                    // Uses the server message when there is one, else the generic
                    // grab_failed_and_retry text.
                    String message = response == null || TextUtils.isEmpty(response.getMessage()) ? getResources().getString(R.string.grab_failed_and_retry) : response.getMessage();
                    ToastUtils.getInstance().showText(message);
                } else {
                    showGrabSuccess();
                }
            }
        }
    }

    /**
     * Runs on the main thread for each CZPushModel post; the screen closes only when the pushed
     * order id matches this offer's order id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 100)
    public void CustomerDelReceive(CZPushModel acceptModel) {
        if (acceptModel.getOrderId().equals(extras.getString("orderId"))) {
            CZTDManager.onPageEnd("乘客取消");
            IFlytekManager.getInstance().stopSpeaking();
            ToastManager.getInstance().showShort("待分配订单已取消");
            ChuZuPushMessageManager.getInstance().setPollMessage(true);
            cancelCountdown();
            finish();
        }
    }

    /**
     * Safe to call repeatedly; the null check makes extra calls do nothing.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    private SensorEventHelper sensorHelper;
    private boolean styleLoadable = true;
    private MapWavesView wavesView;

    /**
     * onPause drops sensorHelper, so after the first resume a new helper is created here and given
     * the existing location marker.
     */
    @Override
    protected void onResume() {
        LogAutoHelper.onActivityResume(this);
        super.onResume();
        mapView.onResume();
        if (sensorHelper != null) {
            sensorHelper.registerSensorListener();
        } else {
            sensorHelper = new SensorEventHelper(this);
            if (sensorHelper != null) {
                sensorHelper.registerSensorListener();
                if (sensorHelper.getCurrentMarker() == null && locationMarker != null) {
                    sensorHelper.setCurrentMarker(locationMarker);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        LogAutoHelper.onActivityPause(this);
        super.onPause();
        mapView.onPause();
        if (sensorHelper != null) {
            sensorHelper.unRegisterSensorListener();
            sensorHelper.setCurrentMarker(null);
            sensorHelper = null;
        }
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        ChuZuPushMessageManager.getInstance().removePlayerCallback(this);
        EventBus.getDefault().unregister(this);
        LocationManager.getInstance().removeLocationListener(this);
        cancelCountdown();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Sets the style id and file path, enables the custom style, then replaces aMap with whatever
     * AMapCommon.setupMap returns.
     */
    private void applyMapStyle(String styleData, String styleId) {
        aMap.setCustomMapStyleID(styleId);
        aMap.setCustomMapStylePath(styleData);
        aMap.setMapCustomEnable(true);
        aMap = AMapCommon.setupMap(aMap);
    }

    /**
     * Uses an existing copy of the style file on external storage if there is one. Otherwise it
     * copies the asset on a background thread and applies it on the UI thread.
     */
    private void loadMapStyle(final String styleFilePath, final String styleIds) {
        final String localPath = FileUtils.getExistingSdcardFilePath("style_data", styleFilePath);
        if (localPath != null) {
            applyMapStyle(localPath, styleIds);
        } else {
            new Thread() {
                @Override
                public void run() {
                    // The flag lets only one copy start for this activity; if the copy returns an
                    // empty path, the map keeps its default style.
                    if (styleLoadable) {
                        styleLoadable = false;
                        final String sdcardFilePath = FileUtils.copyAssetToSdcard(getApplicationContext(), "style_data", styleFilePath);
                        if (!TextUtils.isEmpty(sdcardFilePath)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    applyMapStyle(sdcardFilePath, styleIds);
                                }
                            });
                        }
                    }
                }
            }.start();
        }
    }

    @Override
    public void onLocationChanged(DZLocation aMapLocation) {
        Double lat = aMapLocation.latLon.latitude;
        Double lon = aMapLocation.latLon.longitude;
        LatLng latLng = new LatLng(lat, lon);
        updateAccuracyCircle(latLng, aMapLocation.accuracy);
        updateLocationMarker(latLng);
    }

    private void updateAccuracyCircle(LatLng latLng, double accuracy) {
        if (accuracyCircle != null) {
            accuracyCircle.setCenter(latLng);
            // The circle radius is the fix's reported accuracy, so a rougher fix draws a larger
            // circle.
            accuracyCircle.setRadius(accuracy);
        } else {
            CircleOptions circleOptions = AMapCommon.getCircleOptions();
            circleOptions.center(latLng);
            circleOptions.radius(accuracy);
            accuracyCircle = aMap.addCircle(circleOptions);
        }
    }

    private void updateLocationMarker(LatLng latLng) {
        if (locationMarker != null) {
            locationMarker.setPosition(latLng);
        } else {
            MarkerOptions options = AMapCommon.createMarkerOptions(latLng, this);
            // The new marker is handed to the sensor helper if one exists; onResume covers the
            // case where the helper is created later.
            locationMarker = aMap.addMarker(options);
            if (locationMarker != null && sensorHelper != null) {
                sensorHelper.setCurrentMarker(locationMarker);
            }
        }
    }

    /**
     * Missing or malformed points, which parseLatLonPoint returns as null, mean no route is
     * requested and the map shows no route.
     */
    public void searchDriveRoute(LatLonPoint start, LatLonPoint end) {
        if (start == null || end == null) {
            return;
        }
        RouteSearch.DriveRouteQuery query = AMapCommon.buildDriveRouteQuery(start, end, null);
        // Asynchronous: the result arrives in onDriveRouteSearched through the listener set in
        // initListeners.
        routeSearch.calculateDriveRouteAsyn(query);//开始算路
    }
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // A route is drawn only when rCode is 1000 and at least one path exists; other results
        // leave the map without a route.
        if (rCode == 1000 && result != null && result.getPaths() != null) {
            if (result.getPaths().size() > 0) {
                // Only the first returned path is drawn.
                DrivePath drivePath = result.getPaths().get(0);
                drivePath.getDistance();
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        aMap, drivePath, result.getStartPos(),
                        result.getTargetPos(), null);
                drivingRouteOverlay.setRouteWidth(15);
                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                drivingRouteOverlay.setStartIcon(com.amap.api.navi.R.drawable.amap_navi_shape_button_start_navi_white);
                drivingRouteOverlay.setEndIcon(com.amap.api.navi.R.drawable.amap_navi_shape_button_start_navi_black);
                drivingRouteOverlay.addToMap();// 添加驾车路线添加到地图上显示
                // zoomToSpan runs after addToMap so the camera fits the whole drawn route.
                drivingRouteOverlay.zoomToSpan();
                drivingRouteOverlay.updateRoute();
            }
        }
    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
    /**
     * Returns null for an empty string or one that does not split on a comma into exactly two
     * parts; a part that is not a number makes parseDouble throw NumberFormatException.
     */
    private LatLonPoint parseLatLonPoint(String latlon) {
        if (TextUtils.isEmpty(latlon)) {
            return null;
        }
        final String[] strings = latlon.split(",");
        if (strings.length != 2) {
            return null;
        }
        double lat = Double.parseDouble(strings[0]);
        double lon = Double.parseDouble(strings[1]);
        return new LatLonPoint(lon, lat);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press cancels the timer and closes the offer through showGrabSuccess; it
        // returns true so the default Back handling does not also run. Repeated events from a held
        // key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            cancelCountdown();
            showGrabSuccess();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void dismissLoading() {

    }
    @Override
    public Context getContext() {
        return this;
    }
}
