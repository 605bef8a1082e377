/*
 * Collects four document photos for a registration step and submits their uploaded paths. Tapping
 * a photo slot stores its slot index in currentIndex and opens a camera/album popup. After a
 * runtime permission request, the captured or picked image arrives in onActivityResult, which
 * builds an upload URL for that slot and hands the file to UploadHelper. UploadHelper is created
 * with this fragment as its OnUploadSuccessListener and reports through onUploadSuccess, which
 * enables the finish button once slots 0, 1 and 2 hold a path. fillData can prefill previews and
 * paths from earlier server data, and currentIndex and the camera file path are saved with
 * instance state.
 */
package com.torretro.dazhongcx.module.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.ImageLoaderUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.helper.UploadHelper;
import com.torretro.dazhongcx.inf.StartActivityForResultImp;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.RegisterCardInfoBean;
import com.torretro.dazhongcx.model.RegisterInfoDataBean;
import com.torretro.dazhongcx.model.body.RegisterThirdBean;
import com.torretro.dazhongcx.module.login.LoginActivity;
import com.torretro.dazhongcx.utils.Api;
import com.torretro.dazhongcx.utils.FileUtils;
import com.torretro.dazhongcx.utils.PhotoPickUtil;
import com.torretro.dazhongcx.utils.PopWindowUtils;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.ProgressImageView;
import com.torretro.dazhongcx.widget.ShadowButton;

import rx.functions.Action1;

public class StepThirdFragment extends StepFragment implements
        View.OnClickListener,
        UploadHelper.OnUploadSuccessListener, StartActivityForResultImp {

    /**
     * Keyed by slot index (0 to 3), not by view id; tipViews uses the same keys, so a slot's
     * preview and its tip text are found with one index.
     */
    private SparseArray<ProgressImageView> photoViews;
    private SparseArray<TextView> tipViews;
    private UploadHelper uploadHelper;
    private PopWindowUtils.WindowBinder windowBinder;
    /**
     * -1 means no slot has been chosen; showPhotoPopWindow sets it and onActivityResult reads it
     * to know which slot the returned image belongs to.
     */
    private int currentIndex = -1;
    private ShadowButton finishButton;
    // maps a clicked photo view id to its photo slot index
    private SparseIntArray photoTypeIndexes;
    /**
     * Indexed by slot index and used as the busName in the upload URL, so the string array needs
     * an entry for each of the indexes 0 to 3.
     */
    private String[] photoTypes;
    /**
     * A camera result carries no file path, so the path chosen before capture is kept here for
     * onActivityResult.
     */
    private String cameraPhotoPath;

    @Override
    public int getContentView() {
        return R.layout.new_frag_register_step_third;
    }

    @Override
    public void initView(View contentView) {
        photoViews = new SparseArray<>();
        tipViews = new SparseArray<>();
        // Slot indexes are driving 0, running 1, permit 2 and other 3; photoTypeIndexes,
        // submitRegister, fillData and onUploadSuccess use the same numbering and must change with
        // it.
        bindPhotoViews(0, R.id.img_driving, R.id.tv_driving_tip);
        bindPhotoViews(2, R.id.img_permit, R.id.tv_permit_tip);
        bindPhotoViews(1, R.id.img_running, R.id.tv_running_tip);
        bindPhotoViews(3, R.id.img_other, R.id.tv_other_tip);
        finishButton = (ShadowButton) findView(R.id.tv_finish_register);
    }

    private void bindPhotoViews(int type, @IdRes int viewId, @IdRes int tipId) {
        photoViews.put(type, (ProgressImageView) findView(viewId));
        tipViews.put(type, (TextView) findView(tipId));
    }

    @Override
    public void loadData(View contentView) {
        // Must agree with the indexes given in initView, or a tapped view would upload into
        // another slot's preview and URL.
        photoTypeIndexes = new SparseIntArray();
        photoTypeIndexes.put(R.id.img_driving, 0);
        photoTypeIndexes.put(R.id.img_permit, 2);
        photoTypeIndexes.put(R.id.img_running, 1);
        photoTypeIndexes.put(R.id.img_other, 3);
        photoTypes = getResources().getStringArray(R.array.new_register_photo_type);
        uploadHelper = new UploadHelper(getContext(), this);
    }

    @Override
    public void bindEvents(View contentView) {
        super.bindEvents(contentView);
        // valueAt walks the array by position, so every bound photo view gets the listener
        // whatever its key.
        int count = photoViews.size();
        for (int i = 0; i < count; i++) {
            photoViews.valueAt(i).setOnClickListener(this);
        }
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The upload service is bound on each resume and released in onDestroy.
        uploadHelper.bindUploadService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uploadHelper.unbindUploadService();

    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.img_driving:
            case R.id.img_running:
            case R.id.img_permit:
            case R.id.img_other:
                // The popup is given this fragment as its listener, so its camera and album
                // options are handled by the cases below.
                showPhotoPopWindow(v.getId());
                break;
            case R.id.tv_finish_register:
                submitRegister();
                break;
            case R.id.tv_camera:
                // RxPermissions requests both permissions together and passes its result to
                // onCameraPermitted.
                new RxPermissions(getActivity())
                        .request(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe((Action1<Boolean>) this::onCameraPermitted);
                break;
            case R.id.tv_album:
                new RxPermissions(getActivity())
                        .request(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe((Action1<Boolean>) this::onAlbumPermitted);
                break;
            default:
                break;
        }
    }

    /**
     * Capture starts only when every requested permission is granted.
     */
    private void onCameraPermitted(Boolean val) {
        if (!Boolean.TRUE.equals(val)) {
            return;
        }
        // A fresh path is stored before capture starts, so onActivityResult and the saved state
        // both refer to the file the camera writes.
        cameraPhotoPath = PhotoPickUtil.newImagePath(getContext());
        PhotoPickUtil.captureImage(this, cameraPhotoPath);
    }

    private void onAlbumPermitted(Boolean val) {
        PhotoPickUtil.pickImage(this);
    }

    private void submitRegister() {
        // Results are keyed by slot index; SparseArray.get returns null for a slot with no upload,
        // and that null is passed to the request as is.
        SparseArray<String> photoUrls = uploadHelper.getUploadResultPath();
        RegisterThirdBean reqBean = new RegisterThirdBean();
        reqBean.setCid(getCid());
        reqBean.setPhone(getPhone());
        reqBean.setDriverLicenseUrl(photoUrls.get(0));
        reqBean.setPermissionLicenseUrl(photoUrls.get(2));
        reqBean.setRunLicenseUrl(photoUrls.get(1));
        reqBean.setOtherFileUrl(photoUrls.get(3));
        presenter.submitThirdStep(reqBean);
    }

    @Override
    protected void fillData() {
        super.fillData();
        RegisterInfoDataBean registerInfoDataBean = getRegisterInfoBean();
        if (registerInfoDataBean != null && registerInfoDataBean.getAuthInfoRET() != null) {
            RegisterCardInfoBean cardInfo = registerInfoDataBean.getAuthInfoRET();
            if (uploadHelper != null) {
                // fillCardPaths seeds the helper with the server's paths, then onUploadSuccess is
                // called with -1 (not a slot) only to recompute whether the finish button is
                // enabled.
                uploadHelper.fillCardPaths(cardInfo);
                onUploadSuccess(-1, uploadHelper.getUploadResultPath());
            }
            // Each slot has its own placeholder drawable, used both while loading and on error.
            loadPhoto(2, cardInfo.getPermissionLicensePath(), R.drawable.amap_navi_loading_car);
            loadPhoto(3, cardInfo.getOtherFilePath(), R.drawable.amap_navi_navigation_setting_hl);
            loadPhoto(1, cardInfo.getRunRoadPath(), R.drawable.amap_navi_loading_logo_gray);
            loadPhoto(0, cardInfo.getDrivingPath(), R.drawable.amap_navi_loading);
        }
    }

    private void loadPhoto(int photoTag, String url, int defResId) {
        // An empty URL leaves the tip text visible and the slot unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        tipViews.get(photoTag).setVisibility(View.GONE);
        ImageLoaderUtils.loadImage(getActivity(), photoViews.get(photoTag), url,
                defResId, defResId);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The slot and camera path survive process death, since the camera or album activity may
        // outlive this fragment.
        if (outState != null) {
            outState.putInt("current_tag", currentIndex);
            outState.putString("camera_photo_path", cameraPhotoPath);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to -1, the "no slot chosen" value, when the key is missing.
            currentIndex = savedInstanceState.getInt("current_tag", -1);
            cameraPhotoPath = savedInstanceState.getString("camera_photo_path", cameraPhotoPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check runs before resultCode, so a result with no chosen slot shows the error toast
        // even when the user cancelled.
        if (currentIndex < 0) {
            ToastUtils.getInstance().showResource(R.string.new_data_error);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            String photoPath = null;
            // For the camera the image is at the path stored before capture; for the album it is
            // resolved from the returned URI.
            if (requestCode == PhotoPickUtil.REQUEST_CAMERA) {
                photoPath = cameraPhotoPath;
            } else if (requestCode == PhotoPickUtil.REQUEST_ALBUM) {
                photoPath = FileUtils.getPathFromUri(getContext(), data.getData());
            }
            if(TextUtils.isEmpty(photoPath)){
                ToastManager.getInstance().showShort(getString(R.string.new_file_not_exist));
                return;
            }
            // For example slot 2 gives BASE_URL + "fileName=<current millis>.jpg&busName=" +
            // photoTypes[2] + "&phone=" + phone; the millisecond time gives each upload its own
            // file name.
            String uploadUrl = Api.BASE_URL + "fileName=" + System.currentTimeMillis() + ".jpg&busName=" +
                    photoTypes[currentIndex] + "&phone=" + getPhone();
            TextView tipView = tipViews.get(currentIndex);
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
            // The slot index and its preview view go to the helper, whose completion comes back
            // through onUploadSuccess.
            uploadHelper.uploadPhoto(uploadUrl, photoPath, currentIndex, photoViews.get(currentIndex));
        }
    }

    private void showPhotoPopWindow(@IdRes int clickId) {
        // SparseIntArray.get returns 0 for an unknown key, so an id missing from the map would
        // select slot 0.
        currentIndex = photoTypeIndexes.get(clickId);
        // The popup is built on first use and reused for later taps.
        if (windowBinder == null) {
            windowBinder = PopWindowUtils.createPhotoSelectPopup(getActivity(), this);
        }
        windowBinder.showAtBottom(currentIndex);
    }

    @Override
    public void onStepStop() {
        super.onStepStop();
        // Without a stored password the user is sent back to the login screen with the task
        // cleared; otherwise the presenter registers and logs in with phone and password.
        if (TextUtils.isEmpty(getPassword())) {
            IntentManager.getInstance().startActivityClearTask(getActivity(), LoginActivity.class);
        } else {
            presenter.registerAndLogin(getPhone(), getPassword());
        }
    }

    @Override
    public void onSubmitResult(BaseEntity result) {
        super.onSubmitResult(result);
    }

    @Override
    public void onUploadSuccess(int index, SparseArray<String> upPaths) {
        // Slots 2, 1 and 0 are required and slot 3 is optional: paths {0, 1} keep the button
        // disabled, paths {0, 1, 2} enable it; the index argument is not used.
        if (TextUtils.isEmpty(upPaths.get(2))
                || TextUtils.isEmpty(upPaths.get(1))
                || TextUtils.isEmpty(upPaths.get(0))) {
            finishButton.setEnabled(false);
        } else {
            finishButton.setEnabled(true);
        }
    }
}
