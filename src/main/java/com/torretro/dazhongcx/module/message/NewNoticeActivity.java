package com.torretro.dazhongcx.module.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.adapter.NoticeFragmentAdapter;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.NotifiManager;
import com.torretro.dazhongcx.utils.ViewHelper;

/**
 * Notice screen with two pages, in force (0) and expired (1), switched by the tab layouts or by
 * swiping, plus an entry to the message list with an unread dot.
 */
public class NewNoticeActivity extends BaseActivity implements View.OnClickListener,
        NoticeFragmentAdapter.OnScrolledListener {

    private NoticeFragmentAdapter pagerAdapter;
    private ImageView dotView;
    private ViewPager viewPager;

    private LinearLayout inForceLayout;
    private ImageView inForceTag;
    private TextView inForceText;

    private LinearLayout expiredLayout;
    private ImageView expiredTag;
    private TextView expiredText;

    private View shadowView;
    /**
     * Page currently selected; only scroll reports from this page change the shadow.
     */
    private int currentTab = 0;

    public static void start(Context context, boolean hasMsgNotRead) {
        Intent starter = new Intent(context, NewNoticeActivity.class);
        starter.putExtra("param_has_msg_not_read", hasMsgNotRead);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_notice);
        initViews();
        setupViewPager();
        bindListeners();
    }

    private void initViews() {
        dotView = ViewHelper.findView(this, R.id.img_dot);
        viewPager = (ViewPager) findViewById(R.id.vp_notice);
        inForceLayout = (LinearLayout) findViewById(R.id.ll_in_force);
        inForceTag = (ImageView) findViewById(R.id.iv_tag_in_force);
        inForceText = (TextView) findViewById(R.id.tv_in_force);
        expiredLayout = (LinearLayout) findViewById(R.id.ll_expired);
        expiredTag = (ImageView) findViewById(R.id.iv_tag_expired);
        expiredText = (TextView) findViewById(R.id.tv_expired);
        shadowView = findViewById(R.id.v_shadow);
    }

    private void setupViewPager() {
        pagerAdapter = new NoticeFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
                // Each selection asks the adapter to reload that page.
                pagerAdapter.refreshPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void bindListeners() {
        inForceLayout.setOnClickListener(this);
        expiredLayout.setOnClickListener(this);
        pagerAdapter.setOnScrolledListener(this);
        ViewHelper.findView(this, R.id.img_back).setOnClickListener(this);
        ViewHelper.findView(this,R.id.tv_msg).setOnClickListener(this);
        // The dot first follows the flag passed to start(), then onResume replaces it with the
        // NotifiManager state.
        boolean hasMsgNotRead = getIntent().getBooleanExtra("param_has_msg_not_read",false);
        dotView.setVisibility(hasMsgNotRead? View.VISIBLE :View.GONE);
    }

    @Override
    protected void onResume() {
        LogAutoHelper.onActivityResume(this);
        super.onResume();
        // Runs on every resume, so the dot is correct again after returning from the message list,
        // which clears that state on success.
        refreshUnreadDot();
    }

    public void refreshUnreadDot() {
        //是否有新的公文未读
        boolean mshowDot = NotifiManager.getInstance().getShowDot();
        dotView.setVisibility(mshowDot? View.VISIBLE :View.GONE);
    }

    private void updateTabs(int position) {
        currentTab = position;
        switch (position) {
            // Any position other than 1 is drawn as the in-force tab.
            default:
            case 0:
                inForceLayout.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_route_icon_input_exchange_btn_white);
                inForceTag.setVisibility(View.VISIBLE);
                inForceText.setTextColor(Color.WHITE);

                expiredLayout.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_route_icon_input_exchange_btn_black);
                expiredTag.setVisibility(View.GONE);
                expiredText.setTextColor(ContextCompat.getColor(this, R.color.text_black_994f4f4f));
                break;
            case 1:
                inForceLayout.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_route_icon_input_exchange_btn_black);
                inForceTag.setVisibility(View.GONE);
                inForceText.setTextColor(ContextCompat.getColor(this, R.color.text_black_994f4f4f));

                expiredLayout.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_route_icon_input_exchange_btn_white);
                expiredTag.setVisibility(View.VISIBLE);
                expiredText.setTextColor(Color.WHITE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.ll_in_force:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_expired:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_msg:
                // Hidden at once on opening the list, without waiting for the list screen to
                // update NotifiManager.
                dotView.setVisibility(View.GONE);
                BaowenMsgListActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolled(int y, int pager) {
        // Reports from the page not shown are ignored, so a hidden page cannot toggle the shadow.
        if (pager == currentTab) {
            // The shadow shows only while the current page is scrolled away from its top.
            if (y > 0) {
                shadowView.setVisibility(View.VISIBLE);
            } else {
                shadowView.setVisibility(View.GONE);
            }
        }
    }
}
