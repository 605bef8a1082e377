/*
 * Eagerly created singleton that shows short toasts through the application context, so callers
 * need no activity; text can be given directly or as a string resource id.
 */
package com.torretro.dazhongcx.utils;

import android.widget.Toast;

import com.torretro.dazhongcx.base.BaseApplication;

public class ToastUtils {

    private static final ToastUtils INSTANCE = new ToastUtils();

    private ToastUtils(){

    }

    public static ToastUtils getInstance(){
        return INSTANCE;
    }


    public void showText(String text) {
        Toast.makeText(BaseApplication.getApplicationContext(), text, Toast.LENGTH_SHORT)
                .show();
    }

    public void showResource(int resourceId) {
        Toast.makeText(BaseApplication.getApplicationContext(), resourceId, Toast.LENGTH_SHORT)
                .show();
    }

}
