/*
 * Holds one shared HTTP helper with the current authorization token and a logout listener, and
 * sends form posts through the loopj async HTTP library. post builds a fresh client for each call
 * and can attach two client headers, one of them carrying the token as JSON. It relays the library
 * callbacks to an OnRequestAction, passes on a response body only for status 200, and drops
 * success and failure results once AppManager.isActivityFinish reports the context finished.
 * uploadImg posts a file with its key and token to a fixed upload endpoint on a blocking client
 * and also relays progress. setToken and removeCookie change the token that later post calls send,
 * and onLoginOut forwards to the registered logout listener.
 */
package com.garnorio.ccpay.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.garnorio.ccpay.utils.AppManager;
import com.garnorio.ccpay.utils.HttpConstants;
import com.garnorio.ccpay.utils.Logger;
import com.garnorio.ccpay.utils.MachineInfoUtil;
import com.garnorio.ccsdk.SdkLogoutListener;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientInst {

    public static final String API_SECRET = HttpConstants.API_SECRET;
    public static final String API_KEY = HttpConstants.API_KEY;
    public static final String BUS_API = HttpConstants.BUS_API;
    /**
     * Lazily created singleton; mToken and the logout listener live on it, so every caller shares
     * them.
     */
    private static HttpClientInst mIns = null;
    /**
     * Read by post on every call; null until setToken runs.
     */
    private String mToken;
    private SdkLogoutListener mSdkLogoutListener;

    /**
     * Creation is synchronized on the class so two threads cannot each build an instance; later
     * calls return the same one.
     */
    public static HttpClientInst getIns() {
        synchronized (HttpClientInst.class) {
            if(mIns == null) {
                mIns = new HttpClientInst();
            }
        }
        return mIns;
    }

    /**
     * Called from ProtocolBase when a response carries code 1010; does nothing if no listener has
     * been set.
     */
    protected void onLoginOut() {
        if (mSdkLogoutListener != null) {
            mSdkLogoutListener.onLoginOut();
        }
    }

    public void post(final Context context, String url, RequestParams params, boolean isUseSynchronousMode, boolean isNeedHeader, final OnRequestAction<String> listener) {

        // With a null token org.json drops the key, so the header is an empty object until
        // setToken is called; after removeCookie it carries an empty string.
        JSONObject clientObj = new JSONObject();
        try {
            clientObj.put("authorization_token", mToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client;
        // SyncHttpClient runs the request on the calling thread and invokes the handler before
        // post returns, so post then blocks the caller until the callbacks have run.
        if (isUseSynchronousMode) {
            client = new SyncHttpClient();
        } else {
            client = new AsyncHttpClient();
        }
        // Timeout is in milliseconds: 10000 gives each request 10 seconds.
        client.setTimeout(10000);
        Logger.i("isUseSynchronousMode:" + isUseSynchronousMode);
        Logger.i("client:" + client);

        // The headers are added to this call's client only, since a new client is built each time.
        if (isNeedHeader) {
            client.addHeader("X-Client-User", clientObj.toString());
            client.addHeader("X-Client-Event", MachineInfoUtil.getInstance(context).getClientHeader());
        }
        client.post(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                Logger.i("onSuccess--------------------------");
                // If the context has finished, the result is dropped silently; onFinish still
                // reaches the listener.
                if (!AppManager.isActivityFinish(context)) {
                    // Any other success status produces no success or failure callback.
                    if (statusCode == 200) {
                        try {
                            // getCharset gives the handler's response charset; a decoding
                            // exception is reported as failure code -1.
                            String response = new String(binaryData, getCharset());
                            if (listener != null) {
                                listener.onSuccess(null, response);
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onFailure(-1, "网络请求错误");
                            }
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
                                  Throwable error) {
                // The library's status code is passed on with a fixed message; the error body and
                // the Throwable are discarded.
                if (!AppManager.isActivityFinish(context)) {
                    if (listener != null) {
                        listener.onFailure(statusCode, "网络请求错误");
                    }
                }
            }
        });
    }

    /**
     * Sets the token to an empty string rather than null, so later headers still carry the
     * authorization_token key with an empty value.
     */
    public void removeCookie() {
        mToken = "";
    }

    public void setSdkLogoutListener(SdkLogoutListener listener) {
        mSdkLogoutListener = listener;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * Uses a SyncHttpClient, so the upload and all its callbacks complete before this method
     * returns. The token here is the upload's own credential, sent as a form field, not the shared
     * mToken.
     */
    public void uploadImg(final Context context, String key, String token, final File file, final OnRequestAction<String> listener) {

        SyncHttpClient syncHttpClient = new SyncHttpClient();
        syncHttpClient.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.put("key", key);
        params.put("token", token);
        // A missing file ends the method with failure -1 before any request, so onStart and
        // onFinish are not called.
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure(-1, "文件不存在~");
            }
            return;
        }
        syncHttpClient.post(context, "http://upload.qiniu.com/", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                if (!AppManager.isActivityFinish(context)) {
                    try {
                        String response = new String(binaryData, getCharset());
                        // Unlike post, a non-200 success status here is reported as a failure
                        // carrying that status code.
                        if (statusCode == 200) {
                            if (listener != null) {
                                listener.onSuccess(null, response);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(statusCode, "上传失败~");
                            }
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onFailure(-1, "上传失败~");
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // The counts are bytes written so far and the total size, forwarded unchanged
                // after the superclass handler runs.
                super.onProgress(bytesWritten, totalSize);
                if (listener != null) {
                    listener.onProgress(bytesWritten, totalSize);
                }
                Logger.i("totalSize:" + totalSize);
                Logger.i("bytesWritten:" + bytesWritten);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
                                  Throwable error) {
                if (!AppManager.isActivityFinish(context)) {
                    if (listener != null) {
                        listener.onFailure(statusCode, "网络请求错误");
                    }
                }

            }
        });
    }
}
