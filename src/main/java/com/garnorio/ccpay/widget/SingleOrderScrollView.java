/*
 * Scroll view whose height is fixed when it is constructed, based on the screen orientation, so
 * only a set number of payment rows fit before it scrolls.
 */
package com.garnorio.ccpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.garnorio.ccpay.utils.DisplayUtils;
import com.garnorio.ccpay.utils.SingleOrderUtils;

/**
 * 自定义OrderScrollView,固定了滚动区域的高度
 */
public class SingleOrderScrollView extends ScrollView {
	/**
	 * 最多显示的item数-横屏
	 */
	public final static int MAX_L = 3;
	/**
	 * 最多显示的item数-竖屏
	 */
	public final static int MAX_P = 5;

	int height;

	public SingleOrderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		int count = SingleOrderUtils.isLandscape(context) ? MAX_L : MAX_P;

		int paymentItemHeightDefine = 46;
		int paymentItemHeight = paymentItemHeightDefine * count;

		int paymentTitleHeight = 45;

		int goodsHeight = 65;

		// Landscape gives 65 + 45 + 46*3 = 248 dp and portrait gives 65 + 45 + 46*5 = 340 dp. This
		// value is converted to pixels once, here.
		int heightDp = goodsHeight + paymentTitleHeight + paymentItemHeight;

		this.height = DisplayUtils.dip2px(getContext(), heightDp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the parent's height constraint with an EXACTLY spec of the precomputed pixel
		// height, so the view has that height whatever the layout asks. Width passes through
		// unchanged.
		int heightSpec = MeasureSpec.makeMeasureSpec(this.height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightSpec);
	}

}
