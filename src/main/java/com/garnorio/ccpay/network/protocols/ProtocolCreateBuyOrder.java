/*
 * Creates a buy order for a custom amount. The constructor reads the last stored pay transaction
 * number. setupKeyValues sends the order fields, plus that number as previousTransactionNo when
 * one is present. parseResult builds an EntityOrderInfoBean from results and stores its tn as the
 * new pay transaction number, so the next instance of this protocol sends it as the previous one.
 * A failure returns -1 with the message, and a parse error returns ERROR.
 */
package com.garnorio.ccpay.network.protocols;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.ccpay.bean.EntityOrderInfoBean;
import com.garnorio.ccpay.network.IProtocolListener;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.ProtocolBase;
import com.garnorio.ccpay.utils.ActivityDataUtils;
import com.garnorio.ccsdk.SdkOrderInfo;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 自定义金额。用户点击支付后，如果是自定义金额，则创建一个购买订单。
 */
public class ProtocolCreateBuyOrder extends ProtocolBase {

    private SdkOrderInfo mOrderInfo;

    private String mPreTn;

    public ProtocolCreateBuyOrder(Context context, SdkOrderInfo orderInfo,
                                  IProtocolListener iProtocolListener) {
        super(context, iProtocolListener);
        mOrderInfo = orderInfo;
        mActionName = "v3.sdk.createCustomBuyOrder";
        // Read once at construction, so a tn written after this object is built is not sent by it.
        mPreTn = ActivityDataUtils.getPayTn(context);
    }

    @Override
    public void setupKeyValues(TreeMap<String, Object> keyValues) {
        keyValues.put("partnerTransactionNo", mOrderInfo.transactionNo);
        // Quantity is fixed at 1; the price comes from custom_amount.
        keyValues.put("quantity", 1);
        // An empty or null stored number leaves previousTransactionNo out of the request entirely.
        if (!TextUtils.isEmpty(mPreTn)) {
            keyValues.put("previousTransactionNo", mPreTn);
        }
        keyValues.put("productId", mOrderInfo.productId);
        keyValues.put("partner_ext", mOrderInfo.ext);
        keyValues.put("productName", mOrderInfo.productTitle);
        keyValues.put("custom_amount", mOrderInfo.orderAmount);
    }

    @Override
    public Object parseResult(JSONObject response) {
        KeyValuePair<Integer, Object> result;
        try {
            JSONObject responseJO = response.getJSONObject(mActionName);
            if (responseJO.getBoolean("isSuccess")) {
                JSONObject json = responseJO.getJSONObject("results");
                EntityOrderInfoBean entity = new EntityOrderInfoBean(json);
                // Written before the result is returned and only on success, so failed orders do
                // not replace the cached tn.
                ActivityDataUtils.writePayTn(mContext, entity.tn);
                result = new KeyValuePair<Integer, Object>(
                        200, entity);
            } else {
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
