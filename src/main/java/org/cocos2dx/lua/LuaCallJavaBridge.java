/*
 * Dispatches commands sent from Lua as JSON, where the cmd field selects between opening a photo
 * picker and starting a payment, each given the Lua callback handle. Before paying it checks that
 * some network is connected and prefixes the order subject with the app name in parentheses.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenranex.util.LocoPayUtil;
import com.zenranex.util.SDKUtil;
import com.brarador.hxzm2.cc.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LuaCallJavaBridge {
    public static int luaFuncTolua;

    /**
     * Parses info as a JSON object. A malformed string or a missing cmd throws JSONException to
     * the caller, and unknown cmd values match no case and do nothing.
     */
    public static void LuaCallJava(final String info, int luaFunction) throws JSONException {

        JSONObject jsonObject = new JSONObject(info);
        String cmd = jsonObject.getString("cmd");

        switch (cmd) {
            case "photograph":
                ChangeHeadImage.getInstance().OpenPhoto(info, luaFunction);
                break;
            case "locopay":
                // With no connected network the user only sees a message and no payment screen
                // opens, so this path never hands the Lua callback on.
                if (!isNetworkAvailable(SDKUtil.getInstance().getActivity())) {
                    SDKUtil.getInstance().ShowMessage("请先检查您的网络是否通畅");
                    return;
                }
                String productId = jsonObject.getString("productId");
                String total_amount = jsonObject.getString("total_amount");
                String subject = jsonObject.getString("subject");
                // For example, app name Foo and subject Gold give the subject (Foo)Gold.
                subject = getAppName() + subject;
                LocoPayUtil.getInstance().openPayActivity(productId, total_amount, subject, luaFunction);
                Log.d("========payyyyyy", "888888888");
                break;
            case "login":
                Log.d("========logonnnnn", "6666666" + luaFunction);
                break;
            case "statisticalEvent":

                break;
        }

    }

    private static void checkIsHaveLostOrder(final Activity activity, final String serialNumber, final String orderId, final String verifyXmlInfo, final String accessToken, final int luaFunction)
    {

    }

    /**
     * Returns true at the first network in the CONNECTED state. A null service, a null array or an
     * empty array yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the app_name string resource through the activity that SDKUtil returns.
     */
    public static String getAppName() {
        String appName = "(";
        appName += SDKUtil.getInstance().getActivity().getResources().getString(R.string.app_name);
        appName += ")";
        return appName;
    }


}
