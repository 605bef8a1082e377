package com.valdevia.ajx3.upgrade;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.PageParams;

/**
 * The page shown while the page engine's bundles are fetched or loaded (BundleUpdateManager,
 * the tenant switch): "only_load_no_down" 0 downloads them, other values only load what is
 * there. The update hands it OK and finishes it once the pages are ready.
 */
public class NativeDownLoadPage extends AbstractBasePage<Object> {

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        PageParams params = getPageParams();
        // No params, or no key, counts as 0, so the downloading text is shown.
        int mode = params == null ? 0 : params.getInt("only_load_no_down", 0);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // Any nonzero value shows the loading text.
        text.setText(mode == 0 ? R.string.ajx_bundle_downloading : R.string.ajx_bundle_loading);
        setContentView(text);
    }
}
