/*
 * Shows a dialog that cannot be cancelled, built from a "#"-separated message. Its negative button
 * just closes it, and its positive button places a call to a fixed number and then closes it.
 */
package com.torretro.dazhongcx.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;

public class LogoutActivity extends Dialog {
    private Button positiveButton;
    private Button negativeButton;
    private TextView titleView;
    private TextView descriptionView;
    private String message;
    private Context context;

    /**
     * The context is kept for logging and for starting the call; it must be an Activity, because
     * onCreate casts it to one.
     */
    public LogoutActivity(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate((Activity) context);
        super.onCreate(savedInstanceState);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_context_login_out);
        setupWindow();
        initContent();
    }

    /** 设置对话框的样式
     * */
    private void setupWindow() {
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // A transparent background (color 0), so only the layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initContent() {
        // The text before the first '#' becomes the title and the next part the description; for
        // example "A#B" gives title A and description B, while a message with no '#' gives one
        // part, so reading tip[1] throws.
        String tip[] = message.split("#");
        titleView = (TextView) findViewById(R.id.tv_out_title);
        titleView.setText(tip[0].toString());

        descriptionView = (TextView) findViewById(R.id.tv_out_description);
        descriptionView.setText(tip[1].toString());

        negativeButton = (Button) findViewById(R.id.bt_out_negative);
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LogAutoHelper.onClick(v);

                dismiss();
            }
        });
        positiveButton = (Button) findViewById(R.id.bt_out_positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LogAutoHelper.onClick(v);

                // ACTION_CALL places the call directly instead of opening the dialer, and the
                // dialog is then dismissed.
                Intent i = new Intent("android.intent.action.CALL", Uri.parse("tel:55500"));
                context.startActivity(i);
                dismiss();
            }
        });
    }

}
