/*
 * Manages one loading dialog per activity. Showing it again while it is visible only replaces its
 * text, closing it dismisses and forgets it, and onDestroy closes it so the dialog does not
 * outlive the window. The static helpers let code that only holds a Context drive the dialog, and
 * they do nothing when that Context is not one of these activities.
 */
package com.garnorio.ccpay.app.base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.garnorio.ccpay.dialog.DlgLoading;

/**
 * 带加载弹窗的Activity父类
 */
public class BaseDlgLoadingFragmentActivity extends FragmentActivity {

    /**
     * 加载弹窗
     */
    protected DlgLoading mDlgLoading;

    /**
     * 显示加载弹窗，已显示时只更新文字
     */
    public void showDlgLoading(String content) {
        // A dialog that still exists but is no longer showing is replaced by a new one rather than
        // reused.
        if (mDlgLoading != null && mDlgLoading.isShowing()) {
            mDlgLoading.setLoadingInfo(content);
            return;
        }
        mDlgLoading = new DlgLoading(this, content);
        mDlgLoading.show();
    }

    /**
     * 关闭加载弹窗
     */
    public void closeDlgLoading() {
        if (mDlgLoading != null) {
            mDlgLoading.dismiss();
            mDlgLoading = null;
        }
    }

    /**
     * context是该类的Activity时显示加载弹窗
     */
    public static void showDlgLoading(Context context, String content) {
        if (context instanceof BaseDlgLoadingFragmentActivity) {
            ((BaseDlgLoadingFragmentActivity) context).showDlgLoading(content);
        }
    }

    /**
     * context是该类的Activity时关闭加载弹窗
     */
    public static void closeDlgLoading(Context context) {
        if (context instanceof BaseDlgLoadingFragmentActivity) {
            ((BaseDlgLoadingFragmentActivity) context).closeDlgLoading();
        }
    }

    @Override
    protected void onDestroy() {
        closeDlgLoading();
        super.onDestroy();
    }
}
