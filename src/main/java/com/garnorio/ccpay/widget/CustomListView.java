/*
 * A ListView that can tell whether it is scrolled fully to the top, and that stores a scroll
 * callback set by its host.
 */
package com.garnorio.ccpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可判断是否在顶部的ListView
 */
public class CustomListView extends ListView {

    /**
     * 外层滑动是否已到底，由宿主查询
     */
    private CustomListViewAction mAction;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomListViewAction(CustomListViewAction action) {
        mAction = action;
    }

    /**
     * 第一条完整显示在顶部（或没有内容）时为true
     */
    public boolean isListViewFirstPosition() {
        if (getChildCount() == 0) {
            return true;
        }
        // Position 0 alone isn't enough, because the first row may be partly scrolled off; its top
        // must also sit at or below the top padding.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    public interface CustomListViewAction {
        boolean isScrollToEnd();
    }
}
