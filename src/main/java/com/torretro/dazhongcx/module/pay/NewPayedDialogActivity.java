/*
 * Shows a full-screen, dialog-style page after a ride has been paid, with the "desc" text from the
 * intent and a single button. The button opens the order detail screen for the "rgorderId" extra,
 * posts an EventFinishEntity so that registered pay pages can react, and then finishes. The back
 * key is swallowed, so the button is the only way out.
 */
package com.torretro.dazhongcx.module.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.model.eventBusEntity.EventFinishEntity;
import com.torretro.dazhongcx.module.order.OrderDetailActivity;
import com.torretro.dazhongcx.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class NewPayedDialogActivity extends Activity{

    private Button payedButton;
    private TextView descText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this, null);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.dialogfragment_ride_payed);
        initViews();
    }

    private void initViews() {
        final String orderId = getIntent().getStringExtra("rgorderId");
        String desc = getIntent().getStringExtra("desc");

        payedButton = findViewById(R.id.bt_ride_payed);
        descText = findViewById(R.id.tv_desc);
        descText.setText(desc);

        payedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                IntentManager.getInstance().startActivityWithExtra(NewPayedDialogActivity.this, OrderDetailActivity.class, "rgorderId", orderId);
                // This is a plain post, not postSticky, so only subscribers registered at this
                // moment receive the event.
                EventBus.getDefault().post(new EventFinishEntity("TourEndActivity"));
                NewPayedDialogActivity.this.finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the page can't be dismissed without tapping
        // the button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
