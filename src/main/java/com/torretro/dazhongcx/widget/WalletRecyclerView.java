/*
 * A RecyclerView subclass that adds no behaviour; its one- and two-argument constructors pass null
 * attributes and a default style of 0 on to the three-argument one.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WalletRecyclerView extends RecyclerView {
    public WalletRecyclerView(Context context) {
        this(context,null);
    }

    public WalletRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
