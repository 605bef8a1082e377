package com.torretro.dazhongcx.module.user;

import android.view.View;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.module.common.BaseWhiteTopActivity;

/**
 * Personal info change, opened after the SMS check: re-shooting the plate and licence photos is
 * done in UploadPhotoActivity, which closes this screen when the change is submitted.
 */
public class UpdatePersonalInfoActivity extends BaseWhiteTopActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_update_personal_info;
    }

    @Override
    public void initListeners(View rootView) {
        findView(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new android.content.Intent(UpdatePersonalInfoActivity.this, UploadPhotoActivity.class));
            }
        });
    }
}
