/*
 * A text view that, once constructed, tints its compound drawables with the primary color
 * resource. Icons set in layout XML therefore follow that color.
 */
package com.torretro.dazhongcx.module.settings.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.utils.CommonUtils;

public class TintTextView extends AppCompatTextView {
    public TintTextView(Context context) {
        this(context, null);
    }

    public TintTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Drawables are read after super has applied the XML attributes, so drawables set later
        // are not tinted. The array has four slots, and an empty slot is null and is passed as-is
        // to tintDrawable.
        Drawable[] compoundDrawables = getCompoundDrawables();

        for (Drawable compoundDrawable : compoundDrawables) {
            CommonUtils.tintDrawable(compoundDrawable, getResources().getColor(R.color.color_primary_1));
        }
    }
}
