/*
 * Link span that draws in a chosen color with no underline, and adds a background color while it
 * is marked pressed through setPressed.
 */
package com.garnorio.ccpay.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class UrlClickSpan extends URLSpan {

	private int color;

	public UrlClickSpan(String url) {
		super(url);
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setPressed(boolean pressed) {
		this.mPressed = pressed;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if (mPressed) {
			ds.bgColor = Integer.MIN_VALUE;
		}
		ds.setColor(color);
		ds.setUnderlineText(false);
	}

	protected boolean mPressed;
}
