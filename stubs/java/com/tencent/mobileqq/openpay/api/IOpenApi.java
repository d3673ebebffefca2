/*
 * Stand-in for the QQ wallet SDK's entry point (billing); OpenApiFactory gives one.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {

	/** Turns an answer intent into a response for the listener; an intent with no answer is ignored. */
	void handleIntent(Intent intent, IOpenApiListener listener);

	boolean isMobileQQSupportApi(String apiName);

	/** Sends the request; true when it was sent. */
	boolean execApi(PayApi api);
}
