/*
 * Consumes push messages from a blocking deque shared through DaemonDataManager under the key
 * "DZPUSH_MESSAGE_LOOP". Each doWork call blocks until one message arrives, parses its extras JSON
 * into a ChuzPushModelObject and routes it: bizType "uploadCacheFile" starts an UploadLogTask on
 * the executor, and any other type is stamped with the receive time and its type and handed to
 * ChuZuPushMessageManager. Any exception during take, parsing or routing is saved as an order-flow
 * log entry instead of propagating.
 */
package com.torretro.dazhongcx.task;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.business.bean.OrderFlow;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.manager.DaemonDataManager;
import com.ixdevan.module.business.service.ExecutorServices;
import com.ixdevan.module.business.task.BackgroundTask;
import com.torrofen.push.model.DZPushMessage;
import com.torretro.dazhongcx.manager.ChuZuPushMessageManager;
import com.torretro.dazhongcx.push.ChuzPushModelObject;

import java.util.concurrent.LinkedBlockingDeque;

public class ChuzPushTask extends BackgroundTask {

    private LinkedBlockingDeque pushQueue;

    {
        // The instance initializer runs for every construction, including copies, so each task
        // instance reads the same shared deque from the data manager.
        DaemonDataManager manager = DaemonDataManager.getInstance();
        pushQueue = manager.getData("DZPUSH_MESSAGE_LOOP", LinkedBlockingDeque.class);
    }

    @Override
    protected void doWork() {
        try {
            // take blocks the worker thread until a message is queued.
            DZPushMessage pushMessage = (DZPushMessage) pushQueue.take();
            ChuzPushModelObject pushModelData = parseMessage(pushMessage.getExtras());
            if (pushModelData.getBizType().equals("uploadCacheFile")) {
                ExecutorServices.execute(new UploadLogTask(pushModelData.getBizData().getTaskId()));
                LogTagUtils.logInfo("DriverService", "接受到文件上传推送 " + "----push" + " taskId:" + pushModelData.getBizData().getTaskId());
            } else {
                pushModelData.setReceivePushTime(System.currentTimeMillis());
                // The top-level bizType is copied into bizData so the manager sees the type
                // alongside the payload.
                pushModelData.getBizData().setDataType(pushModelData.getBizType());
                ChuZuPushMessageManager.getInstance().handlePushMessage(pushModelData);
            }
        } catch (Exception exception) {
            LogAutoHelper.saveOrderFlow(new OrderFlow("orderId", "国宾车", "推送流转", "从队列里面获取消息，然后解析报错 : " + exception.getMessage()));
            exception.printStackTrace();
        }
    }

    private ChuzPushModelObject parseMessage(String content) {
        return JSONObject.parseObject(content, ChuzPushModelObject.class);
    }

    @Override
    public BackgroundTask copy() {
        // The copy is a new daemon task; its initializer fetches the same queue again, so it
        // resumes consuming where this one left off.
        ChuzPushTask copyTask = new ChuzPushTask();
        copyTask.setDaemon(true);
        return copyTask;
    }
}
