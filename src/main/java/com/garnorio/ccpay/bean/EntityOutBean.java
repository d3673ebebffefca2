/*
 * Holds the exit advert's image and link, read from a JSON object.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

/**
 * 退出游戏广告
 * 
 */
public class EntityOutBean {

	// 广告图片地址
	public String imgUrl;

	// 广告链接
	public String advUrl;

	public EntityOutBean(JSONObject object) {
		// optString gives an empty string for missing keys.
		imgUrl = object.optString("imgUrl");
		advUrl = object.optString("advUrl");
	}
}
