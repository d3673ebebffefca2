/*
 * Converts dp and sp values to pixels using the Context's display metrics.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸换算
 */
public class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28 px.
        return (int) (dipValue * getDisplayMetrics(context).density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // The same rounding as dip2px, but scaledDensity also follows the user's font scale.
        return (int) (spValue * getDisplayMetrics(context).scaledDensity + 0.5f);
    }
}
