/*
 * Declares the order list view and presenter pair that OrderListFragment implements and casts to.
 * The presenter fetches a filtered page of orders and checks whether an order can start. The view
 * gets the page through showOrderList, then getOrderListCompleted, and also has onOrderCanStart
 * and showOrderDialog.
 */
package com.torretro.dazhongcx.module.order.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.OrderListModel;

public interface OrderListContract {

    interface View extends BaseView{
        void showOrderList(OrderListModel listModel, int pageNum);
        void onOrderCanStart(String orderId);
        void showOrderDialog(String message, int code);
        void getOrderListCompleted();
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * The year and month filters may be null. pageNum starts at 1.
         */
        public abstract void requestOrderList(Integer year, Integer month, int pageNum, int pageSize, int orderType, int status);

        public abstract void checkCanStartOrder(String orderId);
    }
}
