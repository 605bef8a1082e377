/*
 * Layout settings that DialogHolder.createDialog applies to the window.
 */
package com.torretro.dazhongcx.components.dialog;

import android.content.Context;
import android.view.View;

import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.chuz.R;

class DialogParams {
    View view;
    int gravity;
    int width;
    int height;

    DialogParams(Context context) {
        // The width is screen width minus twice dp_16. For example, 1080 minus 2×48 is 984.
        width = AndroidUtils.getScreenX() - context.getResources().getDimensionPixelSize(R.dimen.dp_16) * 2;
    }
}
