/*
 * Shows a list of child businesses through the shared BinderAdapter flow. The adapter adds nothing
 * of its own, and each row's holder writes the item's company name into the tv_name view.
 */
package com.torretro.dazhongcx.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.torretro.dazhongcx.adapter.holder.BinderHolder;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.ChildBusinessBean;

import java.util.List;

public class ChildBusinessAdapter extends BinderAdapter<ChildBusinessBean, ChildBusinessAdapter.ChildBusinessHolder> {


    public ChildBusinessAdapter(int layoutResId, @Nullable List<ChildBusinessBean> data) {
        super(layoutResId, data);
    }

    public static class ChildBusinessHolder extends BinderHolder<ChildBusinessBean> {

        public ChildBusinessHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only the company name is bound. Click handling is not set up in this holder.
         */
        @Override
        public void bindData(ChildBusinessBean data) {
            setText(R.id.tv_name,data.getCompanyName());
        }
    }
}
