/*
 * Wrappers that post, post with a delay or clear Handler work, and silently do nothing when the
 * handler or runnable is null.
 */
package com.garnorio.ccpay.utils;

import android.os.Handler;

/**
 * Handler为空时不做任何事
 */
public class HandlerUtils {

    public static void post(Handler handler, Runnable runnable) {
        if (handler != null && runnable != null) {
            handler.post(runnable);
        }
    }

    public static void postDelayed(Handler handler, Runnable runnable, long delay) {
        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    public static void removeCallbacksAndMessages(Handler handler) {
        if (handler != null) {
            // A null token clears every pending callback and message on the handler, not only
            // those posted through this class.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
