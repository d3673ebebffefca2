package com.garnorio.ccpay.app;

/**
 * 打开网页："title"、"url"两个参数，与支付协议界面相同
 */
public class WebViewActivity extends SingleOrderUserPayAgreementActivity {
}
