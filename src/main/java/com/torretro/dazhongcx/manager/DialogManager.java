/*
 * Singleton that keeps at most one ProgressDialog. showProgress dismisses any current dialog
 * before it builds and shows a new one for the given context, and dismissProgress closes the
 * current one. Both methods check the field and check it again inside a block locked on the class.
 */
package com.torretro.dazhongcx.manager;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogManager {

    private ProgressDialog progressDialog;
    private static DialogManager instance;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if( instance == null ){
            synchronized (DialogManager.class){
                if (instance == null) {
                    instance = new DialogManager();
                }
            }

        }
        return instance;
    }

    /**
     * 打开加载对话框
     * @param context
     * @param contentText
     * @param cancelable
     */
    public void showProgress(Context context, String contentText, boolean cancelable){
        if( progressDialog != null ){
            synchronized (DialogManager.class){
                if( progressDialog != null ){
                    // A failing dismiss is ignored; either way the field is overwritten by the new
                    // dialog right after.
                    try {
                        progressDialog.dismiss();
                        progressDialog = null;
                    } catch (Exception e) {

                    }
                }
            }
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(contentText);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public void dismissProgress(){
        if( progressDialog != null ){
            synchronized (DialogManager.class){
                // A dialog that exists but is not showing is left in place and keeps its reference
                // until the next showProgress replaces it.
                if( progressDialog != null && progressDialog.isShowing()){
                    try {
                        progressDialog.dismiss();
                        progressDialog = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }



}
