/*
 * Collects device and app details. A singleton bound to the application Context builds the JSON
 * device description used for a request header. Static helpers read the app's version code and
 * name and manifest meta-data values, falling back to 0 or an empty string on failure.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONObject;

/**
 * 设备与应用信息
 */
public class MachineInfoUtil {

    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static MachineInfoUtil mIns;

    /** 系统API版本 */
    public int SDK_VERSION = Build.VERSION.SDK_INT;

    private Context mContext;

    private MachineInfoUtil(Context context) {
        // Keeps the application context so the singleton does not hold an Activity, and falls back
        // to the given context if getApplicationContext returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MachineInfoUtil getInstance(Context context) {
        if (mIns == null) {
            mIns = new MachineInfoUtil(context);
        }
        return mIns;
    }

    /**
     * 请求头 X-Client-Event：设备信息的JSON
     */
    public String getClientHeader() {
        JSONObject obj = new JSONObject();
        // A failure part-way keeps the keys already added, so the header can carry only some
        // fields.
        try {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            obj.put("os", "android");
            obj.put("os_version", Build.VERSION.RELEASE);
            obj.put("sdk_int", SDK_VERSION);
            obj.put("manufacturer", Build.MANUFACTURER);
            obj.put("model", Build.MODEL);
            // Example: a 1080 by 2340 screen gives 1080x2340; the pixel size follows the current
            // orientation.
            obj.put("screen", dm.widthPixels + "x" + dm.heightPixels);
            obj.put("package_name", mContext.getPackageName());
            obj.put("version_code", getVersionCode(mContext));
            obj.put("version_name", getVersionName(mContext));
            obj.put("channel", ChannelManage.getInstance(mContext).getChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Version code is 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A null versionName also becomes an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for basic package info only, which includes the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取application的meta-data，没有时返回""
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle and a missing key both fall through to the empty string
            // below.
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf also turns non-string meta-data into text, so an integer value
                // 123 becomes 123.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
