/*
 * Shows a bottom popup of five fixed bill-type chips laid out in a FlowLayout. The chip whose type
 * code matches the type passed in is highlighted. Tapping a chip hands that TypeBean to the
 * listener and closes the popup, and tapping the bottom view only closes it.
 */
package com.torretro.dazhongcx.module.wallet.popuwindow;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.chuz.R;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectTypePopWindow extends PopupWindow {

    private View contentView;

    private List<TypeBean> typeList = new ArrayList<>();

    private TypeBean selectedType;

    private FlowLayout flowLayout;

    private OnSelectTypeClick listener;

    private Context context;

    public interface OnSelectTypeClick {
        void onSelectType(TypeBean typeBean);
    }

    /**
     * Pairs a type code used for matching and reporting with the display name shown on the chip.
     * As a non-static inner class, each instance belongs to a SelectTypePopWindow instance.
     */
    public class TypeBean {
        private String type;
        private String name;

        public TypeBean(String type,String name) {
            this.type = type;
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * selectedType may be null, in which case no chip is highlighted.
     */
    public SelectTypePopWindow(Context context, TypeBean selectedType, OnSelectTypeClick listener) {
        super(context);
        this.selectedType = selectedType;
        this.context = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_select_type_income, null);
        flowLayout = (FlowLayout) contentView.findViewById(R.id.flow_layout);
        buildTypeViews();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        contentView.findViewById(R.id.view_bottom).setOnClickListener(this::onBottomClick);
    }

    private void onBottomClick(View view) {
        dismiss();
    }

    /**
     * Builds the fixed type list and one chip per entry. Each chip is a bold 16sp TextView at a
     * fixed 98x40dp with 16dp left and 12dp top margins, so the FlowLayout wraps chips into rows
     * by width.
     */
    private void buildTypeViews() {
        typeList.add(new TypeBean("All","全部"));
        typeList.add(new TypeBean("InCome","收入"));
        typeList.add(new TypeBean("Withdrawal","提现"));
        typeList.add(new TypeBean("Reward","奖励"));
        typeList.add(new TypeBean("Reduce","扣款"));
        for (int i = 0; i < typeList.size(); i++) {
            TypeBean typeBean = typeList.get(i);
            TextView textView = new TextView(context);
            textView.setText(typeBean.name);
            textView.setGravity(Gravity.CENTER);
            // Matches on the type code rather than on object identity, so a TypeBean from an
            // earlier popup still highlights the right chip.
            if(selectedType != null && TextUtils.equals(typeBean.type,selectedType.type)){
                textView.setTextColor(ContextCompat.getColor(context,R.color.color_00CCC9));
                textView.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_selector_radio_broadcast_center);
            }else {
                textView.setTextColor(ContextCompat.getColor(context,R.color.color_2F2F2F_80));
                textView.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_selector_radio_broadcast_center_black);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.getPaint().setFakeBoldText(true);
            textView.postInvalidate();
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = AndroidUtils.dpToPx(16);
            layoutParams.topMargin = AndroidUtils.dpToPx(12);
            layoutParams.width = AndroidUtils.dpToPx(98);
            layoutParams.height = AndroidUtils.dpToPx(40);
            textView.setLayoutParams(layoutParams);
            // The lambda captures this iteration's typeBean, so each chip reports its own entry.
            textView.setOnClickListener(v->onTypeClick(typeBean,v));
            flowLayout.addView(textView);
        }
    }

    /**
     * The listener gets the bean before dismiss; the listener must be non-null or the tap throws.
     */
    private void onTypeClick(TypeBean typeBean,View v){
        listener.onSelectType(typeBean);
        dismiss();

    }




}
