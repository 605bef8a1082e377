/*
 * Callback that receives a response's message text.
 */
package com.torretro.dazhongcx.listener;

public interface OnResponseResultListener {
    void onResponseResult(String msg);
}
