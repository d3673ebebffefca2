/*
 * Shows one of three states, loading, no data or failed, over another view, and hides when content
 * is ready. Its children are found by id in onFinishInflate, so the state methods work only after
 * inflation; each switch shows the overlay and only the chosen child.
 */
package com.garnorio.ccpay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnorio.ccpay.R;

/**
 * 加载中/无数据/加载失败的视图，盖在指定的控件上
 */
public class LoadingLayout extends FrameLayout {

    private View mLoadingView;
    private View mNodataView;
    private TextView mNodataTv;
    private View mFailView;
    private OnLoadingAction mAction;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoadingView = findViewById(R.id.lion_loading_layout_loading);
        mNodataView = findViewById(R.id.lion_loading_layout_nodata);
        mNodataTv = (TextView) findViewById(R.id.lion_loading_layout_nodata_tv);
        mFailView = findViewById(R.id.lion_loading_layout_fail);
        // The listener is read at click time, so taps made before setOnLoadingAction is called do
        // nothing.
        mFailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAction != null) {
                    mAction.onLoadingFail();
                }
            }
        });
    }

    /**
     * 盖在parent里id为resId的控件上：把该控件和自己一起放进一个FrameLayout，占据该控件原来的位置
     */
    public void attachViewForFragment(View parent, int resId) {
        View target = parent.findViewById(resId);
        // A missing id or a target without a parent throws here, because neither case is checked.
        ViewGroup group = (ViewGroup) target.getParent();
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // Through the wrapper, the target keeps its old index and layout params, so a weighted
        // child at index 2 stays weighted at index 2. It must be removed first, because addView
        // rejects a view that still has a parent.
        group.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the target, so the overlay draws on top of it.
        frame.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        group.addView(frame, index, params);
    }

    public void setOnLoadingAction(OnLoadingAction action) {
        mAction = action;
    }

    private void show(View view) {
        setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(view == mLoadingView ? View.VISIBLE : View.GONE);
        mNodataView.setVisibility(view == mNodataView ? View.VISIBLE : View.GONE);
        mFailView.setVisibility(view == mFailView ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示加载中，距顶部marginTop像素
     */
    public void showLoadingMarginTop(int marginTop) {
        show(mLoadingView);
        // Sets top padding on the loading view, so 120 leaves 120 px above its content.
        mLoadingView.setPadding(0, marginTop, 0, 0);
    }

    /**
     * 显示加载失败，点击后回调onLoadingFail
     */
    public void showLoadFail() {
        show(mFailView);
    }

    /**
     * 显示无数据；noImageId大于0时显示在文字上方，text为空时显示默认文字
     */
    public void showNodata(int listResId, int noImageId, String text, int onClickListenerTime) {
        show(mNodataView);
        mNodataTv.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.lion_load_no_data) : text);
        // Only the top drawable is set, and 0 clears it, so an image from an earlier call doesn't
        // remain.
        mNodataTv.setCompoundDrawablesWithIntrinsicBounds(0, noImageId > 0 ? noImageId : 0, 0, 0);
    }

    public void hideLoadingLayout() {
        setVisibility(View.GONE);
    }

    public interface OnLoadingAction {
        void onLoadingFail();
    }
}
