/*
 * Provides package and string helpers from a lazily created singleton: signatures, version data,
 * an MD5 hex digest with an app code built on it, an int-to-IPv4 formatter, and access to the
 * UtilDevice and UtilSecurity singletons. Package lookups log failures and return a fallback value
 * rather than throw.
 */
package com.cyletec.sdk;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SDKUtil {
	private static SDKUtil curInstance = null;
	
	private SDKUtil(){
		
	}
	
	public static SDKUtil getInstance(){
		if(curInstance == null){
			curInstance = new SDKUtil();
		}
		return curInstance;
	}
	
	/**
	 * Hashes TAG, the package name and the extra text joined with no separators;
	 * UtilSecurity.isCracked rebuilds the same recipe.
	 */
	public String generateAppCode(Activity activity, String more){
		return simpleMD5(String.format("%s%s%s", Lua2JavaHandler.TAG, activity.getPackageName(), more));
	}
	
	public UtilDevice getDevice(){
		return UtilDevice.getInstance();
	}
	
	/**
	 * split takes a regular expression, so a dot must be passed as "\\."; "a/b/c" with "/" gives
	 * "c". If every part is empty the array is empty and "" is returned.
	 */
	public String getLastPartValueFromSplit(String source, String splitChars){
		String result = "";
		String[] arr = source.split(splitChars);
		if(arr.length > 0){
			result = arr[arr.length - 1];
		}
		
		return result;
	}
	
	public UtilSecurity getSecurity(){
		return UtilSecurity.getInstance();
	}
	
	/**
	 * Returns null when the package can't be found.
	 */
	public Signature[] getSigntures(Activity activity) {
		Signature[] sigs = null;
		try {
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(),
							PackageManager.GET_SIGNATURES);
			sigs = packageInfo.signatures;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return sigs;
	}
	
	/**
	 * Gives -1 when the package lookup fails.
	 */
	public int getVersionCode(Activity activity) {
		int code = -1;

		try {
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			code = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return code;
	}
	
	public String getVersionName(Activity activity) {
		String versionName = "-";

		try {
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}
	
	/**
	 * Uses the low byte as the first octet, as in the Wi-Fi address read by
	 * UtilDevice.getLocalIpAddress; 0x0100A8C0 gives 192.168.0.1.
	 */
	public String intToIpv4(int ip){
		return String.format("%d.%d.%d.%d",(ip & 0xff), (ip >> 8 & 0xff),(ip >> 16 & 0xff),(ip >> 24 & 0xff));
	}
	
	public String simpleMD5(String str) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte[] bytes = md.digest();
			StringBuffer hexValue = new StringBuffer();
			// Each byte becomes hex without zero padding, so byte 0x0A adds just "a" and the
			// result can be shorter than 32 characters. Any stored code compared with it must be
			// built by this same method.
			for (byte temp : bytes) {
				hexValue.append(Integer.toHexString(temp & 255));
			}
			result = hexValue.toString();
			return result.toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return result;
	}
}
