/*
 * Request that creates a purchase order on the server under the action name
 * v3.ccsdk.createBuyOrder. The constructor stores the caller's order values and partner login
 * values. setupKeyValues copies them into the request parameters, together with the SDK version,
 * developer key and package id. parseResult reads the reply stored under the action name and
 * returns one of: a (200, SdkOrderInfo) pair, a (-1, message) pair, an empty string, or the base
 * class's ERROR.
 */
package com.garnorio.ccsdk;

import android.content.Context;

import com.garnorio.ccpay.network.IProtocolListener;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.ProtocolBase;
import com.garnorio.ccpay.sdk.SDK;
import com.garnorio.ccpay.utils.AppManager;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取订单信息协议
 */
public class ProtocolOrder extends ProtocolBase {

	/** 支付订单号码 */
	private String mCpTransactionNo;
	/** 产品ID */
	private String mProductId;
	/** 产品名称 */
	private String mProductName;
	/** 实际支付的商品价格， */
	private String mCustomAmount;
	/** 渠道标识 */
	private String mPartnerCode;
	/** 登录用户id */
	private String mPartnerUserId;
	/** 登录用户令牌 */
	private String mPartnerUserToken;
	/** 扩展字段 */
	private String mExt;

	public ProtocolOrder(Context context, String cpTransactionNo, String productId, String productName, String customAmount, String partnerCode, String partnerUserId, String partnerUserToken, String ext, IProtocolListener listener) {
		super(context, listener);

		mCpTransactionNo = cpTransactionNo;
		mProductId = productId;
		mProductName = productName;
		mCustomAmount = customAmount;
		mPartnerCode = partnerCode;
		mPartnerUserId = partnerUserId;
		mPartnerUserToken = partnerUserToken;
		mExt = ext;

		// The action name is also the key that parseResult uses to find this request's section of
		// the response.
		mActionName = "v3.ccsdk.createBuyOrder";
	}

	@Override
	public Object parseResult(JSONObject jsoResult) {
		Object result = null;
		try {
			JSONObject jsoActionInfo = jsoResult.getJSONObject(mActionName);
			// getBoolean throws when isSuccess is missing or not boolean-like. That lands in the
			// catch and yields ERROR, not the -1 pair.
			if (jsoActionInfo.getBoolean("isSuccess")) {
				JSONObject jsoPayResult = jsoActionInfo.getJSONObject("results");
				if (jsoPayResult != null) {
					JSONObject jsoOrderInfo = jsoPayResult.getJSONObject("orderInfo");
					// Every order field is read with optString, so a missing field becomes an
					// empty string instead of failing the parse. Only isSuccess, results and
					// orderInfo are required. Note that the server key extension fills ext.
					SdkOrderInfo entityOrderInfo = new SdkOrderInfo();
					// 套餐信息
					entityOrderInfo.packageTitle = jsoOrderInfo.optString("packageTitle");
					// 产品id
					entityOrderInfo.productId = jsoOrderInfo.optString("productId");
					// 产品名称
					entityOrderInfo.productTitle = jsoOrderInfo.optString("productTitle");
					// 支付的商品价格
					entityOrderInfo.orderAmount = jsoOrderInfo.optString("orderAmount");
					// 支付订单号码
					entityOrderInfo.transactionNo = jsoOrderInfo.optString("transactionNo");
					// 扩展字段
					entityOrderInfo.ext = jsoOrderInfo.optString("extension");
					// 登录用户id
					entityOrderInfo.partnerUserId = jsoOrderInfo.optString("partnerUserId");
					// 支付回调地址
					entityOrderInfo.payResultNotifyUrl = jsoOrderInfo.optString("payResultNotifyUrl");
					// Code 200 marks success for the listener. The failure branch below uses -1
					// together with the server's msg text.
					result = new KeyValuePair<Integer, Object>(200, entityOrderInfo);
				} else {
					result = "";
				}
			} else {
				// If a failed reply has no msg key, getString throws, and the result becomes
				// ERROR.
				String errorMsg = jsoActionInfo.getString("msg");
				result = new KeyValuePair<Integer, Object>(-1, errorMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = ERROR;
		}
		return result;
	}

	@Override
	public void setupKeyValues(TreeMap<String, Object> params) {
		// The parameters go into a TreeMap, so they end up sorted by key and the order of these
		// put calls does not matter. The stored ext value is sent under the name partnerExt.
		params.put("sdk_versionCode", SDK.getInstance().getSdkVersionCode());
		params.put("developerKey", AppManager.getDeveloperKey(mContext));
		params.put("packageId", AppManager.getPackageId(mContext));
		params.put("cpTransactionNo", mCpTransactionNo);
		params.put("productId", mProductId);
		params.put("productName", mProductName);
		params.put("customAmount", mCustomAmount);
		params.put("partnerCode", mPartnerCode);
		params.put("partnerUserId", mPartnerUserId);
		params.put("partnerUserToken", mPartnerUserToken);
		params.put("partnerExt", mExt);
	}

}
