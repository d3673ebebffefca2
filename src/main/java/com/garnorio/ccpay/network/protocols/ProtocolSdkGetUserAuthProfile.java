/*
 * Loads the user's real-name authentication profile and writes it into the shared EntityAuthBean
 * held by the SDK singleton, rather than returning it. No parameters are sent. On success it sets
 * the real name, ID card number and photo-upload flag, then returns 200 with an empty string. On
 * failure it returns the server code and message, and JSON errors return ERROR.
 */
package com.garnorio.ccpay.network.protocols;

import android.content.Context;

import com.garnorio.ccpay.bean.EntityAuthBean;
import com.garnorio.ccpay.network.IProtocolListener;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.ProtocolBase;
import com.garnorio.ccpay.sdk.SDK;

import java.util.TreeMap;

import org.json.JSONObject;

public class ProtocolSdkGetUserAuthProfile extends ProtocolBase {
    public ProtocolSdkGetUserAuthProfile(Context context, IProtocolListener listener) {
        super(context, listener);
        this.mActionName = "v3.sdk.getUserAuthProfile";
    }

    @Override
    public void setupKeyValues(TreeMap<String, Object> keyValues) {
    }

    @Override
    public Object parseResult(JSONObject response) {
        KeyValuePair<Integer, Object> result;
        try {
            JSONObject responseJO = response.getJSONObject(this.mActionName);
            int code = responseJO.getInt("code");
            if (responseJO.getBoolean("isSuccess")) {
                JSONObject resultsJO = responseJO.getJSONObject("results");
                // The bean is updated field by field, so if a later field such as idCardNumber is
                // missing, realName is already changed when the catch runs.
                EntityAuthBean authBean = SDK.getInstance().getEntityAuthBean();
                authBean.userName = resultsJO.getString("realName");
                authBean.userCard = resultsJO.getString("idCardNumber");
                int uploadPhotoFlag = resultsJO.getInt("uploadPhotoFlag");
                boolean uploaded = false;
                // Only the value 1 counts as uploaded; 0 or any other number leaves the flag
                // false.
                if (uploadPhotoFlag == 1) {
                    uploaded = true;
                }
                authBean.uploadIcon = uploaded;
                result = new KeyValuePair<Integer, Object>(200, "");
            } else {
                String msg = responseJO.getString("msg");
                result = new KeyValuePair<Integer, Object>(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = ERROR;
        }
        return result;
    }
}
