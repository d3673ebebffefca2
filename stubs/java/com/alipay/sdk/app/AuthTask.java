/*
 * Stand-in for the Alipay SDK's auth task: only the lock object that H5AuthActivity notifies when its
 * page ends.
 */
package com.alipay.sdk.app;

public class AuthTask {

	public static final Object a_4 = new Object();
}
