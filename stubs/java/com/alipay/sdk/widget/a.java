/*
 * Stand-in for the Alipay SDK's loading dialog (short name as H5AuthActivity calls it).
 */
package com.alipay.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

public class a {

	private Activity mActivity;
	private String mMessage;
	private ProgressDialog mDialog;

	public a(Activity activity, String message) {
		mActivity = activity;
		mMessage = message;
	}

	/** Shows the dialog. */
	public void a() {
		if (mDialog == null) {
			mDialog = new ProgressDialog(mActivity);
			mDialog.setMessage(mMessage);
		}
		mDialog.show();
	}

	/** Dismisses the dialog. */
	public void b() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
