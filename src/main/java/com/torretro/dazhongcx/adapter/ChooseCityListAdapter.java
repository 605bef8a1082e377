/*
 * Shows a list of cities in a ListView and reports the city the user taps to a listener. getView
 * reuses row views through a tagged ViewHolder, fills in the city name, and attaches a click
 * listener to the row layout. That listener passes the city's name and id to the CityMessage
 * callback set with setCityMesage.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.CityItemBean;

import java.util.List;

public class ChooseCityListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is used as given, not copied, so it must not change without notifying the adapter.
     */
    private List<CityItemBean> cities;
    /**
     * Must be set with setCityMesage before any row is tapped, because the click listener calls it
     * directly.
     */
    private CityMessage cityMessage;

    public ChooseCityListAdapter(Context context, List<CityItemBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and stores its views in a ViewHolder tag. A recycled row
        // reads the tag back instead of searching for the views again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_item_city, null);
            holder.cityText = (TextView) convertView
                    .findViewById(R.id.tv_item_city);
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_item_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CityItemBean city = cities.get(position);
        // 设置数据
        holder.cityText.setText(city.getArea());
        // The listener is replaced on every bind so a recycled row reports its current city, not
        // the one it showed before.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String cityName = city.getArea();
                Integer cityId = city.getId();
                cityMessage.onCitySelected(cityName, cityId);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView cityText;
        RelativeLayout itemLayout;
    }

    public void setCityMesage(CityMessage cityMessage) {
        this.cityMessage = cityMessage;
    }

    public interface CityMessage {
        void onCitySelected(String cityName, Integer cityId);
    }
}
