/*
 * Pairs an empty view with an empty presenter for the integral screen, adding nothing to their
 * base types.
 */
package com.torretro.dazhongcx.module.user.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;

public interface IntegralContract {
    interface View extends BaseView{

    }

    abstract class Presenter extends BasePresenter<View>{

    }
}
