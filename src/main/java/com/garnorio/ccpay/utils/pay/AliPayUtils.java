/*
 * Runs an Alipay payment on a new thread, because PayTask.pay blocks, and passes a code derived
 * from its result status to OnPayObserver.
 */
package com.garnorio.ccpay.utils.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.utils.PayResult;
import com.garnorio.ccpay.observers.OnPayObserver;

/** 支付宝支付 */
public class AliPayUtils {

	private Thread mThread;
	
	public void goToAliPay(final Activity activity,final String payInfo){
		
		mThread = new Thread(new Runnable() {			
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(payInfo, true);
				PayResult payResult = new PayResult(result);
				String resultInfo = payResult.getResultStatus();
				
				// "9000" maps to 200, "4000" to 201, "6001" to 203, and "8000" or any other status
				// to 202; the observer is called on this worker thread.
				int dataCode = 0;
				if (TextUtils.equals(resultInfo, "9000")) {
					dataCode = 200;
				} else if (TextUtils.equals(resultInfo, "8000")) {
					dataCode = 202;
				} else if (TextUtils.equals(resultInfo, "4000")) {
					dataCode = 201;
				} else if (TextUtils.equals(resultInfo, "6001")) {
					dataCode = 203;
				} else {
					dataCode = 202;
				}
				OnPayObserver.getInst().onPayResult(dataCode);
			}
		});
		mThread.start();
	}
}
