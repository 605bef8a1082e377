package com.torretro.dazhongcx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.utils.IntentUtils;

/**
 * Clears both stored reward keys on every broadcast. Only then does it open the success page, and
 * only if rewardMoney is non-empty.
 */
public class RewardReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 收到冲顶后，不再显示，
        SharePreferencesManager.getInstance().remove("reward_isShow");
        SharePreferencesManager.getInstance().remove("reward_money");
        String rewardMoney = intent.getStringExtra("rewardMoney");
        if (!TextUtils.isEmpty(rewardMoney)){
            //显示冲顶成功页
            IntentUtils.startRewardCommon(rewardMoney);
        }
    }
}
