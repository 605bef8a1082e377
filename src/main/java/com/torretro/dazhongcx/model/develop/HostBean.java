package com.torretro.dazhongcx.model.develop;

import android.view.View;

/**
 * One server host that the developer screen offers to switch to: a shown name, the host address
 * and what a tap on it does.
 */
public class HostBean {
    public String name;
    public String value;
    public View.OnClickListener onClickListener;

    /**
     * Fields are public and mutable. The listener is stored as given and may be replaced later.
     */
    public HostBean(String name, String value, View.OnClickListener onClickListener) {
        this.name = name;
        this.value = value;
        this.onClickListener = onClickListener;
    }
}
