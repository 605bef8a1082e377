/*
 * Shows a full-screen notice with a title, a message and two buttons, whose texts come from intent
 * extras; when an extra is missing or empty, the layout's text is kept. Both buttons restart the
 * task at LoginActivity, and the second also dials a fixed number. The back key is ignored, so the
 * notice can only be left through a button.
 */
package com.torretro.dazhongcx.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.utils.ViewHelper;

public class LogoutTipActivity extends BaseActivity {

    private TextView titleView;
    private TextView contentView;
    private TextView knowButton;
    private TextView callButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_tip);
        findViews();
        bindListeners();
    }

    /**
     * Stores the four texts under the keys that findViews reads; a null argument leaves that
     * view's layout text.
     */
    public static void launch(Context context, String title, String content, String cancel, String sure) {
        Intent intent = new Intent(context, LogoutTipActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("cancel_text", cancel);
        intent.putExtra("sure_text", sure);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with no extras, so every view keeps its layout text.
     */
    public static void launchPlain(Context context) {
        context.startActivity(new Intent(context, LogoutTipActivity.class));
    }

    private void bindListeners() {
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                IntentManager.getInstance().startActivityClearTask(v.getContext(), LoginActivity.class);
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                // Clears the task to LoginActivity, then asks IntentManager to dial the fixed
                // number.
                IntentManager.getInstance().startActivityClearTask(v.getContext(), LoginActivity.class);
                IntentManager.getInstance().dialPhone(v.getContext(), "55500");
            }
        });
    }

    private void findViews() {
        titleView = (TextView) ViewHelper.findView(this, R.id.tv_title);
        contentView = (TextView) ViewHelper.findView(this, R.id.tv_content);
        knowButton = (TextView) ViewHelper.findView(this, R.id.tv_know);
        callButton = (TextView) ViewHelper.findView(this, R.id.tv_call);

        setTextFromExtra(titleView, "title");
        setTextFromExtra(contentView, "content");
        setTextFromExtra(knowButton, "cancel_text");
        setTextFromExtra(callButton, "sure_text");
    }

    private void setTextFromExtra(TextView view, String name) {

        String extra = getIntent().getStringExtra(name);
        // Empty and missing extras are treated the same way: the view is left unchanged.
        if (!TextUtils.isEmpty(extra)) {
            view.setText(extra);
        }
    }

    /**
     * Overridden without calling super, so the back key never finishes this activity.
     */
    @Override
    public void onBackPressed() {

    }
}
