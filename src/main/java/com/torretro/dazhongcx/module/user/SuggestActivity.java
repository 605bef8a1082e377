/*
 * Feedback screen: it reads the text typed into one input, shows a hint when the text is empty,
 * and otherwise sends it with the current city id through UserApi, closing the screen once a
 * result comes back.
 */
package com.torretro.dazhongcx.module.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.newApi.UserApi;

/**
 * 服务反馈
 */
public class SuggestActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);

        // Declared final so the anonymous click listener below can read the same field each time
        // it is clicked.
        final EditText suggestInput = (EditText) findViewById(R.id.et_suggest);
        findViewById(R.id.bt_suggest).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                LogAutoHelper.onClick(v);
                String suggest = suggestInput.getText().toString();
                // Only zero-length text stops the request here.
                if (TextUtils.isEmpty(suggest)){
                    ToastManager.getInstance().showShort("亲，您还没有输入意见哦~");
                }else{ //反馈意见
                    UserApi userApi=new UserApi();
                    // Leading and trailing spaces are removed just before sending, after the empty
                    // check.
                    userApi.submitFeedback(getCityId(), suggest.trim(), new RxJavaSubscribeHelper<BaseEntity>(SuggestActivity.this, true) {
                        @Override
                        public void onResult(BaseEntity t) {
                            ToastManager.getInstance().showShort("提交成功，感谢您的宝贵建议");
                            // The screen is closed only from this callback, so it stays open until
                            // a result arrives.
                            SuggestActivity.this.finish();
                        }

                    });

                }

            }
        });


    }
}
