/*
 * Login sync request under the action v3.ccsdk.syncLogin. It sends the partner code, user id and
 * token, and parses the reply into a UserInfo. Results take the same shapes as the order request:
 * (200, UserInfo), (-1, server msg), an empty string, or ERROR on any exception.
 */
package com.garnorio.ccsdk;

import android.content.Context;

import com.garnorio.ccpay.network.IProtocolListener;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.ProtocolBase;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 登录协议
 */
public class ProtocolUser extends ProtocolBase {

	/** 渠道标识 */
	private String mPartnerCode;
	/** 登录用户id */
	private String mPartnerUserId;
	/** 登录用户令牌 */
	private String mPartnerUserToken;

	public ProtocolUser(Context context, String partnerCode, String partnerUserId, String partnerUserToken, IProtocolListener listener) {
		super(context, listener);
		mPartnerCode = partnerCode;
		mPartnerUserId = partnerUserId;
		mPartnerUserToken = partnerUserToken;
		mActionName = "v3.ccsdk.syncLogin";
	}

	@Override
	public Object parseResult(JSONObject jsoResult) {
		Object result = null;
		try {
			JSONObject jsoActionInfo = jsoResult.getJSONObject(mActionName);
			if (jsoActionInfo.getBoolean("isSuccess")) {
				JSONObject jsoLogin = jsoActionInfo.getJSONObject("results");
				if (jsoLogin != null) {
					// Server keys differ from the field names: user_id fills uid and
					// authorization_token fills token. Any missing field becomes an empty string
					// through optString.
					UserInfo user = new UserInfo();
					// 登录用户id
					user.uid = jsoLogin.optString("user_id");
					// 登录用户令牌
					user.token = jsoLogin.optString("authorization_token");
					user.userName = jsoLogin.optString("username");
					user.displayName = jsoLogin.optString("display_name");
					user.phone = jsoLogin.optString("phone");
					result = new KeyValuePair<Integer, Object>(200, user);
				} else {
					result = "";
				}
			} else {
				// A reply with isSuccess false and no msg key throws here, so the result becomes
				// ERROR rather than a -1 pair.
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
		// Only the three partner values are sent. Unlike the order request, no SDK version or app
		// identifiers are added.
		params.put("partnerCode", mPartnerCode);
		params.put("partnerUserId", mPartnerUserId);
		params.put("partnerUserToken", mPartnerUserToken);
	}

}
