/*
 * Quick-register request that logs a player in with the game's own user id, sent as game_user_id.
 * On success it builds an SdkUser from the reply's results object. As a side effect it writes the
 * real-name-auth flag into the auth bean shared through SDK. Failures become code -1 with the
 * server message, and any malformed reply becomes the shared ERROR pair.
 */
package com.garnorio.ccpay.network.protocols;

import android.content.Context;

import com.garnorio.ccpay.bean.EntityAuthBean;
import com.garnorio.ccpay.network.IProtocolListener;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.ProtocolBase;
import com.garnorio.ccpay.sdk.SDK;
import com.garnorio.ccsdk.SdkUser;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 单机游戏快速注册登录：用游戏自己的用户id登录
 */
public class ProtocolUserSdkQuickRegister extends ProtocolBase {

    /**
     * Game-side user id given by the caller; it is used only as the value of the game_user_id
     * parameter.
     */
    private String mGameUserId;

    public ProtocolUserSdkQuickRegister(Context context, String gameUserId, IProtocolListener listener) {
        super(context, listener);
        mGameUserId = gameUserId;
        mActionName = "v3.user.sdkQuickRegister";
    }

    @Override
    public void setupKeyValues(TreeMap<String, Object> keyValues) {
        // This is the only parameter this request adds to the map.
        keyValues.put("game_user_id", mGameUserId);
    }

    @Override
    public Object parseResult(JSONObject response) {
        KeyValuePair<Integer, Object> result;
        try {
            JSONObject responseJO = response.getJSONObject(mActionName);
            if (responseJO.getBoolean("isSuccess")) {
                // getJSONObject throws if results is missing, so a success reply without results
                // still ends as ERROR.
                JSONObject json = responseJO.getJSONObject("results");
                SdkUser user = new SdkUser();
                // 登录用户id
                user.uid = json.optString("user_id");
                // 登录用户令牌
                user.token = json.optString("authorization_token");
                // optString returns an empty string for absent fields, so a missing profile field
                // never fails the parse.
                user.userName = json.optString("username");
                user.displayName = json.optString("display_name");
                user.phone = json.optString("phone");
                // 是否需要实名认证
                EntityAuthBean authBean = SDK.getInstance().getEntityAuthBean();
                // Only a need_auth value of exactly 1 sets needAuth; an absent field gives 0 from
                // optInt and clears it.
                authBean.needAuth = json.optInt("need_auth") == 1;
                // The built user is the second element of the pair, which callers read back by
                // casting.
                result = new KeyValuePair<Integer, Object>(200, user);
            } else {
                // getString throws when msg is absent, so a failure reply without msg becomes
                // ERROR instead of -1.
                String msg = responseJO.getString("msg");
                result = new KeyValuePair<Integer, Object>(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = ERROR;
        }
        return result;
    }
}
