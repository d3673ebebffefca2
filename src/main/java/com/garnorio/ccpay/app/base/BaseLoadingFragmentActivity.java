/*
 * Adds a loading overlay over the view whose id the subclass gives, shows it when initData runs
 * and then calls loadData. loadData is called again whenever the overlay reports a failed load
 * through onLoadingFail. Subclasses hide the overlay or switch it to the no-data state once their
 * data arrives. The title-level hooks are final here, so subclasses use this class's initViews_
 * and release_ hooks instead.
 */
package com.garnorio.ccpay.app.base;

import android.content.Context;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.utils.LayoutInflaterUtils;
import com.garnorio.ccpay.widget.LoadingLayout;

/**
 * 带加载视图的Activity父类：加载视图盖在getLoadingViewParentId()的控件上，initData时开始加载
 */
public abstract class BaseLoadingFragmentActivity extends BaseTitleFragmentActivity implements LoadingLayout.OnLoadingAction {

    /**
     * 加载中布局
     */
    protected LoadingLayout mLoadingLayout;

    /**
     * Loading视图盖在哪个控件上
     */
    protected abstract int getLoadingViewParentId();

    protected abstract void initViews_BaseLoadingFragmentActivity();

    protected abstract void release_BaseLoadingFragmentActivity();

    @Override
    protected final void initViews_BaseTitleFragmentActivity() {
        // The overlay is built and attached before the subclass's views are set up, so subclasses
        // can already use mLoadingLayout there.
        mLoadingLayout = (LoadingLayout) LayoutInflaterUtils.inflateView(mContext, R.layout.lion_layout_loading);
        mLoadingLayout.attachViewForFragment(getWindow().getDecorView(), getLoadingViewParentId());
        mLoadingLayout.setOnLoadingAction(this);
        initViews_BaseLoadingFragmentActivity();
    }

    @Override
    protected void initData() {
        // Showing the overlay before loadData means any callback that later hides it always runs
        // after it was shown.
        super.initData();
        showLoading();
        loadData(mContext);
    }

    /**
     * 加载数据，子类实现
     */
    protected void loadData(Context context) {
    }

    protected void showLoading() {
        // Each helper checks for null because mLoadingLayout is cleared on release, and calls made
        // after that must do nothing.
        if (mLoadingLayout != null) {
            mLoadingLayout.showLoadingMarginTop(0);
        }
    }

    protected void setLoadingBg(int resId) {
        if (mLoadingLayout != null) {
            mLoadingLayout.setBackgroundResource(resId);
        }
    }

    protected void showNoData(String text) {
        if (mLoadingLayout != null) {
            mLoadingLayout.showNodata(-1, -1, text, -1);
        }
    }

    protected void hideLoadingLayout() {
        if (mLoadingLayout != null) {
            mLoadingLayout.hideLoadingLayout();
        }
    }

    /**
     * 点击加载失败视图后重新加载
     */
    @Override
    public void onLoadingFail() {
        showLoading();
        loadData(mContext);
    }

    @Override
    protected final void release_BaseTitleFragmentActivity() {
        release_BaseLoadingFragmentActivity();
        // Cleared only after the subclass release hook, so that hook can still use the overlay.
        mLoadingLayout = null;
    }
}
