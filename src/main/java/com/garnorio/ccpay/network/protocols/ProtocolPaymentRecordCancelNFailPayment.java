/*
 * Reports to the server that a payment was cancelled or failed on a given channel. The constructor
 * stores the channel id and a status string, normally one of the TYPE constants, and
 * setupKeyValues sends them as paymentChannelId and status. parseResult does not check isSuccess:
 * it returns the server code paired with the whole response object, or ERROR when the action
 * object or its code is missing.
 */
package com.garnorio.ccpay.network.protocols;

import android.content.Context;

import com.garnorio.ccpay.network.IProtocolListener;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.ProtocolBase;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 记录取消支付和支付失败情况
 */
public class ProtocolPaymentRecordCancelNFailPayment extends ProtocolBase {

    /**
     * 取消支付
     */
    public static final String TYPE_CANCEL = "cancel";
    /**
     * 支付失败
     */
    public static final String TYPE_FAIL = "fail";
    /**
     * Third status value alongside cancel and fail; the class sends whatever string it is given
     * without checking it.
     */
    public static final String TYPE_UNKNOWN = "unknown";

    private String mPaymentChannelId;
    private String mStatus;

    /**
     * @param status               支付回调结果 ：取消支付; 支付失败
     */
    public ProtocolPaymentRecordCancelNFailPayment(Context context,
                                                   String paymentChannelId, String status,
                                                   IProtocolListener iProtocolListener) {
        super(context, iProtocolListener);
        this.mPaymentChannelId = paymentChannelId;
        this.mStatus = status;
        mActionName = "v3.payment.recordCancelNFailPayment";
    }


    @Override
    public void setupKeyValues(TreeMap<String, Object> keyValues) {
        keyValues
                .put("paymentChannelId",
                        mPaymentChannelId);
        keyValues.put(
                "status",
                mStatus);
    }

    @Override
    public Object parseResult(JSONObject response) {
        KeyValuePair<Integer, Object> result;
        try {
            JSONObject responseJO = response.getJSONObject(mActionName);
            int code = responseJO.getInt("code");
            // Even a failed report comes back under its server code with the full object, so the
            // caller decides what counts as success.
            result = new KeyValuePair<Integer, Object>(code, responseJO);
        } catch (Exception e) {
            e.printStackTrace();
            result = ERROR;
        }
        return result;
    }

}
