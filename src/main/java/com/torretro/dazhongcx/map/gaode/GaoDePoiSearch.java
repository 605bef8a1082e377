/*
 * Runs keyword place searches through the AMap search SDK and turns each asynchronous reply into a
 * list of PoiSearchItemBean for a PoiSearchManager listener. The constructor registers this object
 * as the SDK callback. search replaces the query and starts the request, and onPoiSearched later
 * maps each hit and passes the SDK result code on. Results that arrive while no listener is set
 * are dropped.
 */
package com.torretro.dazhongcx.map.gaode;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.torretro.dazhongcx.map.search.PoiSearchInstance;
import com.torretro.dazhongcx.map.search.PoiSearchManager;
import com.torretro.dazhongcx.model.PoiSearchItemBean;

import java.util.ArrayList;

/**
 * 高德地图搜索
 */

public class GaoDePoiSearch implements PoiSearch.OnPoiSearchListener,PoiSearchInstance {

  private PoiSearch poiSearch;
  private PoiSearchManager.OnPoiSearchListener listener;
  public GaoDePoiSearch(Context context) {
    // The query argument is null here; each search call installs its own query before the request
    // starts.
    poiSearch = new PoiSearch(context, null);
    poiSearch.setOnPoiSearchListener(this);
  }

  @Override
  public void search(String keyword, String city) {
    PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
    // Asks for one page of at most 20 hits, starting at page 0; this class never asks for a later
    // page.
    query.setPageSize(20);
    query.setPageNum(0);
    poiSearch.setQuery(query);
    poiSearch.searchPOIAsyn();

  }

  @Override
  public void setPoiSearchListener(PoiSearchManager.OnPoiSearchListener listener) {
    this.listener = listener;
  }



  @Override
  public void onPoiSearched(PoiResult result, int rCode) {
    if (listener != null) {
      ArrayList<PoiSearchItemBean> list = new ArrayList<>();
      // A null result or a null POI list still reaches the listener, as an empty list together
      // with the original rCode.
      ArrayList<PoiItem> pois = result == null ? null : result.getPois();
      if (pois != null) {
        for (PoiItem poi : pois) {
          PoiSearchItemBean bean = new PoiSearchItemBean();
          // The SDK title becomes the short address and the snippet becomes the long address.
          bean.setShortAddress(poi.getTitle());
          bean.setLongAddress(poi.getSnippet());
          LatLonPoint latLng = poi.getLatLonPoint();
          bean.setLatitude(latLng.getLatitude());
          bean.setLongitude(latLng.getLongitude());
          list.add(bean);
        }
      }
      listener.onPoiResult(rCode, list);
    }

  }

  @Override
  public void onPoiItemSearched(PoiItem poiItem, int i) {
  }
}
