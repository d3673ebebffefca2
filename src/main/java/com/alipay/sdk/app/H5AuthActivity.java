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

	private Runnable timeoutTask = new d(this);

	private boolean timedOut;
	com.alipay.sdk.widget.a loadingDialog;
	boolean ignoreSslError;


	final class H5WebViewClient extends WebViewClient
	{

		private H5WebViewClient()
		{

		}

		public final void onPageFinished(WebView paramWebView, String paramString)
		{
			dismissLoading();

			handler.removeCallbacks(timeoutTask);
		}

		public final void onPageStarted(WebView paramWebView,
				String paramString, Bitmap paramBitmap)
		{
			showLoading();

			handler.postDelayed(timeoutTask, 30000L);

			super.onPageStarted(paramWebView, paramString, paramBitmap);
		}

		public final void onReceivedError(WebView paramWebView,
				int paramInt, String paramString1,
				String paramString2)
		{
			timedOut = true;

			super.onReceivedError(paramWebView, paramInt, paramString1,
					paramString2);
		}

		public final void onReceivedSslError(WebView paramWebView,
				SslErrorHandler paramSslErrorHandler, SslError paramSslError)
		{
			com.alipay.sdk.app.statistic.a.a("net", "SSLAUTHError", "证书错误");

			if (ignoreSslError)
			{
				paramSslErrorHandler.proceed();
				ignoreSslError = false;
			}
			else
				runOnUiThread(new e(this, paramSslErrorHandler));

		}

		public final boolean shouldOverrideUrlLoading(
				WebView paramWebView, String paramString)
		{
			if (!TextUtils.isEmpty(paramString))
			{
				if ((paramString.toLowerCase()
						.startsWith("alipays://platformapi/startApp?"
								.toLowerCase()))
						|| (paramString.toLowerCase()
								.startsWith("intent://platformapi/startapp?"
										.toLowerCase())))
				{
					try
					{
						com.alipay.sdk.util.i.a packageInfo = com.alipay.sdk.util.i.a(
								H5AuthActivity.this, "com.eg.android.AlipayGphone");

						if (packageInfo != null)
						{
							String str = com.alipay.sdk.util.i.a(packageInfo.a);

							if ((str != null)
									&& (!TextUtils.equals(str,
											"b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")))
							{
								com.alipay.sdk.app.statistic.a.a("biz",
										"ClientSignError", str);
							}
							else
							{
								if (paramString
										.startsWith("intent://platformapi/startapp"))
								{
									paramString = paramString
											.replaceFirst(
													"intent://platformapi/startapp\\?",
													"alipays://platformapi/startApp?");
								}

								Intent intent = new Intent(
										Intent.ACTION_VIEW, Uri
												.parse(paramString));

								H5AuthActivity.this
										.startActivity(intent);
							}
						}
					}
					catch (Throwable localThrowable)
					{
					}

					return true;
				}
				if ((TextUtils
						.equals(paramString, "sdklite://h5quit"))
						|| (TextUtils
								.equals(paramString,
										"http://m.alipay.com/?action=h5quit")))
				{
					p.a = p.a();

					H5AuthActivity.this.finish();
				}
				else if (paramString.startsWith("sdklite://h5quit?result="))
				{
					try
					{
						String str1 = paramString.substring(paramString
								.indexOf("sdklite://h5quit?result=")
								+ "sdklite://h5quit?result=".length());
						int i = Integer.parseInt(str1
								.substring(str1.lastIndexOf("&end_code=")
										+ "&end_code=".length()));
						if (i == q.SUCCEEDED.a())
						{
							String str2 = URLDecoder.decode(paramString);
							String str3 = str2.substring(
									str2.indexOf("sdklite://h5quit?result=")
											+ "sdklite://h5quit?result="
													.length(), str2
											.lastIndexOf("&end_code="));
							q localResultStatus = q.a(i);
							p.a = p.a(
									localResultStatus.a(),
									localResultStatus.b(), str3);
						}
						else
						{
							q localResultStatus = q
									.a(q.FAILED.a());
							p.a = p.a(
									localResultStatus.a(),
									localResultStatus.b(), "");
						}
					}
					catch (Exception localException)
					{
						p.a = p.b();
					}
					h localQuitResultRunnable = new h(
							this);
					H5AuthActivity.this.runOnUiThread(localQuitResultRunnable);
				}
				else
				{
					paramWebView.loadUrl(paramString);
				}

			}

			return true;
		}
	}

	private static void notifyAuthTask()
	{
		synchronized (AuthTask.a_4)
		{

			try
			{
				AuthTask.a_4.notify();

			}
			catch (Exception localException1)
			{
			}

		}
	}

	private void showLoading()
	{
		if (loadingDialog == null)
			loadingDialog = new com.alipay.sdk.widget.a(this, "正在加载");

		try
		{
			loadingDialog.a();

		}
		catch (Exception localException1)
		{
			loadingDialog = null;
		}

	}

	private void dismissLoading()
	{
		if (loadingDialog != null)
			loadingDialog.b();

		loadingDialog = null;
	}

	public void finish()
	{
		notifyAuthTask();

		super.finish();
	}

	public void onBackPressed()
	{
		if (webView.canGoBack())
		{
			if (timedOut)
			{
				q localResultStatus = q
						.a(q.NETWORK_ERROR.a());
				p.a = p.a(
						localResultStatus.a(), localResultStatus.b(), "");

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
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);

		String str;
		try
		{
			Bundle localBundle = getIntent().getExtras();

			if (localBundle == null)
			{
				finish();
				return;
			}
			else
			{
				str = localBundle.getString("url");
			}

		}
		catch (Exception localException)
		{
			finish();

			return;
		}

		if (!com.alipay.sdk.util.i.b(str))
		{
			finish();

			return;
		}
		else
		{
			super.requestWindowFeature(1);

			this.handler = new Handler(getMainLooper());

			LinearLayout localLinearLayout = new LinearLayout(getApplicationContext());

			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					-1, -1);

			localLinearLayout.setOrientation(LinearLayout.VERTICAL);

			setContentView(localLinearLayout, localLayoutParams);

			webView = new WebView(getApplicationContext());

			localLayoutParams.weight = 1.0F;

			webView.setVisibility(View.VISIBLE);

			localLinearLayout.addView(webView, localLayoutParams);

			WebSettings localWebSettings = webView.getSettings();

			localWebSettings.setUserAgentString(localWebSettings
					.getUserAgentString()
					+ com.alipay.sdk.util.i.c(getApplicationContext()));

			localWebSettings
					.setRenderPriority(WebSettings.RenderPriority.HIGH);

			localWebSettings.setSupportMultipleWindows(true);

			localWebSettings.setJavaScriptEnabled(true);

			localWebSettings.setSavePassword(false);

			localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

			localWebSettings
					.setMinimumFontSize(localWebSettings.getMinimumFontSize() + 8);

			localWebSettings.setAllowFileAccess(false);

			localWebSettings.setTextSize(WebSettings.TextSize.NORMAL);

			webView.setVerticalScrollbarOverlay(true);

			webView.setWebViewClient(new H5WebViewClient());

			webView.setDownloadListener(new b(this));
			webView.loadUrl(str);

			webView.setDownloadListener(new c(this));

			if (Build.VERSION.SDK_INT >= 7)
			{
				try
				{
					Method localMethod = webView.getSettings()
							.getClass()
							.getMethod("setDomStorageEnabled",
									new Class[] { Boolean.TYPE });

					if (localMethod != null)
					{
						localMethod.invoke(webView.getSettings(),
								new Object[] { Boolean.TRUE });
					}

				}
				catch (Exception localException1)
				{
				}

			}

			try
			{
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");

			}
			catch (Throwable localThrowable)
			{

				try
				{
					Method localMethod = webView.getClass().getMethod(
							"removeJavascriptInterface", String.class);

					if (localMethod != null)
					{
						localMethod.invoke(webView, "searchBoxJavaBridge_");
						localMethod.invoke(webView, "accessibility");
						localMethod.invoke(webView,
								"accessibilityTraversal");
					}

				}
				catch (Throwable localThrowable1)
				{
				}

			}

			if (Build.VERSION.SDK_INT >= 19)
				webView.getSettings().setCacheMode(1);

		}

	}

	protected void onDestroy()
	{
		super.onDestroy();

		if (webView != null)
		{
			webView.removeAllViews();

			try
			{
				webView.destroy();

			}
			catch (Throwable localThrowable)
			{
			}

			this.webView = null;
			webView = null;
		}

	}

}
