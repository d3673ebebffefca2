/*
 * Tells the server which channel to use for a recharge order. The constructor keeps the
 * transaction number and channel code, which setupKeyValues sends as transaction_no and
 * paymentChannelCode. parseResult returns (6060, "") when a successful response carries code 6060,
 * (200, results object) for other successes, and (server code, msg) on failure. JSON errors give
 * ERROR. ProtocolPaymentChoosePayChannel extends this class and adds to its parameters.
 */
package com.garnorio.ccpay.network.protocols;

import android.content.Context;

import com.garnorio.ccpay.network.IProtocolListener;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.ProtocolBase;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 选择充值渠道
 */
public class ProtocolPaymentChooseRechargeChannel extends ProtocolBase {

    /**
     * Channel code values a caller can pass as channelType; this class sends whichever string it
     * receives unchanged.
     */
    public static final String TYPE_GAME_CARD = "gamecard";
    public static final String TYPE_CARD = "rechargecard";
    public static final String TYPE_CC = "ccplaypay";
    public static final String TYPE_ALIPAY = "alipay";
    public static final String TYPE_WEIXIN_PAY = "weixinpay";
    public static final String TYPE_UNION_PAY = "unionpay";
    public static final String TYPE_QQ_PAY = "qqpay";

    /**
     * Holds a transaction number, which is sent as transaction_no.
     */
    private String mOrderInfo;
    private String mChannelType;

    public ProtocolPaymentChooseRechargeChannel(Context context,
                                                String orderInfo, String channelType,
                                                IProtocolListener iProtocolListener) {
        super(context, iProtocolListener);
        mOrderInfo = orderInfo;
        mChannelType = channelType;
        mActionName = "v3.sdk.chooseRechargeChannel";
    }

    @Override
    public void setupKeyValues(TreeMap<String, Object> keyValues) {
        keyValues
                .put("transaction_no",
                        mOrderInfo);
        keyValues.put(
                "paymentChannelCode",
                mChannelType);
    }

    @Override
    public Object parseResult(JSONObject response) {
        KeyValuePair<Integer, Object> result;
        try {
            JSONObject responseJO = response.getJSONObject(mActionName);
            // Example: {"isSuccess":true,"code":6060,"results":{}} gives (6060, ""), while the
            // same response with code 0 gives (200, {}).
            int code = responseJO.getInt("code");
            if (responseJO.getBoolean("isSuccess")) {
                JSONObject json = responseJO
                        .getJSONObject("results");
                Object obj;
                if (6060 == code) {
                    obj = "";
                    // Keeps the server code rather than 200, which lets a caller tell this case
                    // apart from a normal success.
                    result = new KeyValuePair<Integer, Object>(code, obj);
                } else {
                    result = new KeyValuePair<Integer, Object>(
                            200, json);
                }
            } else {
                // The key is the server's own code, not -1, unlike most other protocols here.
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
