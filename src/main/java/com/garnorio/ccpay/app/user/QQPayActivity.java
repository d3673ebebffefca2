/*
 * Acts as both the launcher and the return point of a QQ wallet payment. Started with pay_info, it
 * parses the JSON into the fields TencentPartUtils.pay needs and stays open. Started or re-entered
 * without pay_info, it hands the intent to TencentPartUtils.handlePayIntent and closes.
 */
package com.garnorio.ccpay.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnorio.ccpay.observers.OnPayObserver;
import com.garnorio.ccpay.utils.pay.TencentPartUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ钱包支付：带"pay_info"时调起QQ钱包，QQ钱包回调本界面（scheme qqPay+app_id）时处理结果
 */
public class QQPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payInfo = getIntent().getStringExtra("pay_info");
        // An intent without pay_info is handled as the wallet's return.
        if (payInfo == null) {
            handlePayIntent(getIntent());
        } else if (!pay(payInfo)) {
            OnPayObserver.getInst().onPayResult(201);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent.
        setIntent(intent);
        handlePayIntent(intent);
    }

    private boolean pay(String payInfo) {
        try {
            JSONObject info = new JSONObject(payInfo);
            // The opt getters turn missing keys into empty strings and a missing timeStamp into 0,
            // so only malformed JSON fails here.
            return TencentPartUtils.getInst().pay(this, info.optString("appId"), info.optString("serialNumber"),
                    info.optString("pubAcc"), info.optString("pubAccHint"), info.optString("nonce"),
                    info.optLong("timeStamp"), info.optString("tokenId"), info.optString("bargainorId"),
                    info.optString("sig"), info.optString("sigType"));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void handlePayIntent(Intent intent) {
        TencentPartUtils.getInst().handlePayIntent(this, intent);
        finish();
    }
}
