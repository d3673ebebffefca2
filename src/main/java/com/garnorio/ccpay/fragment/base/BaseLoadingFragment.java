/*
 * Adds a loading, failure and no-data overlay to fragments. When the base class builds the content
 * view, addViewForConvertView inflates a LoadingLayout and, if getLoadingViewParentId returns a
 * positive id, attaches it there and registers this fragment for its retry callback. The show and
 * hide helpers forward to that layout and do nothing once it is null. On retry after a failure,
 * the loading state is shown and loadData is called again.
 */
package com.garnorio.ccpay.fragment.base;

import android.view.View;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.utils.LayoutInflaterUtils;
import com.garnorio.ccpay.widget.LoadingLayout;

/**
 * 带加载的Fragment父类
 */
public abstract class BaseLoadingFragment extends BaseHandlerFragment implements LoadingLayout.OnLoadingAction {

    /**
     * 加载中布局
     */
    protected LoadingLayout mLoadingLayout;

    /**
     * 创建Loading视图，并添加到指定id的父容器中
     *
     * @param parent
     * @param resId
     */
    protected final void addLoadingLayout(View parent, int resId) {
        // The layout is inflated even when resId is 0 or less, but it is then not attached and
        // this fragment is not registered for onLoadingFail.
        mLoadingLayout = (LoadingLayout) LayoutInflaterUtils.inflateView(mParent, R.layout.lion_layout_loading);

        // 添加到父视图控件中
        if (resId > 0) {
            mLoadingLayout.attachViewForFragment(parent, resId);
            mLoadingLayout.setOnLoadingAction(this);
        }
    }

    @Override
    protected void addViewForConvertView(View convertView) {
        super.addViewForConvertView(convertView);
        addLoadingLayout(convertView, getLoadingViewParentId());
    }

    /**
     * Loading视图添加到哪个父容器中
     *
     * @return
     */
    protected int getLoadingViewParentId() {
        return 0;
    }

    /**
     * 显示加载中
     */
    protected void showLoading() {
        showLoadingMarginTop(0);
    }

    /**
     * 显示加载中
     */
    protected void showLoadingMarginTop(int marginTop) {
        if (mLoadingLayout != null) {
            mLoadingLayout.showLoadingMarginTop(marginTop);
        }
    }

    /**
     * 显示加载失败
     */
    protected void showLoadFail() {
        if (mLoadingLayout != null) {
            mLoadingLayout.showLoadFail();
        }
    }

    /**
     * 显示无数据
     */
    protected void showNodata(String text) {
        // -1 marks each argument the caller did not supply, e.g. showNodata(text) becomes
        // showNodata(-1, -1, text, -1).
        showNodata(text, -1);
    }

    /**
     * 显示无数据
     *
     * @param text
     * @param resId
     */
    protected void showNodata(String text, int resId) {
        showNodata(-1, resId, text, -1);
    }


    /**
     * 显示无数据
     *
     * @param listResId
     * @param noImageId
     * @param text                文本
     * @param onClickListenerTime
     */
    protected void showNodata(int listResId, int noImageId, String text, int onClickListenerTime) {
        if (mLoadingLayout != null) {
            mLoadingLayout.showNodata(listResId, noImageId, text, onClickListenerTime);
        }
    }

    /**
     * 隐藏所有，不显示
     */
    protected void hideLoadingLayout() {
        if (mLoadingLayout != null) {
            mLoadingLayout.hideLoadingLayout();
        }
    }

    /**
     * 子类释放资源
     */
    protected abstract void releaseBaseLoadingFragment();

    @Override
    protected final void releaseHandlerFragment() {
        // The subclass release runs before the overlay is emptied and dropped, so the loading
        // helpers still reach the layout during that release.
        releaseBaseLoadingFragment();

        if (mLoadingLayout != null) {
            mLoadingLayout.removeAllViews();
            mLoadingLayout = null;
        }

    }

    @Override
    public void onLoadingFail() {
        // 激活显示数据
        showLoading();
        // 开始加载数据
        loadData(mParent);
    }

}
