/*
 * Implements every IProtocolListener method as a no-op, so anonymous subclasses override only what
 * they need; onProgress is an extra hook that the interface does not declare.
 */
package com.garnorio.ccpay.network;

/**
 * 空实现，按需重写
 */
public class SimpleIProtocolListener implements IProtocolListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(int code, String msg) {
    }

    /** 上传进度 */
    public void onProgress(int uploaded, int total) {
    }
}
