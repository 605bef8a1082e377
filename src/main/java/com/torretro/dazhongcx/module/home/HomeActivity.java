/*
 * Runs the main screen after login: today's profit and order count, a paged order list, the
 * start/stop-work button, a locked side-menu drawer, a banner of order-setting tips, and dialogs
 * for account notices. Lifecycle callbacks and clicks ask HomePresenter for data, and results come
 * back through the HomeContract.View methods (showHomeInfo, showOrderList, showWorkSetting,
 * showStatusChange and others), which update the views and shared fields such as working,
 * workStatus, authorized and pageIndex. onCreate must run in its set order, because later steps
 * read fields and views that earlier steps fill. The EventBus subscription, both broadcast
 * receivers and the repeating alarm set up in onCreate are all released again in onDestroy.
 */
package com.torretro.dazhongcx.module.home;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.speech.IFlytekManager;
import com.torretro.dazhongcx.adapter.HomeListAdapter;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.base.BaseApplication;
import com.torretro.dazhongcx.base.BaseDialogFragment;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.DFragment;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.listener.OnPreventRepeatListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.CZTDManager;
import com.torretro.dazhongcx.manager.ChuZuPushMessageManager;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.NoticeDialogManager;
import com.torretro.dazhongcx.manager.NotifiManager;
import com.torretro.dazhongcx.manager.OffLineMapHelper;
import com.torretro.dazhongcx.manager.ScreenOnManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.CheckInfoEntity;
import com.torretro.dazhongcx.model.CheckWorkSettingEntity;
import com.torretro.dazhongcx.model.HomeEntity;
import com.torretro.dazhongcx.model.MessageListEntity;
import com.torretro.dazhongcx.model.OrderListModel;
import com.torretro.dazhongcx.model.SysDataBean;
import com.torretro.dazhongcx.model.eventBusEntity.OrderObtainEntity;
import com.torretro.dazhongcx.model.eventBusEntity.ShowDotEvent;
import com.torretro.dazhongcx.module.home.fragment.NewMenuFragment;
import com.torretro.dazhongcx.module.home.widget.BannerLayout;
import com.torretro.dazhongcx.module.message.NewNoticeActivity;
import com.torretro.dazhongcx.module.order.OrderSettingActivity;
import com.torretro.dazhongcx.module.order.ShowOrderActivity;
import com.torretro.dazhongcx.module.user.TwoMaActivity;
import com.torretro.dazhongcx.newApi.SysApi;
import com.torretro.dazhongcx.push.CZPushModel;
import com.torretro.dazhongcx.service.ChuZuService;
import com.torretro.dazhongcx.service.ScreenService;
import com.torretro.dazhongcx.utils.DLog;
import com.torretro.dazhongcx.utils.IntentUtils;
import com.torretro.dazhongcx.utils.PullRefreshHelper;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.utils.ViewHelper;
import com.torretro.dazhongcx.widget.ShadowButton;
import com.torretro.dazhongcx.widget.pullToRefresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements View.OnClickListener, HomeContract.View {
    /**
     * Value passed to presenter.toggleStatus; updateStartButton keeps it at 0 while the driver is
     * working and at 1 while not.
     */
    private int workStatus = 1;
    private int onCallType = 1;
    private int onBookType = 1;
    private int offBookType = 1;
    /**
     * Repeat interval of the location alarm, in seconds: 10 * 60 = 600 s, which initLocationAlarm
     * turns into 600 * 1000 = 600000 ms.
     */
    private long refreshIntervalSeconds = 10 * 60;
    private Intent locationIntent = null;
    private PendingIntent locationPendingIntent = null;
    private AlarmManager alarmManager = null;

    /**
     * Page of the order list last requested; showOrderList replaces the list when it is 1 and
     * appends when it is higher.
     */
    private int pageIndex = 1;
    private String serviceStatus = "0";
    /**
     * Set from the auth status in showHomeInfo; while false, the menu button and the profit text
     * show a tip instead of opening the drawer or the wallet.
     */
    private boolean authorized = true;
    private long lastTitleClickTime = 0;
    private int titleClickCount = 0;

    private PullRefreshHelper refreshHelper;
    private HomeListAdapter orderAdapter;
    private PullToRefreshListView listView;
    private ShadowButton startButton;
    private ImageView menuImage;
    private ImageView phoneImage;
    private ImageView settingImage;
    private DrawerLayout drawerLayout;
    private NewMenuFragment menuFragment;
    private TextView orderInfoText;
    /**
     * Current work state as last drawn by updateStartButton; onStartCarClick reads it to choose
     * between starting directly and asking for confirmation before stopping.
     */
    private boolean working;
    private String servicePhone;
    private String userPhone;
    private View redDotView;
    private String signType;
    private TextView bottomText;
    private String businessAuthority;
    private String city;
    private BannerLayout bannerLayout;
    private HomePresenter presenter;
    /**
     * Created while the activity is being constructed on the main thread, so runnables posted to
     * it run on the UI thread.
     */
    private Handler handler = new Handler();

    private String cityId;
    /**
     * Makes the arrears dialog appear at most once per activity instance, even though showHomeInfo
     * runs on every resume and pull-down.
     */
    private boolean forbidDialogShown = false;

    private void initExtras() {
    }

    private void startScreenService() {
        Intent intent = new Intent(this, ScreenService.class);
        intent.setPackage(getPackageName());
        startService(intent);
    }

    /**
     * Shared by the launch intent path in onCreate and by OrderObtainReceive; it adds the user's
     * phone and id from UserInfoManager before handing the order to the presenter.
     */
    private void dispatchOrder(String orderNumber, String orderType, int mode, int round) {
        presenter.requestShowOrder(mode, orderNumber, orderType, userPhone, UserInfoManager.getInstance().getUserId(), round);
    }

    /**
     * 注册connectivityReceiver
     */
    public void registerConnectivityReceiver() {
        // Listens only for connectivity changes, so that the offline city map download can be
        // retried once Wi-Fi comes up.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * 注销connectivityReceiver
     */
    public void unregisterConnectivityReceiver() {
        // Wrapped in try/catch because unregisterReceiver throws IllegalArgumentException when the
        // receiver is not registered, and onDestroy must not fail on that.
        try {
            if (connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPushMessage(CZPushModel pushModel) {
        super.onPushMessage(pushModel);
        // Push types for reassignment, an existing real-time or booked order, cancellation or a
        // completed payment each put the list into its refreshing state; every other type only
        // reaches the base class handling.
        String dataType = pushModel.getDataType();
        if ("reassignment".equals(dataType) || "existActualOrder".equals(dataType) ||
                "existBookOrder".equals(dataType)) {
            // 订单被改派或者有订单时刷新数据
            if (listView != null) {
                listView.setRefreshing();
            }
        } else {
            if ("cancel".equals(dataType) || "paySuccess".equals(dataType)) {
                // 订单被取消或支付成功时刷新数据
                if (listView != null) {
                    listView.setRefreshing();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        LogAutoHelper.onActivityResume(this);
        super.onResume();
        // Another screen can set this application-wide flag so the drawer is found closed on
        // return; the flag is cleared right away so it only acts once.
        if (BaseApplication.getBaseApplication().isCloseDrawer()) {
            getFragmentManager().beginTransaction().hide(menuFragment).commitAllowingStateLoss();
            drawerLayout.closeDrawers();
            BaseApplication.getBaseApplication().setCloseDrawer(false);
        }

        // Reads a static mode left by OrderSettingActivity: mode 0 tags the distance row and mode
        // 1 the along-the-way row with true, and any other value tags nothing.
        int mode = OrderSettingActivity.routeSettingMode;
        if (mode == 0) {
            findViewById(R.id.ll_order_distance).setTag(true);
        } else if (mode == 1) {
            findViewById(R.id.ll_along_way).setTag(true);
        }
        // Home info and check info are requested on every resume, so returning from another screen
        // always reloads the header, the button state and the first page of orders.
        refreshHomeData();
        updateRedDot();
        if (menuFragment != null) {
            menuFragment.refreshNoticeDot();
        }
        // The push id is uploaded on every resume, not only at creation.
        UserInfoManager.getInstance().uploadPushId();

    }

    @Override
    protected void onPause() {
        LogAutoHelper.onActivityPause(HomeActivity.this);
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(HomeActivity.this);
        super.onDestroy();
        // Runs after super.onDestroy; it undoes the registrations made in initUserInfo and
        // initLocationAlarm.
        this.releaseResources();
        if (presenter != null) {
            presenter.detachView();
        }
        // bannerLayout is set in initViews, so this assumes onCreate reached initViews.
        bannerLayout.stopAutoScroll();
    }

    private void releaseResources() {
        unregisterConnectivityReceiver();
        // Pairs with the register call in initUserInfo; without it the bus would keep a reference
        // to this destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        OffLineMapHelper.getInstance().destroy();
        ChuZuPushMessageManager.getInstance().clearPendingMessages();
        cancelLocationAlarm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters: initUserInfo fills userPhone and businessAuthority
        // before initViews reads them, initViews creates the presenter and the image views that
        // bindClickListeners and loadSysData use, and dispatchOrder needs both the presenter and
        // userPhone.
        LogAutoHelper.onActivityCreate(HomeActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Log.i("HomeLog", "已经修复了问题");
        initUserInfo();
        initViews();
        bindClickListeners();
        initLocationAlarm();
        loadSysData();
        initExtras();
        Intent intent = getIntent();
        // A launch intent can carry an order to show right away; it is dispatched only when
        // orderId is non-empty and dispatchMode is present, because getIntExtra returns the
        // default -1 when the extra is missing.
        String orderId = intent.getStringExtra("orderId");
        if (!TextUtils.isEmpty(orderId)) {
            String orderType = intent.getStringExtra("orderType");
            int dispatchMode = intent.getIntExtra("dispatchMode", -1);
            int round = intent.getIntExtra("round", -1);
            if (dispatchMode > -1) {
                dispatchOrder(orderId, orderType, dispatchMode, round);
            }
        }
        startChuZuService();
    }

    private void startChuZuService() {
        // startService uses the application context so the service is not tied to this activity.
        try {
            getApplicationContext().startService(new Intent(getApplicationContext(), ChuZuService.class));
        } catch (Exception e) {
            // On Android 8.0 and later, starting a service from the background throws
            // IllegalStateException, so the call is retried as a foreground service; on older
            // versions the exception is dropped and no service is started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getApplicationContext().startForegroundService(new Intent(getApplicationContext(), ChuZuService.class));
            }
        }
    }

    private void initUserInfo() {
        // Keeps the screen on and lets this window show over the lock screen; the second flag is
        // OR-ed straight into the window attributes instead of passed through addFlags.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        userPhone = UserInfoManager.getInstance().getUserPhone();
        city = UserInfoManager.getInstance().getPreference("city");
        cityId = UserInfoManager.getInstance().getPreference("cityId");
        signType = UserInfoManager.getInstance().getPreference("signType");
        businessAuthority = UserInfoManager.getInstance().getPreference("businessAuthority");
        // Registering here also delivers any sticky OrderObtainEntity already posted, so
        // OrderObtainReceive can run during onCreate, before initViews has created the presenter.
        EventBus.getDefault().register(this);
        //离线下载城市地图
        OffLineMapHelper.getInstance().downloadCity(BaseApplication.getApplicationContext(), city);
    }

    public void hideRouteTip() {
        // Posted to the handler so the view changes run on the UI thread; updateChildren makes the
        // banner pick up the row that was hidden.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViewHelper.findView(HomeActivity.this, R.id.ll_along_way).setVisibility(View.GONE);
                bannerLayout.updateChildren();
            }
        });
    }

    private void initViews() {
        redDotView = ViewHelper.findView(this, R.id.view_red_dot);
        bannerLayout = ViewHelper.findView(this, R.id.bl_order_setting_tip);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout_home);
        // The drawer cannot be swiped open; it opens only from the menu button in onClick, which
        // checks authorization first.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        menuImage = ViewHelper.findView(this, R.id.img_menu);
        orderInfoText = ViewHelper.findView(this, R.id.tv_order_info);
        listView = ViewHelper.findView(this, R.id.ptl_listview);
        menuFragment = new NewMenuFragment();
        // The menu fragment is added once here; onClick and onResume later only show or hide it
        // and open or close the drawer.
        getFragmentManager().beginTransaction().replace(R.id.in_home_menu, menuFragment).commitAllowingStateLoss();
        presenter = new HomePresenter(this);
        presenter.attachView(this);
        // This runs before startButton is looked up, so anything that reads the button must wait
        // for the presenter's later callback.
        loadWorkState();
        startButton = ViewHelper.findView(this, R.id.tv_start);
        // OnPreventRepeatListener filters repeated taps, so quick double taps do not send two
        // work-status toggles.
        startButton.setOnClickListener(new OnPreventRepeatListener() {
            @Override
            public void onPreventedClick(View v) {
                DLog.log("点击了出车或者收车1");
                if (orderAdapter != null) {
                    orderAdapter.hideAuthPassMsg();
                }
                onStartCarClick();
            }
        });
        phoneImage = ViewHelper.findView(this, R.id.img_phone);
        settingImage = ViewHelper.findView(this, R.id.img_setting);
        bottomText = (TextView) findViewById(R.id.tv_bottom_text);
        // Accounts whose businessAuthority is "1" get a notice dialog, and only its confirm button
        // shows the bottom text; the start button and settings icon stay hidden, and showHomeInfo
        // keeps them hidden for these accounts.
        if (businessAuthority.equals("1")) {
            DFragment.newInstance(1, getString(R.string.dialog_notice), null, getString(R.string.new_main_mirror_login_tip),
                    null, getString(R.string.dialog_p), true, new DFragment.DialogEvent() {
                        @Override
                        public void setEvent(DFragment dialog) {
                            dialog.dismiss();
                            bottomText.setVisibility(View.VISIBLE);
                        }
                    }).show(getFragmentManager(), "common_dialog");
        } else {
            settingImage.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
        }
        // Pull-down reloads the header data and work settings from scratch; pull-up first
        // increments pageIndex, so with pageIndex at 1 the next pull-up asks for page 2, which
        // showOrderList appends.
        refreshHelper = new PullRefreshHelper(listView, new PullRefreshHelper.RefreshListener() {
            @Override
            public void onPullDown() {
                refreshHomeData();
                loadWorkState();
            }

            @Override
            public void onPullUp() {
                loadWorkState();
                pageIndex++;
                loadOrderPage(pageIndex);
            }
        });

        // The footer spacer added in showHomeInfo relies on this divider height, since its height
        // subtracts two dividers.
        refreshHelper.getListView().setFooterDividersEnabled(false);
        refreshHelper.getListView().setOverscrollFooter(getResources().getDrawable(R.color.transparent));
        refreshHelper.getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.dp_8));
        refreshHelper.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Turns the list position into an adapter position by removing the header rows;
                // for example, firstVisibleItem 1 with one header gives 0, and while only the
                // header is visible the result is -1 and the overlay is hidden.
                int topPosition = firstVisibleItem - refreshHelper.getListView().getHeaderViewsCount();
                if (orderAdapter != null && topPosition > -1) {
                    int type = orderAdapter.getItemViewType(topPosition);
                    // The view_list overlay is shown only when the top row has view type 0 and the
                    // first child has scrolled to or past the list's top edge (getTop() <= 0); in
                    // every other case it stays invisible.
                    if (type == 0) {
                        if (refreshHelper.getListView().getChildAt(0).getTop() <= 0) {
                            findViewById(R.id.view_list).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.view_list).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        findViewById(R.id.view_list).setVisibility(View.INVISIBLE);
                    }

                } else {
                    findViewById(R.id.view_list).setVisibility(View.INVISIBLE);
                }
            }
        });
        // Fills the header with zero values ("0.00" and "0") until the first showHomeInfo result
        // arrives.
        updateProfitText(0, "0");
        registerConnectivityReceiver();
        findViewById(R.id.img_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                countTitleClicks();
            }
        });
        // A stored listenStatus of "1" makes the screen announce it by speech and show a dialog
        // offering a call to customer service.
        String founedOrderStatus = SharePreferencesManager.getInstance().readString("listenStatus");
        if (!(TextUtils.isEmpty(founedOrderStatus)) && founedOrderStatus.equals("1")) {
            IFlytekManager.getInstance().speakInterrupting(getString(R.string.str_login_nolistening));
            DFragment.newInstance(0, null, null, getString(R.string.dialog_prohibit_ListeningList_info), getString(R.string.dialog_n), getString(R.string.kefu), false, new DFragment.DialogEvent() {
                @Override
                public void setEvent(DFragment dialog) {
                    String serviceTel = SharePreferencesManager.getInstance().readString("serviceTel");
                    if (!TextUtils.isEmpty(serviceTel)) {
                        IntentManager.getInstance().dialPhone(HomeActivity.this, servicePhone);
                    }
                    dialog.dismissAllowingStateLoss();
                }
            }).show(getFragmentManager(), "common_dialog");
        }
    }

    private void countTitleClicks() {
        if (lastTitleClickTime == 0) {
            lastTitleClickTime = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - lastTitleClickTime < 200) {
            titleClickCount++;
            lastTitleClickTime = System.currentTimeMillis();
            if (titleClickCount == 8) {
                lastTitleClickTime = 0;
                titleClickCount = 0;
            }
        } else {
            lastTitleClickTime = 0;
            titleClickCount = 0;
        }
    }

    /**
     * Only passes the page number on; the result comes back through showOrderList, which uses the
     * pageIndex field, not this parameter, to decide between replacing and appending.
     */
    private void loadOrderPage(int pageIndex) {
        presenter.loadOrderList(userPhone, pageIndex);
    }

    @Override
    public void showOrderList(OrderListModel orderListModel) {
        // Page 1 replaces all rows, which is what pull-down and showHomeInfo rely on after they
        // reset pageIndex to 1; later pages are appended.
        if (pageIndex == 1) {
            orderAdapter.setOrderList(orderListModel.getData());
        } else {
            orderAdapter.addOrders(orderListModel.getData());
        }
    }

    @Override
    public void hideLoading() {
        listView.onRefreshComplete();
    }

    @Override
    public void showMessageList(MessageListEntity entity) {
        if (entity != null) {
            updateRedDot();
            NotifiManager.getInstance().setShowDot(entity.isShowDot());
        }
    }

    private void bindClickListeners() {
        menuImage.setOnClickListener(this);
        phoneImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        // The money-code and notice entries get their own listeners instead of going through the
        // onClick switch.
        findViewById(R.id.view_money_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                IntentManager.getInstance().startActivity(v.getContext(), TwoMaActivity.class);
            }
        });
        findViewById(R.id.view_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                NewNoticeActivity.start(v.getContext(), false);
            }
        });
    }

    private void loadSysData() {
        // Requests the message list, which comes back through showMessageList, and shows pending
        // notices before the system dictionary request starts.
        presenter.loadMessageList(0);
        NoticeDialogManager.getInstance().showNotices(this);
        new SysApi().getSysData(cityId, new RxJavaSubscribeHelper<SysDataBean>(HomeActivity.this, false) {

            @Override
            public void onSuccess(SysDataBean sysDataBean) {
                // A success value of 0 means the data is usable; each dictionary entry is matched
                // by its type and, for most types, its name, and its value is saved to preferences
                // under a fixed key for other screens to read.
                if (sysDataBean.getSuccess() == 0) {
                    for (int i = 0; i < sysDataBean.getData().size(); i++) {
                        String mDictType = sysDataBean.getData().get(i).getDictType();
                        String mDictName = sysDataBean.getData().get(i).getDictName();
                        String mDictValue = sysDataBean.getData().get(i).getDictValue();
                        // Entries whose type or name matches none of the checks are skipped, and a
                        // later entry with the same type and name overwrites the earlier saved
                        // value.
                        if (mDictType.equals("大众公告明细")) {
                            SharePreferencesManager.getInstance().saveString("Link_Ggao", mDictValue);
                        }
                        if (mDictType.equals("协议")) {
                            if (mDictName.equals("关于我们")) {
                                SharePreferencesManager.getInstance().saveString("Link_Aboutour", mDictValue);
                            }
                            if (mDictName.equals("出租车_服务协议")) {
                                SharePreferencesManager.getInstance().saveString("Link_Agreement", mDictValue);
                            }
                        }
                        if (mDictType.equals("设置")) {
                            if (mDictName.equals("公司名称")) {
                                SharePreferencesManager.getInstance().saveString("Setting_gs", mDictValue);
                            }
                            if (mDictName.equals("地址")) {
                                SharePreferencesManager.getInstance().saveString("Setting_dz", mDictValue);
                            }
                            if (mDictName.equals("电话")) {
                                SharePreferencesManager.getInstance().saveString("Setting_dh", mDictValue);
                            }
                            if (mDictName.equals("邮箱")) {
                                SharePreferencesManager.getInstance().saveString("Setting_yx", mDictValue);
                            }
                        }
                        if (mDictType.equals("H5_LINK")) {
                            if (mDictName.equals("STC_TAXI_LINK")) {
                                SharePreferencesManager.getInstance().saveString("recommend_h5", mDictValue);
                            }
                            if (mDictName.equals("withdrawal_progress")) {
                                SharePreferencesManager.getInstance().saveString("Link_Withdrawal_Progress", mDictValue);
                            }
                        }
                        if (mDictType.equals("NO_PAYMENT_ORDER_WAIT_TIME") && mDictName.equals("TAXI_WAIT_TIME")) {
                            SharePreferencesManager.getInstance().saveString("key_server_pay_wait_time", mDictValue);
                        }
                    }
                } else {
                    ToastManager.getInstance().showShort(sysDataBean.getMessage());
                }
            }
        });
    }

    private void refreshHomeData() {
        // Both requests use the phone and user id; their answers arrive through showHomeInfo and
        // showCheckInfo.
        presenter.loadHomeInfo(userPhone, UserInfoManager.getInstance().getUserId());
        presenter.loadCheckInfo(userPhone, UserInfoManager.getInstance().getUserId());
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.img_menu:
                // The menu fragment is shown before the authorization check, so an unauthorized
                // tap shows the fragment but leaves the drawer closed and only shows a tip.
                getFragmentManager().beginTransaction().show(menuFragment).commitAllowingStateLoss();
                if (authorized) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                    if (menuFragment != null) {
                        menuFragment.refreshNoticeDot();
                    }

                } else {
                    ToastUtils.getInstance().showResource(R.string.home_user_oper_tip);
                }
                break;
            case R.id.img_phone:
                // Without a company service number from showHomeInfo the tap ends with a toast;
                // otherwise the number is shown in a confirmation dialog before dialing.
                if (servicePhone == null || servicePhone.equals("")) {
                    ToastManager.getInstance().showShort("抱歉，未查询到您所属公司的求助电话");
                    return;
                }
                DFragment.newInstance(0, null, null, getString(R.string.dialog_phone) + servicePhone, getString(R.string.dialog_n),
                        getString(R.string.dialog_immediateCall), false, new DFragment.DialogEvent() {
                            @Override
                            public void setEvent(DFragment dialog) {
                                IntentManager.getInstance().dialPhone(HomeActivity.this, servicePhone);
                                dialog.dismissAllowingStateLoss();
                            }
                        }).show(getFragmentManager(), "common_dialog");
                break;
            case R.id.img_setting:
                OrderSettingActivity.start(HomeActivity.this);
                break;
        }
    }

    private void onStartCarClick() {
        DLog.log("点击了出车或者收车2：" + working);
        // Starting work is sent right away; stopping asks for confirmation first and, once
        // confirmed, also hides the along-the-way tip.
        if (!working) {
            DLog.log("点击了出车或者收车3：" + working);
            CZTDManager.onPageStart("立即出车");
            sendWorkStatus();
        } else {
            DLog.log("点击了出车或者收车4：" + working);
            DFragment.newInstance(0, null, null, getString(R.string.dialog_close_car), getString(R.string.dialog_n),
                    getString(R.string.dialog_p), false, new DFragment.DialogEvent() {
                        @Override
                        public void setEvent(DFragment dialog) {
                            sendWorkStatus();
                            dialog.dismissAllowingStateLoss();
                            hideRouteTip();
                        }
                    }).show(getFragmentManager(), "common_dialog");
        }
    }

    private void sendWorkStatus() {
        DLog.log("出车或者收车");
        // Sends workStatus together with the current working flag; the button is redrawn only
        // later, in showStatusChange, so a failed request leaves it unchanged.
        presenter.toggleStatus(userPhone, workStatus, UserInfoManager.getInstance().getUserId(), working);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: the user must confirm, and confirming closes this screen
        // and every other activity through AppActivityManager.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            DFragment.newInstance(0, null, null, getString(R.string.dialog_back), getString(R.string.dialog_n),
                    getString(R.string.dialog_p), false, new DFragment.DialogEvent() {
                        @Override
                        public void setEvent(DFragment dialog) {
                            dialog.dismissAllowingStateLoss();
                            finish();
                            AppActivityManager.getAppManager().finishAllActivitiesSafely(getApplicationContext());
                        }
                    }).show(getFragmentManager(), "common_dialog");
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null context, intent or action are ignored so that a malformed broadcast cannot
            // reach getAction().equals.
            if (context == null || intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) HomeActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI);
                // Only a connected Wi-Fi network restarts the city map download; changes on mobile
                // data or a disconnect do nothing.
                if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                    OffLineMapHelper.getInstance().downloadCity(BaseApplication.getApplicationContext(), city);
                }
            }
        }
    };

    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the custom LOCATION action sent by the alarm set in
            // initLocationAlarm.
            if (intent.getAction().equals("LOCATION")) {
                refreshLocation();
            }

        }
    };

    //初始化闹钟
    private void initLocationAlarm() {
        locationIntent = new Intent();
        locationIntent.setAction("LOCATION");
        // Request code 0 with flags 0 produces the same PendingIntent each time for this action,
        // so cancelLocationAlarm can cancel the alarm with the stored reference.
        locationPendingIntent = PendingIntent.getBroadcast(this, 0, locationIntent, 0);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOCATION");
        // The receiver is registered before the alarm is set, so the first broadcast, two seconds
        // later, already has a listener.
        registerReceiver(locationReceiver, intentFilter);

        if (alarmManager != null) {
            // Elapsed-realtime wakeup keeps firing while the device sleeps; the first broadcast
            // comes 2000 ms after now and then every 600000 ms, although on Android 4.4 and later
            // setRepeating is inexact and the system may shift deliveries.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 2000L,
                    refreshIntervalSeconds * 1000L, locationPendingIntent);
        }
    }

    private void cancelLocationAlarm() {
        // Setting the field to null after unregistering means a second call skips
        // unregisterReceiver, which would otherwise throw for a receiver that is already
        // unregistered.
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
        if (alarmManager != null) {
            alarmManager.cancel(locationPendingIntent);
        }
    }

    private void refreshLocation() {
    }

    private void updateProfitText(double priceOut, String countOut) {
        // The pattern "#0.00" always gives two decimals and at least one integer digit: 12.5
        // becomes "12.50" and 0 becomes "0.00".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String priceStr = decimalFormat.format(priceOut);
        String texcontent = String.format(this.getString(R.string.new_main_order_count_profit), priceStr, countOut);
        // Everything from the first newline in the formatted template to its end is drawn at the
        // 18sp size; the template must contain a newline, because indexOf would return -1 and
        // setSpan rejects a negative start.
        AbsoluteSizeSpan ab = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_18));
        //新建一个可以添加属性的文本对象
        SpannableStringBuilder ssb = new SpannableStringBuilder(texcontent);
        //设置换行之后文字的字体大小
        ssb.setSpan(ab, texcontent.indexOf("\n"), texcontent.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        this.orderInfoText.setText(ssb);

    }

    @Override
    public void showHomeInfo(HomeEntity homeModel) {
        // The menu gets the entity even when it is null; every step below depends on a non-null
        // result.
        menuFragment.setUserInfo(homeModel);
        listView.onRefreshComplete();
        if (homeModel != null) {
            // Only auth status 1 counts as authorized; any other value blocks the menu, the wallet
            // and order loading.
            authorized = homeModel.getAuthStatus() == 1;
            updateProfitText(homeModel.getProfitToday(), homeModel.getOrderCountToday());
            // The click listener is set again on each result, and it reads the authorized field
            // when clicked, so it always sees the latest status.
            orderInfoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogAutoHelper.onClick(v);
                    if (authorized) {
                        IntentUtils.startMyWallet(HomeActivity.this);
                    } else {
                        ToastUtils.getInstance().showResource(R.string.home_user_oper_tip);
                    }

                }
            });
            serviceStatus = homeModel.getServiceStatus();
            servicePhone = homeModel.getServiceTel();
            // isWork 0 draws the button in the stopped state, and any other value draws the
            // working state, which also sets workStatus for the next toggle.
            if (homeModel.getIsWork() == 0) {
                updateStartButton(false);
            } else {
                updateStartButton(true);
            }
            // The adapter and the footer spacer are created only once; the footer is added before
            // setAdapter, which older ListView versions require.
            if (orderAdapter == null) {
                View view = new View(this);
                // The spacer height is dp_64 minus two list dividers; at density 2 that is 128 - 2
                // * 16 = 96 px, leaving room at the bottom of the list.
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.dp_64) - refreshHelper.getListView().getDividerHeight() * 2));
                refreshHelper.getListView().addFooterView(view);
                orderAdapter = new HomeListAdapter(presenter, this);
                refreshHelper.getListView().setAdapter(orderAdapter);
            }
            orderAdapter.setHomeModel(homeModel);
            // Authorized users always restart paging at page 1 here, so each home refresh replaces
            // the order list instead of appending to it.
            if (homeModel.getAuthStatus() == 1) {
                pageIndex = 1;
                loadOrderPage(pageIndex);
            }
            Log.i("HomeLog", "获取用户当前工作的状态");
            presenter.loadWorkSetting(userPhone, UserInfoManager.getInstance().getUserId());
            //完全认证，并且不是镜像账号时显示出车按钮
            if (homeModel.getAuthStatus() == 1 && !businessAuthority.equals("1")) {
                startButton.setVisibility(View.VISIBLE);
                settingImage.setVisibility(View.VISIBLE);
            } else {
                startButton.setVisibility(View.GONE);
                settingImage.setVisibility(View.GONE);
            }
            if (homeModel.getForbidAccept() != null) {
                showForbidDialog(homeModel.getForbidAccept());
            }
        }
    }

    /**
     * Only forbid type 0 opens the arrears dialog and sets the once-only flag; other types leave
     * the flag unset and show nothing here.
     */
    private void showForbidDialog(HomeEntity.ForbidAccept forbidAccept) {
        if (forbidDialogShown) return;
        if (forbidAccept.getForbidType() == 0) {
            DFragment.newInstance(0, null, null, "您的账户已欠款", "", getString(R.string.know),
                    true, (DFragment dialog) -> dismissDialog(dialog)).show(getFragmentManager(), "common_dialog");
            forbidDialogShown = true;
        }
    }

    private static void dismissDialog(DFragment dialog) {
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showStatusChange(boolean working, boolean isClickBtn) {
        // When isClickBtn is false, the working flag is read as the state before the toggle: true
        // announces and shows the stop text and redraws the button as stopped, false announces the
        // start text and redraws it as working. When isClickBtn is true only the no-listening
        // message is spoken and shown, and the button stays as it was.
        if (!isClickBtn) {
            int strId = working ? R.string.stopCar : R.string.openCar;
            IFlytekManager.getInstance().speakInterrupting(getString(strId));
            ToastManager.getInstance().showShort(getString(strId));
            updateStartButton(!working);
        } else {
            IFlytekManager.getInstance().speakInterrupting(getString(R.string.strNoListeningList));
            ToastManager.getInstance().showShort(getString(R.string.strNoListeningList));
        }
    }

    @Override
    public void showCheckInfo(CheckInfoEntity orderInfoEntity) {

    }

    private void updateStartButton(boolean working) {
        // The shadow image is removed while working and shown while stopped, together with the
        // matching background, text and text color.
        startButton.setShadowImg(working ? R.color.transparent : R.drawable.amap_navi_hud_sou6);
        if (working) {
            startButton.setBtnBackground(R.drawable.amap_navi_route_select_tab_bg);
            startButton.setBtnText(getString(R.string.home_close));
            startButton.setBtnTextColor(getResources().getColor(R.color.show_order_place_text));
            // workStatus and working always change together here, so sendWorkStatus sends 0 while
            // working and 1 while stopped.
            workStatus = 0;
        } else {
            startButton.setBtnBackground(R.drawable.amap_navi_hud_sou8);
            startButton.setBtnText(getString(R.string.home_out));
            startButton.setBtnTextColor(getResources().getColor(R.color.white));
            workStatus = 1;
        }
        this.working = working;
    }

    @Override
    public void showWorkSetting(CheckWorkSettingEntity entity) {
        onCallType = entity.getOnCallType();
        onBookType = entity.getOnBookType();
        offBookType = entity.getOffBookType();
        // With both switches at 0 the banner is hidden; otherwise each row follows its own switch,
        // where only 1 shows the row, and the banner is rebuilt and then shown.
        if (entity.getRouteSwitch() == 0 && entity.getRangeSwitch() == 0) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            if (entity.getRouteSwitch() == 1) {
                ViewHelper.findView(HomeActivity.this, R.id.ll_along_way).setVisibility(View.VISIBLE);
            } else {
                ViewHelper.findView(HomeActivity.this, R.id.ll_along_way).setVisibility(View.GONE);
            }

            if (entity.getRangeSwitch() == 1) {
                // The distance tip fills the range, converted from meters by formatDistance, into
                // a string resource.
                ViewHelper.findView(HomeActivity.this, R.id.ll_order_distance).setVisibility(View.VISIBLE);
                ((TextView) ViewHelper.findView(HomeActivity.this, R.id.tv_order_distance)).setText(
                        String.format(getString(R.string.new_order_distance_main_tip),
                                formatDistance(entity.getRangeMeter())));
            } else {
                ViewHelper.findView(HomeActivity.this, R.id.ll_order_distance).setVisibility(View.GONE);
            }

            bannerLayout.updateChildren();
            bannerLayout.setVisibility(View.VISIBLE);
        }

        refreshWorkSettingView();
    }

    private void refreshWorkSettingView() {

    }

    private String formatDistance(int rangeMeter) {
        // Meters become kilometers with one decimal: 1500 gives "1.5", 2345 gives 2.345 and is
        // printed as "2.3", and 0 gives "0.0".
        DecimalFormat format = new DecimalFormat("#0.0");
        return format.format(rangeMeter * 1.0f / 1000);
    }

    @Override
    public void showPendingOrder(HashMap<String, Object> extras) {
        // The screen is turned on and the task brought to the front before ShowOrderActivity
        // starts, so the order screen appears even when the app was in the background.
        ScreenOnManager.getInstance().handleScreenOn(this);
        startScreenService();
        ActivityManager am = (android.app.ActivityManager) getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // moveTaskToFront with MOVE_TASK_WITH_HOME also moves the home activity behind this task,
        // so leaving the order screen returns to the launcher.
        am.moveTaskToFront(getTaskId(), android.app.ActivityManager.MOVE_TASK_WITH_HOME);
        IntentManager.getInstance().startActivityWithExtras(this, ShowOrderActivity.class, extras);
        overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
    }

    @Override
    public void onOrderCanStart(String orderId) {
        orderAdapter.openOrderById(orderId);
    }

    @Override
    public void showServerError(String msg, int errorCode) {
        // Only error code 3 gets this two-line dialog built from string resources; every other
        // code is ignored here.
        if (errorCode == 3) {//错误码为3时单独弹出提示
            BaseDialogFragment baseDialogFragment = new BaseDialogFragment();
            Bundle bundle = new Bundle();
            String msg1 = getResources().getString(R.string.isRealTimeUndergoing);
            String msg2 = getResources().getString(R.string.isRealTimeUndergoingBelow);
            bundle.putString("arg1", msg1);
            bundle.putString("arg2", msg2);
            baseDialogFragment.setArguments(bundle);
            baseDialogFragment.show(getFragmentManager(), "");
        }
    }

    /**
     * Delivered on the main thread, so the red dot view and the menu's notice dot can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnShowDot(ShowDotEvent evt) {
        updateRedDot();
        if (menuFragment != null) {
            menuFragment.refreshNoticeDot();
        }

    }

    /**
     * Sticky with priority 100: the last posted order event reaches this screen as soon as it
     * registers, and it is delivered here before lower-priority subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void OrderObtainReceive(OrderObtainEntity entity) {
        String orderNumber = entity.getOrderId();
        String orderType = entity.getOrderType();
        int dispatchMode = entity.getDispatchMode();
        int round = entity.getRound();
        // A dispatchMode of -1 or lower means there is no order to show, so the push manager is
        // switched to polling for messages instead.
        if (dispatchMode > -1) {
            dispatchOrder(orderNumber, orderType, dispatchMode, round);
        } else {
            ChuZuPushMessageManager.getInstance().setPollMessage(true);
        }
    }

    public void loadWorkState() {
        // Requests the work settings with the stored phone and user id; both pull gestures and
        // initViews use this.
        presenter.loadWorkSetting(userPhone, UserInfoManager.getInstance().getUserId());
    }

    protected void updateRedDot() {
        // Shows the dot only when NotifiManager's stored flag is set; the flag is read at call
        // time and not cached here.
        redDotView.setVisibility(NotifiManager.getInstance().getShowDot() ? View.VISIBLE : View.GONE);
    }
}
