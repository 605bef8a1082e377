/*
 * Lets the user pick one child business item from a list handed in by a fragment, and returns the
 * picked item as an activity result. start puts the list into the intent and launches with request
 * code 1. initViews reads the list back before initValues builds the adapter on it, so that order
 * of calls matters. Tapping a row returns that row's item with RESULT_OK and closes the screen.
 */
package com.torretro.dazhongcx.module.common;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torretro.dazhongcx.adapter.ChildBusinessAdapter;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.DefaultDecoration;
import com.torretro.dazhongcx.model.ChildBusinessBean;

import java.util.ArrayList;

public class ChildBusinessActivity extends BaseWhiteTopActivity implements BaseQuickAdapter.OnItemClickListener {

    private ArrayList<ChildBusinessBean> businessList;
    private View scrollLine;

    /**
     * The calling fragment gets the result in its own onActivityResult under request code 1. The
     * chosen item is in the "param_child_business_model" extra.
     */
    public static void start(Fragment fragment, ArrayList<ChildBusinessBean> list) {
        Intent intent = new Intent(fragment.getActivity(), ChildBusinessActivity.class);
        intent.putParcelableArrayListExtra("param_child_business_list", list);
        fragment.startActivityForResult(intent, 1);
    }


    @Override
    public void initViews(View rootView) {
        // This key must match the one used in start. The adapter built in initValues wraps this
        // same list, so a row position indexes straight into it.
        businessList = getIntent().getParcelableArrayListExtra("param_child_business_list");
        scrollLine = findView(R.id.default_scroll_line);
    }

    @Override
    public void initValues(View rootView) {
        super.initValues(rootView);
        getTopViewManager().setTitle(R.string.new_belong_sub_business);
        RecyclerView rvList = (RecyclerView) findView(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new DefaultDecoration(this, getResources().getDimensionPixelSize(R.dimen.dp_24)));
        final ChildBusinessAdapter adapter = new ChildBusinessAdapter(R.layout.new_item_business_list_item, businessList);
        rvList.setAdapter(adapter);
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The divider line under the title bar shows while the list scrolls vertically. A
                // scroll callback with no vertical movement hides it again.
                if (dy != 0) {
                    scrollLine.setVisibility(View.VISIBLE);
                } else {
                    scrollLine.setVisibility(View.GONE);
                }
            }
        });
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // position comes from the adapter over businessList, so it selects the same item the user
        // tapped.
        intent.putExtra("param_child_business_model", businessList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.new_activity_child_business;
    }
}
