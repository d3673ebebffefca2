package com.garnorio.ccsdk;

/**
 * 退出登录回调
 */
public interface SdkLogoutListener {

	/** 账号已退出登录 */
	void onLoginOut();
}
