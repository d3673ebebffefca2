package com.garnorio.ccpay.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.js.WxPayJs;
import com.garnorio.ccpay.utils.Logger;
import com.garnorio.ccpay.utils.ToastUtils;

/**
 * <P>支付接口专用的WebView</P>
 */
public class PayWebFragment extends WebViewFragment {

	/** 动作接口 */
	private OnPayWebFragmentAction mAction;
	
	@Override
	protected void initViews(View v) {
		super.initViews(v);
		addJavascriptInterface(new WxPayJs(){
			@JavascriptInterface
			@Override
			public void onPayResult(final int code) {
				// Bridge calls arrive on a WebView background thread, so the code goes through
				// post. mAction is checked inside the runnable because a release can clear it
				// before the runnable runs.
				post(new Runnable() {
					@Override
					public void run() {
						if (mAction != null) {
							mAction.onPayResult(code);
						}
					}
				});
			}
		}, "weixinPayListener");
	}
	
	@Override
	public void onPageLoadFinish(WebView view, String url) {
	}
	
	@Override
	protected void releaseBaseLoadingFragment() {
		super.releaseBaseLoadingFragment();
		// This private field is separate from the base class's OnWebViewAction mAction, so super's
		// release does not clear it.
		mAction = null;
	}
	
	public void setOnPayWebFragmentAction(OnPayWebFragmentAction action) {
		mAction = action;
	}
	
	@Override
	public void setWebUrl(String url) {
		super.setWebUrl(url);
	}
	
	@Override
	public boolean shouldOverrideUrlLoadingPay(WebView view, String url) {
		boolean result = false;
		Logger.i(url);
		if (url != null && url.startsWith("weixin://")) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showLongToast(mParent, getString(R.string.lion_toast_pay_fail));
			}
			result = true;
		}
		return result;
	}
	
	/** 动作接口 */
	public interface OnPayWebFragmentAction {
		
		/** 回调函数 */
		public void onPayResult(int code);
	}
}
