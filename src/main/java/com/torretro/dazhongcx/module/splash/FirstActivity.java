/*
 * Launcher screen that decides where the user goes first. onCreate drops duplicate launches, then
 * requests runtime permissions. When they are granted, checkLogin either auto-logs in a stored
 * user or sends a new user to login after 1.5 s. A successful auto-login with no pending
 * registration step starts splashTimer and also fetches the city's splash ad and the login
 * notices. When the 3 s timer ends, it opens SplashActivity if an ad path, a link and the cached
 * image file all exist, and HomeActivity otherwise. onDestroy cancels the timer and the delay
 * handler so no navigation fires after the screen is gone.
 */
package com.torretro.dazhongcx.module.splash;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.NoticeDialogManager;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.LoginBean;
import com.torretro.dazhongcx.model.NoticeDialogEntity;
import com.torretro.dazhongcx.model.SplashEntity;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.login.LoginActivity;
import com.torretro.dazhongcx.module.login.LogoutTipActivity;
import com.torretro.dazhongcx.module.login.RegisterActivity;
import com.torretro.dazhongcx.module.login.RegisterStepActivity;
import com.torretro.dazhongcx.newApi.LoginApi;
import com.torretro.dazhongcx.newApi.NoticeListApi;
import com.torretro.dazhongcx.utils.FileUtils;

import java.io.File;

import rx.functions.Action1;

public class FirstActivity extends BaseActivity {
	private LoginApi loginApi;
	private final Handler loginDelayHandler = new Handler();
	/**
	 * advPath and advHref are filled by loadSplashAd. The image is cached under one fixed name in
	 * advDir on external storage, so each new ad overwrites the previous file.
	 */
	private String advPath, advHref, advFileName = "advertisement.png",
			advDir = Environment.getExternalStorageDirectory() + "/dzcx/image/adv/";

	/**
	 * Runs 3000 ms in total with 1000 ms ticks; the ticks do nothing, and only onFinish acts.
	 */
	CountDownTimer splashTimer = new CountDownTimer(3000, 1000) {
		public void onTick(long millisUntilFinished) {
		}

		public void onFinish() {
			File file = new File(advDir, advFileName);
			// The ad is shown only if this launch's response supplied both a path and a link and
			// the file already exists. A first-ever ad whose download has not finished by the 3 s
			// mark falls back to HomeActivity.
			if (TextUtils.isEmpty(advPath)||TextUtils.isEmpty(advHref)|| !file.exists()) {
				IntentManager.getInstance().startActivity(FirstActivity.this, HomeActivity.class);
				finish();
			} else {

				Bundle bundle = new Bundle();
				bundle.putString("picUrl", file.getAbsolutePath());
				bundle.putString("spHref", advHref);
				IntentManager.getInstance().startActivityWithBundle(FirstActivity.this, SplashActivity.class, bundle);
				finish();

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
		super.onCreate(savedInstanceState);
		// Launches from a VIEW intent skip these checks. Otherwise, if the launcher brought an
		// existing task to the front, or this activity is not its task's root, the app is already
		// running and this copy finishes instead of restarting the flow.
		if (!Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
				finish();
				return;
			}
			if (!isTaskRoot()) {
				finish();
				return;
			}
		}
		loginApi = new LoginApi();
		setContentView(R.layout.activity_first);
		requestAllPermissions();
	}

	protected void requestAllPermissions() {
		// RxPermissions emits one Boolean that is true only if every requested permission is
		// granted. Denying any of them closes the screen.
		new RxPermissions(this).request(
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		).subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean aBoolean) {
				handlePermissionResult(aBoolean);
			}

			public void handlePermissionResult(Boolean granted) {
				if (granted) {
					checkLogin();
				} else {
					finish();
				}
			}
		});

	}

	protected void checkLogin() {
		// A stored login is refreshed with autoLogin; without one, no network call is made.
		if (UserInfoManager.isLoggedIn()) {
			loginApi.autoLogin(new RxJavaSubscribeHelper<LoginBean>(this, false) {
				@Override
				public void onResult(LoginBean data) {
					// Success code 0 saves the login (the password is not stored), then either
					// resumes registration or starts the splash flow.
					if (data.getSuccess() == 0) {
						String password = UserInfoManager.getInstance()
								.getPreference("password");
						UserInfoManager.getInstance().saveLoginInfo(data, password);
						int registerStep = data.getRegisterStep();
						// registerStep 1 resumes at RegisterActivity. Larger values resume at
						// RegisterStepActivity with index registerStep - 2, so step 3 opens index
						// 1. A negative step opens nothing but still finishes.
						if (registerStep != 0) {
							if (registerStep == 1) {
								RegisterActivity.start(FirstActivity.this);
							} else if (registerStep > 1) {
								RegisterStepActivity.startWithStep(FirstActivity.this,
										registerStep - 2, data.getCid(),
										UserInfoManager.getInstance().getUserPhone(),
										null, null);
							}
							finish();
							return;
						} else {
							// The timer starts before the ad request, so the 3 s wait does not
							// depend on network time.
							splashTimer.start();
							loadSplashAd(data.getCityId());
							loadNotices();
						}
					} else if (data.getSuccess() == -4) {
						LogoutTipActivity.launchPlain(FirstActivity.this);
					} else {
						IntentManager.getInstance().startActivity(FirstActivity.this, LoginActivity.class);
						ToastManager.getInstance().showShort(data.getMsg());
						finish();
					}
				}

				// A failed request also falls back to the login screen, after the helper's own
				// handling.
				@Override
				protected void onOtherError(ApiException e) {
					super.onOtherError(e);
					IntentManager.getInstance().startActivity(FirstActivity.this, LoginActivity.class);
					finish();
				}
			});
		} else {
			// The 1500 ms delay keeps the launch screen visible briefly. onDestroy removes the
			// callback if the user leaves first.
			loginDelayHandler.postDelayed(new Runnable() {
				public void run() {
					IntentManager.getInstance().startActivity(FirstActivity.this, LoginActivity.class);
					finish();
				}
			}, 1500);
		}
	}

	private void loadNotices() {
		new NoticeListApi().fetchLoginNotice(
				UserInfoManager.getInstance().getUserPhone(),
				new RxJavaSubscribeHelper<NoticeDialogEntity>(this, false, false) {
					@Override
					public void onResult(NoticeDialogEntity notices) {
						// The notices are only stored in NoticeDialogManager here; nothing is
						// shown from this screen.
						NoticeDialogManager.getInstance().setNotices(notices.getData());
					}
				});
	}

	private void loadSplashAd(String cityId) {
		loginApi.getSplashAdvertisement(0,cityId, new RxJavaSubscribeHelper<SplashEntity>(
				FirstActivity.this, false) {
			@Override
			public void onResult(SplashEntity data) {
				// Only resStatus 0 updates the ad fields. With any other status they stay null,
				// and the timer then goes to HomeActivity.
				if (data.getResStatus() == 0) {
					advPath = data.getPath();
					advHref = data.getHref();
					if (!TextUtils.isEmpty(advPath)) {
						//下载广告图片
						if (!advPath.equals(UserInfoManager.getInstance().getAdvertiseImagePath())) {

							// Glide's submit().get() blocks, so it runs on a separate thread. A
							// failure is only printed, which leaves the old file, or none.
							new Thread(new Runnable() {
								@Override
								public void run() {

									try {
										Bitmap myBitmap =
												Glide.with(FirstActivity.this).asBitmap().load(advPath)
														.submit().get();
										FileUtils.saveBitmap(myBitmap, advDir, advFileName);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					} else if (TextUtils.isEmpty(advPath)) {
						// An empty path from the server removes the cached image.
						FileUtils.deleteFile(advDir, advFileName);
					}
					// The path is recorded right after the download starts, not when it completes,
					// and the next launch compares against this value.
					UserInfoManager.getInstance().setAdvertiseImagePath(advPath);
				}

			}
		});
	}

	@Override
	protected void onResume() {
        LogAutoHelper.onActivityResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
        LogAutoHelper.onActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
		// Cancelling both pending navigations stops a destroyed activity from opening another
		// screen.
		splashTimer.cancel();
		loginDelayHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
