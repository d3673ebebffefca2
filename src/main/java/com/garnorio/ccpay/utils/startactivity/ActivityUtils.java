/*
 * Static helpers that build intents for the SDK's screens and launch them. They use
 * startActivityForResult from an Activity, or the inherited startActivity(context, intent) when
 * given a plain Context. Request codes 1300 and 1296, and the caller-given requestCode, come back
 * in the launching activity's onActivityResult.
 */
package com.garnorio.ccpay.utils.startactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garnorio.ccpay.app.ChoicePhotoActivity;
import com.garnorio.ccpay.app.WebViewActivity;
import com.garnorio.ccpay.app.user.QQPayActivity;
import com.garnorio.ccpay.app.user.UserAuthActivity;
import com.garnorio.ccpay.bean.EntityOrderInfoBean;

/** 界面跳转的相关类 */
public class ActivityUtils extends ModuleUtils {

	/**
	 * 替换头像时的选择功能
	 */
	public static void startChoicePhotoActivity(Activity activity) {
		Intent intent = new Intent(activity, ChoicePhotoActivity.class);
		// The result returns to this activity's onActivityResult with request code 1300.
		activity.startActivityForResult(intent, 1300);
	}

	/**
	 * 跳转到订单信息界面
	 * @param activityClassName 目标类的类名
	 * @param bean					解析完成的实体
	 * @param partnerTransactionNo	游戏厂商订单编号
	 * @param productId				商品ID
	 * @param productName			商品名称
	 * @param productExt			商品扩展信息
	 * @param num					数量
	 * @param money					总费用
	 * @param requestCode			请求码
	 */
	public static void startMyWalletOrderInfoPActivity(Activity activity,String activityClassName,
													   EntityOrderInfoBean bean,
													   String partnerTransactionNo
			, String productId, String productName, String productExt, String num, String money,int requestCode){
		Intent intent = new Intent();
		// The target is named by string, so activityClassName must be a fully qualified class
		// name, and it is paired with this app's package name.
		intent.setClassName(activity.getPackageName(),activityClassName);

		// These keys are the strings under which the target finds each value; num and money travel
		// as strings.
		intent.putExtra("data", bean);
		intent.putExtra("partnerTransactionNo", partnerTransactionNo);
		intent.putExtra("productId", productId);
		intent.putExtra("productName", productName);
		intent.putExtra("productExt", productExt);
		intent.putExtra("num", num);
		intent.putExtra("money", money);

		activity.startActivityForResult(intent,requestCode);
	}

	/**
	 * QQ钱包支付
	 */
	public static void startQQPayActivity(Context context,String payInfo){
		Intent intent = new Intent(context,QQPayActivity.class);
		intent.putExtra("pay_info",payInfo);
		// Required because context may not be an Activity, and starting an activity from such a
		// Context needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(context, intent);
	}

	/**
	 * 防沉迷跳转
	 */
	public static void startUserAuthActivity(Activity activity) {
		Intent intent = new Intent(activity, UserAuthActivity.class);
		// The result returns to this activity with request code 1296.
		activity.startActivityForResult(intent, 1296);
	}


	/**
	 * 打开WebView
	 * @param title 标题
	 * @param url 地址
	 */
	public static void startWebViewActivity(Context context,String title,String url){
		Intent intent = new Intent(context, WebViewActivity.class);
		// The page title and address are passed under the keys "title" and "url".
		intent.putExtra("title", title);
		intent.putExtra("url", url);

		startActivity(context, intent);
	}

}
