/*
 * Holds a ListView, its adapter and an in-memory item list for list screens, on top of the
 * loading-state base class. initViews looks up the list by getListViewResId, lets subclasses
 * attach header or footer views, creates the empty item list and installs the adapter from
 * getAdapter. The add, remove and clear helpers change only the item list and never notify the
 * adapter, so subclasses call notifyDataSetChanged themselves. Release runs the subclass hook
 * first, then drops the scroll listener, list, items and adapter, after which the null-guarded
 * helpers return empty, zero or no-op results.
 */
package com.garnorio.ccpay.fragment.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.adapter.Adapter;
import com.garnorio.ccpay.utils.CommonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 带ListView的Fragment父类
 *
 * @param <T>
 */
public abstract class BaseListFragment<T> extends BaseLoadingFragment {

    /**
     * ListView
     */
    private ListView mListView;

    /**
     * Adapter
     */
    private Adapter<T> mAdapter;

    /**
     * 显示的数据源
     */
    private ArrayList<T> mBeans;

    /**
     * 返回由子类提供的布局id
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        // getListViewResId and getLoadingViewParentId both return this layout's list id, so a
        // subclass that swaps the layout overrides all three together, as the slide-top subclass
        // does.
        return R.layout.lion_layout_listview;
    }

    /**
     * 返回由子类提供的ListView的id
     *
     * @return
     */
    protected int getListViewResId() {
        return R.id.lion_layout_listview;
    }

    @Override
    protected int getLoadingViewParentId() {
        return R.id.lion_layout_listview;
    }

    @Override
    protected void initViews(View parent) {
        // 查找listview
        mListView = (ListView) parent.findViewById(getListViewResId());
        // 给ListView添加头部跟尾部的View
        addListViewHeaderOrFooterViews(mListView);
        // 初始化数据源
        mBeans = new ArrayList<T>();
        // The adapter is created only after headers and footers are attached and mBeans exists;
        // older Android releases reject footer views added once an adapter is set.
        mAdapter = getAdapter();
        // 设置适配器
        mListView.setAdapter(mAdapter);
    }

    /**
     * 返回Adapter的实例
     *
     * @return
     */
    protected abstract Adapter<T> getAdapter();

    /**
     * 给ListView添加头部跟尾部的View
     *
     * @param listView
     */
    protected void addListViewHeaderOrFooterViews(ListView listView) {
    }


    /**
     * 添加数据
     *
     * @param pos
     * @param bean
     */
    protected void addBean(int pos, T bean) {
        // Each add, remove and clear helper is a no-op after release; addBean(pos, bean) throws
        // for a pos outside 0..size, as ArrayList.add does.
        if (mBeans != null) {
            mBeans.add(pos, bean);
        }
    }

    /**
     * 添加数据
     *
     * @param bean
     */
    protected void addBean(T bean) {
        if (mBeans != null) {
            mBeans.add(bean);
        }
    }

    /**
     * 添加数据
     *
     * @param beans
     */
    protected void addBeans(List<T> beans) {
        if (mBeans != null) {
            mBeans.addAll(beans);
        }
    }

    /**
     * 删除数据
     *
     * @param bean
     */
    protected void removeItem(T bean) {
        if (mBeans != null) {
            mBeans.remove(bean);
        }
    }

    /**
     * 清空数据
     */
    protected void clearBeans() {
        if (mBeans != null) {
            mBeans.clear();
        }
    }

    /**
     * 获取当前高度
     *
     * @return
     */
    protected int getListViewHeight() {
        if (mListView != null) {
            return mListView.getHeight();
        }
        return 0;
    }

    /**
     * The subclass hook runs first while mListView is still set, so releaseFooterView and
     * releaseHeaderView called from it can still detach views; the list, items and adapter are
     * cleared afterwards.
     */
    @Override
    protected final void releaseBaseLoadingFragment() {
        // 释放
        releaseBaseListFragment();

        // 清楚滚动事件
        removeOnScrollListener();

        if (mListView != null) {
            mListView.setAdapter(null);
            mListView = null;
        }

        if (mBeans != null) {
            mBeans.clear();
            mBeans = null;
        }

        if (mAdapter != null) {
            mAdapter.releaseAdapter();
            mAdapter = null;
        }


    }

    protected abstract void releaseBaseListFragment();


    /**
     * 释放头部View
     */
    protected void releaseHeaderView(View headView) {
        if (headView != null && mListView != null) {
            mListView.removeHeaderView(headView);
        }
    }

    /**
     * 释放尾部View
     */
    protected void releaseFooterView(View footerView) {
        if (footerView != null && mListView != null) {
            mListView.removeFooterView(footerView);
        }
    }

    /**
     * 获得数据当前数据个数
     *
     * @return
     */
    protected int getBeanSize() {
        return mBeans == null ? 0 : mBeans.size();
    }

    /**
     * 获得数据源
     *
     * @return
     */
    protected List<T> getBeans() {
        // Returns the internal list itself, so callers' changes alter the shown data; after
        // release a new empty list is returned and not kept.
        return mBeans != null ? mBeans : new ArrayList<T>();
    }

    /**
     * 获得当前下标的item
     *
     * @param pos
     * @return
     */
    protected T getItem(int pos) {
        return mBeans.get(pos);
    }

    /**
     * 获得下一页的数据
     */
    protected void getNextData() {

    }

    /**
     * 获得页码
     *
     * @return
     */
    protected int getPage() {
        return CommonHelper.getPage(mBeans, 10);
    }

    /**
     * 获取滚动后当前第一条所在的position
     *
     * @return
     */
    protected int getSelection() {
        if (mListView != null) {
            return mListView.getFirstVisiblePosition();
        }
        return 0;
    }

    /**
     * 是否显示为空
     *
     * @return
     */
    protected boolean isEmpty() {
        return mBeans == null || mBeans.isEmpty();
    }

    /**
     * 通知已经改变
     */
    protected void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 移除滚动事件
     */
    protected void removeOnScrollListener() {
        if (mListView != null) {
            mListView.setOnScrollListener(null);
        }
    }

    /**
     * 设置滚动事件
     */
    protected void setOnScrollListener() {
        if (mListView != null) {
            mListView.setOnScrollListener(this);
        }
    }

    /**
     * The adapter gets the first chance to consume the back press; the default handling runs only
     * if it declines.
     */
    @Override
    public boolean onBackPressed() {
        // 判断是否为他自己消耗
        if (mAdapter != null && mAdapter.onBackPressed())
            return true;

        return super.onBackPressed();
    }

    /**
     * 滚动到相应position
     *
     * @param position
     * @param y
     */
    protected void setSelectionFromTop(int position, int y) {
        if (mListView != null) {
            mListView.setSelectionFromTop(position, y);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Treats the list as at its end when the last visible row is the last row, e.g. first 20 +
        // 10 visible == 30 total; totalItemCount includes header and footer rows, and the test
        // also passes when all three are 0. It fires only after setOnScrollListener registers this
        // fragment.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            onScrollLastPosition();
        }
    }

    /**
     * 滚动到列表最后一条
     */
    protected void onScrollLastPosition() {

    }

}
