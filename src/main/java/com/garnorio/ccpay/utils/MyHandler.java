/*
 * Runs messages on the main looper and hands each to the dialog's handleMessage, holding the
 * dialog weakly so queued messages don't keep it alive; once the dialog is collected, messages are
 * dropped.
 */
package com.garnorio.ccpay.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garnorio.ccpay.dialog.BaseAlertDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * 弱引用弹窗的Handler，消息交给弹窗的handleMessage
 */
public class MyHandler extends Handler {

    private WeakReference<BaseAlertDialog> mDialog;

    public MyHandler(BaseAlertDialog dialog) {
        super(Looper.getMainLooper());
        mDialog = new WeakReference<BaseAlertDialog>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseAlertDialog dialog = mDialog.get();
        if (dialog == null) {
            return;
        }
        try {
            // handleMessage is protected in BaseAlertDialog (another package)
            Method method = BaseAlertDialog.class.getDeclaredMethod("handleMessage", Message.class);
            // Any lookup or invocation failure is only printed, so that message is lost without
            // further notice.
            method.setAccessible(true);
            method.invoke(dialog, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
