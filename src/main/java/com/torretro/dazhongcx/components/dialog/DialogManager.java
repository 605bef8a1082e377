/*
 * Static entry point for creating dialog holders, plus the click callback type that receives the
 * binder.
 */
package com.torretro.dazhongcx.components.dialog;

import android.app.Activity;
import android.view.View;

public class DialogManager {
    public static AlertDialogHolder createAlert(Activity activity){
        return AlertDialogHolder.create(activity);
    }

    public static interface OnClickListener {
        void onClick(DialogBinder binder, View view);
    }
}
