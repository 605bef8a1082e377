package com.torretro.dazhongcx.model.develop;

import android.widget.CompoundButton;

/**
 * One on/off option of the developer screen: its storage key, title, description, current state
 * and what a change does.
 */
public class SwitchBean {
    public String key;
    public String title;
    public String desc;
    /**
     * The state as shown. Nothing here keeps it in step with the value stored under key.
     */
    public boolean selectState;
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
}
