/*
 * Callback fired with the city item the user picked in a city selector.
 */
package com.torretro.dazhongcx.inf;

import com.torretro.dazhongcx.model.SelectCityItemBean;

public interface OnCitySelectedListener {
    void onCitySelected(SelectCityItemBean selectCityItemBean);
}
