/*
 * Stand-in for the Alipay SDK's event statistics (short name as H5AuthActivity calls it): events are
 * only logged.
 */
package com.alipay.sdk.app.statistic;

import android.util.Log;

public class a {

	public static void a(String type, String name, String value) {
		Log.i("AlipayStatistic", type + " " + name + " " + value);
	}
}
