/*
 * Builds a grid of recently visited city cells inside the ll_recent container, four per row, each
 * one a TextView created in code. bindData fills the container only once, so later binds with
 * another list are ignored while this holder lives. Each cell gets its own click listener that
 * captures the OnCitySelectedListener present at bind time, so setOnCitySelectedListener must be
 * called before bindData for taps to be reported.
 */
package com.torretro.dazhongcx.adapter.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.inf.OnCitySelectedListener;
import com.torretro.dazhongcx.model.SelectCityItemBean;

import java.util.ArrayList;

/**
 * 选择城市列表-最近访问的城市 item view holder
 */

public class SelectCityRecentHolder extends BinderHolder<ArrayList<SelectCityItemBean>> {
    private OnCitySelectedListener citySelectedListener;
    private LinearLayout recentLayout;

    public SelectCityRecentHolder(View itemView) {
        super(itemView);
        recentLayout = getView(R.id.ll_recent);

    }

    @Override
    public void bindData(ArrayList<SelectCityItemBean> citys) {
        addRecentCities(citys);
    }

    private void addRecentCities(ArrayList<SelectCityItemBean> citys) {
        // The guard makes the build happen only on the first bind: children already present mean
        // the rows were built, and rebuilding would append duplicate rows.
        if (recentLayout.getChildCount() != 0) {
            return;
        }
        Context ctx = itemView.getContext();
        int padding8 = ctx.getResources().getDimensionPixelSize(R.dimen.dp_8);
        int padding16 = padding8 * 2;
        // Each of the four cells has a 16dp left margin, and the first cell of a row also has a
        // 16dp right margin, giving 80dp of margins per row, which is ten times padding8. For
        // example, a 1080px screen with padding8 of 24px gives (1080 - 240) / 4 = 210px per cell.
        int textWidth = (AndroidUtils.getScreenX() - padding8 * 10) / 4;
        // One params object is set up for every cell; its rightMargin is changed before each
        // addView, and each cell gets its own copy of it.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding16;
        textParams.bottomMargin = padding16;
        int textColor = ctx.getResources().getColor(R.color.new_default_text_color);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout=null;
        // 每行放 4 个城市
        for (int i = 0; i < citys.size(); i++) {
            TextView textView = new TextView(ctx);
            // Indexes 0, 4, 8 and so on open a new horizontal row, and every later cell goes into
            // the current row, so linearLayout is never null when a cell is added. An empty list
            // creates no rows.
            if (i % 4 == 0) {
                linearLayout = new LinearLayout(ctx);
                recentLayout.addView(linearLayout,layoutParams);
                textParams.rightMargin = padding16;
            } else {
                textParams.rightMargin = 0;
            }
            textView.setTextSize(16);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_over_data_yaw_icon);
            textView.setPadding(0, padding8, 0, padding8);
            textView.setText(citys.get(i).getCity());
            textView.setOnClickListener(new CityItemClickListener(citys.get(i),citySelectedListener));
            linearLayout.addView(textView,new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) textParams));
        }
    }

    /**
     * 添加一个点击回调
     *
     * @param citySelectedListener 选择回调
     */
    public void setOnCitySelectedListener(OnCitySelectedListener citySelectedListener) {
        this.citySelectedListener = citySelectedListener;
    }

    private class CityItemClickListener implements View.OnClickListener{
        private SelectCityItemBean item;

        private OnCitySelectedListener citySelectedListener;

        public CityItemClickListener(SelectCityItemBean item, OnCitySelectedListener citySelectedListener) {
            this.item = item;
            this.citySelectedListener = citySelectedListener;
        }

        @Override
        public void onClick(View v) {
            if (citySelectedListener != null) {
                citySelectedListener.onCitySelected(item);
            }
        }
    }
}
