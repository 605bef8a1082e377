package com.torretro.dazhongcx.module.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.NoticeItemBean;
import com.torretro.dazhongcx.utils.DataUtils;
import com.ixdevan.module.business.helper.HttpHostHelper;
import com.torretro.dazhongcx.utils.ViewHelper;

/**
 * Shows one notice: title, start date and HTML body, taken from the "model" extra.
 */
public class NewNoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private TextView timeText;
    private WebView contentWebView;

    private NoticeItemBean noticeItem;

    public static void start(Context context, NoticeItemBean item) {
        Intent starter = new Intent(context, NewNoticeDetailActivity.class);
        starter.putExtra("model", item);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_notice_detail);
        initViews();
        loadNotice();
        bindListeners();
    }

    /**
     * This only looks up the views; it must run before loadNotice, which writes
     * into them.
     */
    private void initViews() {
        backButton = ViewHelper.findView(this, R.id.img_back);
        titleText = ViewHelper.findView(this, R.id.tv_title);
        timeText = ViewHelper.findView(this, R.id.tv_time);
        contentWebView = ViewHelper.findView(this, R.id.web_content);
    }

    private void loadNotice() {
        noticeItem = getIntent().getParcelableExtra("model");
        // Without a notice there is nothing to show, so the screen closes.
        if (noticeItem == null) {
            finish();
        } else {
            titleText.setText(noticeItem.getTitle());
            timeText.setText(DataUtils.formatDate(noticeItem.getStartDate()));
            // The body is rendered as HTML with JavaScript off; relative links and images resolve
            // against the server host.
            contentWebView.getSettings().setJavaScriptEnabled(false);
            contentWebView.loadDataWithBaseURL(HttpHostHelper.getServerHost(),
                    noticeItem.getDescription(), "text/html", "utf-8", null);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.img_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
