// Stand-in for the map search SDK (com.amap.api.services): the search server's places are the ones a run
// adds (publishPlace, the server's side); a search answers on the main thread with code 1000 and the page
// of places of the query's city whose name or address holds the keyword.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword, type, city;
        private int pageSize = 20, pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public String getQueryString() {
            return keyword;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** The search server's places, each {city, place}. */
    private static final List<Object[]> PLACES = new CopyOnWriteArrayList<>();

    /** Stand-in only: the search server knows this place from now on. */
    public static void publishPlace(String city, String name, String address, double latitude, double longitude) {
        PLACES.add(new Object[]{city, new PoiItem(String.valueOf(PLACES.size() + 1),
                new LatLonPoint(latitude, longitude), name, address)});
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final ArrayList<PoiItem> page = new ArrayList<>();
        int skip = q.pageNum * q.pageSize;
        for (Object[] place : PLACES) {
            PoiItem poi = (PoiItem) place[1];
            boolean inCity = q.city == null || q.city.isEmpty() || q.city.equals(place[0]);
            if (inCity && (poi.getTitle().contains(q.keyword) || poi.getSnippet().contains(q.keyword))
                    && skip-- <= 0 && page.size() < q.pageSize) {
                page.add(poi);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(q, page), 1000);
                }
            }
        });
    }
}
