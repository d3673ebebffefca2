/*
 * A title bar whose close button finishes the hosting activity. The title text and close view are
 * looked up by id after inflation, so setTitle and hideClose only work once inflation has
 * finished.
 */
package com.garnorio.ccpay.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.R;

/**
 * 单机版界面的标题栏：标题和关闭，关闭结束当前界面
 */
public class SingleTitleLayout extends LinearLayout {

    private TextView mTitleTv;
    private View mCloseView;

    public SingleTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleTv = (TextView) findViewById(R.id.lion_activity_single_order_title);
        mCloseView = findViewById(R.id.lion_activity_single_order_close);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view's context is not itself an Activity, for example a wrapped
                // context, tapping close does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void hideClose() {
        mCloseView.setVisibility(View.GONE);
    }
}
