/*
 * Declares the home screen's view callbacks and its presenter base. HomePresenter implements
 * checkCanStartOrder, the only abstract method here. From its request callbacks it calls these
 * view methods to show pending orders, home, check and work-setting info, order and message lists,
 * status changes and server errors.
 */
package com.torretro.dazhongcx.module.home;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.CheckInfoEntity;
import com.torretro.dazhongcx.model.CheckWorkSettingEntity;
import com.torretro.dazhongcx.model.HomeEntity;
import com.torretro.dazhongcx.model.MessageListEntity;
import com.torretro.dazhongcx.model.OrderListModel;

import java.util.HashMap;

public interface HomeContract {
    interface View extends BaseView {
        /**
         * Receives the string-keyed map built in HomePresenter.showPendingOrder, with keys such as
         * orderId, startPoint and WavesColor.
         */
        void showPendingOrder(HashMap<String, Object> params);

        /**
         * May receive null, since HomePresenter passes null when the home request fails.
         */
        void showHomeInfo(HomeEntity entity);

        void showOrderList(OrderListModel model);

        void showMessageList(MessageListEntity model);

        void showCheckInfo(CheckInfoEntity entity);

        void onOrderCanStart(String orderId);

        void showServerError(String message, int code);

        /**
         * isWork is the value the caller passed in, and switchStatus is derived from the reply.
         */
        void showStatusChange(boolean isWork, boolean switchStatus);

        void hideLoading();

        void showWorkSetting(CheckWorkSettingEntity entity);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void checkCanStartOrder(String orderId);
    }
}
