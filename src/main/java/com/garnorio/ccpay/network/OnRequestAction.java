/*
 * Generic HTTP callback whose methods all do nothing, so a caller overrides only the events it
 * needs, including byte-count progress reports.
 */
package com.garnorio.ccpay.network;

/**
 * HTTP请求的回调，按需重写
 */
public class OnRequestAction<T> {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(EntityRequestBean request, T result) {
    }

    public void onFailure(int code, String msg) {
    }

    public void onProgress(int bytesWritten, int totalSize) {
    }
}
