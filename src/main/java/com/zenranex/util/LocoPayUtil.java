/*
 * Singleton that forwards a purchase to ZenranexCC.DoPay, along with the Lua callback id. The call
 * runs on the UI thread of the activity held by SDKUtil. The WEIXIN, ZHIFUBAO and LOCOPAY
 * constants are not read in this class.
 */
package com.zenranex.util;

import android.app.Activity;
import android.os.Bundle;

import com.example.zenranex_cc.ZenranexCC;

/**
 * 支付工具
 */
public class LocoPayUtil {
	public static final int WEIXIN = 1;
	public static final int ZHIFUBAO = 2;
	public static final int LOCOPAY = 10001;
	private static LocoPayUtil instance = null;

	private LocoPayUtil() {

	}

	/**
	 * Created on the first call and reused afterwards for the life of the process.
	 */
	public static LocoPayUtil getInstance() {
		if (instance == null) {
			instance = new LocoPayUtil();
		}
		return instance;
	}

	private void startPay(final String productId, final String total_amount, final String subject, final int luaFunc) {
		Activity activity = SDKUtil.getInstance().getActivity();
		// DoPay is posted through runOnUiThread, so callers on a game or network thread can use
		// this. SDKUtil.InitSDK must already have set the activity, or this line throws a
		// NullPointerException.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ZenranexCC.getInstance().DoPay(SDKUtil.getInstance().getActivity(), productId, total_amount, subject, luaFunc);
			}
		});
	}

	public void openLoginActivity(String productId, String total_amount, String subject, int luaFunc) {
		Bundle bundle = new Bundle();
		bundle.putString("productId", productId);
		bundle.putString("total_amount", total_amount);
		bundle.putString("subject", subject);
		bundle.putInt("luaFunc", luaFunc);
	}

	public void openPayActivity(final String productId, final String total_amount, final String subject, final int luaFunc) {
		Bundle bundle = new Bundle();
		bundle.putString("productId", productId);
		bundle.putString("total_amount", total_amount);
		bundle.putString("subject", subject);
		bundle.putInt("luaFunc", luaFunc);
		// Goes through getInstance, which returns this same singleton, to reach the private
		// startPay.
		getInstance().startPay(productId, total_amount, subject, luaFunc);

	}

}
