/*
 * Stand-in for the Alipay SDK's page end of H5AuthActivity (short name as the activity calls it):
 * finishes the activity whose web view client built it.
 */
package com.alipay.sdk.app;

import java.lang.reflect.Field;

final class h implements Runnable {

	private H5AuthActivity.H5WebViewClient mClient;

	h(H5AuthActivity.H5WebViewClient client) {
		mClient = client;
	}

	@Override
	public void run() {
		activityOf(mClient).finish();
	}

	/**
	 * The activity that owns the client. The client is an inner class of the activity with no member
	 * that names its activity, so its enclosing-instance field is read.
	 */
	static H5AuthActivity activityOf(H5AuthActivity.H5WebViewClient client) {
		for (Field field : client.getClass().getDeclaredFields()) {
			if (field.getType() == H5AuthActivity.class) {
				try {
					field.setAccessible(true);
					return (H5AuthActivity) field.get(client);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new IllegalStateException("no activity for " + client);
	}
}
