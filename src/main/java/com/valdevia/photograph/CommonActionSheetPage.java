/*
 * Shows a transparent bottom sheet with an optional title and up to three option rows built from
 * page parameters, and reports the user's choice through a JSON callback. Call initView only after
 * onAttach has set the content view: it reads the arguments into fields first, then binds views
 * whose labels and visibility depend on those fields. Every exit (an option row, the empty area,
 * the cancel button or the back key) goes through finishWithIndex. That method sends the action
 * name and a zero-based index, or -1 for a dismissal, to the callback and then closes the page.
 */
package com.valdevia.photograph;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.ui.NoDBClickUtil;
import com.valdevia.global.Callback;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionSheetDelegate;
import unnamed.Logger2;
import unnamed.PageParams;

public class CommonActionSheetPage extends AbstractBasePage<ActionSheetDelegate> implements PageTheme.Transparent {

    /**
     * Echoed back in every result, so the caller can match the reply to the request that opened
     * the sheet.
     */
    public String action;
    public String title;
    public String cancelButtonTitle;
    public Callback<JSONObject> callback;
    /**
     * Stays null when the JSON has no otherButtonTitles key, and then no option rows are shown.
     */
    public JSONArray otherButtonTitles = null;

    public LinearLayout emptyLayout;
    public LinearLayout titleLayout;
    public LinearLayout title1Layout;
    public LinearLayout title2Layout;
    public LinearLayout title3Layout;

    public TextView titleView;
    public TextView title1Text;
    public TextView title2Text;
    public TextView title3Text;
    public Button cancelButton;

    @Override
    public ActionSheetDelegate createPresenter() {
        return new ActionSheetDelegate(this);
    }

    /**
     * With no page parameters at all, every field keeps its default and the sheet shows only the
     * cancel button.
     */
    public final void readArguments() {
        PageParams args = getPageParams();
        if (args == null) {
            return;
        }

        action = args.getString("_action");
        callback = (Callback<JSONObject>) args.getObject("callback");
        JSONObject jsonObject = (JSONObject) args.getObject("jsonObject");
        if (jsonObject != null) {
            // When a jsonObject is present, its _action replaces the value read just above, and an
            // absent key gives an empty string rather than keeping the earlier value.
            action = jsonObject.optString("_action", "");
            title = jsonObject.optString("title", "");
            cancelButtonTitle = jsonObject.optString("cancelButtonTitle", "");
            if (jsonObject.has("otherButtonTitles")) {
                otherButtonTitles = jsonObject.optJSONArray("otherButtonTitles");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setContentView(R.layout.add_common_action_sheet_fragment);
    }

    /**
     * Must run after readArguments, because the title, cancel label and option rows are taken from
     * the fields it fills.
     */
    public final void bindViews(View rootView) {
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        title1Layout = (LinearLayout) rootView.findViewById(R.id.title1_layout);
        title2Layout = (LinearLayout) rootView.findViewById(R.id.title2_layout);
        title3Layout = (LinearLayout) rootView.findViewById(R.id.title3_layout);
        titleView = (TextView) rootView.findViewById(R.id.titleTv);
        title1Text = (TextView) rootView.findViewById(R.id.title1Tv);
        title2Text = (TextView) rootView.findViewById(R.id.title2Tv);
        title3Text = (TextView) rootView.findViewById(R.id.title3Tv);
        cancelButton = (Button) rootView.findViewById(R.id.cancel_button);

        // All rows start hidden, so only titles actually present become visible later.
        titleLayout.setVisibility(View.GONE);
        title1Layout.setVisibility(View.GONE);
        title2Layout.setVisibility(View.GONE);
        title3Layout.setVisibility(View.GONE);

        // A null or empty cancelButtonTitle falls back to the fixed default label.
        cancelButton.setText(TextUtils.isEmpty(cancelButtonTitle) ? "取消" : cancelButtonTitle);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            updateOptions(true);
        } else {
            updateOptions(false);
        }

        // Index -1 reports that the sheet was dismissed without choosing an option
        NoDBClickUtil.setOnClickListener(emptyLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(CommonActionSheetPage.this, -1);
            }
        });
        NoDBClickUtil.setOnClickListener(title1Layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(CommonActionSheetPage.this, 0);
            }
        });
        NoDBClickUtil.setOnClickListener(title2Layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(CommonActionSheetPage.this, 1);
            }
        });
        NoDBClickUtil.setOnClickListener(title3Layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(CommonActionSheetPage.this, 2);
            }
        });
        NoDBClickUtil.setOnClickListener(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(CommonActionSheetPage.this, -1);
            }
        });
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Only the first back event counts; auto-repeated events return false and pass on
        // unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithIndex(-1);
            return true;
        }
        return false;
    }

    public void initView() {
        readArguments();
        bindViews(getRootView());
    }

    /**
     * The flag controls only the title row; option rows depend on otherButtonTitles alone. At most
     * three entries are read. For example, five titles fill rows one to three and drop the rest,
     * and an empty string at index 1 leaves the second row hidden while the third row still
     * reports index 2.
     */
    public final void updateOptions(boolean isShow) {
        titleLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (otherButtonTitles != null) {
            for (int i = 0; i < Math.min(otherButtonTitles.length(), 3); i++) {
                String title = (String) otherButtonTitles.opt(i);
                if (!title.isEmpty()) {
                    switch (i) {
                        case 0:
                            title1Text.setText(title);
                            title1Layout.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            title2Text.setText(title);
                            title2Layout.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            title3Text.setText(title);
                            title3Layout.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Static entry point that lets the anonymous click listeners close the page with a chosen
     * index.
     */
    public static void dispatchItemClick(CommonActionSheetPage page, int index) {
        page.finishWithIndex(index);
    }

    /**
     * Any exception while building the result or running the callback is logged, and finish still
     * runs, so the page always closes.
     */
    public final void finishWithIndex(int index) {
        try {
            JSONObject result = new JSONObject();
            result.put("_action", action);
            result.put("index", index);
            callback.callback(result);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        finish();
    }
}
