/*
 * Shows a queue of notices one dialog at a time, governed by a shared priority level. setNotices
 * replaces the queue, and showNotices raises the priority to PRIORITY_HIGH and shows the head.
 * resumeNotices is meant to be called after each dialog closes: it shows the next notice, or once
 * the queue is empty it drops the priority to PRIORITY_NORMAL. setPriority can only raise the
 * level, so a caller holding something above PRIORITY_HIGH, such as PRIORITY_MAX, keeps queued
 * notices from showing.
 */
package com.torretro.dazhongcx.manager;

import android.app.Activity;
import android.os.Bundle;

import com.torretro.dazhongcx.model.NoticeDialogEntity;
import com.torretro.dazhongcx.module.common.fragment.NoticeDialogFragment;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class NoticeDialogManager {
    private static ReentrantLock lock = new ReentrantLock();
    private static NoticeDialogManager instance = null;
    //优先级
    public static int PRIORITY_NONE = -1;
    public static int PRIORITY_LOW = 0;
    public static int PRIORITY_NORMAL = 10;
    public static int PRIORITY_HIGH = 100;
    public static int PRIORITY_MAX = 1000;
    /**
     * Starts at PRIORITY_NONE (-1), so the first setPriority call with any listed level is
     * accepted.
     */
    private int priority = PRIORITY_NONE;

    private NoticeDialogFragment dialog;
    private LinkedList<NoticeDialogEntity.NoticeData> notices;

    public static NoticeDialogManager getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new NoticeDialogManager();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    /**
     * 只允许不低于当前优先级的设置
     */
    public void setPriority(int p) {
        // Example: at 100, setPriority(10) is ignored while setPriority(1000) takes effect. The
        // only way down is the direct assignment in resumeNotices.
        if (p >= this.priority) {
            this.priority = p;
        }
    }

    /**
     * 获取当前对话框的优先级
     */
    public int getPriority() {
        return this.priority;
    }

    /**
     * 设置发布内容
     */
    public void setNotices(List<NoticeDialogEntity.NoticeData> data) {
        // A new list is made on each call, so the later remove(0) calls never change the caller's
        // list.
        notices = new LinkedList<>();
        notices.addAll(data);
    }

    /***
     * 显示所有的内容
     */
    public void showNotices(Activity act) {
        //检查notices是否为空
        if (notices == null || notices.size() <= 0) {
            return;
        }
        //设置优先级
        this.setPriority(NoticeDialogManager.PRIORITY_HIGH);
        //开始显示
        showNextNotice(act);
    }

    /**
     * 显示下一则内容
     */
    private void showNextNotice(Activity act) {
        //检查是否为空
        if (notices == null || notices.size() <= 0) {
            return;
        }
        //检查优先级别是否轮到自己
        if (getPriority() > NoticeDialogManager.PRIORITY_HIGH) {
            return;
        }
        //获取一则消息
        NoticeDialogEntity.NoticeData notice = notices.remove(0);
        //开始显示
        dialog = new NoticeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("noticeId", notice.getId());
        bundle.putString("title", notice.getTitle());
        bundle.putString("content", notice.getContent() + "\n");
        bundle.putString("action", notice.getButtonCopy());
        bundle.putString("voice", notice.getVoiceBroadcast());
        dialog.setArguments(bundle);
        dialog.show(act.getFragmentManager(), "");
    }

    /**
     * 显示完成,降低自己的优先级
     */
    public void resumeNotices(Activity act) {
        if (notices != null && notices.size() > 0) {
            showNextNotice(act);
        } else {
            //如果里面没有内容了，优先级降低
            this.priority = PRIORITY_NORMAL;
            if (this.getPriority() == PRIORITY_NORMAL) {
                return;
            }
            this.setPriority(PRIORITY_LOW);
            if (this.getPriority() == PRIORITY_LOW) {
                return;
            }
            this.setPriority(PRIORITY_NONE);
        }
    }

    /**
     * 移除自己的内容
     */
    public void dismissDialog() {
        // The queue is cleared only while the dialog is visible. A hidden or never-shown dialog
        // leaves queued notices in place, and the priority is not changed here.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
            notices.clear();
        }
    }
}
