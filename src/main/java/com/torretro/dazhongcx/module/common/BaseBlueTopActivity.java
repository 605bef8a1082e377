package com.torretro.dazhongcx.module.common;

import android.view.View;

import com.torretro.dazhongcx.components.topview.BlueTopViewManager;
import com.torretro.dazhongcx.inf.TopViewManager;

/**
 * Screen with the blue top bar over its layout; otherwise as BaseWhiteTopActivity.
 */
public abstract class BaseBlueTopActivity extends BaseWhiteTopActivity {
    @Override
    protected TopViewManager createTopViewManager(View root) {
        return new BlueTopViewManager(root);
    }
}
