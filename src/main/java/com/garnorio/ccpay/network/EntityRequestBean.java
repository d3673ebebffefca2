package com.garnorio.ccpay.network;

/**
 * 请求实体
 */
public class EntityRequestBean {
}
