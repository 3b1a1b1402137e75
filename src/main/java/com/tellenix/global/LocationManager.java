package com.tellenix.global;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位的模块管理器
 */
public class LocationManager {

	/**
	 * Eagerly created singleton. The single listener field is shared by every request, so a later
	 * requestLocation replaces the listener that earlier callbacks report to.
	 */
	private static final LocationManager INSTANCE = new LocationManager();

	public interface LocationListener {
		void getLocationFailed(int errorCode);
		void getLocationStart();
		void getLocationSuccess(AMapLocation location);
	}

	private LocationManager() {

	}
	
	public static LocationManager getInstance() {
		return INSTANCE;
	}
	
	private static final String LOG_TAG = "LocationManager";
	private LocationListener listener;
	
	/**
	 * Builds a new client on each call. The callback reads the listener field when a result
	 * arrives, not the listener argument, so whichever listener was set last gets the result.
	 */
	private void startLocation(Context ctx, LocationListener listener) {
		AMapLocationClient locationClient = new AMapLocationClient(ctx);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		option.p();
		option.b(true);
		if (LocationManager.this.listener != null) {
			LocationManager.this.listener.getLocationStart();
		}
		locationClient.a(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				// A null location notifies no listener, but the client teardown below still runs.
				if (null != location) {
					if (location.d() == 0) {
						// 定位成功回调信息，设置相关消息
						location.h();// 获取经度
						location.f();// 获取纬度
						location.i();// 获取精度信息
						location.j();// 地址
						location.k();// 国家信息
						location.p();// 城市信息
						location.l(); // 城区信息
						location.m(); // 街道信息
						Log.i(LOG_TAG, location.y());
						if (LocationManager.this.listener != null) {
							LocationManager.this.listener.getLocationSuccess(location);
						}
						
					} else {
						// 显示错误信息，ErrCode是错误码，errInfo是错误信息
						if (LocationManager.this.listener != null) {
							// The same d() value that selects this branch is passed on as
							// errorCode.
							LocationManager.this.listener.getLocationFailed(location.d());
							
						}
						Log.e(LOG_TAG, "location Error, ErrCode:" + location.d() + ", errInfo:" + location.e());
					}
				}
				// 释放内存
				locationClient.h();
			}

		});
		locationClient.setLocationOption(option);
		setListener(listener);
		locationClient.a();
	}
	
	/**
	 * Passes the application context so the client does not keep an Activity alive.
	 */
	public void requestLocation(Context ctx, LocationListener listener) {
		startLocation(ctx.getApplicationContext(), listener);
	}

	public void setListener(LocationListener listener) {
		this.listener = listener;
	}

}
