/*
 * Shows a list of businesses, one row per item, through the shared BinderAdapter flow. Each row's
 * holder puts only the superior company name into the tv_name text view.
 */
package com.torretro.dazhongcx.adapter;

import android.view.View;

import com.torretro.dazhongcx.adapter.holder.BinderHolder;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.BusinessItemBean;

import java.util.List;

public class BusinessAdapter extends BinderAdapter<BusinessItemBean, BusinessAdapter.BusinessViewHolder> {

    public BusinessAdapter(int layoutResId, List<BusinessItemBean> data) {
        super(layoutResId, data);
    }


    public static class BusinessViewHolder extends BinderHolder<BusinessItemBean> {

        public BusinessViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only the superior company name is bound. No other field of the item is shown.
         */
        @Override
        public void bindData(BusinessItemBean data) {
            setText(R.id.tv_name,data.getSuperCompanyName());
        }
    }
}
