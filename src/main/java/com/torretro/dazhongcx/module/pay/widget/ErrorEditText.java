/*
 * Text input that switches its text colour between an error colour and the colour it started with.
 * The error colour is read from the ErrorEditText styleable at construction and defaults to red.
 * The normal colour is captured from the text paint at the same moment, and setError then applies
 * one of the two.
 */
package com.torretro.dazhongcx.module.pay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.torretro.dazhongcx.chuz.R;

/**
 * 有错误提示颜色的输入框，无特别的事务处理
 */
public class ErrorEditText extends AppCompatEditText implements TextWatcher {

    private final int initialErrorColor=Color.RED;

    private int errorColor=Color.RED;
    private int normalColor;

    private boolean pendingRefresh=false;

    public ErrorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ErrorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet set){
        TypedArray typedArray=context.obtainStyledAttributes(set, R.styleable.ErrorEditText);
        try {
            // Index 0 is the first attribute of the ErrorEditText styleable; when the layout omits
            // it, getColor returns initialErrorColor.
            errorColor=typedArray.getColor(0,initialErrorColor);
        }finally {
            // recycle sits in finally, so the TypedArray is released even if reading the colour
            // throws.
            typedArray.recycle();
        }
        // normalColor is taken from the paint only once, here, so setError(false) restores this
        // value and not any colour set on the view later.
        normalColor=getPaint().getColor();
    }

    public void setError(boolean error){
        if(error){
            setTextColor(errorColor);
        }else {
            setTextColor(normalColor);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(pendingRefresh){
            pendingRefresh=false;
        }
    }
}
