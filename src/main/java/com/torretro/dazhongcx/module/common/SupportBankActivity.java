/*
 * Shows a two-column grid of supported banks under a title bar whose back button is hidden, so the
 * close image is the way out. After the first layout pass it checks whether the grid runs past the
 * screen. If it does, it shows the bottom view and tracks scrolling, so the top and bottom views
 * swap depending on whether the list sits at its starting offset.
 */
package com.torretro.dazhongcx.module.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.SupportBankAdapter;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.GridItemDecoration;
import com.torretro.dazhongcx.utils.DLog;

public class SupportBankActivity extends BaseWhiteTopActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private View topView;
    private View bottomView;


    /**
     * Launches with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SupportBankActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getContentView() {
        return R.layout.new_activity_support_bank;
    }


    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) findView(R.id.rv_list);
        topView = findView(R.id.view_top);
        bottomView = findView(R.id.view_bottom);

    }

    @Override
    public void initValues(View view) {
        super.initValues(view);
        getTopViewManager().setTitle(R.string.new_support_bank);
        // INVISIBLE rather than GONE hides the back view but keeps its space in the title bar.
        getTopViewManager().getBackView().setVisibility(View.INVISIBLE);

        TextView tvTip = (TextView) findView(R.id.tv_tip);
        // The tip string is parsed as HTML so markup in the resource renders as styled text.
        tvTip.setText(Html.fromHtml(getString(R.string.new_support_bank_tip)));

        recyclerView = (RecyclerView) findView(R.id.rv_list);
        // GridLayoutManager extends LinearLayoutManager, which is what lets hasMoreItems cast the
        // manager it reads back.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(this));
        recyclerView.setAdapter(new SupportBankAdapter(this));
    }

    @Override
    protected void onResume() {
        LogAutoHelper.onActivityResume(this);
        super.onResume();
    }

    /**
     * True when the last completely visible position is before the adapter's last index. With 10
     * items and position 5 fully visible, 5 < 9 gives true; when all 10 fit, 9 < 9 gives false.
     * Returns false if no manager or adapter is set.
     */
    public boolean hasMoreItems() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (layoutManager != null && adapter != null) {
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            return lastVisibleItemPosition < adapter.getItemCount() - 1;
        }
        return false;
    }

    @Override
    public void initListeners(View view) {
        super.initListeners(view);

        findView(R.id.img_close).setOnClickListener(this);

        // Posting defers the check until after the RecyclerView has laid out its children, so the
        // visible positions are real. It relies on recyclerView having been found already.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (hasMoreItems()) {
                    bottomView.setVisibility(View.VISIBLE);
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        private int scrollDistance = 0;

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Accumulates the negated vertical delta: scrolling down 30px gives
                            // -30, and scrolling back up 30px returns it to 0.
                            scrollDistance += -dy;
                            DLog.debug("bank dy:" + scrollDistance);
                            // Any offset from the start shows the top view and hides the bottom
                            // one; coming back to exactly 0 restores the bottom view.
                            setViewVisible(scrollDistance != 0);
                        }
                    });
                }
            }
        });

    }


    private void setViewVisible(boolean visible) {
        topView.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        if (v.getId() == R.id.img_close) {
            finish();
        }
    }
}
