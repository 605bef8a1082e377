/*
 * Base handler for a parsed push: it wraps a ChuzPushModelObject, and handleBizType routes by
 * bizType to voice prompts, screen launches, EventBus posts, app broadcasts and stored
 * preferences. The new-order subclasses replace handleBizType and call notifyOrderObtained,
 * sometimes after checkDriveDistance, which plans a driving route and notifies only when the route
 * fits the configured order distance. Most branches also switch on polling in
 * ChuZuPushMessageManager.
 */
package com.torretro.dazhongcx.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.manager.LocationManager;
import com.ixdevan.module.business.speech.IFlytekManager;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.ChuZuPushMessageManager;
import com.torretro.dazhongcx.manager.NotifiManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.MessageListEntity;
import com.torretro.dazhongcx.model.eventBusEntity.OrderObtainEntity;
import com.torretro.dazhongcx.model.eventBusEntity.ShowDotEvent;
import com.torretro.dazhongcx.module.order.NavigationActivity;
import com.torretro.dazhongcx.utils.CommonUtils;
import com.torretro.dazhongcx.utils.IntentUtils;
import com.torretro.dazhongcx.utils.RewardNotification;

import org.greenrobot.eventbus.EventBus;

public class ChuZPushMessage {

	/**
	 * Taken from AppContext at construction; most methods below call AppContext directly instead.
	 */
	protected Context context;
	/**
	 * Parsed payload; every method reads bizType or bizData from it without null checks, so
	 * bizData must be present.
	 */
	protected ChuzPushModelObject pushObject;

	public ChuZPushMessage(ChuzPushModelObject pushObject) {
		this.context = AppContext.getAppContext();
		this.pushObject = pushObject;
	}

	/**
	 * 获取订单id
	 */
	public String getOrderId() {
		return pushObject.getBizData().getOrderId();
	}

	public CZPushModel getCzPushModel() {
		return pushObject.getBizData();
	}

	public ChuzPushModelObject getCzPushModelObject() {
		return pushObject;
	}

	/**
	 * 已登录时分发新订单：页面在运行则发送事件，否则从推送启动页面
	 */
	protected void notifyOrderObtained() {
		// When no user is logged in the order is dropped silently.
		if (!UserInfoManager.isLoggedIn())
			return;

		// If the home screen is not running, the order is handed over by launching it from the
		// push. Otherwise the running screen gets an OrderObtainEntity with id, data type, round,
		// start GPS and dispatch mode.
		if (!AppActivityManager.getAppManager().isHomeActivityRunning()) {
			IntentUtils.startHomeFromPush(pushObject.getBizData());
		} else {
			EventBus.getDefault().post(new OrderObtainEntity(pushObject.getBizData().getOrderId(), pushObject.getBizData().getDataType()
					, pushObject.getBizData().getRound(), pushObject.getBizData().getStartGps(), pushObject.getBizData().getDispatchMode()));
		}
	}

	/**
	 * Plans a driving route from the driver's current location to the order's start point. It
	 * calls notifyOrderObtained only if the first route is no longer than the param_order_distance
	 * preference. Any failure while setting up, such as a missing location or a malformed start
	 * GPS, falls back to notifying.
	 */
	protected void checkDriveDistance() {
		try {
			RouteSearch mRouteSearch = new RouteSearch(AppContext.getAppContext());
			DZLocation dzLocation = LocationManager.getInstance().getDZLocation();
			final LatLonPoint mStartPoint = new LatLonPoint(dzLocation.latLon.latitude, dzLocation.latLon.longitude);
			// startGps is read as "longitude,latitude": index 1 becomes the latitude and index 0
			// the longitude. For example, "121.47,31.23" gives latitude 31.23 and longitude
			// 121.47.
			String[] gps =  pushObject.getBizData().getStartGps().split(",");
			final LatLonPoint mEndPoint = new LatLonPoint(Double.valueOf(gps[1]), Double.valueOf(gps[0]));
			RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);

			//驾车路径规划
			RouteSearch.DriveRouteQuery drivingQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 4, null, null, "");
			mRouteSearch.calculateDriveRouteAsyn(drivingQuery);//开始算路

			// Only the driving callback does anything, because only a driving query is issued; the
			// bus, ride and walk callbacks stay empty.
			mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
				@Override
				public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

				}

				@Override
				public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
					// Code 1000 is the success code checked here. Any other code notifies the
					// order without distance filtering.
					if (i == 1000) {
						// A successful search that returns no paths notifies nothing, so the order
						// is not announced.
						if (driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
							DrivePath drivePath = driveRouteResult.getPaths().get(0);
							float distance = drivePath.getDistance();

							// Example: with a preference of "3000", a route of 2500 notifies and a
							// route of 3200 does not. A missing or non-numeric preference throws
							// and notifies anyway.
							try {
								// 路程不超过设置的接单距离时才通知
								if ( Integer.valueOf(UserInfoManager.getInstance().getPreference("param_order_distance")) >= distance) {
									notifyOrderObtained();
								}
							} catch (Exception e) {
								notifyOrderObtained();
							}
						}
					} else {
						notifyOrderObtained();
					}
				}

				@Override
				public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

				}

				@Override
				public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

				}
			});   //设置监听
		} catch (Exception e) {
			// Setup errors notify the order rather than lose it.
			notifyOrderObtained();
		}
	}

	/**
	 * Routes by bizType, and unrecognised types do nothing. The order subclasses override this
	 * method, so their pushes skip every branch here.
	 */
	public void handleBizType() {
		String bizType = pushObject.getBizType();
		// A "type" push whose data type is "offLine" means the driver was forced offline, so the
		// logout tip is shown.
		if ("type".equals(bizType) && "offLine".equals(pushObject.getBizData().getType())) {//弹窗告知司机被强制下线
			IntentUtils.startLogoutTip();
		} else if ("existActualOrder".equals(bizType) || "existBookOrder".equals(bizType)) {

			// Existing-order pushes act only in recommend or assign mode. The model is broadcast,
			// the order screen opens, and a voice prompt matching the mode is spoken.
			if (pushObject.getBizData().getDispatchMode() == CZPush.modeRecommend || pushObject.getBizData().getDispatchMode() == CZPush.modeAssign) {
				sendPushBroadcast(pushObject.getBizData());
				IntentUtils.startFromPush(pushObject.getBizData());
				if (pushObject.getBizData().getDispatchMode() == CZPush.modeAssign) {
					IFlytekManager.getInstance().speakInterrupting("有一条新的指派订单");
				} else if (pushObject.getBizData().getDispatchMode() == CZPush.modeRecommend) {
					IFlytekManager.getInstance().speakInterrupting(AppContext.getAppContext().getString(R.string.driver_recommand_order));
				}
			}
		} else if ("del".equals(bizType)) { // 删除订单事件
			// Deletion switches polling on, removes the pending message for this order, and posts
			// the whole push object on EventBus.
			ChuZuPushMessageManager.getInstance().setPollMessage(true);
			ChuZuPushMessageManager.getInstance().removePendingMessage(pushObject.getBizData().getOrderId());
			EventBus.getDefault().post(pushObject);
		} else if ("forced".equals(bizType)) { // 强制指派音频播报
			IFlytekManager.getInstance().speakInterrupting(AppContext.getAppContext().getString(R.string.xunSpeaking_designate));
		} else if ("cancel".equals(bizType)) { // 订单取消事件
			// Cancellation speaks the cancel text carried in the push, opens the cancel screen
			// with the deletion type, and broadcasts the model.
			ChuZuPushMessageManager.getInstance().setPollMessage(true);
			IFlytekManager.getInstance().speakInterrupting(pushObject.getBizData().getCancelMsg());
			IntentUtils.startOrderCancel(pushObject.getBizData().getOrderId(), pushObject.getBizData().getDelType());
			sendPushBroadcast(pushObject.getBizData());
		} else if ("paySuccess".equals(bizType)) { //支付成功
			// 根据推送信息，清除保存的等待支付订单id
			String orderId = SharePreferencesManager.getInstance().readString("key_wait_pay_order_time_id");
			// The stored wait-pay id is cleared only when it matches this order, so a payment for
			// another order leaves it in place.
			if (!TextUtils.isEmpty(orderId) && pushObject.getBizData().getOrderId().equals(orderId)) {
				SharePreferencesManager.getInstance().saveString("key_wait_pay_order_time_id", "");
			}
			IFlytekManager.getInstance().speakInterrupting(pushObject.getBizData().getBroadcast());
			sendPushBroadcast(pushObject.getBizData());
			ChuZuPushMessageManager.getInstance().setPollMessage(true);
		} else if ("ePosPaySuccess".equals(bizType)) {
			ChuZuPushMessageManager.getInstance().setPollMessage(true);
			// The spoken text is the received-POS string, then the total price, then the cost
			// string.
			IFlytekManager.getInstance().speakInterrupting(AppContext.getAppContext().getString(R.string.xunSpeaking_received_pos) + pushObject.getBizData().getTotalPrice() + AppContext.getAppContext().getString(R.string.xunSpeaking_cost));
		} else if ("bookOrderRemid".equals(bizType)) { //预约单预派提醒
			// During navigation only a voice prompt and a toast are given. Otherwise the dialog
			// opens only when the app is in the foreground; in the background the reminder is
			// dropped.
			if (AppActivityManager.getAppManager().currentActivity() instanceof NavigationActivity) {
				IFlytekManager.getInstance().speakInterrupting(AppContext.getAppContext().getString(R.string.new_order_will_start));
				ToastManager.getInstance().showShort(AppContext.getAppContext().getString(R.string.new_order_will_start));
			} else if (CommonUtils.isAppForeground()) {
				IntentUtils.startAppointmentDialog(pushObject.getBizData().getOrderId());
			}
		} else if ("tipSuccess".equals(bizType)) {
			// In the foreground the reward screen opens and the description is spoken. In the
			// background, reward_isShow is stored as "false" with the amount, and a notification
			// is posted instead.
			if (CommonUtils.isAppForeground()) {
				IntentUtils.startRewardCommon(pushObject.getBizData().getTips());
				IFlytekManager.getInstance().speakInterrupting(pushObject.getBizData().getPushDescripetion());
			} else {
				SharePreferencesManager.getInstance().saveString("reward_isShow", "false");
				SharePreferencesManager.getInstance().saveString("reward_money", pushObject.getBizData().getTips());
				RewardNotification.showRewardNotification(AppContext.getAppContext(), pushObject.getBizData().getPushDescripetion(),
						pushObject.getBizData().getTips(), "示例打车", com.amap.api.navi.R.drawable.amap_navi_gps_dog_none);
			}
		} else if ("reassignment".equals(bizType)) { //订单重分配提示
            // Reassignment switches polling on, speaks a prompt and broadcasts the model.
            ChuZuPushMessageManager.getInstance().setPollMessage(true);
            IFlytekManager.getInstance().speakInterrupting(AppContext.getAppContext().getString(R.string.new_order_reassign));
            sendPushBroadcast(pushObject.getBizData());
        } else if ("messageConfigPush".equals(bizType)) {
            // messageType must be numeric; otherwise parseInt throws out of handleBizType before
            // anything is shown.
            MessageListEntity.MessageEntity entity = new MessageListEntity.MessageEntity();
            entity.setContent(pushObject.getBizData().getContent());
            entity.setStatus(Integer.parseInt(pushObject.getBizData().getMessageType()));

            NotifiManager.getInstance().show2(entity);
            EventBus.getDefault().post(new ShowDotEvent());
        }

	}

	/**
	 * Sends the model as the dzpush_message extra on a fixed action, so CZPushModel has to be a
	 * type an Intent extra accepts.
	 */
	private static void sendPushBroadcast(CZPushModel messageModel) {
		Intent intent = new Intent("com.broadcast.dazhongcx.chuz.dzpush.message");
		intent.putExtra("dzpush_message", messageModel);
		AppContext.getAppContext().sendBroadcast(intent);
	}
}
