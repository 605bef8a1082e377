/*
 * Shows the cached splash ad image passed in by FirstActivity for up to 5 s. Tapping the image
 * opens the ad link with an ACTION_VIEW intent. The skip button and the end of the countdown both
 * open HomeActivity and finish the top activity through AppActivityManager. The countdown starts
 * at the end of initViews and is cancelled on skip and in onDestroy.
 */
package com.torretro.dazhongcx.module.splash;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.module.home.HomeActivity;

public class SplashActivity extends BaseActivity {
	private ImageView splashImage;
	private Button skipButton;
	private String jumpHref,picPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initViews();
	}

	private void initViews(){
		// Reads the extras FirstActivity puts in. picUrl holds a local file path, which
		// BitmapFactory decodes directly.
		Bundle bundle = getIntent().getExtras();
		jumpHref = bundle.getString("spHref");
		picPath = bundle.getString("picUrl");

		splashImage = (ImageView) findViewById(R.id.iv_splash);
		splashImage.setImageBitmap(BitmapFactory.decodeFile(picPath));
		splashImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                LogAutoHelper.onClick(v);
				// A null or empty link makes the tap do nothing. A parse or launch failure, such
				// as no app handling the link, is printed and ignored.
				if (jumpHref!=null&&!jumpHref.equals("")){

					try {
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpHref));
						startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		skipButton = (Button)findViewById(R.id.bt_splash);
		skipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                LogAutoHelper.onClick(v);
				Intent i = new Intent(SplashActivity.this, HomeActivity.class);
				startActivity(i);
				// Cancelled so that onFinish cannot open HomeActivity a second time.
				countDownTimer.cancel();
				AppActivityManager.getAppManager().finishTopActivity();
			}
		});
		countDownTimer.start();
	}

	/**
	 * onTick shows whole seconds left, truncated, so 4999 ms displays 4. The timer starts only
	 * after initViews has assigned skipButton, so the callbacks never see it unset.
	 */
	CountDownTimer countDownTimer = new CountDownTimer(5000,1000){

		@Override
		public void onTick(long millisUntilFinished) {
			skipButton.setText("跳过 "+millisUntilFinished/1000);
		}

		@Override
		public void onFinish() {
			skipButton.setText("跳过 0" );

			Intent i = new Intent(SplashActivity.this, HomeActivity.class);
			startActivity(i);
			AppActivityManager.getAppManager().finishTopActivity();
		}
	};


	@Override
	protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
		countDownTimer.cancel();
		super.onDestroy();
	}
}
