/*
 * Owns the driver's single current state and moves it by replacing it with whatever switchTo
 * returns, which is the old state when a move fails or is refused. It starts in IdleState, entered
 * once in the constructor.
 */
package com.amap.sctx.driver.status;

public class DriverStatusManager {

    public static class Holder {
        private static final DriverStatusManager INSTANCE = new DriverStatusManager();

        public static DriverStatusManager getInstance() {
            return INSTANCE;
        }

    }

    public static DriverStatusManager getInstance() {
        return DriverStatusManager.Holder.getInstance();
    }

    private BaseDriverState state;

    /**
     * 构造方法，默认设置空闲
     */
    public DriverStatusManager() {
        state = new IdleState();
        state.onEnter();
    }

    public int getStateCode() {
        return state == null ? 0 : state.getCode();
    }

    public boolean isWorking() {
        // Code 20 is the order driving state.
        return state == null ? false : state.getCode() == 20;
    }

    /**
     * 设置当前状态为空闲
     */
    public void goIdle() {
        state = state.switchTo(IdleState.class);
    }

    /**
     * 设置当前状态为上班
     */
    public void goOnDuty() {
        state = state.switchTo(OnDutyState.class);
    }

    public void goOrder() {
        state = state.switchTo(OrderDrivingState.class);
    }

    /**
     * 上线：进入上班待匹配
     */
    public void goOnline() {
        goOnDuty();
    }

    /**
     * 下线：回到空闲；订单中不允许下线
     */
    public void goOffline() {
        // From OrderDriving the move is refused by that state's resolveTransition, so the state
        // stays as it was.
        goIdle();
    }

    /**
     * 上班待匹配或订单中即为在线
     */
    public boolean isOnline() {
        // True for OnDuty (10) and OrderDriving (20), false for Idle (0).
        return getStateCode() != 0;
    }

}
