/*
 * Stand-in for the QQ wallet SDK's factory (billing). No QQ app is involved: a pay request is answered
 * at once, on the request's callback scheme, as cancelled by the user (retCode -1), so nothing is ever
 * paid.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

	public static IOpenApi getInstance(Context context, String appId) {
		return new OpenApi(context, appId);
	}

	private static final class OpenApi implements IOpenApi {

		private static final String TAG = "OpenApi";
		/** Extras of the answer intent. */
		private static final String EXTRA_RET_CODE = "openpay_retCode";
		private static final String EXTRA_RET_MSG = "openpay_retMsg";
		private static final String EXTRA_SERIAL_NUMBER = "openpay_serialNumber";

		private Context mContext;
		private String mAppId;

		OpenApi(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public void handleIntent(Intent intent, IOpenApiListener listener) {
			if (intent == null || !intent.hasExtra(EXTRA_RET_CODE)) {
				return;
			}
			PayResponse response = new PayResponse();
			response.retCode = intent.getIntExtra(EXTRA_RET_CODE, -1);
			response.retMsg = intent.getStringExtra(EXTRA_RET_MSG);
			response.serialNumber = intent.getStringExtra(EXTRA_SERIAL_NUMBER);
			Log.i(TAG, "answer for " + response.serialNumber + ": " + response.retCode + " " + response.retMsg);
			listener.onOpenResponse(response);
		}

		@Override
		public boolean isMobileQQSupportApi(String apiName) {
			// Answers true for "pay" whether or not a QQ app is installed on the device, where the
			// SDK asks the installed QQ whether it supports the named api.
			return "pay".equals(apiName);
		}

		@Override
		public boolean execApi(PayApi api) {
			Log.i(TAG, "pay " + api.serialNumber + " (app " + mAppId + ") -> " + api.callbackScheme + "://pay");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://pay"));
			intent.putExtra(EXTRA_RET_CODE, -1);
			intent.putExtra(EXTRA_RET_MSG, "用户取消");
			intent.putExtra(EXTRA_SERIAL_NUMBER, api.serialNumber);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			return true;
		}
	}
}
