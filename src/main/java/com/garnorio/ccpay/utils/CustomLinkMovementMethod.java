/*
 * Touch handler for TextViews that follows one UrlClickSpan from finger down to finger up. Down on
 * a span marks it pressed and selects its text. Moving off it or a cancel releases it, and lifting
 * while still on it releases it and then clicks it. Touches that are not on a span go to
 * LinkMovementMethod.
 */
package com.garnorio.ccpay.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点击UrlClickSpan时显示按下效果，抬起时触发点击
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    /**
     * Lazily created without locking and shared by every TextView that uses getInstance, so all of
     * them share one pressed-span slot.
     */
    private static CustomLinkMovementMethod mInstance;

    /**
     * Non-null only between a down on a span and the matching release.
     */
    private UrlClickSpan mPressedSpan;

    public static CustomLinkMovementMethod getInstance() {
        if (mInstance == null) {
            mInstance = new CustomLinkMovementMethod();
        }
        return mInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A down on plain text leaves this null and falls through to the superclass.
            mPressedSpan = getPressedSpan(widget, buffer, event);
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(true);
                // Selecting the span's range gives the visible highlight that release removes
                // again.
                Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan), buffer.getSpanEnd(mPressedSpan));
                widget.invalidate();
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Sliding off the span cancels the press without a click.
            if (mPressedSpan != null && getPressedSpan(widget, buffer, event) != mPressedSpan) {
                release(widget, buffer);
            }
            // Every move is consumed, so the superclass never sees move events.
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            if (mPressedSpan != null) {
                // Kept in a local because release clears mPressedSpan before onClick runs.
                UrlClickSpan span = mPressedSpan;
                release(widget, buffer);
                // The press is released before onClick, so the highlight is cleared even if
                // onClick throws.
                span.onClick(widget);
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (mPressedSpan != null) {
                release(widget, buffer);
                return true;
            }
        }
        // Other actions, and down, up or cancel with no span pressed, get LinkMovementMethod's
        // default handling.
        return super.onTouchEvent(widget, buffer, event);
    }

    private void release(TextView widget, Spannable buffer) {
        mPressedSpan.setPressed(false);
        mPressedSpan = null;
        Selection.removeSelection(buffer);
        widget.invalidate();
    }

    private UrlClickSpan getPressedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns touch coordinates into layout coordinates by removing padding and adding scroll;
        // for example x 120 with 20 left padding and no scroll gives 100.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        // The layout is null before the view has been laid out, so no span can be hit.
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // Returns the offset nearest to x on that line, so a touch past the end of a line can
        // still hit a span that ends the line.
        int off = layout.getOffsetForHorizontal(line, x);
        UrlClickSpan[] spans = buffer.getSpans(off, off, UrlClickSpan.class);
        // When spans overlap, only the first one returned is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
