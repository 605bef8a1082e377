/*
 * Title bar contract: set the title, hook the back button, expose both TextViews, and handle
 * clicks itself.
 */
package com.torretro.dazhongcx.inf;

import android.view.View;
import android.widget.TextView;

public interface TopViewManager extends View.OnClickListener{

    public void setTitle(int resId);

    public void setTitle(String title);

    public void setBackClickListener(View.OnClickListener l);

    public TextView getTitleView();

    public TextView getBackView();
}
