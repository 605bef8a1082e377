/*
 * Gives the adapter library's load-more footer a custom layout and the ids of the views it uses
 * for the loading, load-failed and load-ended states.
 */
package com.torretro.dazhongcx.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.torretro.dazhongcx.chuz.R;

public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.new_include_default_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_loading_failed;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_loading_end;
    }
}
