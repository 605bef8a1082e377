/*
 * Supplies the same default back and title ids as BlueTopViewManager. Back clicks therefore get
 * the default back behavior.
 */
package com.torretro.dazhongcx.components.topview;

import android.view.View;

import com.torretro.dazhongcx.chuz.R;

public class WhiteTopViewManager extends AbsTopViewManager {
    public WhiteTopViewManager(View parent) {
        super(parent);
    }

    @Override
    protected int getBackViewId() {
        return R.id.default_tv_back;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.default_tv_title;
    }
}
