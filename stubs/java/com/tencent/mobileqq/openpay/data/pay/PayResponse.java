/*
 * Stand-in for the QQ wallet SDK's pay response (billing).
 */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {

	/** The order the response belongs to. */
	public String serialNumber;

	public boolean isSuccess() {
		return retCode == 0;
	}
}
