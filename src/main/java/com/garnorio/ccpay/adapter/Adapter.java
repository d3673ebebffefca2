/*
 * Base list adapter over a caller-owned list. getView creates a row through newView only when the
 * list view offers no recycled view, then always fills it through bindView, so subclasses put view
 * creation in newView and per-position data in bindView.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter父类：没有可复用的View时newView，然后bindView
 *
 * @param <T>
 */
public abstract class Adapter<T> extends BaseAdapter {

    protected Context mContext;

    protected List<T> mBeans;

    public Adapter(Context context, List<T> beans) {
        mContext = context;
        mBeans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which is also what getCount reports after releaseAdapter.
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public T getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newView(mContext, position, convertView);
        }
        bindView(mContext, position, convertView);
        return convertView;
    }

    public abstract View newView(Context context, int position, View convertView);

    public abstract void bindView(Context context, int position, View convertView);

    /**
     * 释放资源；数据源由创建者管理
     */
    public void releaseAdapter() {
        mBeans = null;
    }

    /**
     * 返回键是否已被处理
     */
    public boolean onBackPressed() {
        return false;
    }
}
