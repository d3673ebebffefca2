/*
 * Reads and writes one stored string under "pay_tn" through PreferencesWrapper; the read returns
 * "" when nothing was saved.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;

public class ActivityDataUtils {
	public static final String getPayTn(Context context){
		return new PreferencesWrapper(context).getStringValue("pay_tn",
				"");
	}

	public static final void writePayTn(Context context, String value) {
		new PreferencesWrapper(context)
				.setStringValueAndCommit("pay_tn", value);
	}

}
