/*
 * Span that colors text through ForegroundColorSpan and also sets the paint's text size.
 */
package com.garnorio.ccpay.utils;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class TextSpan extends ForegroundColorSpan{

	private float textSize;
	
	public TextSpan(int color, float textSize) {
		super(color);
		this.textSize = textSize;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Runs after the parent has set the color, so both color and size apply.
		ds.setTextSize(textSize);
	}
}
