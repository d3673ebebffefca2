/*
 * Submits a user's real name, ID card number and ID photo URL for authentication. The three fields
 * are set through chained setters before the request is sent, because setupKeyValues reads them
 * when it builds the parameters; an unset field is put into the map as null. parseResult returns
 * 200 with the server message on success, or the server code with the message on failure.
 */
package com.garnorio.ccpay.network.protocols;

import android.content.Context;

import com.garnorio.ccpay.network.IProtocolListener;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.ProtocolBase;

import java.util.TreeMap;

import org.json.JSONObject;

public class ProtocolSdkUserAddAuth extends ProtocolBase {
    /**
     * Package-private, so code in this package can also set these fields directly instead of using
     * the setters.
     */
    String id_card_number;
    String id_photo_url;
    String realName;

    public ProtocolSdkUserAddAuth(Context context, IProtocolListener listener) {
        super(context, listener);
        this.mActionName = "v3.sdkUser.addAuth";
    }

    @Override
    public void setupKeyValues(TreeMap<String, Object> keyValues) {
        keyValues.put("real_name", this.realName);
        keyValues.put("id_card_number", this.id_card_number);
        keyValues.put("id_photo_url", this.id_photo_url);
    }

    @Override
    public Object parseResult(JSONObject response) {
        KeyValuePair<Integer, Object> result;
        try {
            JSONObject responseJO = response.getJSONObject(this.mActionName);
            int code = responseJO.getInt("code");
            // msg is read before isSuccess, so a response without msg becomes ERROR even when it
            // succeeded.
            String msg = responseJO.getString("msg");
            if (responseJO.getBoolean("isSuccess")) {
                result = new KeyValuePair<Integer, Object>(200, msg);
            } else {
                result = new KeyValuePair<Integer, Object>(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = ERROR;
        }
        return result;
    }

    /**
     * Returns this so the setters chain, e.g. new ProtocolSdkUserAddAuth(ctx,
     * l).setRealName(n).setId_card_number(c).setId_photo_url(u).postRequest().
     */
    public ProtocolSdkUserAddAuth setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
        return this;
    }

    public ProtocolSdkUserAddAuth setId_photo_url(String id_photo_url) {
        this.id_photo_url = id_photo_url;
        return this;
    }

    public ProtocolSdkUserAddAuth setRealName(String realName) {
        this.realName = realName;
        return this;
    }
}
