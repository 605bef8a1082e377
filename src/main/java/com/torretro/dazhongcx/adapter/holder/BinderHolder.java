/*
 * Extends the adapter library's BaseViewHolder with one abstract bindData method that subclasses
 * implement to show an item of type T.
 */
package com.torretro.dazhongcx.adapter.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BinderHolder<T> extends BaseViewHolder {

    public BinderHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);
}
