/*
 * Drains the LOG_SAVE deque, which IFlytekManager.saveLog fills, and inserts each LogInfo through
 * LogDBManager, logging the insert result.
 */
package com.ixdevan.module.business.task;

import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.manager.DaemonDataManager;
import com.ixdevan.module.business.manager.LogDBManager;

import java.util.concurrent.LinkedBlockingDeque;

public class LogTask extends BackgroundTask {

    private LinkedBlockingDeque logQueue ;

    @Override
    protected void doWork() {
        try {
            // Looked up lazily on the first call and reused afterwards.
            if (logQueue == null) {
                logQueue = DaemonDataManager.getInstance().getData("LOG_SAVE", LinkedBlockingDeque.class);
            }
            LogInfo logInfo = (LogInfo) logQueue.take();
            LogTagUtils.logDaemon("logInfo load :" + logInfo.toString());
            LogTagUtils.logDaemon("save log info result:" + LogDBManager.getInstance().insertLog(logInfo));
        } catch (Exception  e) {
            e.printStackTrace();
        }
    }

    @Override
    public BackgroundTask copy() {
        // Returns a new, unstarted daemon task that looks up the queue on its first pass.
        LogTask task = new LogTask();
        task.setDaemon(true);
        return task;
    }
}
