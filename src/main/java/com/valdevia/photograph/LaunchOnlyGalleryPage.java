/*
 * Opens the system gallery picker as soon as reloadView has parsed the parameters, with no UI of
 * its own. Picks are reported as source 0 with no EXIF location.
 */
package com.valdevia.photograph;

import android.content.Context;

import com.autonavi.minimap.common.R;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import unnamed.LaunchOnlyGalleryPresenter;
import unnamed.Page2;

public class LaunchOnlyGalleryPage extends LaunchBasePage<LaunchOnlyGalleryPresenter> implements PageTheme.Transparent {
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        setContentView(R.layout.launch_gallery_fragment);
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        // Set after super so that gallery results carry source 0.
        source = 0;
        // The value is read but not stored.
        pageParams.getString("permissionDesc");
    }

    @Override
    public boolean shouldWriteExif() {
        return false;
    }

    /**
     * Request code 4097 sends the pick through the base class's handleGalleryUri.
     */
    public void openGalleryPicker(Page2 page) {
        if (page == null) {
            return;
        }
        openGallery();
    }

    @Override
    public LaunchOnlyGalleryPresenter createPresenter() {
        return new LaunchOnlyGalleryPresenter(this);
    }

    public void reloadView() {
        parseArguments();
        openGalleryPicker(LaunchOnlyGalleryPage.this);
    }
}
