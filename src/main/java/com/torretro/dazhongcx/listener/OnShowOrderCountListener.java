/*
 * Signal with no arguments asking the listener to show the order count.
 */
package com.torretro.dazhongcx.listener;

public interface OnShowOrderCountListener {
    void onShowOrderCount();
}
