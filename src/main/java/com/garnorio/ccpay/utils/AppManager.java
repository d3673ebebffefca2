/*
 * Static app helpers: they check whether a Context is a finishing Activity, read the developer key
 * and app id from manifest meta-data, and open a URL with an ACTION_VIEW intent.
 */
package com.garnorio.ccpay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garnorio.ccpay.utils.startactivity.ModuleUtils;

/**
 * 应用相关
 */
public class AppManager {

    /** context是正在结束的Activity时返回true */
    public static boolean isActivityFinish(Context context) {
        // A Context that is not an Activity, such as the Application, always counts as not
        // finishing.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /** 开发者key（manifest的CCPAY_DEVELOPER_KEY） */
    public static String getDeveloperKey(Context context) {
        // Empty string when the key is absent or the lookup fails, as getMetaData returns.
        return MachineInfoUtil.getMetaData(context, "CCPAY_DEVELOPER_KEY");
    }

    /** 应用id（manifest的CCPAY_APP_ID） */
    public static String getPackageId(Context context) {
        return MachineInfoUtil.getMetaData(context, "CCPAY_APP_ID");
    }

    /** 用浏览器打开链接 */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the start succeed from a non-Activity Context such as the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ModuleUtils.startActivity(context, intent);
    }
}
