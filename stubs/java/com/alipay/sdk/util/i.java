/*
 * Stand-in for the Alipay SDK's helpers that H5AuthActivity calls (short names as it calls them):
 * the signature of an installed app, the web url check and the user-agent suffix.
 */
package com.alipay.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class i {

	/** An installed app's signing data. */
	public static final class a {
		/** The app's first signature, or null when it has none. */
		public Signature a;
	}

	/** The signing data of the app with this package name; null when it is not installed. */
	public static a a(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			a result = new a();
			if (info.signatures != null && info.signatures.length > 0) {
				result.a = info.signatures[0];
			}
			return result;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Hex of the SHA-256 digest of the signature's bytes; null for no signature. */
	public static String a(Signature signature) {
		if (signature == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** True for an http or https url. */
	public static boolean b(String url) {
		if (url == null) {
			return false;
		}
		String lower = url.toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	/** " AlipaySDK(<package>/<version name>)", added to the web view's user agent. */
	public static String c(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return " AlipaySDK(" + context.getPackageName() + "/" + versionName + ")";
	}
}
