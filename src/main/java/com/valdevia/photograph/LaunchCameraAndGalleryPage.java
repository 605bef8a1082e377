/*
 * Shows a bottom-sheet chooser with camera and gallery options, plus an optional caption and
 * example picture. reloadView re-parses the parameters and then binds the views, in that order,
 * because bindViews reads titleText and exampleObject. A camera tap goes through the CAMERA
 * permission check to startCamera, and a gallery tap opens the picker; a tap on the cancel button
 * or the outer container finishes the page. Results flow through the base class, with EXIF
 * location added.
 */
package com.valdevia.photograph;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.ui.NoDBClickUtil;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import java.io.File;

import org.json.JSONObject;

import unnamed.CameraPermissionGuide;
import unnamed.FileUtil2;
import unnamed.LaunchCameraAndGalleryPresenter;
import unnamed.Page2;
import unnamed.PermissionManager2;
import unnamed.ToastHelper;

public class LaunchCameraAndGalleryPage extends LaunchBasePage<LaunchCameraAndGalleryPresenter> implements PageTheme.Transparent {
    public View cameraContainer;

    public TextView sampleTextView;
    public TextView sampleTitleView;
    public ImageView samplePictureView;
    public View samplePictureLayout;
    public String examplePicName;   // 示例图
    public String exampleText;      // 拍照详情描述
    public String exampleTitle;     // 拍照详情标题
    /**
     * When null or empty, bindViews hides the caption and its divider and gives the camera row the
     * rounded sheet background instead.
     */
    public String titleText = "";          // 拍照时标题，如果titleText为空，则说明不显示标题
    /**
     * When present, the example block is shown, using its picName, text and title.
     */
    public JSONObject exampleObject;

    public View cameraItem;
    public View galleryItem;
    public TextView captionView;
    public View cancelButton;

    /**
     * Passed to startCamera as its album-access flag.
     */
    public boolean showAlbumAccess = false;
    /**
     * Explanation text shown with the runtime permission request.
     */
    public String permissionDesc;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        setContentView(R.layout.launch_camera_and_gallery_fragment);
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        titleText = pageParams.getString("titleText");
        exampleObject = (JSONObject) pageParams.getObject("example");
        if (exampleObject != null) {
            examplePicName = exampleObject.optString("picName", "");
            exampleText = exampleObject.optString("text", "");
            exampleTitle = exampleObject.optString("title", "");
        }
        showAlbumAccess = pageParams.getBoolean("isShowAlbumAccess");
        permissionDesc = pageParams.getString("permissionDesc");
    }

    /**
     * The photo directory is the temp picture directory plus businessName. A missing camera
     * activity shows a toast and sends no result.
     */
    public final void launchCamera() {
        try {
            String savePath = FileUtil2.getPictureTempDir() + File.separator + businessName;
            startCamera(savePath, showAlbumAccess);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast("您设备上的照相机功能异常，请确认。");
        }
    }

    /**
     * Three paths: with permission already granted, the camera opens at once; after a permanent
     * denial, a guide is shown instead of a prompt; otherwise the system prompt appears, and the
     * camera opens only if the permission is granted. A denial from the prompt does nothing
     * further.
     */
    public void requestCameraPermission(Page2 page, int reqCode) {
        if (page == null) {
            return;
        }
        if (PermissionManager2.getInstance().hasPermission(getContext(), Manifest.permission.CAMERA)) {
            launchCamera();
            return;
        }
        if (PermissionManager2.getInstance().isPermanentlyDenied(Manifest.permission.CAMERA)) {
            //权限被拒绝，不再提示
            CameraPermissionGuide.show(page);
            return;
        }
        PermissionManager2.getInstance().requestPermission(getActivity(),
                Manifest.permission.CAMERA, permissionDesc, permissionResult -> {
                    if (permissionResult.isGranted()) {
                        launchCamera();
                    }
                });
    }

    @Override
    public boolean shouldWriteExif() {
        return true;
    }

    public void openGalleryPicker(Page2 page) {
        if (page == null) {
            return;
        }
        openGallery();
    }

    @Override
    public LaunchCameraAndGalleryPresenter createPresenter() {
        return new LaunchCameraAndGalleryPresenter(this);
    }

    /**
     * Finds the views, applies the caption and example settings, then attaches the click handlers.
     */
    public final void bindViews(View view) {
        cameraContainer = view.findViewById(R.id.launch_camera_container);

        cameraItem = view.findViewById(R.id.camera_item);
        galleryItem = view.findViewById(R.id.gallery_item);
        captionView = (TextView) view.findViewById(R.id.caption);
        sampleTextView = (TextView) view.findViewById(R.id.tvSampleText);
        sampleTitleView = (TextView) view.findViewById(R.id.tvSampleTitle);
        samplePictureView = (ImageView) view.findViewById(R.id.ivSamplePicture);
        View divider1 = view.findViewById(R.id.divider_middle_1);
        samplePictureLayout = view.findViewById(R.id.llSamplePicture);

        cancelButton = view.findViewById(R.id.cancel_button);


        // A tap on the outer container closes the page without sending a result.
        NoDBClickUtil.setOnClickListener(cameraContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (!TextUtils.isEmpty(titleText)) {
            captionView.setText(titleText);
            captionView.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            cameraItem.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            captionView.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            cameraItem.setBackgroundResource(R.drawable.bottom_dialog_bg);
        }

        if (exampleObject != null) {
            samplePictureLayout.setVisibility(View.VISIBLE);
            sampleTextView.setText(exampleText);
            sampleTitleView.setText(exampleTitle);
            Context context = getActivity();
            // Looks up a drawable named "example_" plus picName; 0 means no such drawable, and the
            // image is left as the layout set it.
            int resId = context.getResources().getIdentifier("example_" + examplePicName,
                    "drawable", context.getPackageName());
            if (resId > 0) {
                samplePictureView.setImageResource(resId);
            }
        } else {
            samplePictureLayout.setVisibility(View.GONE);
        }

        // The empty listener makes the caption clickable, so it consumes its own taps.
        captionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        NoDBClickUtil.setOnClickListener(cameraItem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCameraPermission(LaunchCameraAndGalleryPage.this, 4096);
            }
        });

        NoDBClickUtil.setOnClickListener(galleryItem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGalleryPicker(LaunchCameraAndGalleryPage.this);
            }
        });

        NoDBClickUtil.setOnClickListener(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Must run after the content view exists, since bindViews searches getContentView().
     */
    public void reloadView() {
        parseArguments();
        bindViews(getContentView());
    }
}
