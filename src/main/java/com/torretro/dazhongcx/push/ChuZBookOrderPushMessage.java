/*
 * Handles booked-order pushes the same way as real-time ones. Without an order-distance preference
 * every order is announced. Otherwise grab, recommend, mode 7 and assign orders are announced at
 * once, and other modes wait for the driving-distance check.
 */
package com.torretro.dazhongcx.push;

import android.text.TextUtils;

import com.torretro.dazhongcx.manager.UserInfoManager;

public class ChuZBookOrderPushMessage extends ChuZPushMessage{

	public ChuZBookOrderPushMessage(ChuzPushModelObject pushObject) {
		super(pushObject);
	}

	@Override
	public void handleBizType() {
		String distance = UserInfoManager.getInstance().getPreference("param_order_distance");
		int dispatchMode = pushObject.getBizData().getDispatchMode();
		if (TextUtils.isEmpty(distance)) {
			notifyOrderObtained();
		} else {
			if (dispatchMode == CZPush.modeGrab || dispatchMode == CZPush.modeRecommend || dispatchMode == 0x7 || dispatchMode == CZPush.modeAssign) {
				notifyOrderObtained();
			} else {
				checkDriveDistance();
			}
		}
	}
}
