/*
 * Abstract request type whose subclasses implement execute, which returns a boolean outcome, and
 * getPriority.
 */
package com.garnorio.ccpay.network;

/**
 * 网络请求基类
 */
public abstract class IRequest {

    public abstract boolean execute();

    public abstract int getPriority();
}
