/*
 * Stand-in for the Alipay SDK's page timeout of H5AuthActivity (short name as the activity calls it):
 * 30 s after a page starts without finishing, the page ends with a network error.
 */
package com.alipay.sdk.app;

final class d implements Runnable {

	private H5AuthActivity mActivity;

	d(H5AuthActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		q status = q.NETWORK_ERROR;
		p.a = p.a(status.a(), status.b(), "");
		if (mActivity.loadingDialog != null) {
			mActivity.loadingDialog.b();
			mActivity.loadingDialog = null;
		}
		mActivity.finish();
	}
}
