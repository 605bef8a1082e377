/*
 * Base of the driver state machine. Each state names the states it may move to, and switchTo moves
 * between them by exiting the old instance and entering a freshly built one. A disallowed move
 * goes first to resolveTransition, which may return another state to continue from, keep this one,
 * or throw to stop the move. When it throws, the caller keeps the state it had.
 */
package com.amap.sctx.driver.status;

import com.amap.sctx.alclog.util.ALCLogUtils;
import com.cynetia.log.SLog;

import java.util.ArrayList;

abstract public class BaseDriverState {

    /**
     * switchTo sets this to the target's code just before onExit, so an exiting state can tell
     * where it is going.
     */
    public int stateCode;

    public boolean forceSwitch = false;

    /**
     * 进入当前状态逻辑，进入当前状态时会调用
     */
    public void onEnter() {
        SLog.i("driverStatus", "enterState", "enterState:" + getName());
    }

    /**
     * 退出当前状态逻辑，退出当前状态时会调用
     */
    public void onExit() {
        SLog.i("driverStatus", "exitState", "exitState:" + getName());
    }

    /**
     * 状态切换，相同状态不执行退出和进入
     *
     * @param targetState 要切换的目标状态
     * @return 切换后的状态，状态切换异常时返回自己，并打印异常
     */
    public BaseDriverState switchTo(Class<? extends BaseDriverState> targetState) {
        return switchTo(targetState, false);
    }

    /**
     * 状态切换，相同状态不执行退出和进入
     *
     * @param targetState 要切换的目标状态
     * @param forceSwitch 是否强制切换
     * @return 切换后的状态，状态切换异常时返回自己，并打印异常
     */
    public BaseDriverState switchTo(Class<? extends BaseDriverState> targetState, boolean forceSwitch) {
        BaseDriverState oldState = this;
        try {
            BaseDriverState current = this;
            //非法流转时交由当前状态处理
            if (!current.allowedNextStates().contains(targetState)) {
                SLog.e("driverStatus", "stateError", "stateErrorChange", "司机状态切换失败，非合法流转状态，当前状态：" + current.getClass().getSimpleName() + "|切换状态：" + targetState.getSimpleName());
                // Example: Idle asked for OrderDriving resolves by switching to OnDuty first, so
                // current becomes that OnDuty instance. The OrderDriving instance is then built
                // and OnDuty gets stateCode 20. Since codes 10 and 20 differ, OnDuty exits and
                // OrderDriving enters.
                current = current.resolveTransition(targetState);
            }
            // Built by reflection, so every state class needs a public no-argument constructor.
            // Otherwise the exception is caught and the old state is kept.
            BaseDriverState newState = targetState.newInstance();
            current.stateCode = newState.getCode();
            //要切换的状态与当前状态相同，不执行退出和进入
            if (current.getCode() == newState.getCode()) {
                SLog.e("driverStatus", "stateError", "stateErrorSame", "司机状态切换失败，切换相同状态：" + current.getClass().getSimpleName());
                // On a same-code switch it keeps the current instance, so its per-instance entry
                // state stays in place.
                return current;
            }
            //退出当前状态，进入目标状态
            current.onExit();

            // Set before onEnter so the entering state can read it during entry.
            newState.setForceSwitch(forceSwitch);
            newState.onEnter();
            return newState;
        } catch (Exception e) {
            SLog.e("driverStatus", "stateError", "stateErrorIO", "司机状态切换异常：" + ALCLogUtils.getExceptionMessage(e));
            return oldState;
        }
    }

    public void setForceSwitch(boolean forceSwitch) {
        this.forceSwitch = forceSwitch;
    }

    /**
     * @return 可流转的状态
     */
    abstract public ArrayList<Class<? extends BaseDriverState>> allowedNextStates();

    /**
     * 处理非法流转
     *
     * @param targetState 要切换到的状态
     * @return 处理后的当前状态
     * @throws Exception 不允许流转时抛出
     */
    abstract public BaseDriverState resolveTransition(Class<? extends BaseDriverState> targetState) throws Exception;

    /**
     * @return 当前状态的code
     */
    abstract public int getCode();

    /**
     * @return 当前状态的名称
     */
    abstract public String getName();
}
