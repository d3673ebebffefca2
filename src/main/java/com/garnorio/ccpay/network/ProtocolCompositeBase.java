/*
 * Batches several ProtocolBase requests into one call. generateParams asks each child for its own
 * signed body and places each one under the child's action name in one JSON object. It joins the
 * action names with commas and signs the joined child tokens with MD5. The reply is parsed by
 * running every child's parseResult on the whole response in order, collecting the values into a
 * data bean through the indexed parseResult hook and stopping at the first child that fails.
 * postRequest sends and reports like ProtocolBase but without the finished-context check or the
 * code 1010 logout handling.
 */
package com.garnorio.ccpay.network;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.garnorio.ccpay.utils.HttpConstants;
import com.garnorio.ccpay.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public abstract class ProtocolCompositeBase<T> extends ProtocolBase {
    private static final String TAG = ProtocolCompositeBase.class.getName();

    /**
     * Children in request order; the order fixes the signature, the joined action name and the
     * index given to parseResult(int, T, Object).
     */
    protected List<ProtocolBase> protocolList;

    public ProtocolCompositeBase(Context context, IProtocolListener listener) {
        super(context, listener);
        protocolList = new ArrayList<ProtocolBase>();
        mActionName = "";
    }

    public ProtocolCompositeBase(Context context, IProtocolListener listener, ProtocolBase... protocols) {
        super(context, listener);
        protocolList = new ArrayList<ProtocolBase>();
        for (int i = 0; i < protocols.length; i++) {
            protocolList.add(protocols[i]);
        }

        mActionName = "";
    }

    /**
     * Must be called before generateParams, as the child list is read only when parameters are
     * built.
     */
    protected void addProtocols(ProtocolBase... protocols) {
        for (int i = 0; i < protocols.length; i++) {
            protocolList.add(protocols[i]);
        }
    }

    /**
     * Called once for each parseResult call; the new bean collects every child's value.
     */
    protected abstract T createDataBean();

    @Override
    public JSONObject generateParams() {
        JSONObject jsonParams = new JSONObject();

        StringBuilder signStr = new StringBuilder();
        StringBuilder actionName = new StringBuilder();

        try {
            for (int i = 0; i < protocolList.size(); ++i) {
                ProtocolBase p = protocolList.get(i);
                // Calling the child's generateParams also sets the child's mToken, which the next
                // lines read.
                JSONObject preResult = p.generateParams();
                preResult = preResult.getJSONObject(p.mActionName);


                // Example: children login (token t1) and info (token t2) give {login:{...},
                // info:{...}}, action name login,info and a signature that is the MD5 of t1&t2.
                jsonParams.put(p.mActionName, preResult);
                signStr.append(p.mToken);
                actionName.append(p.mActionName);
                if ((i + 1) < protocolList.size()) {
                    signStr.append("&");
                    actionName.append(",");
                }
            }

            // These are set only after every child succeeded; an exception leaves the earlier
            // action name and token, keeps mHasInitToken unchanged and returns the partial object.
            mActionName = actionName.toString();
            mToken = MD5Util.string2MD5(signStr.toString());
            mHasInitToken = true;
        } catch (Exception e) {
        }

        return jsonParams;
    }

    @Override
    public String getSignature(JSONObject result) {
        if (!mHasInitToken) {
            Log.e(TAG, "Error : " + mActionName + "'s token is not inited");
        }
        return mToken;
    }

    @Override
    public Object parseResult(JSONObject result) {
        // Each child reads its own action key from the full response.
        T dataBean = createDataBean();
        for (int i = 0; i < protocolList.size(); ++i) {

            try {
                @SuppressWarnings("unchecked")
                KeyValuePair<Integer, Object> ret = (KeyValuePair<Integer, Object>) protocolList.get(i)
                        .parseResult(result);
                // A child's non-200 pair is returned as the composite result, so later children
                // are not parsed.
                if (ret.first == 200) {
                    parseResult(i, dataBean, ret.second);
                } else {
                    return ret;
                }
            } catch (Exception e) {
                // Any exception, including a child returning null or something other than a pair,
                // yields the shared ERROR pair.
                Log.i(TAG, "Exception:" + e.getMessage());
                return ERROR;
            }
        }

        // All children succeeded: the pair holds status 200 and the filled bean.
        return new KeyValuePair<Integer, Object>(200, dataBean);
    }

    /**
     * Subclasses store one child's value into the bean; index is the child's position in
     * protocolList.
     */
    protected abstract void parseResult(int index, T dataBean, Object result);

    @Override
    public void postRequest() {
        JSONObject result = generateParams();
        String signature = getSignature(result);

        String url = String.format(HttpConstants.getBusApi(), mActionName, signature);
        RequestParams params = new RequestParams();
        params.put("data", result.toString());

        HttpClientInst.getIns().post(mContext, url, params, isUseSynchronousMode(), isNeedHeader(), new OnRequestAction<String>() {

            @Override
            public void onFailure(int errCode, String error) {
                super.onFailure(errCode, error);
                // Unlike ProtocolBase, there is no finished-context check here.
                if (!mCancel && mListener != null) {
                    mListener.onFailure(errCode, error);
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
                if (!mCancel) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Response code 1010 gets no logout handling here; the response goes
                        // straight to the children's parsers.
                        Object data = parseResult(object);
                        if (data == null) {
                            onFailure(-1, "数据解析出错");
                            return;
                        }

                        @SuppressWarnings("unchecked")
                        KeyValuePair<Integer, Object> r = (KeyValuePair<Integer, Object>) data;
                        // Failures found here are reported with code -1, not the pair's status,
                        // and go through this handler's onFailure, which checks mCancel.
                        if (r == null || r.first != 200) {
                            if (mListener != null) {
                                if (r.second != null && r.second instanceof String) {
                                    onFailure(-1, (String) r.second);
                                } else {
                                    onFailure(-1, "数据解析出错");
                                }
                            }
                        } else {
                            if (mListener != null) {
                                try {
                                    // Listener exceptions are caught and logged so they do not
                                    // reach the outer catch and cause a second failure callback.
                                    mListener.onSuccess(data);
                                } catch (Exception e) {
                                    Log.i(TAG, "Exception:" + e.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON or any other exception becomes a parse-error failure with
                        // code -1.
                        e.printStackTrace();
                        onFailure(-1, "数据解析出错");
                    }
                }
            }
        });
    }

    /**
     * Empty because the composite's generateParams never calls it; the children supply the fields.
     */
    @Override
    public void setupKeyValues(TreeMap<String, Object> kvs) {
    }

}
