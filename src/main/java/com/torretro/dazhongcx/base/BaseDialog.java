/*
 * Provides a base Dialog that stores layout and behaviour settings in fields and applies them only
 * when show is called. The onPrepare hook runs first, and then the custom view, cancel rules, show
 * and dismiss listeners, gravity and window size are set. Settings changed after show take effect
 * only on the next show. Subclasses hook in through onInit, which runs from the constructor, and
 * through onPrepare.
 */
package com.torretro.dazhongcx.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 基类 Dialog
 */

public class BaseDialog extends Dialog {

    protected View customView;
    protected int gravity = Gravity.CENTER;
    protected boolean cancelableOutSide = true;
    protected View.OnClickListener positiveButtonListener;
    protected View.OnClickListener negativeButtonListener;

    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;

    protected int dialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // onInit runs inside the base constructor, before a subclass's own field initializers. Any
        // value it writes to a subclass field that has an initializer is therefore overwritten
        // afterwards.
        onInit();
    }

    @Override
    public void show() {
        applySettings();
        super.show();
    }

    public void setDialogWith(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }



    public void setCustomView(View customView) {
        this.customView = customView;
    }


    public void setPositiveButtonListener(View.OnClickListener positiveButtonListener) {
        this.positiveButtonListener = positiveButtonListener;
    }

    public void setNegativeButtonListener(View.OnClickListener negativeButtonListener) {
        this.negativeButtonListener = negativeButtonListener;
    }

    public View getCustomView() {
        return customView;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCancelableOutSide(boolean cancelableOutSide) {
        this.cancelableOutSide = cancelableOutSide;
    }

    public void setShowListener(OnShowListener showListener) {
        this.showListener = showListener;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void applySettings() {
        // onPrepare runs before setContentView, so a subclass can still assign customView or
        // change the size and gravity here.
        onPrepare();
        setContentView(customView);
        // One flag controls both back-key cancelling and cancelling on an outside touch.
        setCancelable(cancelableOutSide);
        setCanceledOnTouchOutside(cancelableOutSide);
        setOnShowListener(showListener);
        setOnDismissListener(dismissListener);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = gravity;
        // Width and height default to WRAP_CONTENT. For example, setDialogWith(MATCH_PARENT)
        // stretches the window across the screen width.
        wlp.width = dialogWidth;
        wlp.height = dialogHeight;
        window.setAttributes(wlp);
    }

    protected void onInit() {

    }

    protected void onPrepare() {

    }



}
