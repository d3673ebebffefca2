/*
 * Fetches the advertisement shown when a user logs out. No parameters are sent. parseResult
 * unwraps the object named by the action: on success it wraps the results object in an
 * EntityOutBean and returns it with code 200, otherwise it returns -1 with the server message. Any
 * JSON error, including a missing isSuccess, results or msg field, yields ERROR.
 */
package com.garnorio.ccpay.network.protocols;

import android.content.Context;

import com.garnorio.ccpay.bean.EntityOutBean;
import com.garnorio.ccpay.network.IProtocolListener;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.ProtocolBase;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 用户退出登录时，获取退出广告
 */
public class ProtocolCommonserviceGetSdkLogOutAdv extends ProtocolBase {

    public ProtocolCommonserviceGetSdkLogOutAdv(Context context,
                                                IProtocolListener iProtocolListener) {
        super(context, iProtocolListener);
        mActionName = "v3.commonservice.getSdkLogOutAdv";
    }

    /**
     * The request carries no parameters of its own.
     */
    @Override
    public void setupKeyValues(TreeMap<String, Object> keyValues) {

    }

    @Override
    public Object parseResult(JSONObject response) {
        KeyValuePair<Integer, Object> result;
        try {
            JSONObject responseJO = response.getJSONObject(mActionName);
            if (responseJO.getBoolean("isSuccess")) {
                JSONObject json = responseJO.getJSONObject("results");
                EntityOutBean entity = new EntityOutBean(json);
                result = new KeyValuePair<Integer, Object>(
                        200, entity);
            } else {
                // msg is read only on failure, so a successful response may omit it.
                String msg = responseJO.getString("msg");
                result = new KeyValuePair<Integer, Object>(
                        -1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = ERROR;
        }
        return result;
    }
}
