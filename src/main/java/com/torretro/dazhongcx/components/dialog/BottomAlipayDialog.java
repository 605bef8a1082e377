/*
 * Shows a full-width bottom sheet with a loading animation and a money text. The constructor
 * builds the dialog, sizes and positions its window, then binds the views. Afterwards setDesc and
 * setNum update the texts, and show() displays the sheet and restarts the animation. The close
 * icon stops the animation and dismisses the sheet.
 */
package com.torretro.dazhongcx.components.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.widget.LoadingView;

public class BottomAlipayDialog implements View.OnClickListener {

    private Dialog dialog;

    private LoadingView loadingView;

    private TextView descText;

    private TextView moneyText;

    private Context context;

    private String num;

    public BottomAlipayDialog(Context context, String num) {
        // The assignment inside the argument stores the context in the field while it is passed to
        // the Dialog.
        this.dialog = new Dialog(this.context = context, R.style.BottomDialog);
        this.num = num;
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_bottom_wait_pay, null);
        dialog.setContentView(view);
        // setContentView has attached the view, so it now has layout params whose width can be
        // replaced with the screen width in pixels.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottom_animation);
        // The views must be bound after setContentView, because the layout was inflated with no
        // parent.
        bindViews(view);
    }

    public void show() {

        dialog.show();
        // bindViews has already started the animation, so this starts it again each time the sheet
        // is reshown.
        if (loadingView != null) {
            loadingView.start();
        }
    }

    private void bindViews(View view) {
        view.findViewById(R.id.img_delete_dialog).setOnClickListener(this);
        loadingView = (LoadingView) view.findViewById(R.id.view_loadimg);
        descText = (TextView) view.findViewById(R.id.txt_wait_pay_des);
        moneyText = (TextView) view.findViewById(R.id.txt_wait_pay_money);
        loadingView.start();
        // Any key event, down or up, stops the animation. Returning false lets the dialog still
        // handle the key, so back still dismisses it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                loadingView.stop();
                return false;
            }
        });
        // Shows the amount given to the constructor. setNum later replaces both the field and the
        // text.
        moneyText.setText(num);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.img_delete_dialog) {
            // The animation is stopped before dismissing so it does not keep running while the
            // sheet is hidden.
            loadingView.stop();
            dialog.dismiss();
        }
    }

    public void setDesc(String desc){
        this.descText.setText(desc);
    }

    public void setNum(String num){
        this.num = num;
        moneyText.setText(num);
    }
}
