/*
 * Stand-in for the Alipay SDK's result codes (short name as H5AuthActivity calls it).
 */
package com.alipay.sdk.app;

public enum q {
	SUCCEEDED(9000, "处理成功"),
	FAILED(4000, "系统繁忙，请稍后再试"),
	CANCELED(6001, "用户取消"),
	NETWORK_ERROR(6002, "网络连接异常");

	private int mCode;
	private String mMemo;

	q(int code, String memo) {
		mCode = code;
		mMemo = memo;
	}

	/** The code. */
	public int a() {
		return mCode;
	}

	/** The memo. */
	public String b() {
		return mMemo;
	}

	/** The status with this code; FAILED when no status has it. */
	public static q a(int code) {
		for (q status : values()) {
			if (status.mCode == code) {
				return status;
			}
		}
		return FAILED;
	}
}
