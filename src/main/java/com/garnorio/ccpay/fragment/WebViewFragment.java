/*
 * Wraps a WebView in a loading fragment. initViews configures JavaScript, routes page events to
 * overridable hooks, and registers a "ccpayJs" bridge. That bridge can dial, open chat links,
 * start a recharge screen and download files through DownloadManager. Each bridge method hands its
 * work to post. JavaScript alert and confirm prompts are shown in one DlgNotice at a time.
 * setWebUrl and setHideLoading must be called before the view is built for loadData and initData
 * to use them. releaseBaseLoadingFragment unregisters the download receiver and destroys the
 * WebView.
 */
package com.garnorio.ccpay.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.dialog.DlgNotice;
import com.garnorio.ccpay.fragment.base.BaseLoadingFragment;
import com.garnorio.ccpay.js.CcPayJs;
import com.garnorio.ccpay.utils.Logger;
import com.garnorio.ccpay.utils.MachineInfoUtil;
import com.garnorio.ccpay.utils.ToastUtils;

/**
 * <P>
 * WebView容器
 * </P>
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BaseLoadingFragment {

	/** 下载任务ID */
	protected long mDownId = -1;
	/** 下载完成的广播接收器 */
	protected BroadcastReceiver mDownReceiver;
	/** web加载资源接口 */
	protected OnWebViewAction mAction;
	/** 网址 */
	protected String mWebUrl;
	/** WebView */
	protected WebView mWebView;
	/** WebView的设置 */
	protected WebSettings mWebSettings;
	/** 弹框，用于展示Alert信息 */
	protected DlgNotice mDlgNotice;
	/** 是否隐藏loading */
	protected boolean mHideLoading;
	
	@SuppressLint("JavascriptInterface")
	public void addJavascriptInterface(Object interfaceObj, String token) {
		if (mWebView != null) {
			mWebView.addJavascriptInterface(interfaceObj, token);
		}
	}
	
	public void dismissDlgNotice() {
		if (mDlgNotice != null) {
			mDlgNotice.dismiss();
			mDlgNotice = null;
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.lion_layout_webview;
	}
	
	@Override
	protected int getLoadingViewParentId() {
		return R.id.lion_layout_webview;
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Lets callers skip the loading layout; setHideLoading has to run before initData for this
		// to take effect.
		if (mHideLoading) {
			hideLoadingLayout();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void initViews(View v) {
		mWebView = (WebView) v.findViewById(R.id.lion_layout_webview);
		// 获取设置
		mWebSettings = mWebView.getSettings();
		// 支持js
		mWebSettings.setJavaScriptEnabled(true);
		// 设置支持弹窗
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 加载图片
		mWebSettings.setLoadsImagesAutomatically(true);
		// 不阻止网络图片的加载
		mWebSettings.setBlockNetworkImage(false);
		// 支持HTML5 DOM存储
		mWebSettings.setDomStorageEnabled(true);
		// 布局
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				// Requests a new layout for every loaded resource, then notifies mAction.
				view.requestLayout();
				if (mAction != null) {
					mAction.onLoadResource();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				onPageLoadFinish(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Subclasses get the first chance at each navigation; a true result stops the
				// WebView from loading the URL.
				if (shouldOverrideUrlLoadingPay(view, url)) {
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Returning true tells the WebView the prompt is handled here. The alert handler
				// confirms right away, so the page's script does not wait.
				onWebJsAlert(view, url, message, result);
				return true;
			};
			
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				// The JsResult stays pending until a dialog button confirms or cancels it, which
				// blocks the page's confirm call until then.
				onWebJsConfirm(view, url, message, result);
				return true;
			};
		});
		// On API levels 11 to 18 the platform registers this bridge name on its own, so it is
		// removed before the app's own interfaces are added.
		if (MachineInfoUtil.getInstance(mParent).SDK_VERSION >= Build.VERSION_CODES.HONEYCOMB && MachineInfoUtil.getInstance(mParent).SDK_VERSION <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		addJavascriptInterface(new CcPayJs(){
			@JavascriptInterface
			public void callPhone(final String phone) {
				super.callPhone(phone);
				post(new Runnable() {
					@Override
					public void run() {
						try {
							// ACTION_DIAL opens the dialer with the number filled in; it does not
							// place the call.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
							mParent.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	        }
			
			@JavascriptInterface
			public void contactQQ(final String uid) {
				post(new Runnable() {
					@Override
					public void run() {
						try {
							String url="mqqwpa://im/chat?chat_type=wpa&uin=" + uid;
							// Exceptions are swallowed, for example when no installed app handles
							// the mqqwpa scheme.
							mParent.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	        }
			
			@JavascriptInterface
			public void openUrl(final String url) {
				super.openUrl(url);
				Logger.i("openUrl:" + url);
				post(new Runnable() {
					@Override
					public void run() {
						DownloadManager downloadManager = (DownloadManager) mParent.getSystemService(Context.DOWNLOAD_SERVICE);
						Uri uri = Uri.parse(url);
						DownloadManager.Request request = new DownloadManager.Request(uri);
						//下载时的网络状态类型
						request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
						//是否在系统下载界面中显示
						request.setVisibleInDownloadsUi(true);
						String fileName;
						if (url.lastIndexOf("/") > 0) {
							fileName = url.substring(url.lastIndexOf("/") + 1);
							int index = fileName.lastIndexOf("?");
							if (index > 0) {
								fileName = fileName.substring(0, index);
							}
						} else {
							fileName = String.valueOf(System.currentTimeMillis());
						}
						request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
						IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
						// Only one receiver is kept: a new download unregisters the previous one,
						// so only the latest download's completion is reported.
						if (mDownReceiver != null) {
							mParent.unregisterReceiver(mDownReceiver);
						}
						mDownReceiver = new BroadcastReceiver() {
							@Override
							public void onReceive(Context context, Intent intent) {
								DownloadManager manager = (DownloadManager) mParent.getSystemService(Context.DOWNLOAD_SERVICE);
								long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
								// The broadcast covers every download; comparing its id with
								// mDownId limits the toast to the download started here.
								if (mDownId == downloadId && mDownId != -1) {
									DownloadManager.Query query = new DownloadManager.Query();
									query.setFilterById(downloadId);
									Cursor cursor = manager.query(query);
									if (cursor.moveToFirst()) {
										int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
										String localUri = cursor.getString(columnIndex);
										Logger.i(localUri);
										ToastUtils.showLongToast(context, "已下载完成~\n保存在系统下载目录，文件名为：" + localUri);
									}
									cursor.close();
								}
							}
						};
						mParent.registerReceiver(mDownReceiver, filter);
						// The receiver is registered before enqueue assigns mDownId, so the id is
						// set by the time the completion for this download can match.
						mDownId = downloadManager.enqueue(request);
					}
				});
			}
			
			@JavascriptInterface
	        public void toRecharge() {
				post(new Runnable() {
					@Override
					public void run() {
						try {
							Intent intent = new Intent();
							// The activity is named by a string, so a missing class fails at
							// runtime and is caught here.
							intent.setClassName(mParent, "com.garnorio.ccpay.app.user.MyWalletRechargeCCActivity");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mParent.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	        }
		}, "ccpayJs");
	}

	@Override
	protected void loadData(Context context) {
		// Skips loading when no URL was set; the page stays blank.
		if (mWebUrl != null) {
			mWebView.loadUrl(mWebUrl);
		}
	}
	
	public void loadWebUrl() {
		// Clears history first so back presses cannot return to pages from before the reload.
		// Needs mWebView built and mWebUrl set.
		mWebView.clearHistory();
		mWebView.loadUrl(mWebUrl);
	}

	@Override
	public boolean onBackPressed() {
		boolean result = false;
		// Back navigates within the WebView history while there is one; only then does it fall
		// through to the base behavior.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			result = true;
		}else {
			result = super.onBackPressed();
		}
		return result;
	}
	
	/** 页面加载完成时候的行为，子类实现 */
	public void onPageLoadFinish(WebView view, String url) {
		hideLoadingLayout();
	}
	
	public void onWebJsAlert(WebView view, String url, String message,
			JsResult result) {
		showDlgNotice("", message, null, null);
		// Confirms at once, since the dialog gets no listeners to resolve the result later.
		result.confirm();
	}
	
	public void onWebJsConfirm(WebView view, final String url, String message,
			final JsResult result) {
		showDlgNotice("", message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result.confirm();
				dismissDlgNotice();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result.cancel();
				dismissDlgNotice();
			}
		});
	}
	
	@Override
	protected void releaseBaseLoadingFragment() {
		// Unregisters the receiver and destroys the WebView so neither outlives the fragment. The
		// WebView is stopped and detached before destroy.
		dismissDlgNotice();
		if (mDownReceiver != null) {
			mParent.unregisterReceiver(mDownReceiver);
			mDownReceiver = null;
		}
		mAction = null;
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.removeAllViews();
			mWebView.setVisibility(View.GONE);
			mWebView.destroy();
			mWebView = null;
		}
		mWebSettings = null;
		mWebUrl = null;
	}
	
	public void setHideLoading(boolean hide) {
		this.mHideLoading = hide;
	}
	
	public void setOnWebViewAction(OnWebViewAction action) {
		this.mAction = action;
	}
	
	public void setWebUrl(String url) {
		this.mWebUrl = url;
	}
	
	/** 子类可拦截url，返回true表示已处理 */
	public boolean shouldOverrideUrlLoadingPay(WebView view, String url) {
		return false;
	}

	public void showDlgNotice(String title, String notice, View.OnClickListener sureLis, View.OnClickListener cancelLis) {
		// Clearing first always nulls mDlgNotice, so each call replaces any open dialog.
		// setCancelable(false) forces the confirm result to be settled through a button.
		dismissDlgNotice();
		if (mDlgNotice == null) {
			mDlgNotice = new DlgNotice(mParent);
			mDlgNotice.setTitle(title);
			mDlgNotice.setNotice(notice);
			mDlgNotice.setSureClickListener(sureLis);
			mDlgNotice.setCancelClickListener(cancelLis);
			mDlgNotice.setCancelable(false);
			mDlgNotice.show();
		}
	}
	
	/** webView加载资源的回调 */
	public interface OnWebViewAction {
		/** 加载资源时的回调 */
		public void onLoadResource();
	}
}
