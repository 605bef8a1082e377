/*
 * Receives push payloads, runs most of them at once, and queues order offers for a background
 * worker. handlePushMessage runs global types directly on the caller's thread. It inserts
 * grab-mode order messages at the front of pendingMessages and then wakes the worker through
 * resumePolling. The worker is a daemon thread started in the constructor; it handles at most one
 * queued message per pass, prefers actual orders to booked ones, and skips the queue while
 * setPollMessage(false) is in effect. The class also owns one DZMediaPlayer whose events are
 * passed on to every callback registered through addPlayerCallback.
 */
package com.torretro.dazhongcx.manager;

import com.amap.api.navi.R;
import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.business.media.DZMediaPlayer;
import com.ixdevan.module.business.task.BackgroundTask;
import com.torretro.dazhongcx.push.CZPush;
import com.torretro.dazhongcx.push.ChuZActualOrderPushMessage;
import com.torretro.dazhongcx.push.ChuZBookOrderPushMessage;
import com.torretro.dazhongcx.push.ChuZPushMessage;
import com.torretro.dazhongcx.push.ChuzPushModelObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Custom PushMessage Manager which queues, polls and dispatches push messages and manages the player callbacks.
 *
 */
public class ChuZuPushMessageManager {

    // sharing same object across multiple threads
    private static ChuZuPushMessageManager instance;

    /**
     * Guards lazy creation in getInstance so that concurrent first calls build only one manager,
     * and with it only one worker thread.
     */
    private static final ReentrantLock lock = new ReentrantLock();


    /**
     * 是否轮询
     */
    private volatile boolean pollEnabled = true;

    /**
     * 锁
     */
    private final Object pollLock = new Object();
    /** resumePolling calls not yet seen by the worker (guarded by pollLock). */
    private int wakeUps;

    /**
     * 待确认消息列表
     */
    private List<ChuZPushMessage> pendingMessages = Collections.synchronizedList(new ArrayList<ChuZPushMessage>()); //Pending Messages collection


    private DZMediaPlayer mediaPlayer;
    /**
     * Listeners that receive every player event; each run of initMediaPlayer replaces this with a
     * new empty list.
     */
    private List<DZMediaPlayer.DZMediaPlayerCallback> playerCallbacks;

    public static ChuZuPushMessageManager getInstance() {
        try {
            lock.lock();
            if (instance == null) {  //prevent multiple thread try to instantiate
                instance = new ChuZuPushMessageManager();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    /**
     * The worker starts before the player is initialised; it polls once straight away and then
     * waits for a wake-up.
     */
    private ChuZuPushMessageManager() {
        BackgroundTask push = new BackgroundTask() {
            @Override
            protected void doWork() {
                // pollLock is held only while waiting: handling a message takes this manager's lock,
                // which resumePolling holds while it takes pollLock.
                {
                    while (true) {
                        try {
                            // pollEnabled is read here on every pass without the manager's lock,
                            // which is why the field is volatile.
                            if (pollEnabled) {
                                // 弹出消息,如果列表中有两条消息，一条是实时订单，一条是预约单，则优先处理实时订单
                                ChuZPushMessage pushMessage = pollMessage();

                                if (pushMessage != null) {
                                    // 处理消息
                                    pushMessage.handleBizType();

                                    LogTagUtils.logPush("poll message:"  + pushMessage.toString());
                                }else {
                                    LogTagUtils.logPush("poll message is null");
                                }
                            }
                            // wakeUps counts resumePolling calls since the last pass, so a notify
                            // that arrives while the worker is busy handling a message is not
                            // lost: the count is non-zero and the wait is skipped. Resetting it to
                            // zero merges several calls into one pass. For example, two messages
                            // queued before the worker waits set wakeUps to 2, yet only one is
                            // handled until the next resumePolling.
                            synchronized (pollLock) {
                                while (wakeUps == 0) {
                                    pollLock.wait();
                                }
                                wakeUps = 0;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public BackgroundTask copy() {
                return null;
            }
        };
        push.setDaemon(true);
        push.start();

        //初始化播放器
        initMediaPlayer();
    }

    /**
     * 弹出消息
     * @return
     */
    private synchronized ChuZPushMessage pollMessage() {
        // Locks the list itself, the same monitor its synchronized wrapper uses, so no add or
        // remove can come between the scan and the removal. New messages go to index 0, so the
        // newest actual order is taken first, and a booked order only when no actual order is
        // queued: from [book B2, actual A1, book B1] it returns A1, then B2, then B1. Entries of
        // any other data type are never returned and stay queued.
        synchronized (pendingMessages) {
            ChuZPushMessage pushMessage = null;

            // 优先实时单
            CopyOnWriteArrayList<ChuZPushMessage> pushMessageList = new CopyOnWriteArrayList<ChuZPushMessage>(pendingMessages);

            for (ChuZPushMessage target : pushMessageList) {
                if (target != null && "existActualOrder".equals(target.getCzPushModel().getDataType())) {
                    pushMessage = target;
                    break;
                }
            }

            if(pushMessage == null){

                Iterator<ChuZPushMessage> iterator = pushMessageList.iterator();
                while (iterator.hasNext()) {
                    ChuZPushMessage target = iterator.next();
                    if (target != null && "existBookOrder".equals(target.getCzPushModel().getDataType())) {
                        pushMessage = target;
                        break;
                    }
                }
            }

            if (pushMessage != null) {
                pendingMessages.remove(pushMessage);
                return pushMessage;
            } else {
                return null;
            }

        }
    }


    private void initMediaPlayer() {
        // The player gets a single callback that forwards each event to every listener currently
        // in playerCallbacks, so listeners can be added or removed without touching the player.
        playerCallbacks = Collections.synchronizedList(new ArrayList<DZMediaPlayer.DZMediaPlayerCallback>());
        mediaPlayer = new DZMediaPlayer(AppContext.getAppContext(), new DZMediaPlayer.DZMediaPlayerCallback() {
            @Override
            public void onCompleted() {
                for (DZMediaPlayer.DZMediaPlayerCallback listener : playerCallbacks) {
                    listener.onCompleted();
                }
            }

            @Override
            public void onFailed(String error) {
                for (DZMediaPlayer.DZMediaPlayerCallback listener : playerCallbacks) {
                    listener.onFailed(error);
                }
            }

            @Override
            public void onPlayerPrepared() {
                for (DZMediaPlayer.DZMediaPlayerCallback listener : playerCallbacks) {
                    listener.onPlayerPrepared();
                }
            }
        }, R.dimen.amap_navi_font_48);
    }

    /**
     * 恢复轮询
     */
    private synchronized void resumePolling() {
        // Sets pollEnabled itself, so a wake-up always lets the worker poll. A single notify
        // suffices because the worker is the only thread that waits on pollLock.
        pollEnabled = true;
        synchronized (pollLock) {
            wakeUps++;
            pollLock.notify();
        }
    }

    /**
     * 设置轮询状态
     * @param enabled
     */
    public synchronized void setPollMessage(boolean enabled) {
        // Disabling only clears the flag: queued messages stay in pendingMessages, and
        // handlePushMessage stops waking the worker. Re-enabling with three messages queued
        // handles one of them; the others wait for further wake-ups.
        pollEnabled = enabled;
        if (pollEnabled) {
            resumePolling();
        }
    }

    /**
     * remove the Push.
     */
    public void removePendingMessage(String orderId) {
        // Removes only the first queued message whose order id equals orderId; an id not in the
        // queue leaves the queue unchanged.
        synchronized (pendingMessages) {
            ChuZPushMessage pushMessage = null;

            CopyOnWriteArrayList<ChuZPushMessage> pushMessageList = new CopyOnWriteArrayList<ChuZPushMessage>(pendingMessages);
            for (ChuZPushMessage j : pushMessageList) {
                if (j.getOrderId().equals(orderId)) {
                    pushMessage = j;
                    break;
                }
            }
            if (pushMessage != null) {
                pendingMessages.remove(pushMessage);
            }
        }
    }

    /**
     *  Clear All Pending Push Message.
     */
    public void clearPendingMessages() {
        synchronized (pendingMessages) {
            pendingMessages.clear();
        }
    }

    /**
     * handle push message
     * @param objModel
     */
    public synchronized void handlePushMessage(ChuzPushModelObject objModel) {
        LogTagUtils.logPush("pushMessage receive msg : " + objModel.toString());

        ChuZPushMessage pushMessage = null;
        boolean isGlobalMessage = true;

        // Dispatch by business type. Order offers in recommend or assign mode, and every other
        // listed type, are global and handled at once. Any other dispatch mode of the two order
        // types becomes a typed message that waits in the queue; for example existBookOrder in
        // such a mode yields a ChuZBookOrderPushMessage at index 0. An unknown type creates
        // nothing.
        final String type = objModel.getBizType();

        //实时单
        if ("existActualOrder".equals(type)) {
            //分单/指派
            if(objModel.getBizData().getDispatchMode() == CZPush.modeRecommend || objModel.getBizData().getDispatchMode() == CZPush.modeAssign){
                pushMessage = new ChuZPushMessage(objModel);
            //抢单
            }else{
                pushMessage = new ChuZActualOrderPushMessage(objModel);
                isGlobalMessage = false;
            }

            //预约单
        } else if ("existBookOrder".equals(type)) {
            //分单/指派
            if(objModel.getBizData().getDispatchMode() == CZPush.modeRecommend || objModel.getBizData().getDispatchMode() == CZPush.modeAssign){
                pushMessage = new ChuZPushMessage(objModel);
                //抢单
            }else {
                pushMessage = new ChuZBookOrderPushMessage(objModel);
                isGlobalMessage = false;
            }

        } else if ("del".equals(type)) {
            pushMessage = new ChuZPushMessage(objModel);

        } else if ("forced".equals(type)) {
            pushMessage = new ChuZPushMessage(objModel);

            //订单取消
        } else if ("cancel".equals(type)) {
            pushMessage = new ChuZPushMessage(objModel);
            //订单支付完成
        } else if ("paySuccess".equals(type)) {
            pushMessage = new ChuZPushMessage(objModel);
        } else if ("ePosPaySuccess".equals(type)) {
            pushMessage = new ChuZPushMessage(objModel);

        }else if ("bookOrderRemid".equals(type)) {
            pushMessage = new ChuZPushMessage(objModel);
            //小费支付成功
        } else if ("tipSuccess".equals(type)) {
            pushMessage = new ChuZPushMessage(objModel);

            //重新分单
        } else if ("reassignment".equals(type)) {
            pushMessage = new ChuZPushMessage(objModel);

            //获取最新的配置消息
        }else if("messageConfigPush".equals(type)){
            pushMessage = new ChuZPushMessage(objModel);

        } else if ("type".equals(type)) {
            pushMessage = new ChuZPushMessage(objModel);
        } else {
            isGlobalMessage = false;
        }


        LogTagUtils.logPush("pushMessage  isGlobalMessage +" + isGlobalMessage + "   isPollMessage:" + pollEnabled);
        if (pushMessage != null) {
            // 全局消息
            if (isGlobalMessage) {
                // A global message runs on the caller's thread while this manager's lock is held,
                // and the method returns without waking the worker.
                pushMessage.handleBizType();
                return;
                //抢单单子
            } else {
                LogTagUtils.logPush("pushMessage   push message into queue .....");
                synchronized (pendingMessages) {
                    // Inserting at the front makes the newest offer the first one pollMessage
                    // finds within its type.
                    pendingMessages.add(0, pushMessage);
                }
            }
        }

        // Queued messages and unknown types both reach this point, so an unknown type can still
        // trigger a poll of older queued messages.
        if (pollEnabled) {
            resumePolling();
        }

    }

    /**
     * 添加播放器状态回调
     *
     * @param listener
     */
    public synchronized void addPlayerCallback(DZMediaPlayer.DZMediaPlayerCallback listener) {
        // A null listener throws, and a duplicate is not added twice. Registering then calls start
        // on the existing player, or creates a new player when there is none.
        if (listener == null) {
            throw new NullPointerException("\u56de\u8c03\u51fd\u6570\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        }
        if (!playerCallbacks.contains(listener)) {
            playerCallbacks.add(listener);
        }
        // 如果播放器还在，则继续播放，否则，重新初始化播放器
        if (mediaPlayer != null) {
            mediaPlayer.start();
        } else {
            initMediaPlayer();
        }
    }

    /***
     * 如果播放器还在，则停止播放
     */
    public synchronized void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /***
     * 停止播放并移除播放器状态回调
     */
    public synchronized void removePlayerCallback(Object listener) {
        // The player is stopped even when the listener was never registered; contains and remove
        // match by equals.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (playerCallbacks.contains(listener)) {
            playerCallbacks.remove(listener);
        }
    }
}
