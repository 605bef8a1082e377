/*
 * Drives a city picker list. Position 0 is an optional block of recent cities, followed by all
 * cities sorted and grouped by the first pinyin letter of their name. The constructor tags each
 * city with an index letter, sorts both lists in place, then records the first adapter position of
 * each letter. getSectionPosition can then jump to a letter, and isSectionStart and
 * getSectionLetter can mark section headers. Every position lookup subtracts one when the recent
 * block is present.
 */
package com.torretro.dazhongcx.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torretro.dazhongcx.adapter.holder.BinderHolder;
import com.torretro.dazhongcx.adapter.holder.SelectCityItemHolder;
import com.torretro.dazhongcx.adapter.holder.SelectCityRecentHolder;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.inf.OnCitySelectedListener;
import com.torretro.dazhongcx.model.SelectCityItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import net.sourceforge.pinyin4j.PinyinHelper;

public class SelectCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for the recent-cities block. Every city row uses type 1.
     */
    private final int recentViewType = 0;
    private ArrayList<SelectCityItemBean> recentCities;
    private ArrayList<SelectCityItemBean> cities;
    private OnCitySelectedListener citySelectedListener;
    /**
     * Maps an index letter to the adapter position of the first city with that letter. "*" always
     * maps to 0.
     */
    private HashMap<String,Integer> sectionPositions;

    public SelectCityAdapter(ArrayList<SelectCityItemBean> recentCities, ArrayList<SelectCityItemBean> cities) {
        this.recentCities = recentCities;
        this.cities = cities;
        sectionPositions=new HashMap<>();

        // Indexes must be assigned before buildSectionPositions, because the map depends on the
        // sorted order and each city's letter.
        assignIndexes(recentCities);
        assignIndexes(cities);
        buildSectionPositions();
    }

    private void buildSectionPositions() {
        // "*" is put first, so cities indexed "*" never override it and jumping to "*" goes to the
        // top. That is the recent block when it exists, or else the first city.
        sectionPositions.put("*",0);
        // Positions are shifted by one when the recent block occupies position 0.
        int startIndex=hasRecentCities()?1:0;
        if(null!=cities){
            for(int i=0;i<cities.size();i++){
                SelectCityItemBean bean=cities.get(i);
                Integer position=sectionPositions.get(bean.getIndex());
                // Only the first city of each letter is recorded, which after sorting is that
                // section's lowest position. For example, with recent cities and sorted cities [A,
                // A, B], A maps to 1 and B to 3.
                if(null==position){
                    sectionPositions.put(bean.getIndex(),i+startIndex);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BinderHolder holder;
        if (viewType == recentViewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_city_recent, parent, false);
            holder = new SelectCityRecentHolder(itemView);
            ((SelectCityRecentHolder) holder).setOnCitySelectedListener(citySelectedListener);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_city, parent, false);
            holder = new SelectCityItemHolder(itemView);
            ((SelectCityItemHolder) holder).setOnCitySelectedListener(citySelectedListener);
        }
        return holder;
    }

    private boolean hasRecentCities() {
        return recentCities != null && recentCities.size() > 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == recentViewType) {
            ((SelectCityRecentHolder) holder).bindData(recentCities);
        } else {
            // Converts the adapter position to an index into cities by skipping the recent block.
            // For example, adapter position 3 reads cities.get(2) when recents exist.
            int cityPosition = position;
            if (hasRecentCities()) {
                cityPosition -= 1;
            }
            ((SelectCityItemHolder) holder).bindData(cities.get(cityPosition));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasRecentCities()) {
            return recentViewType;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // One row for the whole recent block, if any, plus one per city. A null cities list counts
        // as zero.
        int count = hasRecentCities() ? 1 : 0;
        count += cities == null ? 0 : cities.size();
        return count;
    }

    /**
     * Sets each city's index to the upper-cased first letter of the first pinyin reading of its
     * first character. For example, a name starting with 北 gives "bei3" and then "B". An empty
     * name, a character with no pinyin, or an exception gives "*". The list is then sorted in
     * place by the bean's natural order.
     */
    private void assignIndexes(ArrayList<SelectCityItemBean> cities) {
        if (cities != null && cities.size() > 0) {

            for (SelectCityItemBean bean : cities) {
                String city = bean.getCity();
                if (TextUtils.isEmpty(city)) {
                    bean.setIndex("*");
                    continue;
                }
                try {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(city.charAt(0));
                    if (pinyin == null || pinyin.length <= 0) {
                        bean.setIndex("*");
                        continue;
                    }
                    bean.setIndex(pinyin[0].toUpperCase().charAt(0) + "");
                } catch (Exception e) {
                    bean.setIndex("*");
                }
            }

            Collections.sort(cities);
        }
    }

    /**
     * Reports whether a row begins a new letter group. The first city always does, and a later
     * city does when its index differs from the previous city's. With recents present, position 0
     * becomes -1 and returns false.
     */
    public boolean isSectionStart(int position) {
        int realPosition;
        if (hasRecentCities()) {
            realPosition = position - 1;
        } else {
            realPosition = position;
        }
        if (realPosition == 0) {
            return true;
        }

        if (realPosition > 0) {
            SelectCityItemBean current = cities.get(realPosition);
            SelectCityItemBean prev = cities.get(realPosition - 1);
            return !current.getIndex().equals(prev.getIndex());
        }
        return false;
    }

    public String getSectionLetter(int position) {
        int realPosition;
        if (hasRecentCities()) {
            realPosition = position - 1;
        } else {
            realPosition = position;
        }
        // Positions outside the city list, such as the recent block at -1, return an empty string
        // instead of throwing.
        if(realPosition>=cities.size()||realPosition<0){
            return "";
        }
        SelectCityItemBean itemBean=cities.get(realPosition);
        return itemBean.getIndex();
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.citySelectedListener = listener;
    }

    /**
     * Returns -1 for a letter that no city has, so callers must check before scrolling.
     */
    public int getSectionPosition(String sectionLetter) {
        Integer position = sectionPositions.get(sectionLetter);
        if(null==position){
            return -1;
        }
        return position;
    }
}
