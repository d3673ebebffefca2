/*
 * Inflates a layout with no parent, so layout_ params on the root are not applied until the view
 * is added to a container.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutInflaterUtils {

    public static View inflateView(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
