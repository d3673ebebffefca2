package com.garnorio.ccsdk;

/**
 * 登录用户
 */
public class SdkUser {

	/** 登录用户id */
	public String uid;
	/** 登录用户令牌 */
	public String token;
	/** 用户名 */
	public String userName;
	/** 昵称 */
	public String displayName;
	/** 手机号 */
	public String phone;
}
