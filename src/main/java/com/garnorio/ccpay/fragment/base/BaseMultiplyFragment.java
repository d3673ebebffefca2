/*
 * Hosts several child fragments through the child fragment manager and tracks which one is
 * current. initViews takes that manager first and then calls addFragments, so subclasses can use
 * mFragmentManager inside addFragments.
 */
package com.garnorio.ccpay.fragment.base;

import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * 多个Fragment父类
 */
public abstract class BaseMultiplyFragment extends BaseLoadingFragment {

    /**
     * 当前位置
     */
    private int mIdx = -1;


    /**
     * Fragment管理类
     */
    protected FragmentManager mFragmentManager;

    @Override
    protected void initViews(View parent) {
        // 使用子Fragment管理器
        mFragmentManager = getChildFragmentManager();
        // 添加Fragment
        addFragments();
    }

    /**
     * 添加多个Fragment
     */
    public abstract void addFragments();

    /**
     * 设置当前位置
     */
    protected void setCurrentFragment(int idx) {
        // Deselects the old index before selecting the new one, and the first call passes -1 as
        // the old index: setCurrentFragment(0) from the start calls setSelection(-1, false) and
        // then setSelection(0, true). Repeating the current index only reselects it.
        if (mIdx != idx) {
            setSelection(mIdx, false);
        }
        this.mIdx = idx;
        setSelection(mIdx, true);
    }

    /**
     * 获得当前位置
     */
    public int getCurrentItem() {
        return mIdx;
    }

    @Override
    protected void releaseBaseLoadingFragment() {
        mFragmentManager = null;
        releaseBaseMultiplyFragment();
    }

    /**
     * 释放资源
     */
    protected abstract void releaseBaseMultiplyFragment();

    /**
     * 更改选中状态
     *
     * @param idx
     * @param selection
     */
    protected abstract void setSelection(int idx, boolean selection);

}
