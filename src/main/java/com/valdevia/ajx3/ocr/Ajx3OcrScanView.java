package com.valdevia.ajx3.ocr;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * The page view "OCR scan camera area", registered by name with the page engine (AjxInitializer.initialize);
 * the engine makes it with the page's context and the page's script sets what it shows.
 */
@SuppressLint("ViewConstructor")
public class Ajx3OcrScanView extends FrameLayout {

    /**
     * Only the engine makes it, with the page's context; the view uses that context's Android
     * context.
     */
    public Ajx3OcrScanView(IAjxContext context) {
        super(context.getNativeContext());
    }
}
