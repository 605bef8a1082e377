/*
 * Builds a custom AlertDialog from a compat layout. Setters only store the title, message, button
 * texts, colours and listeners. buildView inflates either the standard or the download layout,
 * fills or hides its panels and buttons, and gives the builder its view, so it must run before
 * show. show displays the dialog and sizes its window, and dismiss acts on the dialog that show
 * stored. Button backgrounds are drawn in code with per-position rounded corners and a pressed
 * state.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.device.DimenUtil;

import java.util.ArrayList;

/**
 * 兼容M模块定制AlertDialog
 *
 */
public class CompatAlertDialog {

    /**
     * Stays null, together with builder, when a null context is passed; buildView then returns
     * without doing anything.
     */
    public Context context;
	public AlertDialog.Builder builder;
	public CharSequence title;
	public CharSequence message;
	public CharSequence cancelButtonText;
	public CharSequence okButtonText;
	public boolean cancelable = true;
	public ResultListener3 OkListener;
	public ResultListener3 cancelListener;
	public Dialog dialog;
	public int gravity ;
	/**
	 * Selects the download layout, which also turns on custom button colours, bold button text, a
	 * full-width window and the gravity set through setGravity2.
	 */
	public boolean downloadLayout;
	/**
	 * 0 means no custom colour was given; a non-zero colour is applied only with the download
	 * layout.
	 */
	public int positiveColor;
	public int negativeColor;
	public CompatAlertDialog(Context context) {
		if (context == null) {
			return;
		}
		this.context = context;
		builder = new AlertDialog.Builder(this.context,R.style.AlertDialogCompat);
	}
	public CompatAlertDialog(Context context,boolean downloadLayout){
		if (context == null) {
			return;
		}
		this.context = context;
		this.downloadLayout = downloadLayout;
		builder = new AlertDialog.Builder(this.context,R.style.AlertDialogCompat);
	}
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	/**
	 * sumColors is a colour resource id resolved immediately through the context, so this must not
	 * be called on an instance built with a null context.
	 */
	public void setPositiveButton(int strID, int sumColors,ResultListener3 positiveListener) {
		okButtonText = context.getText(strID);
		positiveColor = context.getResources().getColor(sumColors);
		this.OkListener = positiveListener;
	}

	public void setPositiveButton(int strID,  ResultListener3 positiveListener) {
		okButtonText = context.getText(strID);
		this.OkListener = positiveListener;
	}

	public void setNegativeButton(int strID, int sumColors, ResultListener3 negativeListener) {
		cancelButtonText = context.getText(strID);
		negativeColor = context.getResources().getColor(sumColors);
		this.cancelListener = negativeListener;
	}
	public void setNegativeButton(int strID, ResultListener3 negativeListener) {
		cancelButtonText = context.getText(strID);
		this.cancelListener = negativeListener;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}


	/**
	 * Read only by show with the download layout, where it becomes the window gravity; it stays 0
	 * if never set.
	 */
	public void setGravity2(int gravity) {
		this.gravity = gravity;
	}

	/**
	 * 创建圆角
	 */
	public final ShapeDrawable createRoundBackground(int position, int color,int count) {
		int radius = context.getResources().getDimensionPixelOffset(R.dimen.title_tab_radius);
		float[] outerR = null;
		// The 8 radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
		// top corners stay square. With count 2, position 0 rounds indices 6-7 (bottom-left) and
		// position 1 rounds indices 4-5 (bottom-right).
		if (count == 1) { // 只有一个按钮，底部两角圆角
			outerR = new float[] { 0f, 0f, 0f, 0f, radius, radius, radius, radius };
		} else {
			if (position == 0) { // 第一个，左下圆角
				outerR = new float[] { 0f, 0f, 0f, 0f, 0f, 0f, radius, radius };
			} else if (position == count - 1) { //右下圆角
				outerR = new float[] { 0f, 0f, 0f, 0f, radius, radius, 0f, 0f };
			}
		}
		RoundRectShape roundedRectange = new RoundRectShape(outerR, null, null);

		ShapeDrawable domain = new ShapeDrawable(roundedRectange);
		domain.getPaint().setColor(color);

		return domain;
	}


	/**
	 * 组合按下时背景和圆角背景
	 */
	public final Drawable createButtonBackground(int position, int num) {
		// The same shape is built twice with two colours, one for the normal state and one for the
		// pressed state, so both keep identical corners.
		ShapeDrawable normal = createRoundBackground(position, context.getResources().getColor(R.color.c_1), num);
		ShapeDrawable press = createRoundBackground(position, context.getResources().getColor(R.color.c_3), num);
		return createStateDrawable(normal, press);
	}

	/**
	 * 组合背景
	 */
	public final StateListDrawable createStateDrawable(Drawable normal, Drawable press) {
		StateListDrawable bg = new StateListDrawable();
		// The pressed entry must be added before the empty state set. A StateListDrawable uses the
		// first entry that matches, and an empty set matches every state.
		bg.addState(new int[] { android.R.attr.state_pressed }, press);
		bg.addState(new int[] {}, normal);
		return bg;
	}

	public void buildView() {
		if (context == null) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = null;
		if (downloadLayout) {
			view = inflater.inflate(R.layout.alert_dialog_compat_download, null);
		} else {
			view = inflater.inflate(R.layout.alert_dialog_compat, null);
		}

		builder.setView(view);

		// An empty or null title hides the whole top panel, not just the text view; the message
		// panel below is treated the same way.
		if (TextUtils.isEmpty(title)) {
			((LinearLayout) view.findViewById(R.id.topPanel)).setVisibility(View.GONE);
		} else {
			((TextView) view.findViewById(R.id.alertTitle)).setText(title);
		}

		if (TextUtils.isEmpty(message)) {
			((LinearLayout) view.findViewById(R.id.contentPanel)).setVisibility(View.GONE);
		} else {
			((TextView) view.findViewById(R.id.message)).setText(message);
		}

		// Holds the visible buttons in order, positive first. Each button's index and the list
		// size decide which corners of its background are rounded.
		final ArrayList<Button> btns = new ArrayList<Button>();

		final Button button1 = (Button) view.findViewById(R.id.button1);
		if (TextUtils.isEmpty(okButtonText)) {
			button1.setVisibility(View.GONE);
		} else {
			button1.setText(okButtonText);
			// Custom colour and bold text are applied only with the download layout, and only when
			// a colour was given.
			if(positiveColor != 0 && downloadLayout){
				button1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				button1.setTextColor(positiveColor);
			}
			button1.setVisibility(View.VISIBLE);
			button1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener receives this wrapper and the button's view id, which tells
					// positive and negative apart. Nothing here dismisses the dialog, so the
					// listener must call dismiss itself if needed.
					OkListener.onResult(CompatAlertDialog.this, button1.getId());
				}
			});
			btns.add(button1);
		}

		final Button button2 = (Button) view.findViewById(R.id.button2);
		if (TextUtils.isEmpty(cancelButtonText)) {
			button2.setVisibility(View.GONE);
		} else {
			button2.setText(cancelButtonText);
			if(negativeColor!=0&& downloadLayout){
				button2.setTextColor(negativeColor);
				button2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			button2.setVisibility(View.VISIBLE);
			button2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancelListener.onResult(CompatAlertDialog.this, button2.getId());
				}
			});
			btns.add(button2);
		}

		// With a single visible button the divider is hidden, and the loop below gives that button
		// both bottom corners rounded.
		if (btns.size() == 1) {
			view.findViewById(R.id.divide_right).setVisibility(View.GONE);
		}

		for (int i =0; i<btns.size(); i++) {
			btns.get(i).setBackgroundDrawable(createButtonBackground(i, btns.size()));
		}

		builder.setCancelable(cancelable);
		builder.create();
	}

	public void show() {
		dialog = builder.show();
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// Width is applied to the shown dialog's window. It is 270dp converted to pixels for the
		// standard layout, replaced by MATCH_PARENT for the download layout.
		layoutParams.width = DimenUtil.dp2px(context, 270);
		if (downloadLayout){
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialog.getWindow().setGravity(gravity);
		}
		dialog.getWindow().setAttributes(layoutParams);
	}

	public void dismiss() {
		// Needs show to have run first, since dialog is only assigned there.
		dialog.dismiss();
	}
}
