/*
 * Reads device identifiers and network data from an Activity through a lazily created singleton:
 * advertising ID, Android ID, model and release, device ID, local IP and MAC address, and the
 * WebView user agent. Most getters catch failures, log them, and return "" or a default rather
 * than throw. getUserAgent blocks its caller until the UI thread has built a WebView.
 */
package com.cyletec.sdk;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;

public class UtilDevice {
	private static UtilDevice curInstance = null;
	/**
	 * Written on the UI thread by getUserAgent and read by the waiting thread after the latch
	 * opens.
	 */
	private String curUserAgent = "";
	
	private UtilDevice(){
		
	}
	
	protected static UtilDevice getInstance(){
		if(curInstance == null){
			curInstance = new UtilDevice();
		}
		return curInstance;
	}
	
	/**
	 * The Play services advertising ID client blocks, and it throws IllegalStateException on the
	 * main thread, so this must run on a background thread. It returns "" on any of the caught
	 * failures.
	 */
	public String getADID(Activity activity){
		String result = "";
		
		try {
			result = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String getAndroidId(Activity activity){
		String result ="";
		
		try {
			ContentResolver cr = activity.getContentResolver();
			result = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Log.e(Lua2JavaHandler.TAG, e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Joins model and release with no separator; model "X1" and release "13" give "X113".
	 */
	public String getAndroidVersion() {
		String result = "";
		
		try {
			result = new StringBuilder(String.valueOf(Build.MODEL)).append(
					Build.VERSION.RELEASE).toString();
		}
		catch(Exception e) { }
		
		return result;
	}

	public String getImieStatus(Activity activity) {
		String ims = "";
		
		try {
			TelephonyManager telephonemanage = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			ims = telephonemanage.getDeviceId();
		} catch (Exception e) {
			Log.e(Lua2JavaHandler.TAG, e.getMessage());
		}

		return ims;
	}
	
	public String getLocalIpAddress(Activity activity) {
		String ip = "0.0.0.0";
		WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getIpAddress() != 0){
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		    int ipAddress = wifiInfo.getIpAddress();
		    ip = SDKUtil.getInstance().intToIpv4(ipAddress);
		}
		else{
			boolean enableFlag = false;
			try {
				Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
				// enableFlag ends the outer loop once the inner loop has found an address.
				while(en.hasMoreElements() && !enableFlag){
					NetworkInterface ni = en.nextElement();
					Enumeration<InetAddress> addr = ni.getInetAddresses();
					while (addr.hasMoreElements()) {
						InetAddress ad = addr.nextElement();
						if(!ad.isLoopbackAddress()){
							enableFlag = true;
							ip = ad.getHostAddress();
							break;
						}
					}
				}
			} catch (SocketException e) {
				Log.e(Lua2JavaHandler.TAG, e.toString());
			}
		}
		return ip;
	}

	public String getLocalMacAddress(Activity activity) {
		String localMac = "";
		try {
			WifiManager wifi = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			localMac = info.getMacAddress();
		} catch (Exception e) {
			Log.e(Lua2JavaHandler.TAG, e.getMessage());
		}

		return localMac;
	}
	
	/**
	 * Blocks the calling thread until the UI thread has read the user agent, because a WebView
	 * must be built there. When called on the UI thread, runOnUiThread runs the runnable at once,
	 * so the latch is already open before await.
	 */
	public String getUserAgent(Activity activity){
		final CountDownLatch created = new CountDownLatch(1);
		activity.runOnUiThread(new Runnable() {
			 
            @Override
            public void run() {
            	WebView webview = new WebView(activity);
				webview.layout(0, 0, 0, 0);
				WebSettings webSettings = webview.getSettings();
				curUserAgent = webSettings.getUserAgentString();
				created.countDown();
            }
        });
		try {
			created.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag. curUserAgent may then still hold the previous value,
			// which is "" on the first call.
			Thread.currentThread().interrupt();
		}
		return curUserAgent;
	}
}
