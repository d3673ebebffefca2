/*
 * Adds one footer view to the parent's list, starts it hidden, and lets subclasses show, hide,
 * query or detach it. The footer is created during the parent's list setup, and on release it is
 * detached and dropped before the subclass hook releaseBaseHasFooterListFragment runs.
 */
package com.garnorio.ccpay.fragment.base;

import android.widget.ListView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.utils.LayoutInflaterUtils;
import com.garnorio.ccpay.widget.FooterView;

/**
 * 带footerview列表的父类
 *
 * @param <T>
 */
public abstract class BaseHasFooterListFragment<T> extends BaseListFragment<T> {

    /**
     * ListView尾部的View
     */
    private FooterView mFooterView;

    protected abstract void releaseBaseHasFooterListFragment();

    @Override
    protected void addListViewHeaderOrFooterViews(ListView listView) {
        // The footer is inflated from mParent and added while the parent is still setting up the
        // list, before the adapter is set; it stays hidden until showFooterView(true) is called.
        mFooterView = (FooterView) LayoutInflaterUtils.inflateView(mParent, R.layout.lion_layout_listview_footerview);
        listView.addFooterView(mFooterView);
        mFooterView.showFooterView(false);
    }

    /**
     * 显示/隐藏尾部的View
     *
     * @param isShow
     */
    protected void showFooterView(boolean isShow) {
        // Before initViews and after release mFooterView is null, so this does nothing, and
        // isShowFooterView reports false.
        if (mFooterView != null) {
            mFooterView.showFooterView(isShow);
        }
    }

    /**
     * 尾部View是否被显示
     *
     * @return
     */
    protected boolean isShowFooterView() {
        if (mFooterView != null) {
            return mFooterView.isShowFooterView();
        }
        return false;
    }

    /**
     * 移除尾部的View
     */
    protected void removeFooterView() {
        // Only detaches the view from the list; mFooterView stays set, so the show and query
        // helpers still act on the detached footer.
        releaseFooterView(mFooterView);
    }

    @Override
    protected final void releaseBaseListFragment() {
        releaseFooterView(mFooterView);
        mFooterView = null;
        releaseBaseHasFooterListFragment();
    }

}
