/*
 * Reports play time, device details and any stored crash log to a log endpoint. Play time and the
 * crash log are kept in a private SharedPreferences file through the static read and write
 * helpers. The constructor reads the crash log and sets crashFlag to 1 when one exists.
 * postRequest sends only when the play time is non-zero and a network is available, and it clears
 * both stored values just before sending. The response is not parsed, and isNeedHeader returns
 * false.
 */
package com.garnorio.ccpay.network.protocols;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.garnorio.ccpay.network.ProtocolBase;
import com.garnorio.ccpay.network.SimpleIProtocolListener;
import com.garnorio.ccpay.utils.BuildPropertiesUtils;
import com.garnorio.ccpay.utils.Logger;
import com.garnorio.ccpay.utils.MachineInfoUtil;
import com.garnorio.ccpay.utils.NetworkUtils;

import java.util.TreeMap;

import org.json.JSONObject;

@TargetApi(9)
public class ProtocolUploadUserPlayLogNet extends ProtocolBase {

    public final static String TAG = "ProtocolUploadUserPlayLogNet";

    public final static String PLAY_TIME = "play_time";
    /**
     * Inside this class, ERROR names this preferences key, not the error result that the other
     * protocols return.
     */
    public final static String ERROR = "error";

    /**
     * The play time passed to the constructor, not the stored one; a value of zero makes
     * postRequest send nothing.
     */
    long playTime;

    public int crashFlag;
    public String crashLog;

    public ProtocolUploadUserPlayLogNet(Context context,long playTime, SimpleIProtocolListener listener) {
        super(context, listener);

        this.crashLog = readErrorLog(context);
        // Example: a stored log of "" gives crashFlag 0, while any non-empty log gives 1.
        this.crashFlag = TextUtils.isEmpty(this.crashLog) ? 0 : 1;//0表示还没有崩溃，1表示已经崩溃

        this.playTime = playTime;
        this.mActionName = "reportLog.developGame.uploadUserPlayLog";
    }

    /**
     * 提交数据
     */
    public static void postLog(Context context,long playTime) {
        // The empty listener discards the outcome; whether anything is sent still depends on the
        // checks in postRequest.
        new ProtocolUploadUserPlayLogNet(context,playTime, new SimpleIProtocolListener() {
        }).postRequest();
    }

    public static String readErrorLog(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return preferences.getString(ERROR, "");
    }

    public static long readPlayTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return preferences.getLong(PLAY_TIME,0);
    }


    public static void writeErrorLog(Context context, String log) {
        Logger.i("log):" + log);
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously but updates the in-memory value at once, so the read
        // logged just after already sees the new log.
        preferences.edit().putString(ERROR, log).apply();
        Logger.i("readErrorLog(context):" + readErrorLog(context));
    }

    public static void writePlayTime(Context context, long playTime) {
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        preferences.edit().putLong(PLAY_TIME, playTime).apply();
        Logger.i("readPlayTime(context) >>>> " + readPlayTime(context));
    }

    /**
     * 提交在线时长和错误日志
     */
    @Override
    public void postRequest() {
        Logger.i("playTime >>>> " + playTime);
        Logger.i("playTime >>>> " + NetworkUtils.isNetworkAvailable(mContext));
        // Example: with playTime 0 or no network, nothing is sent and the stored values are left
        // for a later attempt.
        if (playTime != 0) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                // Clearing storage does not change what is sent, since setupKeyValues uses the
                // fields captured in the constructor; nothing here restores the cleared values if
                // the send fails.
                writePlayTime(mContext, 0);
                writeErrorLog(mContext, "");
                super.postRequest();
            }
        }
    }

    @Override
    public Object parseResult(JSONObject response) {
        // Returns null for every response, because nothing is read back.
        return null;
    }

    @Override
    public boolean isNeedHeader() {
        return false;
    }

    @Override
    public void setupKeyValues(TreeMap keyValues) {
        keyValues.put("report_package_name", mContext.getPackageName());
        keyValues.put("report_version_code", MachineInfoUtil.getVersionCode(mContext));
        keyValues.put("report_version_name",MachineInfoUtil.getVersionName(mContext));
        String manufacturer = Build.MANUFACTURER;
        // An empty or null manufacturer is sent as "unknown"; the model below gets the same
        // treatment, but the OS version is sent as it is.
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "unknown";
        }
        keyValues.put("report_manufacturer",manufacturer);
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "unknown";
        }
        keyValues.put("report_model_name", model);
        keyValues.put("report_os_version", Build.VERSION.RELEASE);
        String systemUiVersion = BuildPropertiesUtils.getSystemUiVersion();
        // Example: a 70-character UI version string is cut to its first 64 characters before
        // sending.
        if (systemUiVersion.length() > 64)
            systemUiVersion = systemUiVersion.substring(0, 64);
        keyValues.put("system_ui_name", systemUiVersion);
        keyValues.put("play_time", playTime);
        keyValues.put("crash_flag", crashFlag);
        keyValues.put("crash_bug_log", crashLog);
    }
}
