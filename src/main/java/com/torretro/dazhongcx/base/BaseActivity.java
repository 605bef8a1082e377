/*
 * Serves as the base for the app's activities. On create it sets a translucent, light status bar,
 * records the activity in AppActivityManager and registers a receiver for push broadcasts, which
 * it unregisters on destroy. Each lifecycle callback pushes the matching ActivityEvent into a
 * BehaviorSubject, which replays the latest event to new subscribers. Push messages carrying a
 * CZPushModel extra reach subclasses through onPushMessage, and onResume shows a pending reward
 * once when stored preferences ask for it.
 */
package com.torretro.dazhongcx.base;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.push.CZPushModel;
import com.torretro.dazhongcx.utils.DLog;
import com.torretro.dazhongcx.utils.IntentUtils;
import com.torretro.dazhongcx.utils.StatusBarUtil;

import io.reactivex.subjects.BehaviorSubject;

/**
 * 业务Activity基类
 * <ul> BaseActivity主要实现以下功能
 * <li> 状态栏设置
 * <li> RxJava 生命周期事件
 * <li> 页面堆栈管理
 * <li> 推送消息广播的注册与注销
 * </ul>
 */

public class BaseActivity extends FragmentActivity {

    /**
     * Create, start and resume events are emitted after the super call, while pause, stop and
     * destroy events are emitted before it, so subscribers see a teardown event while the activity
     * is still in that state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    private boolean receiverRegistered = false;
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "dzpush_message" extra are dropped instead of reaching
            // onPushMessage.
            CZPushModel currentModel = (CZPushModel) intent.getSerializableExtra("dzpush_message");
            if (currentModel != null) {
                onPushMessage(currentModel);
            }
        }
    };

    private void registerPushReceiver() {
        // The flag lets onDestroy unregister only a receiver that was registered, since
        // unregistering an unknown receiver throws IllegalArgumentException.
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.broadcast.dazhongcx.chuz.dzpush.message");
        registerReceiver(pushReceiver, filter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this,null);
        StatusBarUtil.setLightMode(this);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        AppActivityManager.getAppManager().pushActivity(this);
        registerPushReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        // When the stored flag reads "false", the notification with id 0 is cancelled, the reward
        // page opens with the stored "reward_money" value, and both keys are removed so the page
        // does not open again on the next resume.
        if (SharePreferencesManager.getInstance().readString("reward_isShow").equals("false")) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(0);
            IntentUtils.startRewardCommon(SharePreferencesManager.getInstance().readString("reward_money"));
            SharePreferencesManager.getInstance().remove("reward_isShow");
            SharePreferencesManager.getInstance().remove("reward_money");
        }
    }

    public void goBack(View view) {
        // Finishes whichever activity is on top of AppActivityManager's stack, which is not
        // necessarily this one.
        AppActivityManager.getAppManager().finishTopActivity();
    }

    @Override
    public void onBackPressed() {
        try {
            // The activity is removed from the manager's stack before the default back handling
            // runs. If either step throws, the error is logged and the activity is finished
            // directly.
            AppActivityManager.getAppManager().removeActivity(this);
            super.onBackPressed();
        } catch (Exception e) {
            DLog.log("onBackPressed：" + e.getMessage());
            finish();
        }
    }

    public Context getContext() {
        return this;
    }

    protected String getCityId() {
        String cityId = UserInfoManager.getInstance().getCityId();
        if (cityId == null || cityId.equals("")) {
            cityId = "107";
        }
        return cityId;
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @CallSuper
    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @CallSuper
    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(pushReceiver);
        }
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * 当收到推送消息时回调，子类重写次方法以处理推送
     *
     * @param currentModel 推送信息的实体
     */
    protected void onPushMessage(CZPushModel currentModel) {

    }
}
