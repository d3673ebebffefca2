/*
 * Singleton that other SDK code uses to read state kept in CCPaySdk: the login flag, user id and
 * version, plus developer key and app id from manifest meta-data through the stored application
 * Context. The only state it owns is the real-name auth bean, which requests such as quick
 * register change in place.
 */
package com.garnorio.ccpay.sdk;

import android.content.Context;

import com.garnorio.ccpay.bean.EntityAuthBean;
import com.garnorio.ccpay.utils.AppManager;

/**
 * SDK状态（登录状态与用户id取自CCPaySdk）
 */
public class SDK {

    private static SDK mIns;

    /**
     * Created once with the singleton and never replaced, so every holder of the reference sees
     * the same updates.
     */
    private EntityAuthBean mEntityAuthBean = new EntityAuthBean();

    private SDK() {
    }

    public static SDK getInstance() {
        synchronized (SDK.class) {
            if (mIns == null) {
                mIns = new SDK();
            }
        }
        return mIns;
    }

    public boolean isLogin() {
        // Reads the protected field directly, which works because both classes are in the same
        // package.
        return CCPaySdk.getInstance().mLogin;
    }

    public String getUserId() {
        return CCPaySdk.getInstance().mUserId;
    }

    /** 开发者key（manifest的CCPAY_DEVELOPER_KEY） */
    public String getDeveloper_key() {
        Context context = CCPaySdk.getInstance().mContext;
        // Before any lifecycle hook sets mContext this returns an empty string instead of
        // throwing.
        return context == null ? "" : AppManager.getDeveloperKey(context);
    }

    /** 应用id（manifest的CCPAY_APP_ID） */
    public String getAppId() {
        Context context = CCPaySdk.getInstance().mContext;
        // The same null-context fallback as getDeveloper_key.
        return context == null ? "" : AppManager.getPackageId(context);
    }

    public String getSdkVersionPkg() {
        return CCPaySdk.getInstance().getSdkVersionPkg();
    }

    public int getSdkVersionCode() {
        return CCPaySdk.getInstance().getSdkVersionCode();
    }

    /** 实名认证信息 */
    public EntityAuthBean getEntityAuthBean() {
        return mEntityAuthBean;
    }
}
