package com.torretro.dazhongcx.module.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BusinessItemBean;
import com.torretro.dazhongcx.newApi.SysApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Company picker of a city: lists the companies and returns the chosen one as "business_model"
 * (request code 100).
 */
public class BusinessActivity extends BaseWhiteTopActivity {
    private final List<BusinessItemBean> businessList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Fragment fragment, String cityId, String title) {
        Intent intent = new Intent(fragment.getActivity(), BusinessActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("title", title);
        fragment.startActivityForResult(intent, 100);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_business;
    }

    @Override
    public void initViews(View rootView) {
        getTopViewManager().setTitle(getIntent().getStringExtra("title"));
        ListView listView = findView(R.id.lv_business);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("business_model", businessList.get(position));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        new SysApi().getBusinessList(getIntent().getStringExtra("cityId"),
                new RxJavaSubscribeHelper<BaseResponse<List<BusinessItemBean>>>(this, true) {
                    @Override
                    public void onResult(BaseResponse<List<BusinessItemBean>> response) {
                        businessList.clear();
                        adapter.clear();
                        if (response.getData() != null) {
                            businessList.addAll(response.getData());
                            for (BusinessItemBean item : businessList) {
                                adapter.add(item.getSuperCompanyName());
                            }
                        }
                    }
                });
    }
}
