/*
 * Shows a progress notice made of a spinning RotateIcon and a text label. The two child views are
 * looked up after inflation. They are cleared when the hosting activity reports it is destroyed,
 * through a listener registered in the constructor. setLoading then either shows and spins the
 * icon or hides and stops it, sets the text and toggles whether the layout can be clicked.
 */
package com.garnorio.ccpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.observers.ExitActivityObserver;
import com.garnorio.ccpay.single.R;

/**
 * 带转动图标的进度提示布局
 */
public class SingleNextNoticeLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

	/** 点击时显示的转动的图标 */
	private RotateIcon mRotateIcon;
	/** 显示的文字 */
	private TextView mTextView;

	public SingleNextNoticeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 添加activity销毁后的监听
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	@Override
	public void onActivityDestroy() {
		// Dropping the child references lets the destroyed activity's views be freed. setLoading
		// must not be called after this, because both fields are now null.
		mRotateIcon = null;
		mTextView = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// 初始化
		mRotateIcon = (RotateIcon) findViewById(R.id.lion_single_next_notice_loading);
		mTextView = (TextView) findViewById(R.id.lion_single_next_notice_text);
	};

	/**
	 * 设置进度条显示的样式
	 * 
	 * @param showLoading 是否显示圈圈图标
	 * @param content 显示的文字
	 * @param clickable 是否可以点击
	 */
	public void setLoading(boolean showLoading, String content, boolean clickable) {
		// Needs onFinishInflate to have run first, since both fields are null until the lookups
		// succeed. GONE also removes the icon from the layout, not just from view.
		if (showLoading) {
			mRotateIcon.setVisibility(View.VISIBLE);
			mRotateIcon.startRotate();
		} else {
			mRotateIcon.setVisibility(View.GONE);
			mRotateIcon.stopRotate();
		}
		mTextView.setText(content);
		this.setClickable(clickable);
	}
}
