/*
 * Fluent contract for filling in a dialog's views by id, attaching click listeners, and showing or
 * dismissing the dialog.
 */
package com.torretro.dazhongcx.components.dialog;

import android.view.View;

public interface DialogBinder {
    View getView(int id);

    DialogBinder setText(int id, CharSequence text);

    DialogBinder setOnClick(int id, DialogManager.OnClickListener listener);

    DialogBinder setTextRes(int id, int res);

    DialogBinder hide(int id);

    void show();

    void dismiss();

    DialogBinder setTextSize(int id, float f);
}
