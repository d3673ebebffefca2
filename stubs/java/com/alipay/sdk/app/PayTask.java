/*
 * Stand-in for the Alipay SDK's pay call (billing). No payment is made here: every order is answered
 * as cancelled by the user, so nothing is ever paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

	private static final String TAG = "PayTask";

	private Activity mActivity;

	public PayTask(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Returns "resultStatus={6001};memo={用户取消};result={}" for every order.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		Log.i(TAG, "pay from " + mActivity + ": " + orderInfo);
		return p.a(q.CANCELED.a(), q.CANCELED.b(), "");
	}
}
