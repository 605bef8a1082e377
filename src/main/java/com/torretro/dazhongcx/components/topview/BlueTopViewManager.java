/*
 * Supplies the default back and title ids to AbsTopViewManager. The back id matches the one its
 * default back handler checks.
 */
package com.torretro.dazhongcx.components.topview;

import android.view.View;

import com.torretro.dazhongcx.chuz.R;

public class BlueTopViewManager extends AbsTopViewManager {
    public BlueTopViewManager(View parent) {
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
