/*
 * Shows the route cities for picking and returns the chosen one to the caller as an activity
 * result. The presenter loads the cities when the screen opens, and showRouteCities keeps the full
 * list and sets up a sectioned adapter with recent and all cities. Typing switches the list to a
 * second adapter that holds only the cities matching the input, and clearing the input switches
 * back. A side letter bar jumps to the matching section. A pick from either adapter is returned
 * under "select_city" with RESULT_OK.
 */
package com.torretro.dazhongcx.module.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.SelectCityAdapter;
import com.torretro.dazhongcx.adapter.SelectInputCityAdapter;
import com.torretro.dazhongcx.adapter.TextWatcherAdapter;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.SelectCityDecoration;
import com.torretro.dazhongcx.inf.OnCitySelectedListener;
import com.torretro.dazhongcx.model.SelectCityItemBean;
import com.torretro.dazhongcx.model.SelectCityListBean;
import com.torretro.dazhongcx.module.common.mvp.contract.RouteCityContract;
import com.torretro.dazhongcx.module.common.mvp.presenter.RouteCityPresenter;
import com.torretro.dazhongcx.widget.WaveSideBarView;

import java.util.ArrayList;

public class SelectCityActivity extends BaseWhiteTopActivity implements OnCitySelectedListener, RouteCityContract.View, WaveSideBarView.OnTouchLetterChangeListener {

    private EditText cityInput;
    private SelectCityAdapter cityAdapter;
    private RecyclerView cityList;
    private SelectInputCityAdapter inputCityAdapter;
    private ArrayList<SelectCityItemBean> matchedCities;
    private ArrayList<SelectCityItemBean> allCities;
    private RouteCityPresenter routeCityPresenter;

    /**
     * Request code 100 is the code SelectAddressActivity checks for in onActivityResult.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        cityList = (RecyclerView) findView(R.id.rv_list);
        cityInput = (EditText) findView(R.id.et_city);
    }

    @Override
    public void initValues(View rootView) {
        super.initValues(rootView);
        matchedCities = new ArrayList<>();
        allCities = new ArrayList<>();
        // The title is left empty, and the back view's left icon is replaced with a drawable from
        // the navigation library.
        getTopViewManager().setTitle("");
        getTopViewManager().getBackView().setCompoundDrawablesWithIntrinsicBounds(com.amap.api.navi.R.drawable.amap_navi_landfront_43, 0, 0, 0);
        // This adapter wraps matchedCities, which filterCities refills in place.
        inputCityAdapter = new SelectInputCityAdapter(R.layout.new_item_input_city_item,
                matchedCities);
        inputCityAdapter.setOnCitySelectedListener(this);
        routeCityPresenter = new RouteCityPresenter(this);
        routeCityPresenter.attachView(this);
        // The result comes back through showRouteCities, or through onLoadFailed if loading fails.
        routeCityPresenter.getRouteCity();
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        if (routeCityPresenter != null) {
            routeCityPresenter.detachView();
        }
    }

    @Override
    public void initListeners(View rootView) {
        super.initListeners(rootView);
        TextWatcherAdapter textWatcherAdapter = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                filterCities(s.toString());
            }
        };
        cityInput.addTextChangedListener(textWatcherAdapter);
        WaveSideBarView waveSideBarView = (WaveSideBarView) findView(R.id.wsb_index);
        waveSideBarView.setOnTouchLetterChangeListener(this);
    }

    private void filterCities(String keyWord) {
        // cityAdapter is still null until the cities load, so clearing the input before then
        // leaves the list without an adapter.
        if (TextUtils.isEmpty(keyWord)) {
            cityList.setAdapter(cityAdapter);
        } else {
            matchedCities.clear();
            for (SelectCityItemBean selectCityItemBean : allCities) {
                // Matching works both ways and is case-sensitive. Keyword "Shang" matches
                // "Shanghai" because the city contains it. Keyword "Shanghai Pudong" also matches
                // "Shanghai" because the keyword contains the city.
                if (selectCityItemBean.getCity().contains(keyWord) || keyWord.contains(selectCityItemBean.getCity())) {
                    matchedCities.add(selectCityItemBean);
                }
            }
            // Setting the adapter again makes the list redraw from the new matches without a
            // separate notify call.
            cityList.setAdapter(inputCityAdapter);

        }
    }

    @Override
    public void showRouteCities(SelectCityListBean bean) {
        // Keeps a copy of all cities for filterCities to search.
        allCities.clear();
        allCities.addAll(bean.getAll());
        cityAdapter = new SelectCityAdapter(bean.getRecent(), bean.getAll());
        cityAdapter.setOnCitySelectedListener(this);
        // The decoration and layout manager are added only here, so the list has no layout until
        // the cities arrive.
        cityList.addItemDecoration(new SelectCityDecoration(this));
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityList.setAdapter(cityAdapter);
    }

    @Override
    public void onLoadFailed() {
        // With no city list there is nothing to pick, so the screen closes without setting a
        // result, and the caller gets the default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onCitySelected(SelectCityItemBean city) {
        Intent intent = new Intent();
        intent.putExtra("select_city", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTouchLetterChange(String touchLetter) {
        // Touches before the cities load are ignored; a negative
        // position means no section exists for that letter.
        if (cityAdapter == null) {
            return;
        }
        int position = cityAdapter.getSectionPosition(touchLetter);
        if (position >= 0) {
            cityList.scrollToPosition(position);
            // scrollToPositionWithOffset with offset 0 then pins the section header to the top of
            // the list instead of wherever the plain scroll leaves it.
            LinearLayoutManager layoutManager = (LinearLayoutManager) cityList.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.new_activity_select_city;
    }
}
