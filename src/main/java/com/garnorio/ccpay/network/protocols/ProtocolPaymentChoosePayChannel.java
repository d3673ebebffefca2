/*
 * Chooses a payment channel for an order, reusing the recharge-channel request but with its own
 * action name and an optional discount. setupKeyValues first adds the parent's transaction_no and
 * paymentChannelCode, then either a coupon code or a VIP discount type, never both. parseResult
 * mirrors the parent: a success with code 6060 returns that code with an empty string, other
 * successes return 200 with the results object, and a failure returns the server code with its
 * message.
 */
package com.garnorio.ccpay.network.protocols;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.ccpay.network.IProtocolListener;
import com.garnorio.ccpay.network.KeyValuePair;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 选择支付渠道
 */
public class ProtocolPaymentChoosePayChannel extends
        ProtocolPaymentChooseRechargeChannel {

    private boolean mHasDiscount;
    private String mCouponCode;

    public ProtocolPaymentChoosePayChannel(Context context, String orderInfo,
                                           String paymentChannelCode, String couponCode, boolean hasDiscount,
                                           IProtocolListener iProtocolListener) {
        super(context, orderInfo, paymentChannelCode, iProtocolListener);
        mCouponCode = couponCode;
        // Assigned after super, so it replaces the parent's action name; parseResult uses it to
        // find the response object.
        mActionName = "v3.sdk.choosePayChannel";
        mHasDiscount = hasDiscount;
    }

    @Override
    public void setupKeyValues(TreeMap<String, Object> keyValues) {
        super.setupKeyValues(keyValues);
        // A coupon code that is empty, null or the text "null" counts as absent, and only then is
        // the discount flag consulted.
        if (!TextUtils.isEmpty(mCouponCode) && !mCouponCode.equals("null")) {
            keyValues.put(
                    "couponCode",
                    mCouponCode);
        } else if (mHasDiscount) {
            keyValues
                    .put("discountType",
                            "userVipDiscount");
        }
    }

    @Override
    public Object parseResult(JSONObject response) {
        KeyValuePair<Integer, Object> result;
        try {
            JSONObject responseJO = response.getJSONObject(mActionName);
            // Read before isSuccess, so a response without code becomes ERROR even when it
            // succeeded.
            int code = responseJO.getInt("code");
            if (responseJO.getBoolean("isSuccess")) {
                // results must be present even in the 6060 case, where it is not used; otherwise
                // getJSONObject throws.
                JSONObject json = responseJO
                        .getJSONObject("results");
                Object obj;
                if (6060 == code) {
                    obj = "";
                    result = new KeyValuePair<Integer, Object>(code, obj);
                } else {
                    result = new KeyValuePair<Integer, Object>(
                            200, json);
                }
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
