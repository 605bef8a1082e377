/*
 * Builds an alert dialog on top of DialogHolder. setup inflates the alert layout as the content
 * view. createDialog gives the cancel button a default dismiss handler unless setOnClick has
 * registered a non-null listener for that id. The order matters: listeners set before show()
 * decide whether the default is added.
 */
package com.torretro.dazhongcx.components.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.torretro.dazhongcx.chuz.R;

public class AlertDialogHolder extends DialogHolder {
    /**
     * setOnClick sets this for the cancel id only, and a null listener resets it to false so the
     * default dismiss returns on the next build.
     */
    private boolean cancelListenerSet = false;
    public AlertDialogHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected void setup(Activity activity, DialogParams params) {
        // This runs from the DialogHolder constructor, before this class's field initializers, so
        // it must not read fields of this class.
        super.setup(activity, params);
        setView(View.inflate(activity, R.layout.new_layout_dialog_alert, null));
    }

    @Override
    protected Dialog createDialog(Activity activity, DialogParams params) {
        Dialog dialog = super.createDialog(activity, params);
        // Without a custom cancel listener, the cancel button just dismisses the dialog
        if (!cancelListenerSet) {
            // The view has already passed through findView, so the cached cancel view gets this
            // listener.
            getView(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return dialog;
    }

    @Override
    public DialogBinder setOnClick(int id, final DialogManager.OnClickListener listener) {
        if (id == R.id.tv_dialog_cancel) {
            // The flag is recorded before the super call so that the next createDialog knows
            // whether to install its own dismiss handler.
            cancelListenerSet = (listener != null);
        }
        return super.setOnClick(id, listener);
    }

    public static AlertDialogHolder create(Activity activity){
        return new AlertDialogHolder(activity);
    }

}
