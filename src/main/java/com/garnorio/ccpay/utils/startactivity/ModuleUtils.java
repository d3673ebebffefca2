/*
 * Starts an activity, printing and swallowing any exception, such as a missing target, instead of
 * crashing the caller.
 */
package com.garnorio.ccpay.utils.startactivity;

import android.content.Context;
import android.content.Intent;

/** 界面跳转的基础类 */
public class ModuleUtils {

	public static void startActivity(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
