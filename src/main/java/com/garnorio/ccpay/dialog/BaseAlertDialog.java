/*
 * Base for the app's alert dialogs: subclasses supply a layout id and bind views, while this class
 * inflates the layout, sizes the window and keeps a Handler for delayed work. onCreate is final
 * and calls getLayoutId then initViews, so any subclass field read in initViews must be set before
 * the first show(). The Handler lives from construction or show() until dismiss(), which clears
 * its pending messages and drops it.
 */
package com.garnorio.ccpay.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garnorio.ccpay.utils.DisplayUtils;
import com.garnorio.ccpay.utils.HandlerUtils;
import com.garnorio.ccpay.utils.MyHandler;

/**
 * 基类
 * 
 */
public abstract class BaseAlertDialog extends AlertDialog {
	/**
	 * The single-argument constructor creates this, and show() makes it again when it is null.
	 */
	protected Handler mHandler;
	public Context mContext;

	public BaseAlertDialog(Context context) {
		super(context);
		this.mContext = context;
		mHandler = new MyHandler(this);
	}

	/**
	 * This constructor leaves mHandler null; show() creates it before the dialog appears.
	 */
	public BaseAlertDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	public void dismiss() {
		// 关闭前隐藏软键盘
		if (getCurrentFocus() instanceof EditText) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
		super.dismiss();
		// Pending runnables are removed so none runs after the dialog is gone; show() makes a
		// fresh Handler if the dialog is shown again.
		HandlerUtils.removeCallbacksAndMessages(mHandler);
		mHandler = null;
	}

	@Override
	public void show() {
		if (mHandler == null) {
			mHandler = new MyHandler(this);
		}
		super.show();
	}

	protected abstract int getLayoutId();

	protected abstract void initViews(View view);

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating with a null parent leaves the root's layout params unapplied, so the size is
		// set on the window below instead.
		View view = getLayoutInflater().inflate(getLayoutId(), null);
		setContentView(view);
		initViews(view);

		int screenOrien = getWindow().getAttributes().screenOrientation;
		// 设置弹窗大小
		DisplayMetrics dm = DisplayUtils.getDisplayMetrics(mContext);
		// The shorter screen side is the base width; on a 1080x1920 display in the first branch
		// the width becomes 1080 pixels minus 30 dp, with wrap-content height.
		int widthPx = dm.widthPixels;
		if (dm.widthPixels > dm.heightPixels)
			widthPx = dm.heightPixels;
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		int width;
		int height;
		if (screenOrien != 90 && screenOrien != 270) {
			width = widthPx - DisplayUtils.dip2px(mContext, 30);
			height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			height = android.view.WindowManager.LayoutParams.WRAP_CONTENT - DisplayUtils.dip2px(mContext, 30);
		}
		attributes.width = width;
		attributes.height = height;
		getWindow().setAttributes(attributes);
	}

	/**
	 * Empty hook that subclasses may override to handle Handler messages.
	 */
	protected void handleMessage(Message msg) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While any view has focus, a touch only hides the keyboard and returns that result, so
		// super.onTouchEvent is skipped.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Posts through whatever mHandler currently holds, which is set by the single-argument
	 * constructor or show() and cleared by dismiss().
	 */
	public final void postDelayed(Runnable run, long delay) {
		HandlerUtils.postDelayed(mHandler, run, delay);
	}
}
