/*
 * Spins its drawable in steps. Each draw rotates the canvas about the view centre by the current
 * angle, then adds 45 degrees. Once startRotate is called, a task that reposts itself invalidates
 * the view every 200 ms. The handler exists only between attach and detach, and a reattach resets
 * the angle to 0.
 */
package com.garnorio.ccpay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garnorio.ccpay.utils.HandlerUtils;

/**
 * 转动的图标
 */
public class RotateIcon extends ImageView {

	/** 转动的角度 */
	private float mDegree;

	/** handler */
	private Handler mHandler;

	public RotateIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mHandler = new Handler();
		mDegree = 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// On detach, any pending tick goes to HandlerUtils for removal before the handler is
		// dropped, so startRotate has no handler until the next attach.
		HandlerUtils.removeCallbacksAndMessages(mHandler);
		mHandler = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 每次画之前先旋转图像
		canvas.save();
		// The pivot is the view centre, so a 48x48 view turns about (24, 24). The angle grows by
		// 45 after every draw, so eight draws make one full turn.
		canvas.rotate(mDegree, getWidth() / 2, getHeight() / 2);
		// 设置图像的大小
		if (getDrawable() != null) {
			getDrawable().setBounds(0, 0, getWidth(), getHeight());
			// 绘制图像
			getDrawable().draw(canvas);
		}
		canvas.restore();
		// 调整旋转角度
		mDegree = mDegree + 45;
	}

	/** 开始转动 */
	public void startRotate() {
		stopRotate();
		// Each tick invalidates and then calls startRotate again, which schedules the next tick
		// 200 ms later. stopRotate runs first, so a repeated start does not add a second chain.
		HandlerUtils.postDelayed(mHandler, new Runnable() {

			@Override
			public void run() {
				invalidate();
				startRotate();
			}
		}, 200);
	};

	/** 停止转动 */
	public void stopRotate() {
		HandlerUtils.removeCallbacksAndMessages(mHandler);
	}
}
