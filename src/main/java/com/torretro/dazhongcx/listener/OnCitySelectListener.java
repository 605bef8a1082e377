/*
 * Callback receiving the CityItemBean chosen in a city list.
 */
package com.torretro.dazhongcx.listener;

import com.torretro.dazhongcx.model.CityItemBean;

public interface OnCitySelectListener {
    void onCitySelect(CityItemBean item);
}
