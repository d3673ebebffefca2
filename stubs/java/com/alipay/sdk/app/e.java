/*
 * Stand-in for the Alipay SDK's certificate-error answer of H5AuthActivity (short name as the activity
 * calls it): the page is not loaded over a bad certificate and ends with a failure.
 */
package com.alipay.sdk.app;

import android.webkit.SslErrorHandler;

final class e implements Runnable {

	private H5AuthActivity.H5WebViewClient mClient;
	private SslErrorHandler mHandler;

	e(H5AuthActivity.H5WebViewClient client, SslErrorHandler handler) {
		mClient = client;
		mHandler = handler;
	}

	@Override
	public void run() {
		mHandler.cancel();
		p.a = p.b();
		h.activityOf(mClient).finish();
	}
}
