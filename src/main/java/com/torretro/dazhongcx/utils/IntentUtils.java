package com.torretro.dazhongcx.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevan.module.base.app.AppContext;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.model.eventBusEntity.OrderObtainEntity;
import com.torretro.dazhongcx.push.CZPushModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Screens opened from pushes, notifications and menus, by class name, with the extras each screen
 * reads. From a non-activity context they open in a new task.
 */
public class IntentUtils {
    /**
     * Class names are relative to this prefix: "order.OrderDetailActivity" resolves to
     * com.torretro.dazhongcx.module.order.OrderDetailActivity.
     */
    private static final String MODULE = "com.torretro.dazhongcx.module.";

    private static void start(Context context, String className, Bundle extras) {
        // A null context falls back to the application context, so those callers need no activity.
        Context from = context != null ? context : AppContext.getAppContext();
        Intent intent = new Intent();
        // The component's package is the running app's package name, not the class prefix.
        intent.setClassName(from.getPackageName(), MODULE + className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // application-context fallback always gets it.
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    private static Bundle orderExtras(String orderId) {
        Bundle bundle = new Bundle();
        // Order screens read the id under "rgorderId"; home reads it under "orderId" (see
        // startHomeFromPush).
        bundle.putString("rgorderId", orderId);
        return bundle;
    }

    public static void startRewardCommon(String rewardMoney) {
        Bundle bundle = new Bundle();
        bundle.putString("rewardMoney", rewardMoney);
        // Null context: opens from the application context in a new task, as do the other
        // null-context starters below.
        start(null, "pay.RewardCommonActivity", bundle);
    }

    public static void startMyWallet(Context context) {
        start(context, "wallet.ui.MyWalletActivity", null);
    }

    public static void startIncomeList(Context context) {
        start(context, "wallet.ui.IncomeListActivity", null);
    }

    public static void startComingAmount(Context context) {
        start(context, "wallet.ui.ComingAmountActivity", null);
    }

    public static void startOrderDetail(Context context, String orderId) {
        start(context, "order.OrderDetailActivity", orderExtras(orderId));
    }

    public static void startOrderCancel(String orderId, int cancelType) {
        Bundle bundle = orderExtras(orderId);
        bundle.putInt("cancel_type", cancelType);
        start(null, "order.OrderCancelActivity", bundle);
    }

    public static void startNavigation(String orderId) {
        start(null, "order.NavigationActivity", orderExtras(orderId));
    }

    public static void startAppointmentDialog(String orderId) {
        start(null, "order.AppointmentDialogActivity", orderExtras(orderId));
    }

    public static void startLogoutTip() {
        start(null, "login.LogoutTipActivity", null);
    }

    /**
     * Opens home with the pushed order, which home then dispatches.
     */
    public static void startHomeFromPush(CZPushModel model) {
        // Home reads "orderId", not the "rgorderId" key the order screens use.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", model.getOrderId());
        bundle.putString("orderType", model.getDataType());
        bundle.putInt("dispatchMode", model.getDispatchMode());
        bundle.putInt("round", model.getRound());
        Intent intent = new Intent();
        intent.setClassName(AppContext.getAppContext().getPackageName(), MODULE + "home.HomeActivity");
        intent.putExtras(bundle);
        // Always started from the application context, hence NEW_TASK. SINGLE_TOP hands the extras
        // to a home already on top through onNewIntent instead of stacking another home.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppContext.getAppContext().startActivity(intent);
    }

    /**
     * A recommended or assigned order goes to home as a grabbed one does: home asks for its pending
     * info and opens the new-order screen with its watch and grab times.
     */
    public static void startFromPush(CZPushModel model) {
        // A running home gets the order as an event and no screen is started; otherwise home is
        // started with the order in its extras.
        if (AppActivityManager.getAppManager().isHomeActivityRunning()) {
            // The event also carries the start GPS, which the extras of startHomeFromPush do not.
            EventBus.getDefault().post(new OrderObtainEntity(model.getOrderId(), model.getDataType(), model.getRound(),
                    model.getStartGps(), model.getDispatchMode()));
        } else {
            startHomeFromPush(model);
        }
    }

    /**
     * A notification whose type needs no screen.
     */
    public static void noOp() {
    }
}
