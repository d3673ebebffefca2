package com.garnorio.ccpay.utils.pay;

/**
 * 支付结果：200 成功，201 失败，202 等待或未知，203 取消
 */
public interface OnPayAction {

	void onPayResult(int code);
}
