package com.ixdevan.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide），0 表示不设占位图/错误图
 */
public class ImageLoaderUtils {
    public static void loadImage(Context context, ImageView view, String url, int placeholderId, int errorId) {
        RequestOptions options = new RequestOptions();
        // 0 is never a valid resource id, so it means "none".
        if (placeholderId != 0) {
            options = options.placeholder(placeholderId);
        }
        if (errorId != 0) {
            options = options.error(errorId);
        }
        Glide.with(context).load(url).apply(options).into(view);
    }
}
