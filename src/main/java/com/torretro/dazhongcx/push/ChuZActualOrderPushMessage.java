/*
 * Handles real-time order pushes. With no order-distance preference stored, every order is
 * announced. With one stored, grab, recommend, mode 7 and assign orders are still announced
 * directly, while all other modes first pass the driving-distance check.
 */
package com.torretro.dazhongcx.push;

import android.text.TextUtils;

import com.torretro.dazhongcx.manager.UserInfoManager;

public class ChuZActualOrderPushMessage extends ChuZPushMessage{

	public ChuZActualOrderPushMessage(ChuzPushModelObject pushObject) {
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
