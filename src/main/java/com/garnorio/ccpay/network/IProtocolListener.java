/*
 * Callbacks for one protocol request: it starts, it finishes, and it ends with either a success
 * result or a failure code with a message.
 */
package com.garnorio.ccpay.network;

/**
 * 协议请求回调
 */
public interface IProtocolListener {

    void onStart();

    void onFinish();

    /** 成功时一般为 KeyValuePair(200, 数据) */
    void onSuccess(Object result);

    void onFailure(int code, String msg);
}
