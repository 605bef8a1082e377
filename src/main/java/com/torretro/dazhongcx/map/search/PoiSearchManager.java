/*
 * Forwards the search and listener calls to a GaoDePoiSearch built in the constructor, so callers
 * work only with PoiSearchInstance and the nested OnPoiSearchListener.
 */
package com.torretro.dazhongcx.map.search;

import android.content.Context;

import com.torretro.dazhongcx.map.gaode.GaoDePoiSearch;
import com.torretro.dazhongcx.model.PoiSearchItemBean;

import java.util.ArrayList;

/**
 * 地址搜索管理类
 */

public class PoiSearchManager implements PoiSearchInstance {

  public interface OnPoiSearchListener {

    /**
     * rCode is the search SDK's code passed through unchanged. With the AMap backend, list is
     * never null, only empty.
     */
    void onPoiResult(int rCode, ArrayList<PoiSearchItemBean> list);
  }

  private PoiSearchInstance searcher;


  public PoiSearchManager(Context context) {
    searcher = new GaoDePoiSearch(context);
  }

  @Override
  public void search(String keyword, String city) {
    searcher.search(keyword, city);
  }

  @Override
  public void setPoiSearchListener(OnPoiSearchListener listener) {
    searcher.setPoiSearchListener(listener);
  }
}
