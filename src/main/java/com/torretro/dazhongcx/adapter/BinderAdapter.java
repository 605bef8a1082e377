/*
 * Base adapter for the lists built on BaseQuickAdapter. The library calls convert for each row,
 * which calls bindItem, and by default that hands the item to the holder's bindData. Subclasses
 * override bindItem when a row needs more context than its own item.
 */
package com.torretro.dazhongcx.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torretro.dazhongcx.adapter.holder.BinderHolder;
import com.torretro.dazhongcx.utils.DLog;

import java.util.List;

public class BinderAdapter<T,V extends BinderHolder<T>> extends BaseQuickAdapter<T,V>  {


    public BinderAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        DLog.log("创建=========");
    }



    @Override
    protected void convert(V helper, T item) {
        bindItem(helper,item);
    }


    /**
     * AccountDetailListAdapter overrides this to also pass the previous item. Other adapters use
     * this default.
     */
    protected void bindItem(V helper, T item) {
        DLog.log("执行绘制======"+item);
        helper.bindData(item);
    }
}
