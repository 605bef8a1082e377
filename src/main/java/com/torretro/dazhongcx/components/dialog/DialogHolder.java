/*
 * Holds a dialog's content view, builds the Dialog lazily on show(), and ties its lifetime to one
 * activity. The constructor stores the activity weakly, registers for lifecycle callbacks and
 * calls the setup hook. Setters reach views through a ViewHolder cache over params.view. When the
 * held activity saves state or is destroyed, the holder unregisters itself and dismisses the
 * dialog.
 */
package com.torretro.dazhongcx.components.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.dialog.viewholder.ViewHolder;

import java.lang.ref.WeakReference;

abstract class DialogHolder implements Application.ActivityLifecycleCallbacks, DialogBinder {
    private ViewHolder viewHolder = new ViewHolder();
    private DialogParams params;
    private Dialog dialog;

    /**
     * The holder is held weakly, so it does not keep the activity alive. If the activity has been
     * collected, get() yields null.
     */
    private WeakReference<Activity> activityRef;

    public DialogHolder(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        // These callbacks report events for every activity in the application, not only the one
        // passed here.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        viewHolder = new ViewHolder();
        params = new DialogParams(activity);
        // setup runs last, so subclasses can call setView and other members that rely on
        // viewHolder and params.
        setup(activity, params);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // The holder unregisters itself for whichever activity reports first. It dismisses only
        // when that activity is the one it holds.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        if (activity == activityRef.get()) {
            dismiss();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        if (activity == activityRef.get()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The subclass hook for supplying the content view through setView. It does nothing by
     * default.
     */
    protected void setup(Activity activity, DialogParams params) {

    }

    public DialogBinder setView(View view) {
        // findView results cached before this call stay in the cache. Only ids not yet found are
        // looked up under the new root.
        this.params.view = view;
        viewHolder.setRootView(params.view);
        return this;
    }

    @Override
    public DialogBinder hide(int id) {
        viewHolder.hide(id);
        return this;
    }

    @Override
    public void show() {
        // Rebuilds the dialog when none exists or when it belongs to a different activity than the
        // held activity.
        if (dialog == null || dialog.getOwnerActivity() != activityRef.get()) {
            dialog = null;
            // createDialog assigns this.dialog itself, which is why its return value is not used
            // here.
            createDialog(activityRef.get(), params);
        }
        // The isShowing check makes repeated show() calls harmless once the dialog is visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public DialogBinder setText(int id, CharSequence text) {
        viewHolder.setText2(id, text);
        return this;
    }

    @Override
    public DialogBinder setTextRes(int id, int res) {
        viewHolder.setTextRes(id, res);
        return this;
    }

    @Override
    public DialogBinder setOnClick(final int id, final DialogManager.OnClickListener listener) {
        final View target = getView(id);
        // An id that is absent from the layout is skipped silently.
        if (target != null) {
            if (listener == null) {
                target.setOnClickListener(null);
            } else {
                target.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing this holder as the binder lets a listener update views or
                        // dismiss the dialog.
                        listener.onClick(DialogHolder.this, target);
                    }
                });
            }
        }
        return this;
    }

    @Override
    public View getView(int id) {
        return viewHolder.findView(id);
    }

    protected Dialog createDialog(Activity activity, DialogParams params) {
        Dialog dialog = new Dialog(activity, R.style.base_dialog);
        dialog.setOwnerActivity(activity);
        // params.view must have been set by setView beforehand, or the dialog gets no content.
        dialog.setContentView(params.view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = params.width;
        // params.height starts at 0, so the window keeps its default height unless a positive
        // value is set.
        if (params.height > 0) {
            attrs.height = params.height;
        }
        attrs.gravity = params.gravity;
        window.setAttributes(attrs);
        // The dialog is stored before returning, so overrides that call super can rely on it.
        this.dialog = dialog;
        return dialog;
    }

    @Override
    public DialogBinder setTextSize(int id, float f) {
        viewHolder.setTextSize2(id, f);
        return this;
    }
}
