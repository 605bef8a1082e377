/*
 * Receives push-library callbacks. Each incoming message is logged, and then handleAliNotification
 * consumes a few notification-source messages by opening a screen directly. Every other message is
 * pushed onto the front of the LinkedBlockingDeque that DaemonDataManager holds under
 * DZPUSH_MESSAGE_LOOP, where it waits for later handling. Status changes run on an executor
 * thread, check for a reconnect when asked, and queue a log record. The notification, failure and
 * raw-message callbacks do nothing.
 */
package com.torretro.dazhongcx.push;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.bean.OrderFlow;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.manager.DaemonDataManager;
import com.ixdevan.module.business.service.ExecutorServices;
import com.torrofen.push.DZPushCallback;
import com.torrofen.push.model.DZPushMessage;
import com.torretro.dazhongcx.manager.MqttConnectManager;
import com.torretro.dazhongcx.utils.IntentUtils;

import java.util.concurrent.LinkedBlockingDeque;

public class DZPushCallbackImpl implements DZPushCallback {

    @Override
    public void onMessageReceived(final DZPushMessage message) {
        LogTagUtils.logPush("接收到推送过来的消息 :$message");
        LogAutoHelper.saveOrderFlow(new OrderFlow("orderId", "国宾车", "推送流转", "接收到广播推送过来的消息 : "+ message.toString() ));
        // Any exception, such as unparsable extras or a missing deque, is printed and the message
        // is dropped.
        try{
            //handleAliNotification 返回 false 说明 当前消息需要进行java 逻辑处理
            //true 说明 明文通知直接跳转
            if(!handleAliNotification(message)){
                //需要交给外部,先进行存储
                DaemonDataManager.getInstance().getData("DZPUSH_MESSAGE_LOOP", LinkedBlockingDeque.class).push(message);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNotification(String s) {

    }


    /**
     * 处理阿里通知推送
     * @param message
     * @return true 表示已处理，不再存储
     */
    private boolean handleAliNotification(DZPushMessage message){
        // Only messages from the notification source are inspected; any other source returns false
        // and is queued.
        if(message.getSource() == DZPushMessage.CREATOR.getSOURCE_ALI_NOTIFYCATION()) {
            JSONObject jsonObject = JSONObject.parseObject(message.getExtras());
            String bizType = jsonObject.getString("bizType");
            JSONObject bizData = jsonObject.getJSONObject("bizData");
            // bookOrderRemid opens navigation for bizData's orderId, and a "type" push with type
            // "2" calls IntentUtils.noOp. Both count as handled; any other bizType or type value
            // falls through to false.
            if (bizType.equals("bookOrderRemid")) {
                IntentUtils.startNavigation(bizData.getString("orderId"));
                return true;
            } else if (bizType.equals("type")) {
                String type = bizData.getString("type");
                if ("2".equals(type)) {
                    IntentUtils.noOp();
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onFailed(String s, String s1) {

    }

    @Override
    public void onStatusChanged(final String reason, final boolean reconnect) {
        // The work runs on an executor thread rather than the callback thread, and exceptions
        // inside it are printed, not rethrown.
        ExecutorServices.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reconnect check comes first, and the log record is written whether or
                    // not reconnect was requested.
                    if(reconnect){
                        MqttConnectManager.getInstance().checkReconnect();
                    }
                    LogTagUtils.logInfo("DriverService","收到mqtt 连接失败回调...:" + reason);
                    //记录日志, 供后续排查问题
                    String reasonTmp = !TextUtils.isEmpty(reason)?reason:"onMQTTConnectionFailure";
                    // An empty reason is logged as onMQTTConnectionFailure. The record carries the
                    // process and thread ids for tracing.
                    LogInfo logInfo = new LogInfo("mqtt", reasonTmp);
                    String tid = Thread.currentThread().getId() + "";
                    int pid = android.os.Process.myPid();
                    logInfo.setProcessID(pid + "");
                    logInfo.setThreadId(tid);
                    LogAutoHelper.pushLogInfoToQueue(logInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRawMessage(String s) {

    }
}
