/*
 * Pops up a full-width menu with take-photo, album and cancel buttons over a translucent backdrop.
 * Cancel, or a touch released above the pop_rlayout block, closes it. The other two buttons go to
 * the caller's listener and do not close the popup themselves.
 */
package com.torretro.dazhongcx.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.torretro.dazhongcx.chuz.R;

/**
 * 自定义PopupWindow
 */

public class SelectPicPopWindow extends PopupWindow {
	private Button takePhotoButton, albumButton, cancelButton;
	private View menuView;

	/**
	 * The caller's listener gets clicks from the take-photo and album buttons only.
	 */
	public SelectPicPopWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.menu_renzheng, null);
		takePhotoButton = (Button) menuView.findViewById(R.id.bt_paizhao);
		albumButton = (Button) menuView.findViewById(R.id.bt_xiangce);
		cancelButton = (Button) menuView.findViewById(R.id.bt_rxiao);
		// 取消按钮
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		// 设置按钮监听
		takePhotoButton.setOnClickListener(itemsOnClick);
		albumButton.setOnClickListener(itemsOnClick);

		setContentView(menuView);  //设置界面
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT); //设置宽高
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key and touch focus from the window below it.
		setFocusable(true); //设置可获取焦点
		
		setBackgroundDrawable(new ColorDrawable(0xb0000000)); //设置半透明背景
		// 点击内容区域上方时关闭
		menuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The content block's top edge, in menuView's coordinates. Anything above it
				// counts as backdrop.
				int height = menuView.findViewById(R.id.pop_rlayout)
						.getTop();
				int y = (int) event.getY();
				// Only the finger-up is tested: a release at y=100 with the block's top at 300
				// dismisses.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch on menuView is consumed, whether or not it dismissed.
				return true;
			}
		});

	}
}
