/*
 * Toggles the footer's content by setting every current child VISIBLE or GONE while the footer
 * itself stays visible; mShow records the last request for isShowFooterView, and children added
 * later keep their own visibility.
 */
package com.garnorio.ccpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * ListView尾部的加载更多视图；隐藏时只隐藏内容，尾部高度变为0
 */
public class FooterView extends LinearLayout {

    private boolean mShow = true;

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showFooterView(boolean show) {
        mShow = show;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isShowFooterView() {
        return mShow;
    }
}
