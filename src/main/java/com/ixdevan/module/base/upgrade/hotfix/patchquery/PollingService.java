/*
 * Started service whose single background thread calls HotFix.queryPatch() about once a minute
 * until the service is destroyed. The running flag is shared by the service callbacks and that
 * thread.
 */
package com.ixdevan.module.base.upgrade.hotfix.patchquery;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixdevan.module.base.upgrade.hotfix.HotFix;

/**
 * PollingService
 * 服务，定时查询补丁，实现方式：
 * 1.设置标志，2.开线程发送请求，3.线程进入睡眠60秒，4.并实现循环请求。
 */
public class PollingService extends Service {

    boolean running = false;
    PollingThread pollingThread;

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Repeated starts while running are ignored, so one service instance starts at most one
        // thread.
        if(!running){
            running=true;
            if(pollingThread==null){
                pollingThread=new PollingThread();
                pollingThread.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The thread exits once it finishes its current sleep, which can be up to 60 seconds
        // later.
        running=false;
        super.onDestroy();
    }

    //轮询线程
    class PollingThread extends Thread{
        @Override
        public void run() {
            while (running) {
                HotFix.queryPatch();
                try {
                    // 1000 * 60 = 60,000 ms. An interrupt is only printed, and polling continues.
                    Thread.sleep(1000 * 60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
