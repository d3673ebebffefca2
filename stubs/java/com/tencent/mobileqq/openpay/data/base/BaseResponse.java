/*
 * Stand-in for the QQ wallet SDK's response base (billing): the return code and message of a call.
 */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {

	/** 0 is success; -1 is cancelled by the user. */
	public int retCode;

	public String retMsg;
}
