/*
 * Shows the user's two uploaded QR code images and lets the user replace either one. Each resume
 * fetches both image URLs through AccountApi.loadHome, draws them and caches them in shared
 * preferences under "zhiPic" and "weiPic". Tapping a layout records picType (1 or 2) and opens an
 * image chooser. onActivityResult turns the chosen image into a compressed local file, and
 * uploadQrCode sends it with a matching busName, then shows the returned filePath in the matching
 * ImageView. picType is the only state carried from the tap to the result callback, so it has to
 * be set before the chooser starts.
 */
package com.torretro.dazhongcx.module.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.ImageLoaderUtils;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.FileUploadTask;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.HomeEntity;
import com.torretro.dazhongcx.newApi.AccountApi;
import com.torretro.dazhongcx.utils.Api;
import com.torretro.dazhongcx.utils.BitmapTools;
import com.torretro.dazhongcx.utils.ToastUtils;

import java.util.List;

/**
 * 二维码界面
 */
public class TwoMaActivity extends BaseActivity{

    /**
     * Read once in initViews. It is used as the phone parameter of every upload URL and as an
     * argument to loadHome.
     */
    private String userPhone;

    private ImageView alipayImage;
    private ImageView wxImage;
    /**
     * Latest URLs returned by loadHome. Either may be null or empty when that slot has no image
     * yet.
     */
    private String alipayPic;
    private String wxPic;

    private RelativeLayout alipayLayout;
    private RelativeLayout wxLayout;

    /**
     * 1 selects the alipayImage slot and 2 the wxImage slot. The initial 0 matches no case in
     * onActivityResult, so a result that arrives before any tap uploads nothing.
     */
    private int picType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twoma);
        // initViews must run before onResume, because loadQrCodes writes to the layouts and image
        // views that it looks up.
        initViews();
    }

    @Override
    protected void onResume() {
        LogAutoHelper.onActivityResume(this);
        //获取二维码
        loadQrCodes();
        super.onResume();
    }

    private void initViews() {
        userPhone = UserInfoManager.getInstance().getUserPhone();

        alipayImage = (ImageView) findViewById(R.id.iv_zfb);
        wxImage = (ImageView) findViewById(R.id.iv_wx);

        alipayLayout = (RelativeLayout) findViewById(R.id.rl_zfb);
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                picType = 1;
                pickQrImage();
            }
        });

        wxLayout = (RelativeLayout) findViewById(R.id.rl_wx);
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                picType = 2;
                pickQrImage();
            }
        });
    }

    /**
     * pick up qrcode image
     */
    private void pickQrImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        PackageManager packageManager=getPackageManager();
        // Checks that at least one activity can handle the request before starting it, because
        // startActivityForResult with no handler would throw ActivityNotFoundException. When none
        // is found, the install_picture_check message is shown instead.
        List<ResolveInfo> list=packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
        if(list!=null&&list.size()>0){
            // Request code 200 is not checked in onActivityResult, which treats every OK result
            // the same way.
            startActivityForResult(intent,200);
        }else {
            ToastUtils.getInstance().showResource(R.string.install_picture_check);
        }
    }

    /**
     * 选择图片回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A cancelled pick returns here, and picType keeps the value from the tap.
        if(resultCode!= RESULT_OK) return;
        try {
            if(data!=null) {
                Bitmap photo = null;
                // Some choosers return a small bitmap in the "data" extra instead of a content
                // Uri. The Uri case decodes the full image through the content resolver.
                if (data.getData() == null) {
                    photo = (Bitmap) data.getParcelableExtra("data");
                } else {
                    Uri uri = data.getData();
                    photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                }

                // The bitmap is compressed and written to a file because FileUploadTask takes a
                // path. Any exception while decoding, saving or starting the upload is only
                // printed, so the user sees no message.
                String picWenPath = BitmapTools.saveToFile(BitmapTools.compress(photo));
                switch (picType) {
                    //支付宝二维码
                    case 1:
                        uploadQrCode(1, picWenPath, "alipayqrcode");
                        break;
                    case 2:
                        uploadQrCode(2, picWenPath, "wxpayqrcode");
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传二维码
     * @param picType
     * @param picWenPath
     * @param busName
     */
    private void uploadQrCode(final int picType, String picWenPath, final String busName) {
        // A reply with success == 0 counts as success, and its filePath is loaded into the image
        // view for this picType. The parameter shadows the field, so the target slot is fixed when
        // the upload starts, even if the other layout is tapped before the reply arrives.
        FileUploadTask uploadTask = new FileUploadTask(picWenPath, new OnResponseResultListener() {
            @Override
            public void onResponseResult(String callback) {
                try {
                    JSONObject obj = JSONObject.parseObject(callback);
                    int success = obj.getIntValue("success");
                    if (success == 0) {
                        String filePath = obj.getString("filePath");
                        switch (picType) {
                            case 1:
                                ImageLoaderUtils.loadImage(TwoMaActivity.this, alipayImage, filePath, 0, 0);
                                break;
                            case 2:
                                ImageLoaderUtils.loadImage(TwoMaActivity.this, wxImage, filePath, 0, 0);
                                break;
                        }
                        ToastManager.getInstance().showShort("二维码上传成功");
                    } else {
                        ToastManager.getInstance().showShort("二维码上传失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The file name is the current time in milliseconds plus ".jpg", so uploads made in
        // different milliseconds get different names. busName tells the server which slot the file
        // belongs to.
        String url = Api.FILEUPLOAD + "fileName=" + System.currentTimeMillis() + ".jpg&busName=" + busName + "&phone=" + userPhone;
        uploadTask.execute(url);
    }


    /**
     * 获取支付二维码
     */
    private void loadQrCodes() {
        new AccountApi().loadHome(userPhone, UserInfoManager.getInstance().getUserId(),
                new RxJavaSubscribeHelper<HomeEntity>(this, false) {
                    @Override
                    public void onResult(HomeEntity obj) {
                        alipayPic = obj.getBakstr3();
                        wxPic = obj.getBakstr4();

                        // A non-empty URL makes the layout background transparent so that the
                        // loaded image replaces the default frame.
                        if(alipayPic != null && !alipayPic.equals("")){
                            alipayLayout.setBackgroundResource(R.color.transparent);
                            ImageLoaderUtils.loadImage(TwoMaActivity.this, alipayImage, alipayPic, 0, 0);
                        }else{
                            // 无图片，显示默认框
                            alipayLayout.setVisibility(View.VISIBLE);
                        }

                        if(wxPic != null && !wxPic.equals("")){
                            wxLayout.setBackgroundResource(R.color.transparent);
                            ImageLoaderUtils.loadImage(TwoMaActivity.this, wxImage, wxPic, 0, 0);
                        }else{
                            // 无图片，显示默认框
                            wxLayout.setVisibility(View.VISIBLE);
                        }

                        // Both values are passed as received, without the emptiness check used
                        // above.
                        SharePreferencesManager.getInstance().saveString("zhiPic",alipayPic);
                        SharePreferencesManager.getInstance().saveString("weiPic",wxPic);

                    }
                });
    }
}
