/*
 * Sets up a ViewPager of fragments and tracks the selected page. initViews finds the pager,
 * creates the fragment list, lets addFragments fill it through addFragment, and then builds the
 * adapter from getManager and that list. Page selections from the pager feed setCurrentFragment,
 * which calls setSelection to deselect the previous page and select the new one. Release runs the
 * subclass hook first, then clears the pager, adapter and fragment list.
 */
package com.garnorio.ccpay.fragment.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的Fragment父类
 */
public abstract class BaseViewPagerFragment extends BaseLoadingFragment implements ViewPager.OnPageChangeListener {


    /**
     * Fragment集合
     */
    private List<Fragment> mFragments;

    /**
     * 当前位置
     */
    private int mIdx = -1;


    /**
     * ViewPager
     */
    private ViewPager mViewPager;

    /**
     * ViewPager适配器
     */
    private FragmentAdapter mAdapter;

    @Override
    protected void initViews(View parent) {
        mViewPager = (ViewPager) parent.findViewById(R.id.lion_layout_viewpager);

        // If the layout has no pager view, nothing is created and addFragments is not called;
        // getChildCount and getCurrentItem then return -1, and addFragment does nothing.
        if (mViewPager != null) {
            mFragments = new ArrayList<>();

            addFragments();

            mAdapter = new FragmentAdapter(getManager(), mFragments);
            mViewPager.setAdapter(mAdapter);
            mViewPager.setOnPageChangeListener(this);
            // Keeps every added page alive off screen, e.g. four fragments give a limit of 4, so
            // pages are not rebuilt when swiped away; fragments added later do not raise this
            // limit.
            mViewPager.setOffscreenPageLimit(mFragments.size());
        }
    }

    protected final void addFragment(Fragment fragment) {
        if (mFragments != null) {
            mFragments.add(fragment);
        }
    }

    /**
     * 添加多个Fragment
     */
    public abstract void addFragments();


    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 空实现
    }

    @Override
    public final void onPageSelected(int position) {
        setCurrentFragment(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // 空实现
    }

    /**
     * 设置当前位置
     */
    protected void setCurrentFragment(int idx) {
        // mIdx starts at -1, so the first selection calls setSelection(-1, false) before selecting
        // the new index; getIndex stays -1 until onPageSelected fires or a subclass calls this
        // method.
        if (mIdx != idx) {
            setSelection(mIdx, false);
        }
        this.mIdx = idx;
        setSelection(mIdx, true);
    }

    protected final int getIndex() {
        return mIdx;
    }

    @Override
    protected final void releaseBaseLoadingFragment() {
        releaseBaseViewPagerFragment();

        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager.setOnPageChangeListener(null);
            mViewPager = null;
        }

        mAdapter = null;

        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
    }

    /**
     * 释放资源
     */
    protected abstract void releaseBaseViewPagerFragment();

    /**
     * 更改选中状态
     *
     * @param idx
     * @param selection
     */
    protected abstract void setSelection(int idx, boolean selection);

    /**
     * 获得管理
     *
     * @return
     */
    public abstract FragmentManager getManager();

    /**
     * 移除Fragment
     *
     * @param fragment
     */
    protected final void removeFragment(Fragment fragment) {
        if (mFragments != null) {
            mFragments.remove(fragment);
        }
    }

    protected final int getCurrentItem() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return -1;
    }

    protected final void setCurrentItem(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    protected final int getChildCount() {
        if (mFragments != null) {
            return mFragments.size();
        }
        return -1;
    }

    protected final void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
