/*
 * Sends one payment command to the pay server with Volley, and the reply goes to the caller's
 * listeners. The whole JSON request is Base64-encoded and appended to the URL as the jsonmsg
 * value. The cmd field picks the title of an optional progress dialog shown while waiting.
 */
package com.zenranex.util;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class UserAuthService {
	public static final int CMD_ALIPAY_ORDER_GET = 1;
	public static final int CMD_ALIPAY_ORDER_VERIFY = 2;
	public static final int CMD_ALIPAY_ORDER_SAVE = 3;
	public static final int CMD_WECHAT_ORDER_GET = 4;
	public static final int CMD_WECHAT_ORDER_VERIFY = 5;
	public static final int CMD_WECHAT_ORDER_SAVE = 6;
	public static final String PAY_URL = "http://payserver.example/PayMentServer/payment?jsonmsg=";
	public static final int PAY_RESULT = 6666;

	public static void userAuthCore(final JSONObject json, final Response.Listener<JSONObject> jsonListener, final Response.ErrorListener errorListener, final Boolean st_WaitingProgressDialog) {
		int cmd = json.optInt("cmd");
		// 根据请求命令选择进度框标题
		String st_progressDialog_Title = "";
		// Alipay and WeChat commands share titles by step: get, verify and save. An unknown or
		// missing cmd (optInt gives 0) leaves the title empty.
		switch (cmd) {
		case CMD_ALIPAY_ORDER_GET:
		case CMD_WECHAT_ORDER_GET:
			st_progressDialog_Title = "获取订单";
			break;
		case CMD_ALIPAY_ORDER_VERIFY:
		case CMD_WECHAT_ORDER_VERIFY:
			st_progressDialog_Title = "验证订单";
			break;
		case CMD_ALIPAY_ORDER_SAVE:
		case CMD_WECHAT_ORDER_SAVE:
			st_progressDialog_Title = "保存订单";
			break;
		}
		String url = "";
		try {
			// Base64 here is the helper from this same package. If encoding throws, url stays
			// empty and the request is still queued.
			url = PAY_URL + Base64.encode(json.toString());
		} catch (Exception e) {
			Log.e("paysdk", e.getMessage());
			e.printStackTrace();
		}
		// Builds a new queue on every call, using the activity from SDKUtil, which must already be
		// initialized.
		RequestQueue queue = Volley.newRequestQueue(SDKUtil.getInstance().getActivity());
		// The request body is null, so everything travels in the URL even though the method is
		// POST.
		queue.add(new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, jsonListener, errorListener));
		// The dialog is shown after queueing and is not closed here. Either the caller's listeners
		// dismiss it or the 10-second timer in ShowProgressDialog does.
		if (st_WaitingProgressDialog) {
			SDKUtil.getInstance().ShowProgressDialog(st_progressDialog_Title);
		}
	}
}
