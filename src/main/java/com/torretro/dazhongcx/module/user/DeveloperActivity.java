package com.torretro.dazhongcx.module.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.develop.HostBean;
import com.torretro.dazhongcx.model.develop.SwitchBean;
import com.torretro.dazhongcx.utils.develop.DeveloperConfig;

/**
 * Developer screen: shows what the global {@link DeveloperConfig.Builder} holds (title, icon,
 * detail info, switches and hosts) and hands a typed host to its host change listener.
 */
public class DeveloperActivity extends Activity {

    /**
     * Called with a host the user typed in.
     */
    public interface UserDefHostChangeListener {
        void onHostChanged(String hostValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        final DeveloperConfig.Builder builder = DeveloperConfig.getGlobalDeveloperConfig();
        // Nothing is configured, so the screen closes at once.
        if (builder == null) {
            finish();
            return;
        }
        // The host switch dialog needs the activity that shows it.
        builder.activity = this;
        ((TextView) findViewById(R.id.tv_dev_title)).setText(builder.title);
        // An iconRes of 0 or below means no icon, and the layout's own image stays.
        if (builder.iconRes > 0) {
            ((ImageView) findViewById(R.id.iv_dev_icon)).setImageResource(builder.iconRes);
        }
        ((TextView) findViewById(R.id.tv_dev_detail)).setText(builder.detailInfo);

        LinearLayout switchList = (LinearLayout) findViewById(R.id.ll_dev_switches);
        if (builder.switches != null) {
            for (SwitchBean item : builder.switches) {
                CheckBox box = new CheckBox(this);
                // The title goes on the first line and the description on the second.
                box.setText(item.title + "\n" + item.desc);
                box.setChecked(item.selectState);
                // The state is set before the listener, so filling in the initial state does not
                // fire it. Changes then go only to the SwitchBean's own listener.
                box.setOnCheckedChangeListener(item.onCheckedChangeListener);
                switchList.addView(box);
            }
        }

        LinearLayout hostList = (LinearLayout) findViewById(R.id.ll_dev_hosts);
        View hostInput = findViewById(R.id.ll_dev_host_input);
        if (builder.hosts != null) {
            for (HostBean item : builder.hosts) {
                Button button = new Button(this);
                button.setText(item.name + "\n" + item.value);
                // Each host button runs the listener of its own HostBean.
                button.setOnClickListener(item.onClickListener);
                hostList.addView(button);
            }
        }
        // Without a listener, nothing could receive a typed host, so the input row is hidden.
        if (builder.hostChangeListener == null) {
            hostInput.setVisibility(View.GONE);
        } else {
            final EditText hostEdit = (EditText) findViewById(R.id.et_dev_host);
            findViewById(R.id.bt_dev_host).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The input is trimmed, and blank input sends nothing.
                    String host = hostEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(host)) {
                        builder.hostChangeListener.onHostChanged(host);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeveloperConfig.Builder builder = DeveloperConfig.getGlobalDeveloperConfig();
        // The global builder is cleared only while it still points at this screen. A builder taken
        // over by another activity is kept.
        if (builder != null && builder.activity == this) {
            DeveloperConfig.clearGlobalBuilder();
        }
    }
}
