/*
 * Sets up each screen in a fixed order in onCreate: config, content view with title, views,
 * fragments, then data. On destroy it runs a release hook before reporting the destruction to
 * ExitActivityObserver. The content view either keeps a SingleTitleLayout found in the subclass
 * layout, or wraps the layout under a standard title bar whose back button calls onBackPressed.
 * setTitle writes to whichever of the two was chosen.
 */
package com.garnorio.ccpay.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.observers.ExitActivityObserver;
import com.garnorio.ccpay.widget.SingleTitleLayout;

/**
 * 带标题栏的Activity父类。布局里有SingleTitleLayout时用它做标题，否则在布局上方加一个带返回的标题栏。
 */
public abstract class BaseTitleFragmentActivity extends BaseDlgLoadingFragmentActivity {

    protected Context mContext;

    protected FragmentManager mFragmentManager;

    /**
     * 标题栏的标题（布局里没有SingleTitleLayout时）
     */
    private TextView mTitleTv;

    /**
     * 布局里的SingleTitleLayout
     */
    private SingleTitleLayout mSingleTitleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so every subclass hook can use mContext and mFragmentManager.
        mContext = this;
        mFragmentManager = getSupportFragmentManager();
        // initConfig runs before the content view exists, so it cannot look up views. initData
        // runs last, after views and fragments are ready.
        initConfig();
        initContentView();
        initViews_BaseTitleFragmentActivity();
        addFragments();
        initData();
    }

    /**
     * 设置布局：布局里有SingleTitleLayout时直接使用，否则放到标题栏下方
     */
    private void initContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflating with root as parent but without attaching gives the layout its proper layout
        // params while leaving root free to be dropped.
        View content = getLayoutInflater().inflate(getLayoutId(), root, false);
        View titleLayout = content.findViewById(R.id.lion_activity_single_order_title_layout);
        // A view with this id that is not a SingleTitleLayout also falls through to the standard
        // title bar.
        if (titleLayout instanceof SingleTitleLayout) {
            mSingleTitleLayout = (SingleTitleLayout) titleLayout;
            setContentView(content);
            return;
        }
        root.addView(getLayoutInflater().inflate(R.layout.lion_layout_actionbar_normal, root, false));
        // A height of 0 with weight 1 makes the content fill whatever space the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);
        mTitleTv = (TextView) findViewById(R.id.lion_layout_actionbar_title);
        findViewById(R.id.lion_layout_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected abstract int getLayoutId();

    protected void initConfig() {
    }

    protected void initData() {
    }

    protected void addFragments() {
    }

    protected void setSelection(int idx, boolean selection) {
    }

    public void setTitle(String title) {
        // If neither title view was found, the title is ignored.
        if (mSingleTitleLayout != null) {
            mSingleTitleLayout.setTitle(title);
        } else if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    protected abstract void initViews_BaseTitleFragmentActivity();

    protected abstract void release_BaseTitleFragmentActivity();

    @Override
    protected void onDestroy() {
        // The subclass release runs before the activity is reported destroyed and before the
        // superclass closes the loading dialog.
        release_BaseTitleFragmentActivity();
        ExitActivityObserver.getInst().onActivityDestroy(this);
        super.onDestroy();
    }
}
