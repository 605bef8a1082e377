package com.valdevia.ad;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import unnamed.AdConfig;
import unnamed.AdItem;

/** The pages of a multi-image launch event: one image each; a tap goes to the click listener. */
public class AdViewPagerAdatper extends PagerAdapter {
    public final AdConfig adConfig;
    public final View.OnClickListener clickListener;
    public final Activity activity;

    public AdViewPagerAdatper(AdConfig adConfig, View.OnClickListener clickListener, Activity activity) {
        this.adConfig = adConfig;
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // With no items there are no pages, so instantiateItem never reads a null list.
        return adConfig.adItems == null ? 0 : adConfig.adItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page's key is the ImageView that instantiateItem returns.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AdItem item = adConfig.adItems.get(position);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An item with no file path keeps an empty image. decodeFile gives null for an unreadable
        // file, which also leaves the image empty.
        if (!TextUtils.isEmpty(item.staticImgFilePath)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(item.staticImgFilePath));
        }
        imageView.setOnClickListener(clickListener);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the view itself, so it is removed directly.
        container.removeView((View) object);
    }
}
