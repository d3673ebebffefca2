/*
 * Setup helpers the standalone order screens share: orientation comes from the CCPaySdk singleton,
 * the title bar's text is chosen by the activity's class, and timestamps are formatted in the
 * device's locale and time zone.
 */
package com.garnorio.ccpay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.app.SingleOrderHistoryActivity;
import com.garnorio.ccpay.app.SingleOrderHistoryDetailActivity;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.widget.SingleTitleLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 单机版订单界面共用的方法
 */
public class SingleOrderUtils {

    /**
     * 使用游戏设置给SDK的屏幕方向
     */
    public static void initConfig(Activity activity) {
        activity.setRequestedOrientation(CCPaySdk.getInstance().getRequestOrientation());
    }

    /**
     * 设置界面的标题
     */
    public static void initData(Activity activity) {
        View titleLayout = activity.findViewById(R.id.lion_activity_single_order_title_layout);
        // A missing id gives null, which fails instanceof, so screens without this title bar are
        // left alone.
        if (titleLayout instanceof SingleTitleLayout) {
            // The plain order title is the default; for example, a SingleOrderHistoryActivity gets
            // the history title instead.
            int titleId = R.string.lion_text_single_order_title;
            if (activity instanceof SingleOrderHistoryActivity) {
                titleId = R.string.lion_text_single_order_history_title;
            } else if (activity instanceof SingleOrderHistoryDetailActivity) {
                titleId = R.string.lion_text_single_order_detail_title;
            }
            ((SingleTitleLayout) titleLayout).setTitle(activity.getString(titleId));
        }
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 触摸事件不做处理
     */
    public static boolean onTouchEvent(Activity activity, MotionEvent event) {
        return false;
    }

    /**
     * 毫秒转为"yyyy-MM-dd HH:mm"
     */
    public static String formatTimeToMinute(long time) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
        // because the default time zone is used, the same millis print differently across zones.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
