/*
 * Hosts a WebView that loads the URL from the launch intent's "url" extra, shows a loading dialog
 * while each page loads, and routes every navigation through H5WebViewClient. Quit URLs and back
 * presses write an outcome into the static field p.a, then call finish(), which wakes a thread
 * waiting on the AuthTask.a_4 monitor; p.a must be set before that wake-up. App-launch URLs go to
 * an external activity only after a string derived from an installed package's info passes a
 * check. onDestroy releases the WebView.
 */
package com.alipay.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.lang.reflect.Method;
import java.net.URLDecoder;

@SuppressLint( { "DefaultLocale" })
public class H5AuthActivity extends Activity
{

	private WebView webView;

	private Handler handler;

	// Posted with a 30 second delay when a page starts and removed when that page finishes, so it
	// only runs if a page is still loading after that long.
	private Runnable timeoutTask = new d(this);

	// Set by onReceivedError and read by onBackPressed; nothing in this class ever resets it to
	// false.
	private boolean timedOut;
	com.alipay.sdk.widget.a loadingDialog;
	boolean ignoreSslError;


	final class H5WebViewClient extends WebViewClient
	{

		private H5WebViewClient()
		{

		}

		public final void onPageFinished(WebView view, String url)
		{
			dismissLoading();

			handler.removeCallbacks(timeoutTask);
		}

		public final void onPageStarted(WebView view,
				String url, Bitmap favicon)
		{
			showLoading();

			handler.postDelayed(timeoutTask, 30000L);

			super.onPageStarted(view, url, favicon);
		}

		public final void onReceivedError(WebView view,
				int errorCode, String description,
				String failingUrl)
		{
			timedOut = true;

			super.onReceivedError(view, errorCode, description,
					failingUrl);
		}

		public final void onReceivedSslError(WebView view,
				SslErrorHandler sslErrorHandler, SslError error)
		{
			com.alipay.sdk.app.statistic.a.a("net", "SSLAUTHError", "证书错误");

			if (ignoreSslError)
			{
				sslErrorHandler.proceed();
				ignoreSslError = false;
			}
			else
				runOnUiThread(new e(this, sslErrorHandler));

		}

		public final boolean shouldOverrideUrlLoading(
				WebView view, String url)
		{
			if (!TextUtils.isEmpty(url))
			{
				// Both sides are lowercased, so these scheme prefixes match in any letter case;
				// such URLs are consumed here and never loaded in the WebView.
				if ((url.toLowerCase()
						.startsWith("alipays://platformapi/startApp?"
								.toLowerCase()))
						|| (url.toLowerCase()
								.startsWith("intent://platformapi/startapp?"
										.toLowerCase())))
				{
					try
					{
						com.alipay.sdk.util.i.a packageInfo = com.alipay.sdk.util.i.a(
								H5AuthActivity.this, "com.eg.android.AlipayGphone");

						// If the package lookup returns null, nothing is launched, but the URL is
						// still consumed.
						if (packageInfo != null)
						{
							String str = com.alipay.sdk.util.i.a(packageInfo.a);

							// A derived string that differs from the fixed value is logged under
							// "ClientSignError" and nothing is launched.
							if ((str != null)
									&& (!TextUtils.equals(str,
											"b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")))
							{
								com.alipay.sdk.app.statistic.a.a("biz",
										"ClientSignError", str);
							}
							else
							{
								// This check is case-sensitive, so only the all-lowercase intent
								// form is rewritten; the regex escapes the literal question mark.
								if (url
										.startsWith("intent://platformapi/startapp"))
								{
									url = url
											.replaceFirst(
													"intent://platformapi/startapp\\?",
													"alipays://platformapi/startApp?");
								}

								Intent intent = new Intent(
										Intent.ACTION_VIEW, Uri
												.parse(url));

								H5AuthActivity.this
										.startActivity(intent);
							}
						}
					}
					catch (Throwable e)
					{
					}

					return true;
				}
				// A bare quit URL records p.a() and closes, and finish() then wakes the waiting
				// thread.
				if ((TextUtils
						.equals(url, "sdklite://h5quit"))
						|| (TextUtils
								.equals(url,
										"http://m.alipay.com/?action=h5quit")))
				{
					p.a = p.a();

					H5AuthActivity.this.finish();
				}
				else if (url.startsWith("sdklite://h5quit?result="))
				{
					try
					{
						String resultPart = url.substring(url
								.indexOf("sdklite://h5quit?result=")
								+ "sdklite://h5quit?result=".length());
						int endCode = Integer.parseInt(resultPart
								.substring(resultPart.lastIndexOf("&end_code=")
										+ "&end_code=".length()));
						if (endCode == q.SUCCEEDED.a())
						{
							// The whole URL is decoded only on success, and the result is cut from
							// the decoded text between the prefix and the last "&end_code=", so
							// the example gives "a=b".
							String decodedUrl = URLDecoder.decode(url);
							String result = decodedUrl.substring(
									decodedUrl.indexOf("sdklite://h5quit?result=")
											+ "sdklite://h5quit?result="
													.length(), decodedUrl
											.lastIndexOf("&end_code="));
							q status = q.a(endCode);
							p.a = p.a(
									status.a(),
									status.b(), result);
						}
						else
						{
							q status = q
									.a(q.FAILED.a());
							p.a = p.a(
									status.a(),
									status.b(), "");
						}
					}
					catch (Exception e)
					{
						// Any parse failure, such as a non-numeric end_code, records p.b()
						// instead.
						p.a = p.b();
					}
					H5AuthActivity.this.runOnUiThread(new h(this));
				}
				else
				{
					// Every other non-empty URL is loaded in this same view, and the true return
					// keeps the WebView from loading it a second time.
					view.loadUrl(url);
				}

			}

			return true;
		}
	}

	private static void notifyAuthTask()
	{
		// notify() needs the caller to hold the monitor, so it is called inside synchronized on
		// the same object; it wakes only one waiting thread.
		synchronized (AuthTask.a_4)
		{

			try
			{
				AuthTask.a_4.notify();

			}
			catch (Exception e)
			{
			}

		}
	}

	private void showLoading()
	{
		if (loadingDialog == null)
			loadingDialog = new com.alipay.sdk.widget.a(this, "正在加载");

		// If showing the dialog throws, the reference is dropped so the next page start builds a
		// new dialog.
		try
		{
			loadingDialog.a();

		}
		catch (Exception e)
		{
			loadingDialog = null;
		}

	}

	private void dismissLoading()
	{
		if (loadingDialog != null)
			loadingDialog.b();

		// Cleared even when already null, so each page start creates a fresh dialog.
		loadingDialog = null;
	}

	public void finish()
	{
		notifyAuthTask();

		super.finish();
	}

	public void onBackPressed()
	{
		// With back history and no load error, a back press does nothing. After a load error it
		// records NETWORK_ERROR. Without history it records p.a(). Both recording cases then close
		// the activity.
		if (webView.canGoBack())
		{
			if (timedOut)
			{
				q status = q
						.a(q.NETWORK_ERROR.a());
				p.a = p.a(
						status.a(), status.b(), "");

				finish();
			}

		}
		else
		{
			p.a = p.a();

			finish();
		}
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint( { "SetJavaScriptEnabled" })
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		String url;
		try
		{
			Bundle extras = getIntent().getExtras();

			if (extras == null)
			{
				finish();
				return;
			}
			else
			{
				url = extras.getString("url");
			}

		}
		catch (Exception e)
		{
			finish();

			return;
		}

		// Closes without building any UI when i.b returns false for the URL.
		if (!com.alipay.sdk.util.i.b(url))
		{
			finish();

			return;
		}
		else
		{
			super.requestWindowFeature(Window.FEATURE_NO_TITLE);

			this.handler = new Handler(getMainLooper());

			LinearLayout layout = new LinearLayout(getApplicationContext());

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			layout.setOrientation(LinearLayout.VERTICAL);

			setContentView(layout, layoutParams);

			webView = new WebView(getApplicationContext());

			layoutParams.weight = 1.0F;

			webView.setVisibility(View.VISIBLE);

			layout.addView(webView, layoutParams);

			WebSettings settings = webView.getSettings();

			// Appends the string from i.c to the WebView's default user agent rather than
			// replacing it.
			settings.setUserAgentString(settings
					.getUserAgentString()
					+ com.alipay.sdk.util.i.c(getApplicationContext()));

			settings
					.setRenderPriority(WebSettings.RenderPriority.HIGH);

			settings.setSupportMultipleWindows(true);

			settings.setJavaScriptEnabled(true);

			settings.setSavePassword(false);

			settings.setJavaScriptCanOpenWindowsAutomatically(true);

			// Raises the minimum font size by 8 over the WebView's default.
			settings
					.setMinimumFontSize(settings.getMinimumFontSize() + 8);

			settings.setAllowFileAccess(false);

			settings.setTextSize(WebSettings.TextSize.NORMAL);

			webView.setVerticalScrollbarOverlay(true);

			webView.setWebViewClient(new H5WebViewClient());

			webView.setDownloadListener(new b(this));
			webView.loadUrl(url);

			webView.setDownloadListener(new c(this));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
			{
				try
				{
					// Looked up by reflection so the call is only made where the settings class
					// provides it.
					Method method = webView.getSettings()
							.getClass()
							.getMethod("setDomStorageEnabled",
									new Class[] { Boolean.TYPE });

					if (method != null)
					{
						method.invoke(webView.getSettings(),
								new Object[] { Boolean.TRUE });
					}

				}
				catch (Exception e)
				{
				}

			}

			// If the direct calls throw, the same three removals are retried by reflection, and
			// any failure there is ignored.
			try
			{
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");

			}
			catch (Throwable e)
			{

				try
				{
					Method method = webView.getClass().getMethod(
							"removeJavascriptInterface", String.class);

					if (method != null)
					{
						method.invoke(webView, "searchBoxJavaBridge_");
						method.invoke(webView, "accessibility");
						method.invoke(webView,
								"accessibilityTraversal");
					}

				}
				catch (Throwable e1)
				{
				}

			}

			// From KitKat on, cached content is used when present and the network otherwise.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		}

	}

	protected void onDestroy()
	{
		super.onDestroy();

		if (webView != null)
		{
			// Child views are removed before destroy(); the field is nulled so later calls see no
			// WebView.
			webView.removeAllViews();

			try
			{
				webView.destroy();

			}
			catch (Throwable e)
			{
			}

			webView = null;
		}

	}

}
