package com.garnorio.ccsdk;

/**
 * 渠道登录返回的用户信息
 */
public class UserInfo extends SdkUser {
}
