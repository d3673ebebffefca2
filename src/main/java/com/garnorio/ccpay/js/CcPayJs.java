/*
 * Each of the four methods that page script can call here only logs its argument through Logger,
 * so dialing, opening links, contacting or recharging do nothing until a subclass overrides them.
 */
package com.garnorio.ccpay.js;

import android.webkit.JavascriptInterface;

import com.garnorio.ccpay.utils.Logger;

/**
 * 网页调用的接口（ccpayJs），界面动作由使用者重写
 */
public class CcPayJs {

	@JavascriptInterface
	public void callPhone(String phone) {
		Logger.i("callPhone:" + phone);
	}

	@JavascriptInterface
	public void openUrl(String url) {
		Logger.i("openUrl:" + url);
	}

	@JavascriptInterface
	public void contactQQ(String uid) {
		Logger.i("contactQQ:" + uid);
	}

	@JavascriptInterface
	public void toRecharge() {
		Logger.i("toRecharge");
	}
}
