/*
 * Both checks get ConnectivityManager from the given context on each call and keep no state;
 * isInternetPresent stops at the first connected entry and gives false when the list is empty.
 */
package com.seltanor.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p>
 * 类说明:判断网络状态
 */
public class InternetPresent {
	/**
	 * 功能:是否有任意已连接的网络
	 */
	public static boolean isInternetPresent(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			if (info.isConnected()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 功能:WiFi是否已连接
	 */
	public static boolean isWiFiActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A device with no WiFi entry gives null here, which is read as not connected.
		return wifi != null && wifi.isConnected();
	}
}
