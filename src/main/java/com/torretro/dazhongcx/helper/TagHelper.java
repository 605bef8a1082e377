/*
 * Fills a FlexboxLayout with tag TextViews built from OrderTagBean items and reuses views from
 * earlier binds instead of creating new ones each time. Each bind first strips the layout's
 * children into two pools keyed by the view's tag object: null-tagged views go to the default pool
 * and "special" views to the special pool. Any other tag, such as "regular", is dropped. Items
 * with property 1 become default or regular tags depending on the bind method, property 2 items
 * become special tags, and other values are skipped. Styling fields are applied only when a view
 * is created, so the setters affect new views, not pooled ones.
 */
package com.torretro.dazhongcx.helper;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.navi.R;
import com.google.android.flexbox.FlexboxLayout;
import com.torretro.dazhongcx.model.OrderTagBean;

import java.util.ArrayList;

/**
 * 标签View生产工具 avoid大量的根据数据变化添加子View。
 */
public class TagHelper {

    private Context context;
    /**
     * Pools of detached views waiting for reuse, each filled by recycleChildren and drained by
     * obtainTextView.
     */
    private ArrayList<TextView> defaultViews;
    private ArrayList<TextView> specialViews;

    /**
     * One shared params instance is passed to every newly created view.
     */
    private FlexboxLayout.LayoutParams layoutParams;

    private int paddingHorizontal;
    private int paddingVertical;


    private int defaultTagBackground = R.drawable.amap_navi_navigation_down_line;
    private int defaultTagTextColor = com.torretro.dazhongcx.chuz.R.color.show_order_tag_blue;
    private int regularTagBackground = R.drawable.amap_navi_navigation_close_hl_black;
    private int regularTagTextColor = com.torretro.dazhongcx.chuz.R.color.regular_text_day_color;
    /**
     * Passed to TextView.setTextSize(float), so the value is in sp, 12sp by default.
     */
    private int textSize;

    private int specialTagBackground = R.drawable.amap_navi_popup;
    private int specialTagTextColor = com.torretro.dazhongcx.chuz.R.color.new_default_orange;
    private final String tagType = "special";

    public TagHelper(Context context) {
        this.context = context;
        defaultViews = new ArrayList<>();
        specialViews = new ArrayList<>();
        layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = toPixelSize(com.chad.library.R.dimen.dp_4);
        layoutParams.bottomMargin = toPixelSize(com.torretro.dazhongcx.chuz.R.dimen.dp_6);
        layoutParams.topMargin = toPixelSize(com.torretro.dazhongcx.chuz.R.dimen.dp_6);

        paddingHorizontal = toPixelSize(com.torretro.dazhongcx.chuz.R.dimen.dp_12);
        paddingVertical = toPixelSize(com.chad.library.R.dimen.dp_4);
        textSize = 12;
    }

    public void setPaddingHorizontal(int paddingHorizontal) {
        // Takes a dimension resource id, not a pixel count, and converts it.
        this.paddingHorizontal = toPixelSize(paddingHorizontal);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setPaddingVertical(int paddingVertical) {
        // Also expects a dimension resource id.
        this.paddingVertical = toPixelSize(paddingVertical);
    }

    public void setDefaultTagBackground(int defaultTagBackground) {
        this.defaultTagBackground = defaultTagBackground;
    }

    public void setDefaultTagTextColor(int defaultTagTextColor) {
        this.defaultTagTextColor = defaultTagTextColor;
    }

    public void setSpecialTagBackground(int specialTagBackground) {
        this.specialTagBackground = specialTagBackground;
    }

    public void setSpecialTagTextColor(int specialTagTextColor) {
        this.specialTagTextColor = specialTagTextColor;
    }


    private int toPixelSize(int dimenRes) {
        // getDimensionPixelSize rounds the dimension to whole pixels.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    private void recycleChildren(FlexboxLayout layout) {
        // Always detaches index 0 until the layout is empty. Every child must be a TextView,
        // otherwise the cast fails.
        while (layout.getChildCount() > 0) {
            View view = layout.getChildAt(0);
            TextView textView = (TextView) view;

            // Written as constant.equals(tag) so that null tags do not throw.
            if (tagType.equals(textView.getTag())) {
                specialViews.add(textView);
            } else if (null == textView.getTag()) {
                defaultViews.add(textView);
            }

            layout.removeViewAt(0);
        }
    }

    private void addDefaultTag(FlexboxLayout parent, String text) {
        TextView view = obtainTextView(parent, defaultViews, defaultTagTextColor, defaultTagBackground, null);
        view.setText(text);
    }

    private void addRegularTag(FlexboxLayout parent, String text) {
        // Regular tags are always created fresh and carry their own tag, so recycling drops them
        // instead of pooling them as default tags.
        TextView view = createTextView(parent, regularTagTextColor, regularTagBackground, "regular");
        view.setText(text);
    }

    /**
     * Value of OrderTagBean.getProperty that selects the special style.
     */
    private static final int SPECIAL_TAG_PROPERTY = 2;

    public void bindDefaultTags(FlexboxLayout parent, ArrayList<OrderTagBean> tags) {
        recycleChildren(parent);

        if (null != tags && tags.size() > 0) {
            for (OrderTagBean bean : tags) {
                // A property of 1 gives a default-style tag here, but a regular-style tag in
                // bindRegularTags.
                if (bean.getProperty() == VALUE_PROPERTY) {
                    addDefaultTag(parent, bean.getValue());
                } else if (bean.getProperty() == SPECIAL_TAG_PROPERTY) {
                    addSpecialTag(parent, bean.getValue());
                }
            }
        }
    }

    /**
     * Value of OrderTagBean.getProperty that selects the default or regular style.
     */
    private static final int VALUE_PROPERTY = 1;

    public void bindRegularTags(FlexboxLayout parent, ArrayList<OrderTagBean> tags) {
        recycleChildren(parent);

        if (null != tags && tags.size() > 0) {
            for (OrderTagBean bean : tags) {
                if (bean.getProperty() == VALUE_PROPERTY) {
                    addRegularTag(parent, bean.getValue());
                } else if (bean.getProperty() == SPECIAL_TAG_PROPERTY) {
                    addSpecialTag(parent, bean.getValue());
                }
            }
        }
    }

    public static void applyTags(FlexboxLayout parent,
                                 ArrayList<OrderTagBean> tags) {
        // The new helper's pools start empty, but recycleChildren fills them from the layout's
        // current children, so existing views are still reused within this call.
        TagHelper helper = new TagHelper(parent.getContext());
        helper.bindDefaultTags(parent, tags);
    }

    private void addSpecialTag(FlexboxLayout parent, String text) {
        TextView view = obtainTextView(parent, specialViews, specialTagTextColor, specialTagBackground, tagType);
        view.setText(text);
    }

    private TextView createTextView(FlexboxLayout parent, int textColor, int background, String tag) {
        final Resources resources = parent.getResources();

        TextView view = new TextView(parent.getContext());
        view.setTag(tag);
        view.setTextColor(resources.getColor(textColor));
        view.setBackgroundResource(background);
        view.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        view.setTextSize(textSize);

        // Each call creates a new view and does not look in any pool.
        parent.addView(view, layoutParams);
        return view;
    }


    private TextView obtainTextView(FlexboxLayout parent, ArrayList<TextView> views, int textColor, int background, String tag) {
        final Resources resources = parent.getResources();

        TextView view;

        if (views.size() > 0) {
            // Takes from the end of the list, which is cheap for an ArrayList. The reused view
            // keeps its old color, background, padding and tag, and only the text is replaced by
            // the caller.
            view = views.remove(views.size() - 1);
            // Added without params, so the view keeps the layout params it held before it was
            // detached.
            parent.addView(view);
        } else {
            view = new TextView(parent.getContext());
            view.setTag(tag);
            view.setTextColor(resources.getColor(textColor));
            view.setBackgroundResource(background);
            view.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            view.setTextSize(textSize);

            parent.addView(view, layoutParams);
        }

        return view;
    }


}
