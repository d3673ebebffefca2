package com.garnorio.ccsdk;

/**
 * 订单信息
 */
public class SdkOrderInfo {

	/** 套餐信息 */
	public String packageTitle;
	/** 产品id */
	public String productId;
	/** 产品名称 */
	public String productTitle;
	/** 支付的商品价格 */
	public String orderAmount;
	/** 支付订单号码 */
	public String transactionNo;
	/** 扩展字段 */
	public String ext;
	/** 登录用户id */
	public String partnerUserId;
	/** 支付回调地址 */
	public String payResultNotifyUrl;
}
