/*
 * Stand-in for the Alipay SDK's second download listener of H5AuthActivity (set once the page is
 * loading; short name as the activity calls it): like b, a download link is handed to the system.
 */
package com.alipay.sdk.app;

import android.app.Activity;

final class c extends b {

	c(Activity activity) {
		super(activity);
	}
}
