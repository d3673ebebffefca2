package com.garnorio.ccsdk;

/**
 * 登录回调
 */
public interface SdkLoginListener {

	/** 登录成功 */
	void onLoginSuccess(SdkUser sdkUser);

	/** 登录失败 */
	void onLoginFail(String msg);

	/** 取消登录 */
	void onLoginCancel();
}
