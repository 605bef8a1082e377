package com.torretro.dazhongcx.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.amap.api.navi.R;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.torretro.dazhongcx.base.BaseApplication;

public class CheckOrderService extends Service implements RouteSearch.OnRouteSearchListener {
	private BaseApplication baseApplication;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		baseApplication = BaseApplication.getBaseApplication();

		startForegroundNotification();
	}

	private void startForegroundNotification() {
		if(Build.VERSION.SDK_INT>=26) {
			String CHANNEL_ONE_ID = "dzcx_channel";
			String CHANNEL_ONE_NAME = "dzcx";
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
					CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
			((NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
			//给app通知说明，第一个参数是CHANNEL_ONE_ID
			Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID).build();
			startForeground(1, notification);
		}else
		if (Build.VERSION.SDK_INT >= 18) {
			Notification.Builder builder = new Notification.Builder(this);
			builder.setSmallIcon(R.drawable.amap_navi_gps_dog_none);
			builder.setContentTitle("大众出行");
			builder.setContentText("大众出行 一路有你");
			startForeground(100, builder.build());
		} else {
			startForeground(100, new Notification());
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Build.VERSION.SDK_INT >= 18) {
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(100);
		}
		ContextCompat.startForegroundService(getApplicationContext(), new Intent(getApplicationContext(), CheckOrderService.class));
	}


	@Override
	public void onDriveRouteSearched(DriveRouteResult arg0, int arg1) {
	}

	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
	}

	@Override
	public void onRideRouteSearched(RideRouteResult arg0, int arg1) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
	}
}
