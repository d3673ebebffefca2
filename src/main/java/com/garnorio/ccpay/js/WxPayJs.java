/*
 * The page reports a payment result code here, and unless a subclass overrides onPayResult the
 * code is only logged.
 */
package com.garnorio.ccpay.js;

import android.webkit.JavascriptInterface;

import com.garnorio.ccpay.utils.Logger;

/**
 * 网页支付结果的接口（weixinPayListener），由使用者重写
 */
public class WxPayJs {

	@JavascriptInterface
	public void onPayResult(int code) {
		Logger.i("onPayResult:" + code);
	}
}
