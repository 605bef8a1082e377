/*
 * Provides a generic RecyclerView holder whose public bindData forwards each item to the
 * subclass's onBindData, so callers always bind through one entry point.
 */
package com.torretro.dazhongcx.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 一个简单封装的base RecyclerViewHolder，统一提供数据展示接口
 */

public abstract class BaseRecyclerViewHolder<D> extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void onBindData(D data);


    public void bindData(D data) {
        onBindData(data);
    }
}
