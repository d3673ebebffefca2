/*
 * Stand-in for the Alipay SDK's first download listener of H5AuthActivity (short name as the activity
 * calls it): a download link is handed to the system to open.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;

class b implements DownloadListener {

	private Activity mActivity;

	b(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		try {
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Throwable e) {
			Log.i("H5AuthActivity", "no viewer for " + url);
		}
	}
}
