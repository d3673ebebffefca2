/*
 * Stand-in for the Alipay SDK's result holder (short name as H5AuthActivity calls it): the result of
 * the last H5 page and the result strings "resultStatus={code};memo={memo};result={result}".
 */
package com.alipay.sdk.app;

public class p {

	/** The result that the H5 page set last. */
	public static String a;

	/** The user cancelled. */
	public static String a() {
		return a(q.CANCELED.a(), q.CANCELED.b(), "");
	}

	/** Failed or unknown. */
	public static String b() {
		return a(q.FAILED.a(), q.FAILED.b(), "");
	}

	public static String a(int code, String memo, String result) {
		return "resultStatus={" + code + "};memo={" + memo + "};result={" + result + "}";
	}
}
