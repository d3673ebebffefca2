/*
 * Base for one signed API call: a subclass names the action, fills its parameters and turns the
 * response into a status/value pair. postRequest runs generateParams, which merges the subclass
 * parameters with common SDK fields, signs them with MD5 and wraps them under the action name. It
 * then posts that JSON as the data form field, through HttpClientInst, to a URL built from the
 * action name and signature. readAndAnalysisData reads the response, treats code 1010 as a forced
 * logout and otherwise calls parseResult and reports to the IProtocolListener. Results are
 * suppressed when mCancel is set or the context has finished.
 */
package com.garnorio.ccpay.network;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.garnorio.ccpay.observers.OnActivityCreateAndExitObserver;
import com.garnorio.ccpay.sdk.SDK;
import com.garnorio.ccpay.utils.AppManager;
import com.garnorio.ccpay.utils.ChannelManage;
import com.garnorio.ccpay.utils.HttpConstants;
import com.garnorio.ccpay.utils.Logger;
import com.garnorio.ccpay.utils.MD5Util;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProtocolBase extends IRequest {
    protected static final String TAG = ProtocolBase.class.getSimpleName();
    /**
     * Shared failure result with status -1; returned by parsers such as
     * ProtocolCompositeBase.parseResult.
     */
    public final static KeyValuePair<Integer, Object> ERROR = new KeyValuePair<Integer, Object>(-1, "Error");
    /**
     * Key under which the request body is sent and the response is looked up, and the first value
     * placed in the URL.
     */
    protected String mActionName = "";
    /**
     * MD5 signature computed in generateParams; stays empty until then.
     */
    protected String mToken = "";
    protected boolean mHasInitToken = false;
    protected Context mContext;
    protected IProtocolListener mListener;
    /**
     * When set, success and failure results are no longer passed on; onStart and onFinish still
     * are.
     */
    public boolean mCancel;

    public ProtocolBase(Context context, IProtocolListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public boolean execute() {
        return true;
    }

    public JSONObject generateParams() {
        JSONObject result = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            // TreeMap keeps the keys sorted, so the signature string is built in the same order on
            // every call.
            TreeMap<String, Object> kvs = new TreeMap<String, Object>();
            setupKeyValues(kvs);
            // The common fields are put after setupKeyValues, so a subclass value under the same
            // key is replaced.
            kvs.put("apiKey", HttpClientInst.API_KEY);
            kvs.put("developerKey", SDK.getInstance().getDeveloper_key());
            kvs.put("packageId", SDK.getInstance().getAppId());
            kvs.put("user_id", SDK.getInstance().getUserId());
            kvs.put("sdk_packageName", SDK.getInstance().getSdkVersionPkg());
            kvs.put("sdk_versionCode", SDK.getInstance().getSdkVersionCode());
            kvs.put("channelId", ChannelManage.getInstance(mContext).getChannel());
            Iterator<Map.Entry<String, Object>> it = kvs.entrySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                // Every value goes into the body, even ones the signature skips.
                body.put(key, value);
                // empty values are left out of the signature
                if (null != value && !"".equals(value.toString()) && !"null".equals(value.toString())) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(entry.getValue());
                    sb.append("&");
                }
            }
            // Example: kvs {a=1, b="", c=x} and action pay give the MD5 of a=1&c=x&pay& followed
            // by the secret; b is in the body but not in the signed string.
            mToken = MD5Util.string2MD5(sb.append(mActionName).append("&").append(HttpClientInst.API_SECRET).toString());
            mHasInitToken = true;
            body.put("token", mToken);
            // The sent JSON has the form {action: body}, with the body including the token.
            result.put(mActionName, body);
        } catch (Exception e) {
        }
        // If any step throws, the exception is swallowed and a partial or empty object is
        // returned, with mHasInitToken possibly still false.
        return result;
    }

    @Override
    public int getPriority() {
        return 8;
    }

    /**
     * Ignores its argument and returns the token from the last generateParams, so generateParams
     * must run first; otherwise it logs an error and returns an empty string.
     */
    public String getSignature(JSONObject result) {
        if (!mHasInitToken) {
            Log.e(TAG, "Error : " + mActionName + "'s token is not inited");
        }
        return mToken;
    }

    /**
     * Overridable hook passed to HttpClientInst.post, as is isUseSynchronousMode: whether to add
     * the client headers, and whether to send on a blocking client.
     */
    public boolean isNeedHeader() {
        return true;
    }

    public boolean isUseSynchronousMode() {
        return false;
    }

    /**
     * Must return a KeyValuePair<Integer, Object>; readAndAnalysisData casts to it, treats a first
     * value of 200 as success and uses a String second value as the failure message.
     */
    public abstract Object parseResult(JSONObject result);

    public void postRequest() {
        Logger.i("postRequest");

        JSONObject result = generateParams();
        String signature = getSignature(result);

        // The bus API pattern receives the action name and then the signature as its format
        // arguments.
        String url = String.format(HttpConstants.getBusApi(), mActionName, signature);
        RequestParams params = new RequestParams();
        params.put("data", result.toString());

        HttpClientInst.getIns().post(mContext, url, params, isUseSynchronousMode(), isNeedHeader(), new OnRequestAction<String>() {

            @Override
            public void onFailure(int errCode, String error) {
                super.onFailure(errCode, error);
                // Failures are dropped when the context has finished or the request was cancelled.
                if (!AppManager.isActivityFinish(mContext)) {
                    if (!mCancel && mListener != null) {
                        mListener.onFailure(errCode, error);
                    }
                }
            }


            @Override
            public void onFinish() {
                if (mListener != null) {
                    mListener.onFinish();
                }
            }

            @Override
            public void onStart() {
                if (mListener != null) {
                    mListener.onStart();
                }
            }

            @Override
            public void onSuccess(EntityRequestBean request, String result) {
                super.onSuccess(request, result);
                if (!AppManager.isActivityFinish(mContext)) {
                    if (!mCancel) {
                        try {
                            // A JSONException while parsing is routed through this handler's
                            // onFailure, so it gets the same cancel and finish checks.
                            readAndAnalysisData(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onFailure(-1, "网络请求错误");
                        }
                    }
                }
            }
        });

    }

    protected void readAndAnalysisData(String result) throws JSONException {
        JSONObject object = new JSONObject(result);
        // getJSONObject throws JSONException when the action key is absent, which postRequest
        // reports as failure -1.
        JSONObject resData = object.getJSONObject(mActionName);
        if (null != resData) {
            // optInt yields 0 when code is missing, which falls through to parseResult.
            int code = resData.optInt("code");
            // Code 1010 calls the activity observer's onActivityDestroy, notifies the logout
            // listener and reports failure; parseResult is skipped.
            if (code == 1010) {
                // 退出登录
                OnActivityCreateAndExitObserver.getInst().onActivityDestroy();
                HttpClientInst.getIns().onLoginOut();
                if (mListener != null) {
                    mListener.onFailure(code, "您的账号已被修改密码，请重新登录！");
                }
                return;
            }

        }
        // 请求成功
        Object data = parseResult(object);

        if (data == null) {
            if (mListener != null) {
                mListener.onFailure(-1, "数据解析出错");
            }
            return;
        }

        @SuppressWarnings("unchecked")
        KeyValuePair<Integer, Object> r = (KeyValuePair<Integer, Object>) data;
        // On a non-200 status the pair's second value is used as the message if it is a String,
        // else a fixed parse-error message.
        if (r == null || r.first != 200) {
            if (mListener != null) {
                if (r.second != null && r.second instanceof String) {
                    mListener.onFailure(r.first, (String) r.second);
                } else {
                    mListener.onFailure(r.first, "数据解析出错");
                }
            }
        } else {
            if (mListener != null) {
                try {
                    // The whole pair, not just its value, goes to onSuccess; exceptions thrown by
                    // the listener are caught and logged.
                    mListener.onSuccess(data);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i(TAG,"Exception:"+e.getMessage());
                }

            }
        }
    }

    /**
     * Subclasses add their request fields here; called from generateParams before the common
     * fields are added.
     */
    public abstract void setupKeyValues(TreeMap<String, Object> kvs);

}
