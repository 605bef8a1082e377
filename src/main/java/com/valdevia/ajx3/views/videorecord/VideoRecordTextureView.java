/*
 * Holds a video size and, while one is set, measures itself at the full size the parent's specs
 * offer, but one pixel narrower unless the offered width is below the height scaled to the video's
 * aspect ratio. setVideoSize stores the size and requests a new layout so that onMeasure runs
 * again with it.
 */
package com.valdevia.ajx3.views.videorecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class VideoRecordTextureView extends TextureView {

    public int videoWidth = 0;
    public int videoHeight = 0;


    public VideoRecordTextureView(Context context) {
        this(context, null);
    }

    public VideoRecordTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int width, int height) {
        // Zero or negative sizes are ignored and leave the previous size in place.
        if (width > 0 && height > 0) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (videoWidth != 0 && videoHeight != 0) {
            // Integer math on the video's aspect ratio: for a 1080x1920 spec and a 720x1280 video,
            // 720*1920/1280 = 1080, which is not below 1080, so it measures 1079x1920.
            if (width < (videoWidth * height / videoHeight)) {
                setMeasuredDimension(width, height);
            } else {
                setMeasuredDimension(width - 1, height);
            }
        } else {
            setMeasuredDimension(width, height);
        }
    }
}
