/*
 * Holds one process-wide map from string keys to shared objects. LogAutoHelper keeps its LOG_SAVE
 * deque here.
 */
package com.ixdevan.module.business.manager;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 按 key 保存共享数据
 */

public class DaemonDataManager {
    private static DaemonDataManager instance;
    private static ReentrantLock lock = new ReentrantLock();
    private ConcurrentHashMap<String ,Object> dataMap;

    private DaemonDataManager() {
        dataMap = new ConcurrentHashMap<>();
    }

    public static DaemonDataManager getInstance() {
        try {
            lock.lock();
            if (instance == null) {
                instance = new DaemonDataManager();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    //保存阻塞队列
    public void putData(String key, BlockingDeque data){
        // ConcurrentHashMap throws NullPointerException on a null key or value. Putting under an
        // existing key replaces the old deque.
        dataMap.put(key,data);
    }

    //获取数据
    public <T> T getData(String key, Class<T> tClass){
        // Returns null when the key is absent. The cast is unchecked, so a wrong tClass fails only
        // where the caller uses the result, with ClassCastException.
        return (T) dataMap.get(key);
    }
}
