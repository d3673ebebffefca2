/*
 * A footer list that uses a CustomListView from its own layout and answers that view's
 * scroll-to-end query. The fragment registers itself as the view's action and forwards
 * isScrollToEnd to an action given through setCustomListViewAction, reporting false when none is
 * set. On release both references are dropped before the subclass hook runs.
 */
package com.garnorio.ccpay.fragment.base;

import android.widget.ListView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.widget.CustomListView;

/**
 * 滑动列表到头部的父类
 *
 * @param <T>
 */
public abstract class BaseSlideTopFragment<T> extends BaseHasFooterListFragment<T> implements CustomListView.CustomListViewAction {

    private CustomListView mCustomListView;
    private CustomListView.CustomListViewAction mCustomListViewAction;


    @Override
    protected int getLayoutId() {
        return R.layout.lion_layout_listview_custom;
    }

    @Override
    protected int getListViewResId() {
        return R.id.lion_layout_listview_custom;
    }

    @Override
    protected int getLoadingViewParentId() {
        return R.id.lion_layout_listview_custom;
    }

    @Override
    protected void addListViewHeaderOrFooterViews(ListView listView) {
        // super runs first, so the footer from the parent class is still attached.
        super.addListViewHeaderOrFooterViews(listView);
        // 转化
        if (listView instanceof CustomListView) {
            mCustomListView = (CustomListView) listView;
            mCustomListView.setCustomListViewAction(this);
        }
    }

    public void setCustomListViewAction(CustomListView.CustomListViewAction customListViewAction) {
        mCustomListViewAction = customListViewAction;
    }

    @Override
    protected final void releaseBaseHasFooterListFragment() {
        mCustomListView = null;
        mCustomListViewAction = null;
        // 子类释放该类
        releaseBaseSlideTopFragment();
    }

    @Override
    public boolean isScrollToEnd() {
        if (mCustomListViewAction != null) {
            return mCustomListViewAction.isScrollToEnd();
        }
        return false;
    }

    /**
     * 判断ListView当前是否在第一条
     *
     * @return
     */
    public boolean isListViewFirstPosition() {
        if (mCustomListView != null) {
            return mCustomListView.isListViewFirstPosition();
        }
        return false;
    }

    /**
     * 子类释放该类
     */
    protected abstract void releaseBaseSlideTopFragment();

}
