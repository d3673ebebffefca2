/*
 * Base fragment that keeps its activity from onAttach and a Handler from onCreate, builds its view
 * through fixed hooks, and can defer a data load until that view exists. lazyLoadData loads at
 * once when the view is there; otherwise it sets mLazyLoad, and onCreateView then runs loadData
 * after initData. The release hook runs in onDestroyView, and pending Handler work is dropped in
 * onDestroy.
 */
package com.garnorio.ccpay.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.garnorio.ccpay.utils.HandlerUtils;

/**
 * Fragment父类：onCreateView里依次加载布局、addViewForConvertView、initViews、initData
 */
public abstract class BaseHandlerFragment extends Fragment implements AbsListView.OnScrollListener {

    /**
     * 所在的Activity
     */
    protected Activity mParent;

    /**
     * 主线程Handler
     */
    protected Handler mHandler;

    /**
     * lazyLoadData在视图创建前被调用，视图创建后再加载
     */
    private boolean mLazyLoad;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParent = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate on the main thread, so the Handler is bound to the main looper.
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(getLayoutId(), container, false);
        addViewForConvertView(convertView);
        initViews(convertView);
        initData();
        // The flag is cleared before loading, so a deferred request loads only once. For example,
        // calling lazyLoadData before the fragment is added sets the flag, and the first
        // onCreateView then runs loadData with mParent.
        if (mLazyLoad) {
            mLazyLoad = false;
            loadData(mParent);
        }
        return convertView;
    }

    protected abstract int getLayoutId();

    /**
     * 给布局添加额外的视图
     */
    protected void addViewForConvertView(View convertView) {
    }

    protected abstract void initViews(View convertView);

    protected void initData() {
    }

    /**
     * 加载数据，子类实现
     */
    protected void loadData(Context context) {
    }

    /**
     * 视图已创建时立即加载，否则在视图创建后加载
     */
    public void lazyLoadData(Context context) {
        // getView is non-null only between onCreateView and onDestroyView.
        if (getView() != null) {
            loadData(context);
        } else {
            mLazyLoad = true;
        }
    }

    protected void post(Runnable runnable) {
        HandlerUtils.post(mHandler, runnable);
    }

    /**
     * 返回键是否已被处理
     */
    public boolean onBackPressed() {
        return false;
    }

    protected abstract void releaseHandlerFragment();

    @Override
    public void onDestroyView() {
        releaseHandlerFragment();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        HandlerUtils.removeCallbacksAndMessages(mHandler);
        mHandler = null;
        super.onDestroy();
    }

    /**
     * Empty scroll callbacks let subclasses register as a list's scroll listener and override only
     * what they need.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
