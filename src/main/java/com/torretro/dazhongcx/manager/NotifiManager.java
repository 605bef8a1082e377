/*
 * Shows a message as an on-screen notification with speech. Status 2 messages repeat on a
 * one-minute timer while their remaining show count stays above zero. show2 decrements the count,
 * sets the dot flag and posts display to the main thread. display decides whether to show, based
 * on the speech engine's state and the status, then calls startCountdown, whose single timer calls
 * show2 again. Starting a countdown disposes the previous one, so at most one repeat is pending.
 */
package com.torretro.dazhongcx.manager;

import android.os.Handler;
import android.os.Looper;

import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.business.speech.IFlytekManager;
import com.torretro.dazhongcx.model.MessageListEntity;
import com.torretro.dazhongcx.widget.NotificationToast;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class NotifiManager {
    private static final TimeUnit DELAY_UNIT = TimeUnit.MINUTES;

    private Disposable countdownDisposable; // 倒计时

    private boolean showDot = false;

    /**
     * Bound to the main looper, so display and the notification run on the UI thread whichever
     * thread calls show2.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private NotifiManager() {

    }

    /**
     * Holder idiom: the JVM creates the instance once, thread-safely, when getInstance first
     * touches Holder.
     */
    private static class Holder {
        private static NotifiManager INSTANCE = new NotifiManager();
    }

    public static NotifiManager getInstance() {
        return Holder.INSTANCE;
    }

    public void show2(MessageListEntity.MessageEntity messageEntity) {
        if (messageEntity == null) {
            return;
        }

        showDot = true;
        // The count is decremented before display. Example: showTimes 3 is shown at 2, repeats, is
        // shown at 1, repeats, and is shown at 0 with no further timer, giving three displays.
        messageEntity.setShowTimes(messageEntity.getShowTimes() - 1);
        handler.post(() -> display(messageEntity));
    }

    private void display(MessageListEntity.MessageEntity entity) {
        // When getCurrentSpeak() is 2 or more, only status 2 messages are shown. The status-2
        // check is also passed to speech as its priority flag.
        if (IFlytekManager.getInstance().getCurrentSpeak() < 2) {
            showNotification(entity);
        } else if (entity.getStatus() == 2) {
            showNotification(entity);
        }


        // Only status 2 messages repeat, and the branch above always shows those.
        if (entity.getStatus() == 2 && entity.getShowTimes() > 0) {
            startCountdown(entity);
        }


    }

    private void showNotification(MessageListEntity.MessageEntity entity) {
        // 弹通知
        NotificationToast notificationToast = new NotificationToast(AppContext.getAppContext(), entity);
        notificationToast.show();
        IFlytekManager.getInstance().speakWithPriority(entity.getContent(),
                entity.getStatus() == 2);
    }

    public boolean getShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    /**
     * 开始倒计时
     */
    private void startCountdown(MessageListEntity.MessageEntity messageEntity) {
        cancelCountdown(); // 确保先取消前一个的倒计时
        LogTagUtils.logInfo("aaa", "开始倒计时");
        // Emits once after one minute. The tick is observed on the main thread, and show2 posts to
        // the handler again anyway.
        countdownDisposable = Flowable.timer(1, DELAY_UNIT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) tick -> onCountdownTick(messageEntity, tick));
    }

    private void onCountdownTick(MessageListEntity.MessageEntity messageEntity, Long tick) throws Exception {
        LogTagUtils.logInfo("aaa", "22121");
        show2(messageEntity);
    }

    /**
     * 取消倒计时
     */
    private void cancelCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }
}
