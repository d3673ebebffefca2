/*
 * Shows a progress dialog with an animated icon and optional text, not cancelable by default. The
 * icon animation starts after show() and stops in dismiss().
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.R;

/**
 * 请求数据加载中提示框
 * 
 */
public class DlgLoading extends BaseAlertDialog {
	private String mContent;
	private TextView mContentTv;
	private ImageView mLoadingIcon;

	public DlgLoading(Context context) {
		// All constructors end at the three-argument form; the empty default text leaves the
		// layout's own text in place.
		this(context, "");
	}

	public DlgLoading(Context context, String content) {
		this(context, content, false);
	}

	public DlgLoading(Context context, String content, boolean cancelable) {
		super(context);
		this.mContent = content;
		setCancelable(cancelable);
	}

	@Override
	public void dismiss() {
		// After super.dismiss() the view references are dropped, so setLoadingInfo has no view to
		// update from then on.
		super.dismiss();
		if (mLoadingIcon != null) {
			Drawable drawable = mLoadingIcon.getDrawable();
			if (drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).stop();
			}
			mLoadingIcon = null;
		}
		mContentTv = null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.lion_dlg_loading;
	}

	@Override
	protected void initViews(View view) {
		mContentTv = (TextView) view.findViewById(R.id.lion_dlg_loading_content);
		mLoadingIcon = (ImageView) view.findViewById(R.id.lion_dlg_loading_icon);
		if (!TextUtils.isEmpty(mContent)) {
			mContentTv.setText(mContent);
		}
	}

	public void setLoadingInfo(String content) {
		// Calls made before the first show(), when initViews has not yet run, or with empty text
		// are ignored.
		if (mContentTv != null && !TextUtils.isEmpty(content)) {
			mContentTv.setText(content);
		}
	}

	@Override
	public void show() {
		// super.show() creates the views on the first call, so mLoadingIcon is only available for
		// starting the animation after it returns.
		super.show();
		if (mLoadingIcon != null) {
			Drawable drawable = mLoadingIcon.getDrawable();
			if (drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).start();
			}
		}
	}
}
