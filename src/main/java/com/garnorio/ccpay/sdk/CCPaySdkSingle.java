/*
 * Single-game variant of the SDK entry point, where logging in means posting a quick-register
 * request for a game-supplied user id. setGameUserId stores that id and starts the login at once.
 * loginInner routes the outcome to onLoginSuccess or to the caller's fail handler. pay4SingleGame
 * makes sure a login has happened before handing off to the inherited payment flow.
 */
package com.garnorio.ccpay.sdk;

import android.app.Activity;

import com.garnorio.ccpay.app.SingleOrderActivity;
import com.garnorio.ccpay.network.HttpClientInst;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.SimpleIProtocolListener;
import com.garnorio.ccpay.network.protocols.ProtocolUserSdkQuickRegister;
import com.garnorio.ccpay.utils.ToastUtils;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUser;

class CCPaySdkSingle extends CCPaySdkBase {
    /**
     * Sent in the quick-register request; null until setGameUserId assigns it.
     */
    protected String mGameUserId;

    @Override
    public int getSdkVersionCode() {
        return 3;
    }

    @Override
    public String getSdkVersionName() {
        return "1.2";
    }

    @Override
    public String getSdkVersionPkg() {
        return "com.garnorio.ccpay.single";
    }

    @Override
    protected String getPayActivityName() {
        return SingleOrderActivity.class.getName();
    }

    @Override
    protected void clear() {
        // Resets the inherited login flag and user id, and sets the shared HTTP client's token to
        // an empty string.
        mLogin = false;

        mUserId = "";
        HttpClientInst.getIns().setToken("");
    }

    @Override
    protected void onLoginSuccess(SdkLoginListener loginListener, SdkUser sdkUser) {
        super.onLoginSuccess(loginListener, sdkUser);
        // Set after the base handling but before the caller's listener runs, so code in that
        // listener that reads mLogin already sees true.
        mLogin = true;
        if (loginListener != null) {
            loginListener.onLoginSuccess(sdkUser);
        }
    }

    @Override
    protected void loginInner(final Activity activity, boolean needShowDialog, final SdkLoginListener loginListener) {
        // needShowDialog is not used here. The request carries whatever mGameUserId holds at this
        // moment.
        ProtocolUserSdkQuickRegister protocol = new ProtocolUserSdkQuickRegister(activity, mGameUserId, new SimpleIProtocolListener() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The success payload is a KeyValuePair whose second element is cast to SdkUser.
                // Any other payload type would throw ClassCastException here.
                KeyValuePair pair = (KeyValuePair) result;
                SdkUser sdkUser = (SdkUser) pair.second;
                CCPaySdkSingle.this.onLoginSuccess(loginListener, sdkUser);
            }

            @Override
            public void onFailure(int code, String error) {
                super.onFailure(code, error);
                // The error text is shown as a long toast before the listener hears of the
                // failure.
                ToastUtils.showLongToast(activity, error);
                if (loginListener != null) {
                    loginListener.onLoginFail(error);
                }
            }

        });
        protocol.postRequest();
    }

    @Override
    public void setGameUserId(Activity activity, String userId, SdkLoginListener loginListener) {
        mGameUserId = userId;
        loginInner(activity, true, loginListener);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    @Override
    public void pay4SingleGame(final Activity activity, final String orderId, final String productId, final String productName, final String currentMoney, final String ext, final SdkPayListener payListener) {
        if (SDK.getInstance().isLogin()) {
            super.pay4SingleGame(activity, orderId, productId, productName, currentMoney, ext, payListener);
        } else {
            // Not logged in yet, so log in first and resume payment only on success. On failure or
            // cancel, payListener is never called.
            this.login(activity, true, new SdkLoginListener() {
                @Override
                public void onLoginSuccess(SdkUser sdkUser) {
                    // CCPaySdkSingle.super skips this override, so the login check is not repeated
                    // inside the callback.
                    CCPaySdkSingle.super.pay4SingleGame(activity, orderId, productId, productName, currentMoney, ext, payListener);
                }

                @Override
                public void onLoginFail(String msg) {
                }

                @Override
                public void onLoginCancel() {
                }
            });
        }
    }
}
