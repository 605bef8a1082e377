/*
 * Displays the signed-in driver's profile and lets them replace the head photo. PersonalPresenter
 * loads the profile on every onResume and calls back showHomeInfo, which fills the text views and
 * stores selected fields in the CarUserInfo preferences; onLoadFailed closes the screen. Tapping
 * the photo opens SelectPicPopWindow, whose buttons request camera and storage permission and
 * launch the camera or album through PhotoPickUtil. The chosen image returns in onActivityResult,
 * is compressed with Tiny, uploaded with FileUploadTask, and on a success reply the returned path
 * is loaded into the photo view.
 */
package com.torretro.dazhongcx.module.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.ImageLoaderUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.SelectPicPopWindow;
import com.torretro.dazhongcx.http.FileUploadTask;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.HomeEntity;
import com.torretro.dazhongcx.module.user.mvp.contract.PersonalContract;
import com.torretro.dazhongcx.module.user.mvp.presenter.PersonalPresenter;
import com.torretro.dazhongcx.utils.Api;
import com.torretro.dazhongcx.utils.FileUtils;
import com.torretro.dazhongcx.utils.PhotoPickUtil;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

/**
 * Show Personal Info
 * Update Personal Info
 *
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener, PersonalContract.View {

    private TextView verifyStatusView;//认证状态

    private TextView phoneView;

    private TextView nameView;

    private TextView cityView;

    private TextView carNumberView;

    private TextView companyView;

    private TextView jsLicenseView;

    private TextView xhLicenseView;

    private TextView permitLicenseView;

    private RoundImageView photoView;

    private TextView updateView;

    /**
     * Read once in initViews from UserInfoManager; it is displayed as the phone number, sent with
     * every profile load and appended to the upload URL.
     */
    private String userPhone;

    private PersonalPresenter presenter;

    private SelectPicPopWindow picPopWindow;

    /**
     * Set by openCamera just before the camera starts; onActivityResult reads the captured file's
     * path back from this field.
     */
    private String photoPath;

    /**
     * Shared by both buttons of the picture window: it closes the window first, then starts the
     * camera or album flow according to the button id.
     */
    private View.OnClickListener popClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            LogAutoHelper.onClick(v);
            picPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.bt_paizhao:
                    takePhotoWithPermission();
                    break;
                case R.id.bt_xiangce:
                    pickPhotoWithPermission();
                    break;
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);

        initViews();
        initPresenter();
    }

    private void initViews() {

        userPhone = UserInfoManager.getInstance().getUserPhone();

        verifyStatusView = (TextView) findViewById(R.id.tv_renzheng);

        phoneView = (TextView) findViewById(R.id.tv_phone);

        nameView = (TextView) findViewById(R.id.tv_name);

        cityView = (TextView) findViewById(R.id.tv_city);

        carNumberView = (TextView) findViewById(R.id.tv_chepai);

        companyView = (TextView) findViewById(R.id.tv_huoche);

        jsLicenseView = (TextView) findViewById(R.id.tv_jnumber);

        xhLicenseView = (TextView) findViewById(R.id.tv_xnumber);

        permitLicenseView = (TextView) findViewById(R.id.tv_zhunying);

        photoView = (RoundImageView) findViewById(R.id.iv_photo);
        photoView.setOnClickListener(this);
        updateView = (TextView) findViewById(R.id.tv_update);
        updateView.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        //记录日志
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.tv_update:
                Intent intent = new Intent();
                intent.setClass(this, VertifyCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_photo:
                // A new window is built on each tap and anchored at the bottom centre of the root
                // layout R.id.personal.
                picPopWindow = new SelectPicPopWindow(this, popClickListener);
                picPopWindow.showAtLocation((View) findViewById(R.id.personal), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * 打开照相机
     */
    private void takePhotoWithPermission() {
        // RxPermissions emits true only when every requested permission is granted; openCamera
        // returns early on any other value.
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::openCamera);
    }

    private void openCamera(Boolean aBoolean) {
        if (!Boolean.TRUE.equals(aBoolean)) {
            return;
        }
        // The path is created and stored before capture so onActivityResult can find the file the
        // camera wrote.
        photoPath = PhotoPickUtil.newImagePath(this);
        PhotoPickUtil.captureImage(this, photoPath);
    }

    /**
     * 打开相册
     */
    private void pickPhotoWithPermission() {
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::openAlbum);
    }

    private void openAlbum(Boolean aBoolean) {
        PhotoPickUtil.pickImage(this);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled or failed picks end here with no toast and no upload.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        // Camera results use the path saved by openCamera; album results resolve the returned
        // content Uri to a file path. Any other request code leaves path null and ends in the
        // missing-file toast.
        if (requestCode == PhotoPickUtil.REQUEST_CAMERA) {
            // 拍照
            path = photoPath;
        } else if (requestCode == PhotoPickUtil.REQUEST_ALBUM) {
            // 相册
            path = FileUtils.getPathFromUri(this, data.getData());
        }

        if (TextUtils.isEmpty(path)) {
            ToastManager.getInstance().showShort(getString(R.string.new_file_not_exist));
        } else {
            // 进行图片压缩
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            // Compression runs with default options and reports through the callback; only a
            // successful compression goes on to upload the output file, otherwise nothing is
            // shown.
            Tiny.getInstance().source(path).asFile().withOptions(options)
                    .compress(new FileCallback() {
                        @Override public void callback(boolean isSuccess, String outfile, Throwable t) {
                            if (isSuccess) {
                                //图片上传
                                new FileUploadTask(outfile, new OnResponseResultListener() {
                                    @Override public void onResponseResult(String response) {

                                        // The reply is JSON in which success equal to 0 means the
                                        // upload worked, and filePath then holds the new image
                                        // location.
                                        JSONObject jsonObject = JSONObject.parseObject(response);
                                        int success = jsonObject.getIntValue("success");
                                        if (success == 0) {
                                            String picPath = jsonObject.getString("filePath");
                                            // The photo view is refreshed only when filePath is
                                            // present, while the success toast appears whenever
                                            // success is 0.
                                            if (!TextUtils.isEmpty(picPath)) {
                                                // 上传成功
                                                ImageLoaderUtils.loadImage(PersonalActivity.this, photoView,
                                                        picPath, 0, 0);
                                            }
                                            ToastManager.getInstance().showShort("图片上传成功");
                                        } else {
                                            ToastManager.getInstance().showShort("图片上传失败");
                                        }
                                    }
                                }).execute(Api.UPLOAD_FILE_URL
                                        + "fileName=" + System.currentTimeMillis() + ".jpg"
                                        + "&busName=czheadpic"
                                        + "&phone=" + userPhone);
                            }
                        }
                    });
        }
    }

    private void initPresenter() {
        presenter = new PersonalPresenter(this);
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        LogAutoHelper.onActivityResume(this);

        super.onResume();
        // Reloading on every resume also refreshes the profile after returning from
        // VertifyCodeActivity or from a picker.
        presenter.loadHomeInfo(userPhone, UserInfoManager.getInstance().getUserId());
    }

    /**
     * Show Personal Info
     *
     */
    @Override public void showHomeInfo(HomeEntity homeEntity) {
        int isValid = homeEntity.getIsValid(); // 0:未认证 1:已认证 2:正在审核中

        // isValid values 0, 1 and 2 map to unverified, verified and under review; any other value
        // leaves the previous text in place.
        if (isValid == 0) {
            verifyStatusView.setText("未认证");
        } else if (isValid == 1) {
            verifyStatusView.setText("已认证");
        } else if (isValid == 2) {
            verifyStatusView.setText("正在审核中");
        }
        String photoUrl = homeEntity.getHeadPic();
        if (!TextUtils.isEmpty(photoUrl)) {
            // The same drawable is passed for both image slots; an empty head picture URL leaves
            // whatever the view already shows.
            ImageLoaderUtils.loadImage(this, photoView, photoUrl,
                    com.amap.api.navi.R.drawable.amap_navi_lbs_road_switch_main,
                    com.amap.api.navi.R.drawable.amap_navi_lbs_road_switch_main);
        }

        phoneView.setText(userPhone);

        nameView.setText(homeEntity.getName());

        cityView.setText(homeEntity.getCity());

        carNumberView.setText(homeEntity.getCarNumber());

        companyView.setText(homeEntity.getCompany());

        jsLicenseView.setText(homeEntity.getJsLicenseNumber());

        xhLicenseView.setText(homeEntity.getXhLicenseNumber());

        permitLicenseView.setText(homeEntity.getPermissionLicenseNumber());

        // Snapshot of the current profile under old-prefixed keys in private preferences,
        // overwritten on each successful load; commit writes synchronously on the calling thread.
        SharedPreferences preferences = getSharedPreferences("CarUserInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("oldUserPhone", userPhone);
        editor.putString("oldUserCity", homeEntity.getCity());
        editor.putString("oldUserCarNumber", homeEntity.getCarNumber());
        editor.putString("oldUserCompany", homeEntity.getCompany());
        editor.putString("oldUserLicense", homeEntity.getXhLicenseNumber());
        editor.putInt("oldUserCityId", homeEntity.getCityId());
        editor.putInt("oldUserCompanyId", homeEntity.getCompanyId());
        editor.putString("oldUserUpperCompany", homeEntity.getUpperCompany());
        editor.commit();
    }

    /**
     * Closing the screen is the only reaction to a failed profile load.
     */
    @Override public void onLoadFailed() {
        finish();
    }

    @Override protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);

        super.onDestroy();
        // Releases the view the presenter has held since attachView in initPresenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Fulfils the contract's getContext with the activity itself.
     */
    @Override public Context getContext() {
        return this;
    }
}
