package com.torretro.dazhongcx.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretro.dazhongcx.adapter.holder.BinderHolder;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.PoiSearchItemBean;
import com.torretro.dazhongcx.utils.DLog;

import java.util.List;

/**
 * Shows point-of-interest search results as rows with a short name, a full address and an icon.
 * Layout inflation and the data list are handled by BinderAdapter. Each row's SelectAddressHolder
 * looks up its views once and then fills them in bindData.
 */
public class SelectAddressAdapter extends BinderAdapter<PoiSearchItemBean, SelectAddressAdapter.SelectAddressHolder> {

    public SelectAddressAdapter(int layoutResId, @Nullable List<PoiSearchItemBean> data) {
        super(layoutResId, data);
    }

    public static class SelectAddressHolder extends BinderHolder<PoiSearchItemBean> {

        private TextView shortAddressView;
        private TextView longAddressView;
        private ImageView iconView;

        /**
         * Looks up the three child views once, when the holder is created, so each bind only sets
         * their contents.
         */
        public SelectAddressHolder(View view) {
            super(view);


            iconView = getView(R.id.img_type);
            shortAddressView = getView(R.id.tv_short_address);
            longAddressView = getView(R.id.tv_long_address);
        }

        @Override
        public void bindData(PoiSearchItemBean data) {
            // Both address lines are rebound every time, so a reused holder never shows a previous
            // result's text.
            shortAddressView.setText(data.getShortAddress());
            longAddressView.setText(data.getLongAddress());

            DLog.log("history is :" + data.isHistory());
            // History entries get one navigation-SDK drawable and fresh search results another.
            // Both branches set an icon, so a recycled row never keeps the wrong one.
            if (data.isHistory()) {
                iconView.setImageResource(com.amap.api.navi.R.drawable.amap_navi_lbs_sou16);
            } else {
                iconView.setImageResource(com.amap.api.navi.R.drawable.amap_navi_lbs_sou2);
            }

        }
    }
}
