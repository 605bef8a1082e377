/*
 * Lets the user choose an along-the-route address for the order settings and saves it through the
 * presenter. The settings bean arrives in the "setting_info" extra. Its route city scopes the POI
 * search, and the stored user city fills it in when it is empty. Saved history addresses fill the
 * list at first; typing clears the list and starts a POI search, and onPoiResult puts the results
 * in. Tapping a row opens a confirm dialog. Confirming writes the address and its coordinates into
 * the settings, records a new address in history and asks the presenter to save. The screen closes
 * when the presenter calls showRouteInfo. Tapping the city label opens SelectCityActivity, and its
 * result updates the route city.
 */
package com.torretro.dazhongcx.module.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.SelectAddressAdapter;
import com.torretro.dazhongcx.adapter.TextWatcherAdapter;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.DefaultDecoration;
import com.torretro.dazhongcx.components.dialog.DialogBinder;
import com.torretro.dazhongcx.components.dialog.DialogManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.map.search.PoiSearchManager;
import com.torretro.dazhongcx.model.OrderSettingInfoBean;
import com.torretro.dazhongcx.model.PoiSearchItemBean;
import com.torretro.dazhongcx.model.RouteInfoDataBean;
import com.torretro.dazhongcx.model.SelectCityItemBean;
import com.torretro.dazhongcx.module.common.mvp.contract.SelectAddressContract;
import com.torretro.dazhongcx.module.common.mvp.presenter.SelectAddressPresenter;
import com.torretro.dazhongcx.utils.CommonUtils;
import com.torretro.dazhongcx.utils.DLog;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.ForegroundBoldSpan;

import java.util.ArrayList;

public class SelectAddressActivity extends BaseWhiteTopActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, PoiSearchManager.OnPoiSearchListener, SelectAddressContract.View {

    private TextView cityView;
    private EditText addressInput;
    private RecyclerView listView;

    /**
     * Saved addresses from UserInfoManager. New entries are appended on confirm, and the whole
     * list is written back each time.
     */
    private ArrayList<PoiSearchItemBean> historyList;
    /**
     * The adapter holds this same list, so it is always cleared and refilled in place, followed by
     * notifyDataSetChanged, and never replaced.
     */
    private ArrayList<PoiSearchItemBean> searchResults;
    private SelectAddressAdapter addressAdapter;
    private PoiSearchManager poiSearchManager;
    private SelectAddressPresenter presenter;
    private OrderSettingInfoBean settingInfo;

    public static void start(Context context, OrderSettingInfoBean settingInfoBean) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra("setting_info", settingInfoBean);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        cityView = (TextView) findView(R.id.tv_city);
        addressInput = (EditText) findView(R.id.et_address);
        listView = (RecyclerView) findView(R.id.rv_list);

    }

    @Override
    public void initValues(View rootView) {
        super.initValues(rootView);
        getTopViewManager().setTitle(R.string.new_select_along_address);
        historyList = UserInfoManager.getInstance().getAlongAddressHistory();
        DLog.debug("history size:" + historyList.size());
        poiSearchManager = new PoiSearchManager(this);
        poiSearchManager.setPoiSearchListener(this);
        searchResults = new ArrayList<>();
        // History is copied in rather than shared, so clearing the results while typing leaves
        // historyList intact.
        searchResults.addAll(historyList);
        addressAdapter = new SelectAddressAdapter(R.layout.new_item_select_address,
                searchResults);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DefaultDecoration(this, getResources().getDimensionPixelSize(R.dimen.dp_16)));
        listView.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(this);
        presenter = new SelectAddressPresenter(this);
        presenter.attachView(this);
        // If the extra is missing, an error toast is shown and the activity finishes.
        settingInfo = (OrderSettingInfoBean) getIntent().getSerializableExtra("setting_info");
        if (settingInfo == null) {
            ToastUtils.getInstance().showResource(R.string.new_data_error);
            finish();
        } else {
            Log.e("SelectAddress", settingInfo.toString());
            // An empty route city is filled from the stored "city" and "cityId" preferences, so
            // the search and the label have a city to use.
            if (TextUtils.isEmpty(settingInfo.getRouteCity())) {
                settingInfo.setRouteCity(UserInfoManager.getInstance().getPreference("city"));
                settingInfo.setRouteCityId(UserInfoManager.getInstance().getPreference("cityId"));
            }
            cityView.setText(settingInfo.getRouteCity());
        }
    }

    @Override
    public void initListeners(View rootView) {
        super.initListeners(rootView);
        cityView.setOnClickListener(this);
        TextWatcherAdapter adapter = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                search(s.toString());
            }
        };
        addressInput.addTextChangedListener(adapter);
    }

    /**
     * The list is cleared at once so old rows never show while a search runs. An empty keyword
     * stops here and leaves the list empty; the history is not restored.
     */
    private void search(String keyWord) {
        searchResults.clear();
        addressAdapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        // Results arrive later through onPoiResult.
        poiSearchManager.search(keyWord, settingInfo.getRouteCity());
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.tv_city:
                // Launches with request code 100, which onActivityResult handles.
                SelectCityActivity.start(this);
                break;
        }
    }

    @Override
    public void onPoiResult(int aimCode, ArrayList<PoiSearchItemBean> data) {
        // Re-reads the current input rather than trusting the callback. If the field was emptied
        // while the search was running, the late results are dropped and the list stays empty.
        String keyWord = CommonUtils.getTrimmedText(addressInput);
        searchResults.clear();
        if (!TextUtils.isEmpty(keyWord)) {
            searchResults.addAll(data);
        }
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores a tap on a position that is no longer in the list after a new search cleared it.
        if (searchResults.size() > position) {
            confirmAddress(searchResults.get(position));
        }
    }

    private void confirmAddress(final PoiSearchItemBean poiSearchItemBean) {
        String prefixText = getString(R.string.new_select_address_confirm_format);
        String address = poiSearchItemBean.getShortAddress();
        String addressText = String.format(prefixText, address);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(addressText);
        ForegroundColorSpan lightSpan = new ForegroundColorSpan(getResources().getColor(R.color.new_default_text_color_80));
        ForegroundBoldSpan boldSpan = new ForegroundBoldSpan(getResources().getColor(R.color.new_default_text_color));
        // The prefix length is the formatted text minus the address, which assumes the format ends
        // with the address. Example: a 12-character text ending in a 4-character address gives
        // prefixLen 8. Characters 0 to 7 then get the lighter color, and characters 8 to 11 the
        // bold span.
        int prefixLen = addressText.length() - address.length();
        stringBuilder.setSpan(lightSpan, 0, prefixLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(boldSpan, prefixLen, addressText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only the sure button gets a handler here; the cancel button is only relabelled.
        DialogManager.createAlert(this)
                .hide(R.id.tv_dialog_title)
                .setTextSize(R.id.tv_dialog_content, 18)
                .setText(R.id.tv_dialog_content, stringBuilder)
                .setTextRes(R.id.tv_dialog_cancel, R.string.new_input_again)
                .setOnClick(R.id.tv_dialog_sure, new DialogManager.OnClickListener() {
                    @Override
                    public void onClick(DialogBinder binder, View view) {
                        binder.dismiss();
                        DLog.debug("点击事件执行");

                        settingInfo.setRouteSwitch(1);
                        settingInfo.setRouteAddress(poiSearchItemBean.getShortAddress());
                        // Coordinates are stored as "longitude,latitude", in that order.
                        settingInfo.setRouteAddressGps(poiSearchItemBean.getLongitude() + "," + poiSearchItemBean.getLatitude());
                        DLog.debug("点击事件执行1");
                        // The check relies on PoiSearchItemBean equality. An address already in
                        // history is not added again, and only newly added entries get
                        // setHistory(true).
                        if (!historyList.contains(poiSearchItemBean)) {
                            poiSearchItemBean.setHistory(true);
                            historyList.add(poiSearchItemBean);
                            UserInfoManager.getInstance().saveAlongAddressHistory(historyList);
                        }
                        // The screen stays open until the presenter answers through showRouteInfo.
                        presenter.saveRouteSetting(settingInfo);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 from SelectCityActivity.start is handled. A cancelled city pick
        // keeps the current city.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            SelectCityItemBean bean = data.getParcelableExtra("select_city");
            if (bean != null) {
                settingInfo.setRouteCity(bean.getCity());
                settingInfo.setRouteCityId(bean.getCityId());
                cityView.setText(bean.getCity());
            }
        }
    }

    @Override
    public void showRouteInfo(RouteInfoDataBean bean) {
        finish();
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public int getContentView() {
        return R.layout.new_activity_select_address;
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
