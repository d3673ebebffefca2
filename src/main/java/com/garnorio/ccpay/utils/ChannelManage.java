/*
 * Works out the app's distribution channel once per process and caches it in private preferences.
 * The constructor tries the saved value first, then MCPTool's lookup, then an APK entry name, and
 * stops at the first non-empty result. It writes whatever it ends with back to preferences, so
 * later runs are served by the first step.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelManage {
	private static ChannelManage mChannelManage;

	private final static String FILE_NAME = "channel";
	private final static String KEY = "channel";
	private String channelName = "";

	private ChannelManage(Context context) {
		// A value saved by an earlier run wins over anything found in the package.
		channelName = getChannel(context);
		if (TextUtils.isEmpty(channelName)) {
			channelName = getChannelByComment(context);
		}
		if (TextUtils.isEmpty(channelName)) {
			channelName = getChannelFromApk(context);
		}
		// Saved even when empty, in which case the next run repeats the whole search.
		saveChannel(context, channelName);
	}

	private String getChannel(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		return settings.getString(KEY, "");
	}

	private String getChannelByComment(Context context) {
		return MCPTool.getChannelId(context, "");
	}

	// The channel is encoded in an APK entry named META-INF/ccpay_<channel> or META-INF/ccpay~<channel>
	private static String getChannelFromApk(Context context) {
		String sourceDir = context.getApplicationInfo().sourceDir;
		ZipFile zipfile = null;
		String channelName = "";
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				String entryName = ((ZipEntry) entries.nextElement()).getName();
				if (entryName.startsWith("META-INF/ccpay_")||entryName.startsWith("META-INF/ccpay~")) {
					// Both prefixes are 15 characters long, so one substring length serves either;
					// "META-INF/ccpay_abc" gives "abc".
					channelName = entryName.substring("META-INF/ccpay~".length());
					Log.v("TAG", "channel is : " + channelName);
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return channelName;
	}

	/**
	 * The context is used only on the first call; later calls return the cached instance whatever
	 * is passed.
	 */
	public static synchronized ChannelManage getInstance(Context context) {
		if (mChannelManage == null)
			mChannelManage = new ChannelManage(context);
		return mChannelManage;
	}

	private void saveChannel(Context context, String value) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY, value);
		editor.commit();

	}

	public synchronized String getChannel() {
		return this.channelName;
	}
}
