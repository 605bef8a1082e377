/*
 * Lists cities matching typed input, one row per city with its province appended. The constructor
 * registers the adapter as its own item click listener. Each tap looks up the tapped city in the
 * current data and passes it to the OnCitySelectedListener, if one is set. Rows are built by
 * SelectInputCityHolder through the overridden holder factory.
 */
package com.torretro.dazhongcx.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torretro.dazhongcx.adapter.holder.BinderHolder;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.inf.OnCitySelectedListener;
import com.torretro.dazhongcx.model.SelectCityItemBean;

import java.util.List;

/**
 * Extends the raw BinderAdapter type, so getData() items are cast to SelectCityItemBean when
 * clicked. The data list must therefore hold only that type.
 */
public class SelectInputCityAdapter extends BinderAdapter implements BaseQuickAdapter.OnItemClickListener {

    private OnCitySelectedListener citySelectedListener;

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return createInputCityHolder(view);
    }


    public SelectInputCityAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        // Registers itself, so row taps always reach onItemClick. The outside listener is then
        // consulted there.
        setOnItemClickListener(this);
    }

    protected SelectInputCityHolder createInputCityHolder(View view){
        return new SelectInputCityHolder(view);
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.citySelectedListener = listener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap before a listener is set is ignored, not an error.
        if (null != citySelectedListener) {
            citySelectedListener.onCitySelected((SelectCityItemBean) getData().get(position));
        }
    }

    public static class SelectInputCityHolder extends BinderHolder<SelectCityItemBean> {

        public SelectInputCityHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(SelectCityItemBean data) {
            String text=data.getCity();
            // The province is added after a full-width comma only when it is non-empty. For
            // example, city "A" with province "B" gives "A，B", and with no province just "A".
            if(!TextUtils.isEmpty(data.getProvince())){
                text=text+"，"+data.getProvince();
            }
            setText(R.id.tv_input_city, text);
        }
    }
}
