/*
 * Writes info logs under one fixed tag; String.valueOf turns a null message into the text null.
 */
package com.garnorio.ccpay.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    public static final String TAG = "CCPay";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
