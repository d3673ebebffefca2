/*
 * Lazily created singleton used as the SDK entry point; it adds nothing beyond the accessor, so
 * all behaviour comes from its superclasses.
 */
package com.garnorio.ccpay.sdk;

/**
 * 单机游戏版SDK的入口
 */
public class CCPaySdk extends CCPaySdkSingle {

    private static CCPaySdk mIns;

    private CCPaySdk() {
    }

    public static CCPaySdk getInstance() {
        synchronized (CCPaySdk.class) {
            if (mIns == null) {
                mIns = new CCPaySdk();
            }
        }
        return mIns;
    }
}
