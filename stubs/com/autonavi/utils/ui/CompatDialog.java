// Stand-in for the map app's utility library (com.autonavi.utils, not served): the dialog base class,
// a plain Dialog with a theme.
package com.autonavi.utils.ui;

import android.app.Dialog;
import android.content.Context;

public class CompatDialog extends Dialog {
    public CompatDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
