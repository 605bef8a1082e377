/*
 * Keeps one lazily created instance that reads and writes the user's token and phone number
 * through SharePreferHelper, and can wipe the session.
 */
package com.ixdevan.module.business.manager;

import com.ixdevan.module.base.manager.ActivityStackManager;
import com.ixdevan.module.business.helper.SharePreferHelper;

import java.util.concurrent.locks.ReentrantLock;

public class BaseDataManager {
    private static BaseDataManager instance;
    private static ReentrantLock lock = new ReentrantLock();

    public static  BaseDataManager getInstance() {
        // The lock is taken on every call, not only the first, so concurrent first calls still
        // create a single instance.
        lock.lock();
        try {
            if (instance == null) {
                instance = new BaseDataManager();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    private BaseDataManager(){

    }

    /**
     * 获取用户token
     */
    public String getToken(){
        return SharePreferHelper.getToken();
    }

    /**
     * 设置TOKEN值
     */
    public void setToken(String token){
        SharePreferHelper.setToken(token);
    }

    /**
     * 获取手机号
     */
    public String getPhone(){
        return SharePreferHelper.getPhone();
    }

    /**
     * 保存手机号
     */
    public void setPhone(String phone){
        SharePreferHelper.setPhone(phone);
    }

    /**
     * 清空用户数据
     */
    public void clearUserData(){
        // Stores empty strings instead of removing the values, drops every cached HTTP service so
        // the next getService builds new ones, and then finishes all activities.
        setToken("");
        setPhone("");
        HttpRequestManager.clearCache();
        ActivityStackManager.getInstance().finishAllActivities();
    }
}
