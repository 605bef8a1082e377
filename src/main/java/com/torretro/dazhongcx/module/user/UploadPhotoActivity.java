/*
 * Lets the user attach new photos for the car number and the driver license rows of a
 * personal-info change, then submits the change. The UpdateUserInfoBean passed in the intent
 * decides which rows are shown and also collects the uploaded file paths. Tapping a row stores
 * uploadType (0 or 1) and opens SelectPicPopWindow. Choosing the camera or the album leads to
 * onActivityResult, which compresses the image to a file and hands it to uploadPhoto with that
 * row's busName. A successful upload writes the returned filePath into the bean. submitInfo then
 * copies the bean into an UpdatePersonalInfo body, sends it, and on success closes this screen and
 * UpdatePersonalInfoActivity.
 */
package com.torretro.dazhongcx.module.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.ImageLoaderUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.SelectPicPopWindow;
import com.torretro.dazhongcx.http.FileUploadTask;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.UpdateUserInfoBean;
import com.torretro.dazhongcx.model.body.UpdatePersonalInfo;
import com.torretro.dazhongcx.newApi.UserApi;
import com.torretro.dazhongcx.utils.Api;
import com.torretro.dazhongcx.utils.BitmapTools;
import com.torretro.dazhongcx.utils.PhotoPickUtil;

import rx.functions.Action1;

/**
 * 更新个人信息，拍摄更新的照片界面（更新车牌号照片和运营证照片）
 */
public class UploadPhotoActivity extends BaseActivity implements View.OnClickListener {
    //车牌照片
    private ImageView carNumberImage;
    //车牌照片（注册信息）
    private ImageView carNumberRegImage;
    //营运证照片
    private ImageView driverLicenseImage;
    //营运证照片（注册信息）
    private ImageView driverLicenseRegImage;
    //提交按钮
    private Button submitButton;

    /**
     * A new window is created on each row tap. popClickListener dismisses it through this field
     * before acting on the choice.
     */
    private SelectPicPopWindow picPopWindow;

    /**
     * Read from the launching intent under the key "UpdateUserInfoBean". The intent must carry
     * this extra, because initData reads it without a null check.
     */
    private UpdateUserInfoBean userInfoBean;
    private RelativeLayout carNumberLayout;
    private RelativeLayout driverLicenseLayout;
    /**
     * 0 means the car number row and 1 the driver license row. It is read when choosing the
     * busName and read again when the upload reply arrives, so the value current at that moment
     * decides which image view and which bean setter are used.
     */
    private int uploadType;

    private TextView carNumberText;
    private TextView driverLicenseText;

    /**
     * onActivityResult decodes the camera capture from this path, which is set just before the
     * camera starts.
     */
    private String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);

        // The order matters: initData sets visibility on views found by initViews, and
        // setListeners attaches listeners to them.
        initViews();
        initData();
        setListeners();

    }

    private void initViews() {
        carNumberImage = (ImageView) findViewById(R.id.iv_car_number);
        carNumberRegImage = (ImageView) findViewById(R.id.iv_rg_car_number);

        driverLicenseImage = (ImageView) findViewById(R.id.iv_driver_license);
        driverLicenseRegImage = (ImageView) findViewById(R.id.iv_rg_driver_license);

        submitButton = (Button) findViewById(R.id.btn_submit);

        carNumberLayout = (RelativeLayout) findViewById(R.id.rl_upload_car_number);
        driverLicenseLayout = (RelativeLayout) findViewById(R.id.rl_upload_driver_license);

        carNumberText = (TextView)findViewById(R.id.tv_upload_car_number);
        driverLicenseText = (TextView)findViewById(R.id.tv_upload_driver_license);
    }

    private void initData(){
        userInfoBean = (UpdateUserInfoBean)getIntent().getExtras().get("UpdateUserInfoBean");
        // A row and its caption are shown only for items the bean marks for update. Hidden rows
        // cannot be tapped, so no upload happens for them.
        if(userInfoBean.isCarPlateUpdate()){
            carNumberLayout.setVisibility(View.VISIBLE);
            carNumberText.setVisibility(View.VISIBLE);
        }else{
            carNumberLayout.setVisibility(View.GONE);
            carNumberText.setVisibility(View.GONE);
        }

        if(userInfoBean.isRunRoadLicenseUpdate()){
            driverLicenseLayout.setVisibility(View.VISIBLE);
            driverLicenseText.setVisibility(View.VISIBLE);
        }else{
            driverLicenseLayout.setVisibility(View.GONE);
            driverLicenseText.setVisibility(View.GONE);
        }

    }

    private void setListeners() {
        carNumberImage.setOnClickListener(this);
        driverLicenseImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        carNumberLayout.setOnClickListener(this);
        driverLicenseLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);

        switch (v.getId()) {


            // uploadType must be set before the picker opens, because onActivityResult reads it to
            // choose the busName.
            case R.id.rl_upload_car_number:
                uploadType = 0;
                showPicPopWindow();
                break;
            case R.id.rl_upload_driver_license:
                uploadType = 1;
                showPicPopWindow();
                break;
            case R.id.btn_submit:
                submitInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 显示底部选择框
     */
    private void showPicPopWindow() {
        picPopWindow = new SelectPicPopWindow(UploadPhotoActivity.this, popClickListener);
        // Anchored at the bottom centre of the root view whose id is upload_photo.
        picPopWindow.showAtLocation((View) findViewById(R.id.upload_photo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     *PIC POP WINDOW 点击事件
     */
    private View.OnClickListener popClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogAutoHelper.onClick(v);

            // The window is dismissed first, so it closes whichever button was pressed, including
            // one that matches neither case.
            picPopWindow.dismiss();

            switch (v.getId()) {
                case R.id.bt_paizhao:
                    takePhoto();
                    break;
                case R.id.bt_xiangce:
                    pickFromAlbum();
                    break;
            }
        }
    };
    /**
     * take photo
     */
    private void takePhoto() {
        // Camera and storage permissions are requested together, and the lambda passes the
        // combined grant result to startCamera.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Action1<Boolean>) granted -> startCamera(granted));
    }

    private void startCamera(Boolean granted) {
        // A new path is generated for each capture and kept in picPath until the result comes
        // back.
        picPath = PhotoPickUtil.newImagePath(this);
        PhotoPickUtil.captureImage(this, picPath);
    }

    /**
     * take from album
     */
    private void pickFromAlbum() {

        // The album path asks for the same two permissions as the camera path before opening the
        // picker.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Action1<Boolean>) granted -> openAlbum(granted));
    }

    private void openAlbum(Boolean granted) {
        PhotoPickUtil.pickImage(UploadPhotoActivity.this);
    }



    /**
     * 选择图片回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or album request ends here, and any earlier upload stays in the bean.
        if(resultCode!= RESULT_OK) return;

        Bitmap photo = null;

        // 902: camera capture, 901: album pick
        if (requestCode == PhotoPickUtil.REQUEST_CAMERA) {

            // The camera result is decoded from the file at picPath rather than from data.
            photo = BitmapTools.decodeFile(picPath);

        } else if (requestCode == PhotoPickUtil.REQUEST_ALBUM) {
            try {
                // Decoding errors are caught and printed, which leaves photo null.
                Uri uri = data.getData();
                photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The bitmap is compressed and written to a fresh file, and that file's path is what
        // FileUploadTask sends.
        String newPath = BitmapTools.saveToFile(BitmapTools.compress(photo));

        // busName depends on uploadType: 0 gives "newcarheadpic" and 1 gives "newcarrunroadpic",
        // which tells the server which photo the file is for.
        switch (uploadType) {
            //车牌照片
            case 0:
                uploadPhoto(newPath, "newcarheadpic");
                break;
            //营运证照片
            case 1:
                uploadPhoto(newPath, "newcarrunroadpic");
                break;
        }
    }

    /**
     * 上传图片
     * @param picPath
     * @param busName
     */
    private void uploadPhoto(String picPath, final String busName) {
        // A reply with success == 0 counts as success. Its filePath is stored through the matching
        // bean setter, which is what submitInfo later sends, and is shown in the registration
        // image view. A failure only shows a toast, and a parse error is only printed; both leave
        // the bean unchanged.
        FileUploadTask uploadTask = new FileUploadTask(picPath, new OnResponseResultListener() {
            @Override
            public void onResponseResult(String callback) {
                try {
                    JSONObject obj = JSONObject.parseObject(callback);
                    int success = obj.getIntValue("success");
                    if (success == 0) {
                        String filePath = obj.getString("filePath");
                        switch (uploadType) {
                            case 0:
                                userInfoBean.setNewCarHeadPic(filePath);
                                ImageLoaderUtils.loadImage(UploadPhotoActivity.this, carNumberRegImage, filePath, 0, 0);
                                break;
                            case 1:
                                userInfoBean.setNewCarRunRoadPic(filePath);
                                ImageLoaderUtils.loadImage(UploadPhotoActivity.this, driverLicenseRegImage, filePath, 0, 0);
                                break;
                        }
                        ToastManager.getInstance().showShort("图片上传成功");
                    } else {
                        ToastManager.getInstance().showShort("图片上传失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same URL shape as the other upload screen: a millisecond timestamp as the file name, the
        // busName, and the bean's used phone rather than the logged-in user's phone.
        String url = Api.FILEUPLOAD + "fileName=" + System.currentTimeMillis() + ".jpg&busName=" + busName + "&phone=" + userInfoBean.getUsedPhone();
        uploadTask.execute(url);
    }

    /**
     * 提交信息
     */
    private void submitInfo() {
        // Every used and new field is copied from the bean whether or not it changed. Id values
        // become strings by prepending "", so an id of 12 is sent as "12".
        UpdatePersonalInfo body = new UpdatePersonalInfo();
        body.setCid(userInfoBean.getCid());
        body.setUsedPhone(userInfoBean.getUsedPhone());
        body.setUsedCityId("" + userInfoBean.getUsedCityId());
        body.setUsedCity(userInfoBean.getUsedCity());
        body.setUsedCarPlate(userInfoBean.getUsedCarPlate());
        body.setUsedCompanyId("" + userInfoBean.getUsedCompanyId());
        body.setUsedCompany(userInfoBean.getUsedCompany());
        body.setUsedRunRoadLicense(userInfoBean.getUsedRunRoadLicense());
        body.setUsedCarHeadPic(userInfoBean.getUsedCarHeadPic());
        body.setUsedCarRunRoadPic(userInfoBean.getUsedCarRunRoadPic());
        body.setNewPhone(userInfoBean.getNewPhone());
        body.setNewCityId("" + userInfoBean.getNewCityId());
        body.setNewCity(userInfoBean.getNewCity());
        body.setNewCarPlate(userInfoBean.getNewCarPlate());
        body.setNewCompanyId("" + userInfoBean.getNewCompanyId());
        body.setNewCompany(userInfoBean.getNewCompany());
        body.setNewRunRoadLicense(userInfoBean.getNewRunRoadLicense());
        body.setNewCarHeadPic(userInfoBean.getNewCarHeadPic());
        body.setNewCarRunRoadPic(userInfoBean.getNewCarRunRoadPic());

        new UserApi().updatePersonalInfo(body, new RxJavaSubscribeHelper<BaseEntity>(this, true) {
            @Override
            public void onResult(BaseEntity obj) {
                ToastManager.getInstance().showShort("提交成功");

                // RESULT_OK is set before finishing so that a caller which started this screen for
                // a result sees success.
                setResult(RESULT_OK);

                // Finishes the top activity, expected to be this screen, and then every
                // UpdatePersonalInfoActivity instance, so the user returns past the edit form.
                AppActivityManager.getAppManager().finishTopActivity();

                AppActivityManager.getAppManager().finishActivitiesOfClass(UpdatePersonalInfoActivity.class);
            }
        });
    }
}
