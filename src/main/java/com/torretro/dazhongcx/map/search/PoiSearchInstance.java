/*
 * Contract for an address search backend: start a keyword search within a city, and set the
 * listener that receives the results.
 */
package com.torretro.dazhongcx.map.search;

/**
 * 地址搜索接口
 */

public interface PoiSearchInstance {

  void search(String keyword, String city);

  void setPoiSearchListener(PoiSearchManager.OnPoiSearchListener listener);

}
