/*
 * Constants for building business API requests: the client key pair, the base endpoint, the pay
 * agreement page and a format template.
 */
package com.garnorio.ccpay.utils;

/**
 * 网络请求常量
 */
public class HttpConstants {

    public static final String API_KEY = "ccpay_single_api_key";

    public static final String API_SECRET = "ccpay_single_api_secret";

    /** 业务接口地址 */
    public static final String BUS_API = "http://api.ccpay.example/api/";

    /** 用户支付协议 */
    public static final String PAY_PROTOCOL = "http://api.ccpay.example/pay_protocol.html";

    /** 业务接口的请求格式：第一个参数为接口名，第二个为签名 */
    public static String getBusApi() {
        // Example: String.format(getBusApi(), action, sign) appends the action and sign query
        // parameters to BUS_API; String.format does not URL-encode them.
        return BUS_API + "?action=%s&sign=%s";
    }
}
