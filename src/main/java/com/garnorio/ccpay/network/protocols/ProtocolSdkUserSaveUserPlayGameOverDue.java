/*
 * Request that reports that the day's play time is used up. It adds no parameters of its own and
 * turns the server reply into a KeyValuePair of code and data: 200 on success, -1 with the server
 * message on failure, or the shared ERROR pair for any malformed reply.
 */
package com.garnorio.ccpay.network.protocols;

import android.content.Context;

import com.garnorio.ccpay.network.IProtocolListener;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.ProtocolBase;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 上报当天游戏时长已用完
 */
public class ProtocolSdkUserSaveUserPlayGameOverDue extends ProtocolBase {

    public ProtocolSdkUserSaveUserPlayGameOverDue(Context context, IProtocolListener listener) {
        super(context, listener);
        // The action name is also the key of this request's object inside the JSON reply, because
        // parseResult reads that object back by the same name.
        mActionName = "v3.sdkUser.saveUserPlayGameOverDue";
    }

    /**
     * No request-specific parameters are added to keyValues.
     */
    @Override
    public void setupKeyValues(TreeMap<String, Object> keyValues) {
    }

    @Override
    public Object parseResult(JSONObject response) {
        KeyValuePair<Integer, Object> result;
        try {
            JSONObject responseJO = response.getJSONObject(mActionName);
            // A missing action object or a missing isSuccess field throws, so the catch below
            // returns ERROR rather than -1.
            if (responseJO.getBoolean("isSuccess")) {
                // Success carries code 200 with an empty string as its data.
                result = new KeyValuePair<Integer, Object>(200, "");
            } else {
                // getString throws if msg is absent, so a failure reply without msg also ends as
                // ERROR.
                String msg = responseJO.getString("msg");
                result = new KeyValuePair<Integer, Object>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = ERROR;
        }
        return result;
    }
}
