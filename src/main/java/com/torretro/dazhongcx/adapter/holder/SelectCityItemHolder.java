/*
 * Shows one city name in a list row and reports taps on it. bindData remembers the bound item and
 * sets its text, and the click listener registered in the constructor hands that remembered item
 * to whichever OnCitySelectedListener is set at tap time.
 */
package com.torretro.dazhongcx.adapter.holder;

import android.view.View;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.inf.OnCitySelectedListener;
import com.torretro.dazhongcx.model.SelectCityItemBean;

/**
 * 选择城市列表 item view holder
 */

public class SelectCityItemHolder extends BinderHolder<SelectCityItemBean> implements View.OnClickListener {
    private SelectCityItemBean item;
    private OnCitySelectedListener citySelectedListener;

    public SelectCityItemHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }


    @Override
    public void bindData(SelectCityItemBean item) {
        this.item = item;
        setText(R.id.tv_city, item.getCity());
    }


    /**
     * 添加一个点击回调
     *
     * @param citySelectedListener 选择回调
     */
    public void setOnCitySelectedListener(OnCitySelectedListener citySelectedListener) {
        this.citySelectedListener = citySelectedListener;
    }


    @Override
    public void onClick(View v) {
        // A tap before any bindData passes a null item, and with no listener set the tap is
        // ignored.
        if (citySelectedListener != null) {
            citySelectedListener.onCitySelected(item);
        }
    }
}
