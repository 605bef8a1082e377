/*
 * In-order driver state with code 20. Entering reconnects the push channel, and leaving calls
 * clearOrder on the network manager.
 */
package com.amap.sctx.driver.status;

import com.amap.sctx.core.SCTXException;
import com.amap.sctx.driver.net.DriverNetManager;

import java.util.ArrayList;

/**
 * 订单中
 */
public class OrderDrivingState extends BaseDriverState {

    @Override
    public void onEnter() {
        super.onEnter();
        DriverNetManager.getInstance().reconnectPush();
    }

    @Override
    public void onExit() {
        super.onExit();
        DriverNetManager.getInstance().clearOrder();
    }

    @Override
    public ArrayList<Class<? extends BaseDriverState>> allowedNextStates() {
        return new ArrayList<Class<? extends BaseDriverState>>() {
            {
                add(OnDutyState.class);
            }
        };
    }

    @Override
    public BaseDriverState resolveTransition(Class<? extends BaseDriverState> targetState) throws SCTXException {
        //订单中状态不允许切换到空闲状态
        if (targetState.getName().equals(IdleState.class.getName())) {
            throw new SCTXException(1904, "司机状态从订单中切换到休息状态");
        }
        return this;
    }

    @Override
    public int getCode() {
        return 20;
    }

    @Override
    public String getName() {
        return "订单";
    }
}
