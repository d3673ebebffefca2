/*
 * Holds the user's real-name data and decides whether authentication is required.
 */
package com.garnorio.ccpay.bean;

import android.text.TextUtils;

/**
 * 实名认证信息
 * 
 */
public class EntityAuthBean {

	// 真实姓名
	public String userName;

	// 身份证号
	public String userCard;

	// 是否已上传身份证照片
	public boolean uploadIcon;

	// 登录返回的need_auth为1
	public boolean needAuth;

	/**
	 * 必须实名认证：登录时服务器要求认证，且还没有认证资料
	 */
	public boolean mustAuth() {
		// For example, needAuth true with userCard null gives true, and once a card number is
		// stored it gives false.
		return needAuth && TextUtils.isEmpty(userCard);
	}
}
