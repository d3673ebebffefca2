package com.garnorio.ccsdk;

/**
 * 退出游戏回调
 */
public interface SdkExitAppListener {

	/** 用户确认退出游戏 */
	void onExitApp();
}
