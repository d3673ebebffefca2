/*
 * Stand-in for the Alipay SDK's pay result parser: reads "resultStatus={...};memo={...};result={...}".
 */
package com.alipay.sdk.utils;

import android.text.TextUtils;

public class PayResult {

	private String mResultStatus;

	/**
	 * Only resultStatus is kept; Alipay's demo PayResult also keeps memo, result.
	 */
	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus=")) {
				mResultStatus = valueOf(item, "resultStatus");
			}
		}
	}

	/** "key={value}" -> "value". */
	private static String valueOf(String item, String key) {
		String prefix = key + "={";
		return item.substring(prefix.length(), item.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return mResultStatus;
	}
}
