/*
 * Tracks activities in a static stack of weak references so they can be finished singly or in
 * bulk. pushActivity appends each activity, and the last entry counts as the top for
 * currentActivity and finishTopActivity. The weak references let destroyed activities be
 * collected; their entries remain with a null referent until removed, and the loops skip them. The
 * stack is created on the first push, so the methods that use it without a null check expect
 * pushActivity to have run.
 */
package com.torretro.dazhongcx.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torretro.dazhongcx.module.home.HomeActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Stack;

public class AppActivityManager {
    private static AppActivityManager instance;
    private static Stack<WeakReference<Activity>> activityStack;

    public static AppActivityManager getAppManager() {
        if (instance == null) {
            synchronized (AppActivityManager.class) {
                if( instance == null ){
                    instance = new AppActivityManager();
                }
            }
        }
        return instance;
    }

    private AppActivityManager() {
    }

    /**
     * CLEAR_TOP finishes the activities above an existing HomeActivity and brings it forward;
     * NEW_TASK lets a non-Activity context start it.
     */
    public void startHomeActivity(Context ctx) {
        Intent intent = new Intent(ctx, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    // 压入栈
    public void pushActivity(Activity activity) {
        // 如果(activityStack为空，就是NULL)
        if (activityStack == null) {
            // 就给他创建一个Stack
            activityStack = new Stack<>();
        }
        // 添加指定的元素到此 Stack 的顶部
        WeakReference<Activity> weakRef = new WeakReference<>(activity);
        // Appending makes this the new top: currentActivity reads the last element and
        // finishTopActivity pops it.
        activityStack.add(weakRef);
    }

    // 出栈
    public void removeActivity(Activity activity) {
        // 如果判断(传入要结束的Activity为空 或者 Activity的堆栈为空 或者 Activity的堆栈 为空就是空返回true)为真
        if (activity == null || activityStack==null || activityStack.isEmpty()){
            // 方法返回空，不让他销毁堆栈
            return;
        }
        // Matches by identity against each referent, so cleared references never match. Only the
        // first match is removed, and an activity not in the stack is neither removed nor
        // finished.
        WeakReference<Activity> target = null;
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        // activity 从任务列表中 移除
        while( iterator.hasNext() ){
            WeakReference<Activity> cur = iterator.next();
            Activity actPointer = cur.get();
            if( actPointer == activity ){
                target = cur;
                break;
            }
        }
        if( target != null ){
            activityStack.remove(target);
            // activity 销毁
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public synchronized void finishActivitiesOfClass(final Class<?> cls) {
        // Matches are gathered first and removed afterwards, so the stack is not changed while it
        // is being iterated. The class must match exactly, so subclasses are left alone.
        ArrayList<WeakReference<Activity>> targetList = new ArrayList<>();
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while(iterator.hasNext()){
            WeakReference<Activity> cur = iterator.next();
            Activity activity = cur.get();
            if( activity != null && activity.getClass() == cls ){
                targetList.add(cur);
            }
        }
        if(targetList.size() > 0){
            for( WeakReference<Activity> cur : targetList ){
                activityStack.remove(cur);
                cur.get().finish();
            }
        }
    }

    /**
     * 结束栈顶部activity（最后一个）
     */

    public synchronized void finishTopActivity() {
        WeakReference<Activity> topRef = null;
        //取最后一个（栈顶的activity）
        if( activityStack.size() > 0 ){
            // pop discards the top entry even when its activity has already been collected, and in
            // that case nothing is finished.
            topRef = activityStack.pop();
        }
        if( topRef != null && topRef.get() != null ){
            topRef.get().finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public synchronized void finishAllActivities() {
        // Finishes from bottom to top, skipping cleared references, then empties the stack whether
        // or not any activity was still alive.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i) && null != activityStack.get(i).get()) {
                activityStack.get(i).get().finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 结束所有Activity，忽略异常
     */
    public void finishAllActivitiesSafely(Context ctx) {
        // Any exception is printed and swallowed, including the NullPointerException that
        // finishAllActivities throws when nothing has been pushed yet.
        try {
            finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity currentActivity() {
        if( activityStack != null && activityStack.size() > 0 ){
            // Returns null when the stack is missing or empty, and also when the top activity has
            // been collected.
            return activityStack.get(activityStack.size()-1).get();
        }
        return null;
    }

    public boolean isHomeActivityRunning(){
        if( activityStack == null || activityStack.size() == 0 ){
            return false;
        }
        for(Enumeration<WeakReference<Activity>> e=activityStack.elements();e.hasMoreElements();){
            WeakReference<Activity> weakRef = e.nextElement();
            Activity act = weakRef.get();
            if( act != null && act.getClass() == HomeActivity.class ){
                return true;
            }
        }
        return false;
    }
}
