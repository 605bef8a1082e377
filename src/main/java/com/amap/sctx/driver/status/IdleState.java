/*
 * Resting driver state with code 0, which may move directly only to OnDuty.
 */
package com.amap.sctx.driver.status;

import java.util.ArrayList;

/**
 * 空闲状态
 */
public class IdleState extends BaseDriverState {

    @Override
    public void onEnter() {
        super.onEnter();
    }

    @Override
    public void onExit() {
        super.onExit();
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
    public BaseDriverState resolveTransition(Class<? extends BaseDriverState> targetState) {
        //空闲状态切换到订单中状态，先切换到上班待匹配，然后再切换到订单中状态
        if (targetState.getName().equals(OrderDrivingState.class.getName())) {
            return switchTo(OnDutyState.class, true);
        }
        return this;
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public String getName() {
        return "休息";
    }
}
