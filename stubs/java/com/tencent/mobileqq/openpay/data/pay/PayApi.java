/*
 * Stand-in for the QQ wallet SDK's pay request (billing): the order as the pay server signed it and
 * the scheme that the answer comes back on.
 */
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

public class PayApi {

	public String appId;
	public String callbackScheme;
	public String tokenId;
	public String serialNumber;
	public String pubAcc;
	public String pubAccHint;
	public String nonce;
	public long timeStamp;
	public String bargainorId;
	public String sig;
	public String sigType;

	/** True when every field that a pay needs is set; pubAcc, pubAccHint and sigType may be empty. */
	public boolean checkParams() {
		return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(serialNumber)
				&& !TextUtils.isEmpty(nonce) && !TextUtils.isEmpty(bargainorId) && !TextUtils.isEmpty(sig)
				&& !TextUtils.isEmpty(callbackScheme) && timeStamp > 0;
	}
}
