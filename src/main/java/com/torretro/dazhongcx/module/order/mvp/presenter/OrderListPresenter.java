/*
 * Serves the order list screen: it pages through orders via OrderApi and checks whether an order
 * can be started. A successful start check reports back with the order id. Among errors, only a
 * server error with code 3 reaches the view, as a dialog. List results carry the requested page
 * number, and completion is signalled to the view separately.
 */
package com.torretro.dazhongcx.module.order.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.core.http.exception.ServerException;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.OrderListModel;
import com.torretro.dazhongcx.module.order.mvp.contract.OrderListContract;
import com.torretro.dazhongcx.newApi.OrderApi;

public class OrderListPresenter extends OrderListContract.Presenter {

    private OrderApi orderApi = new OrderApi();

    private Activity activity;

    public OrderListPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void checkCanStartOrder(final String orderId) {
        // orderId is final so that the anonymous callback can pass it to onOrderCanStart.
        orderApi.checkCanStartOrder(orderId, new RxJavaSubscribeHelper<BaseEntity>(activity, false) {
            @Override
            public void onResult(BaseEntity s) {
                // A successful check calls onOrderCanStart with the order id; only a server error
                // with code 3 opens the order dialog.
                view.onOrderCanStart(orderId);
            }

            @Override
            protected void onOtherError(ApiException e) {
                // Any other error, including a ServerException with a different code, gets only
                // the base handling. For example, code 3 shows the dialog with its message and 3,
                // while code 2 shows nothing extra.
                super.onOtherError(e);
                if(e.object != null && e.object instanceof ServerException) {
                    ServerException object = (ServerException)e.object;
                    if(object.code == 3){
                        view.showOrderDialog(object.message, object.code);
                    }
                }
            }
        });
    }

    @Override
    public void requestOrderList(Integer year, Integer month, int pageNum, int pageSize, int orderType, int status) {
        // year and month are boxed Integers passed on without checks, so null values reach the API
        // call unchanged.
        orderApi.getOrderList(year, month, pageNum, pageSize, orderType, status, new RxJavaSubscribeHelper<OrderListModel>(activity, false) {
            @Override
            public void onResult(OrderListModel orderListModel) {
                // pageNum is passed back with the list so the view can tell which page it is.
                view.showOrderList(orderListModel, pageNum);
            }

            @Override
            public void onComplete() {
                // getOrderListCompleted runs after the base completion handling, apart from
                // showOrderList.
                super.onComplete();
                view.getOrderListCompleted();
            }
        });
    }

}
