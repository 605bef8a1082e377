/*
 * On-duty waiting state with code 10. Entering starts location tracking. Leaving for anything
 * other than an order stops location and closes network connections.
 */
package com.amap.sctx.driver.status;

import com.amap.sctx.driver.location.DriverLocationManager;
import com.amap.sctx.driver.net.DriverNetManager;

import java.util.ArrayList;

/**
 * 上班待匹配
 */
public class OnDutyState extends BaseDriverState {

    /**
     * Guards onEnter so the start-up work runs once per instance until onExit clears the flag.
     */
    private boolean entered = false;

    @Override
    public void onEnter() {
        super.onEnter();
        if (!entered) {
            // A forced entry, such as the detour from Idle toward an order, skips the
            // exchange-result call.
            if (!forceSwitch) {
                DriverNetManager.getInstance().onExchangeResult(null);
            }
            DriverLocationManager.getInstance().startLocation();    //上班待匹配中状态自动开始定位
            entered = true;
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        //切换到订单中状态时不停止
        if (stateCode == 20) {
            return;
        }
        DriverNetManager.getInstance().closeConnections();
        DriverLocationManager.getInstance().stopLocation();         //退出上班待匹配中状态自动停止定位
        entered = false;
    }

    @Override
    public ArrayList<Class<? extends BaseDriverState>> allowedNextStates() {
        return new ArrayList<Class<? extends BaseDriverState>>() {
            {
                add(IdleState.class);
                add(OrderDrivingState.class);
            }
        };
    }

    @Override
    public BaseDriverState resolveTransition(Class<? extends BaseDriverState> targetState) {
        return this;
    }

    @Override
    public int getCode() {
        return 10;
    }

    @Override
    public String getName() {
        return "出车";
    }
}
