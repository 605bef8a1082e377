/*
 * A compound button that inflates a layout into itself, in which a LinearLayout carries a shadow
 * background with padding around an inner Button. The constructors read sizes, text, colours and
 * two resource pairs, one for the enabled look and one for the disabled look, from the
 * CustomButton attributes. setupViews then applies one of the pairs. setEnabled swaps the pairs,
 * and the text, colour and click accessors all act on the inner button.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torretro.dazhongcx.chuz.R;

/**
 * <p>功能描述：用于封装一个带阴影效果的按钮</p>
 */

public class ShadowButton extends CustomButton {
    private LinearLayout shadowContainer;
    private Button innerButton;

    private int paddingTop;
    private int paddingBottom;
    private int horizontalPadding;
    private int innerPadding;
    private int shadowBackgroundRes;
    private int buttonBackgroundRes;
    private String buttonText;
    private int buttonTextColor;
    private int buttonTextSizeRes;
    private int buttonHeight;
    /**
     * When false, setupViews applies the disabled-look resources, although the view's enabled flag
     * is left as it is.
     */
    private boolean useDefaultStyle;

    private int disabledShadowRes;
    private int disabledButtonBackgroundRes;

    public ShadowButton(Context context) {
        super(context);
        readAttributes(context, null);
        setupViews();
    }

    /**
     * Each constructor reads attributes and inflates the inner views. The accessors and
     * setEnabled below depend on innerButton and shadowContainer, which setupViews sets.
     */
    public ShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setupViews();
    }

    public ShadowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        setupViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Values are read by index within the CustomButton styleable, so these indices must follow
        // its attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);

        paddingTop = typedArray.getDimensionPixelOffset(7, (int) getResources().getDimension(com.chad.library.R.dimen.dp_4));
        paddingBottom = typedArray.getDimensionPixelOffset(8, (int) getResources().getDimension(R.dimen.dp_12));
        horizontalPadding = typedArray.getDimensionPixelOffset(9, (int) getResources().getDimension(R.dimen.dp_16));
        innerPadding = typedArray.getDimensionPixelOffset(10, (int) getResources().getDimension(R.dimen.dp_16));

        // When the layout sets none, the fallback drawables come from a bundled library's
        // resources.
        shadowBackgroundRes = typedArray.getResourceId(4, com.amap.api.navi.R.drawable.amap_navi_hud_sou6);
        buttonBackgroundRes = typedArray.getResourceId(3, com.amap.api.navi.R.drawable.amap_navi_hud_sou9);

        buttonHeight = typedArray.getDimensionPixelSize(11, (int) getResources().getDimension(R.dimen.dp_48));

        disabledButtonBackgroundRes = typedArray.getResourceId(5, com.amap.api.navi.R.drawable.amap_navi_route_icon_input_exchange_blue_press);
        disabledShadowRes = typedArray.getResourceId(6, com.amap.api.navi.R.drawable.amap_navi_hud_sou7);

        buttonText = typedArray.getString(2);
        buttonTextColor = typedArray.getColor(0, 0xffffffff);
        // Stores a dimension resource id, not a size; setupViews resolves it to pixels.
        buttonTextSizeRes = typedArray.getResourceId(1, R.dimen.sp_18);
        useDefaultStyle = typedArray.getBoolean(12, true);
    }

    private void setupViews() {
        // The casts below assume that ll_btn_container names a LinearLayout and btn_customer names
        // a Button in this layout.
        View containerView = inflate(getContext(), R.layout.layout_custom_button, this);
        shadowContainer = (LinearLayout) containerView.findViewById(R.id.ll_btn_container);
        innerButton = (Button) containerView.findViewById(R.id.btn_customer);

        if (useDefaultStyle) {
            // An id of 0 skips both the background and its padding, so the layout's own values
            // stay.
            if (shadowBackgroundRes != 0) {
                shadowContainer.setBackgroundResource(shadowBackgroundRes);
                shadowContainer.setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom);
            }

            if (buttonBackgroundRes != 0) {
                innerButton.setBackgroundResource(buttonBackgroundRes);
            }
        } else {
            if (disabledShadowRes != 0) {
                shadowContainer.setBackgroundResource(disabledShadowRes);
                shadowContainer.setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom);
            }

            if (disabledButtonBackgroundRes != 0) {
                innerButton.setBackgroundResource(disabledButtonBackgroundRes);
            }
        }

        // setHeight takes pixels, which matches the pixel size read above.
        innerButton.setHeight(buttonHeight);
        innerButton.setText(buttonText);
        innerButton.setTextColor(buttonTextColor);
        // The resource is resolved to pixels and set with COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        innerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(buttonTextSizeRes));
    }

    public String getText() {
        return innerButton.getText().toString();
    }

    public void setBtnText(String text) {
        innerButton.setText(text);
    }

    public void setBtnTextColor(int color) {
        innerButton.setTextColor(color);
    }

    public void setBtnBackground(int res) {
        innerButton.setBackgroundResource(res);
    }

    public void setShadowImg(int res) {
        shadowContainer.setBackgroundResource(res);
        // Padding is reapplied because setting a background can replace it with the drawable's own
        // padding.
        shadowContainer.setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Both this view and the inner button change state, and the matching resource pair,
        // enabled or disabled, is swapped in.
        super.setEnabled(enabled);
        innerButton.setEnabled(enabled);
        if (enabled) {
            setShadowImg(shadowBackgroundRes);
            innerButton.setBackgroundResource(buttonBackgroundRes);
        } else {
            setShadowImg(disabledShadowRes);
            innerButton.setBackgroundResource(disabledButtonBackgroundRes);
        }
    }

    private void forwardClick(View.OnClickListener listener, View view) {
        // The listener receives this ShadowButton, not the inner button that was actually clicked.
        listener.onClick(this);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        // The inner button takes the clicks; passing null clears its listener.
        innerButton.setOnClickListener(onClickListener == null ? null : (view) -> forwardClick(onClickListener, view));
    }
}
