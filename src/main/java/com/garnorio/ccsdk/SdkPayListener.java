package com.garnorio.ccsdk;

/**
 * 支付回调
 */
public interface SdkPayListener {

	/**
	 * @param code    200 成功，201 失败，202 等待或未知，203 取消
	 * @param orderId 游戏订单号
	 * @param result  结果说明
	 */
	void onPayResult(int code, String orderId, String result);
}
