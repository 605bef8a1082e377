/*
 * Shows a list of cities through the shared BinderAdapter flow. Each row's holder only writes the
 * city's area name into the tv_city_name view, and no click handling is set up here.
 */
package com.torretro.dazhongcx.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.torretro.dazhongcx.adapter.holder.BinderHolder;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.CityItemBean;

import java.util.List;

public class CityListAdapter extends BinderAdapter<CityItemBean,CityListAdapter.CityItemHolder> {

    public CityListAdapter(int layoutResId, @Nullable List<CityItemBean> data) {

        super(layoutResId, data);
    }

    public static class CityItemHolder extends BinderHolder<CityItemBean>{

        public CityItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only the area name is shown. The city id is not used in this row.
         */
        @Override
        public void bindData(CityItemBean data) {
            setText(R.id.tv_city_name,data.getArea());
        }
    }
}
