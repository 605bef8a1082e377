/*
 * Wraps Android activity, service and phone-call launches behind a lazily created singleton. Each
 * method builds an explicit Intent for the given class and starts it from the caller's context.
 * The variants differ only in what they attach before launching: one string, a whole Bundle, or a
 * map of typed values. The clear-task variant logs the user out first, and the call method turns a
 * missing permission into a toast instead of a crash.
 */
package com.torretro.dazhongcx.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

public class IntentManager {
    private static IntentManager instance;

    /**
     * Synchronized, so two threads making the first call at the same time still create only one
     * instance.
     */
    public static synchronized IntentManager getInstance() {
        if (instance == null) {
            instance = new IntentManager();
        }
        return instance;
    }

    public <T> void startActivity(Context context, Class<T> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * 传递一个参数跳转
     */
    public <T> void startActivityWithExtra(Context context, Class<T> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    /**
     * 通过bundle跳转
     */
    public <T> void startActivityWithBundle(Context context, Class<T> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 传递多个参数跳转
     */
    public <T> void startActivityWithExtras(Context context, Class<T> cls, Map<String, Object> params) {
        Intent intent = new Intent(context, cls);
        // Each value is sent to the putExtra overload that matches its runtime type. Null values
        // and types not listed here are skipped without any error. An ArrayList is stored as a
        // string list, so its elements must be Strings for the receiver to read them back.
        for (String key : params.keySet()){
            Object value=params.get(key);
            if(value instanceof Integer){
                intent.putExtra(key, (Integer)value);
            }else if(value instanceof Long){
                intent.putExtra(key, (Long)value);
            }else if(value instanceof Float){
                intent.putExtra(key, (Float)value);
            }else if(value instanceof Double){
                intent.putExtra(key, (Double)value);
            }else if(value instanceof String){
                intent.putExtra(key , (String)value);
            }else if(value instanceof Boolean){
                intent.putExtra(key, (Boolean)value);
            }else if(value instanceof ArrayList){
                intent.putStringArrayListExtra(key, (ArrayList<String>)value);
            }
        }
        context.startActivity(intent);
    }

    /**
     * 清空任务栈
     */
    public <T> void startActivityClearTask(Context context, Class<T> cls) {
        // Logout runs before the new task starts, so the target opens with the session already
        // cleared. NEW_TASK together with CLEAR_TASK removes every activity already in the task.
        UserInfoManager.getInstance().logout();
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动一个服务
     */
    public void startPackageService(Context context, Class cls, Bundle bundle) {
        Intent it = new Intent(context, cls);
        // setPackage limits resolution of the Intent to this app's own package.
        it.setPackage(context.getPackageName());
        it.putExtras(bundle);
        // From API 26 a background start must use startForegroundService, and the service then has
        // to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(it);
        } else {
            context.startService(it);
        }
    }

    /**
     * 拨打电话
     */
    public void dialPhone(Context context, String phone) {
        try {
            // ACTION_CALL places the call at once and needs the CALL_PHONE permission. Without it
            // startActivity throws SecurityException, which is caught below.
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } catch (SecurityException e) {
            ToastManager.getInstance().showShort("缺少拨打电话的权限，请在系统设置中增加权限！");
            e.printStackTrace();
        }
    }
}
