/*
 * Requests a single device location through the AMap location SDK and reports start, success or
 * failure to a LocationListener. requestLocation swaps in the application context. startLocation
 * then builds a fresh client in battery-saving, one-shot mode with addresses. The client's
 * callback forwards the result to the listener stored in the shared field. Each request replaces
 * that field, so the listener set last receives whatever result arrives next, and each client
 * destroys itself after its first callback.
 */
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
	 * Created eagerly as the single instance, so the stored listener field is shared by every
	 * caller of getInstance.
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
	
	private void startLocation(Context ctx, LocationListener listener) {
		AMapLocationClient locationClient = new AMapLocationClient(ctx);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		// One-shot mode means one callback per client, which is why the callback destroys the
		// client at its end, even when the location is null.
		option.setOnceLocation(true);
		option.setNeedAddress(true);
		if (listener != null) {
			listener.getLocationStart();
		}
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				if (null != location) {
					if (location.getErrorCode() == 0) {
						// 定位成功回调信息，设置相关消息
						location.getLongitude();// 获取经度
						location.getLatitude();// 获取纬度
						location.getAccuracy();// 获取精度信息
						location.getAddress();// 地址
						location.getCountry();// 国家信息
						location.getCity();// 城市信息
						location.getDistrict(); // 城区信息
						location.getStreet(); // 街道信息
						Log.i(LOG_TAG, location.toStr());
						// Reads the shared field at delivery time rather than the listener
						// argument, so a later requestLocation redirects this result to the newer
						// listener.
						if (LocationManager.this.listener != null) {
							LocationManager.this.listener.getLocationSuccess(location);
						}
						
					} else {
						// 显示错误信息，ErrCode是错误码，errInfo是错误信息
						if (LocationManager.this.listener != null) {
							// The same error code that selects this branch is passed on as
							// errorCode.
							LocationManager.this.listener.getLocationFailed(location.getErrorCode());
							
						}
						Log.e(LOG_TAG, "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
					}
				}
				// 释放内存
				locationClient.onDestroy();
			}

		});
		locationClient.setLocationOption(option);
		// The field is set before startLocation so it is already in place when the callback fires.
		setListener(listener);
		locationClient.startLocation();
	}
	
	public void requestLocation(Context ctx, LocationListener listener) {
		startLocation(ctx.getApplicationContext(), listener);
	}

	public void setListener(LocationListener listener) {
		this.listener = listener;
	}

}
