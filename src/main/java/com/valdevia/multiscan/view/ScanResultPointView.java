package com.valdevia.multiscan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScanConfig;

/**
 * The frame a scan stopped on, with a point on each code found: a tap on a point picks that code,
 * a tap on "取消" (top left) goes back to scanning, a tap elsewhere on the frame is a background tap.
 */
public class ScanResultPointView extends View {
    public static final int POINT_RADIUS = 40;

    public interface OnResultPointClickListener {
        void onBackgroundClick();

        void onResultPointClick(String code);

        void onCancel();
    }

    public final List<Barcode> results = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect cancelArea = new Rect(0, 0, 200, 120);
    public Bitmap frame;
    public ScanConfig scanConfig;
    public OnResultPointClickListener listener;

    public ScanResultPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanConfig(ScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }

    public void setOnResultPointClickListener(OnResultPointClickListener listener) {
        this.listener = listener;
    }

    public void showResults(List<Barcode> barcodes, Bitmap bitmap) {
        results.clear();
        if (barcodes != null) {
            results.addAll(barcodes);
        }
        frame = bitmap;
        postInvalidate();
    }

    public void clearResults() {
        results.clear();
        frame = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        paint.setColor(Color.GREEN);
        for (Barcode barcode : results) {
            Rect box = barcode.getBoundingBox();
            canvas.drawCircle(mapX(box.centerX()), mapY(box.centerY()), POINT_RADIUS, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        canvas.drawText("取消", cancelArea.left + 30, cancelArea.bottom - 40, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (cancelArea.contains(x, y)) {
            listener.onCancel();
            return true;
        }
        for (Barcode barcode : results) {
            Rect box = barcode.getBoundingBox();
            float dx = x - mapX(box.centerX());
            float dy = y - mapY(box.centerY());
            if (dx * dx + dy * dy <= POINT_RADIUS * POINT_RADIUS) {
                listener.onResultPointClick(barcode.getDisplayValue());
                return true;
            }
        }
        listener.onBackgroundClick();
        return true;
    }

    private float mapX(int x) {
        Bitmap f = frame;
        return f == null ? x : x * (float) getWidth() / f.getWidth();
    }

    private float mapY(int y) {
        Bitmap f = frame;
        return f == null ? y : y * (float) getHeight() / f.getHeight();
    }
}
