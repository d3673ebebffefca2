package com.garnorio.ccpay.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.bean.EntityOrderInfoBean;
import com.garnorio.ccpay.bean.EntityOutBean;
import com.garnorio.ccpay.dialog.DlgExitApp;
import com.garnorio.ccpay.network.HttpClientInst;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.SimpleIProtocolListener;
import com.garnorio.ccpay.network.protocols.ProtocolCommonserviceGetSdkLogOutAdv;
import com.garnorio.ccpay.network.protocols.ProtocolCreateBuyOrder;
import com.garnorio.ccpay.network.protocols.ProtocolUploadUserPlayLogNet;
import com.garnorio.ccpay.observers.OnPayObserver;
import com.garnorio.ccpay.utils.DisplayImageOptionsUtils;
import com.garnorio.ccpay.utils.Logger;
import com.garnorio.ccpay.utils.ToastUtils;
import com.garnorio.ccpay.utils.UserFatigueLimitUtils;
import com.garnorio.ccpay.utils.pay.OnPayAction;
import com.garnorio.ccpay.utils.startactivity.ActivityUtils;
import com.garnorio.ccsdk.SdkExitAppListener;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkLogoutListener;
import com.garnorio.ccsdk.SdkOrderInfo;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUser;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * SDK的公共部分：登录状态、支付、退出、游戏时长日志
 */
public abstract class CCPaySdkBase {

    /** 支付界面的请求码 */
    public static final int REQUEST_CODE_PAY = 1295;

    /**
     * Read directly by SDK.isLogin; this class never sets it, so subclasses keep it up to date.
     */
    protected boolean mLogin;
    /**
     * Starts empty and is replaced by sdkUser.uid in onLoginSuccess; SDK.getUserId returns it
     * directly.
     */
    protected String mUserId = "";
    /** Application的context */
    protected Context mContext;
    /** SDK界面的屏幕方向 */
    protected int mRequestOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /** 本次游戏开始的时间 */
    protected long mStartTime;
    /**
     * Set on the first onCreate(Activity), so later calls do not wrap the crash handler again
     * around itself.
     */
    private boolean mHasCrashHandler;

    /**
     * The anonymous listener captures this instance, so clear() runs on the concrete subclass
     * whenever the HTTP client reports a logged-out account. Shared SDK core that holds the login
     * flag, user id, application Context and session start time. Application onCreate sets up the
     * fatigue limiter and the image loader. Activity onCreate uploads the play time saved earlier,
     * starts timing and installs a crash-log handler once, and killApp saves the elapsed time for
     * the next launch. Payment creates a server order, then opens the pay screen and hands one
     * result back through OnPayObserver. exitApp can fetch an exit ad before showing a confirm
     * dialog.
     */
    protected CCPaySdkBase() {
        // 服务器返回1010（账号失效）时退出登录
        HttpClientInst.getIns().setSdkLogoutListener(new SdkLogoutListener() {
            @Override
            public void onLoginOut() {
                clear();
            }
        });
    }

    public abstract int getSdkVersionCode();

    public abstract String getSdkVersionName();

    public abstract String getSdkVersionPkg();

    /** 支付界面的类名 */
    protected abstract String getPayActivityName();

    /** 清除登录状态 */
    protected abstract void clear();

    protected abstract void loginInner(Activity activity, boolean needShowDialog, SdkLoginListener loginListener);

    public abstract void setGameUserId(Activity activity, String userId, SdkLoginListener loginListener);

    /**
     * Storing the Application here lets SDK look up manifest values before onCreate runs.
     */
    public void attachBaseContext(Application application, Context base) {
        mContext = application;
    }

    public void onCreate(Application application) {
        mContext = application;
        UserFatigueLimitUtils.getIns().initApplication(application);
        // ImageLoader needs this one-time init before any DisplayImageOptionsUtils call. LIFO
        // serves the most recently queued images first, and the default options fall back to the
        // game icon placeholder.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(application)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(DisplayImageOptionsUtils.getIconNormalOptions())
                .build();
        ImageLoader.getInstance().init(config);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        Logger.i("onConfigurationChanged:" + newConfig.orientation);
    }

    /**
     * Stops the fatigue timer; killApp also does this.
     */
    public void onTerminate() {
        UserFatigueLimitUtils.getIns().cancel();
    }

    public void init(Activity activity) {
        // Keeps the application context so the SDK does not hold on to the Activity itself.
        mContext = activity.getApplicationContext();
    }

    /**
     * 游戏界面创建：上报上次保存的游戏时长和崩溃日志，开始本次计时
     */
    public void onCreate(Activity activity) {
        // Start of this session, used later by killApp; every Activity onCreate resets it.
        mStartTime = System.currentTimeMillis();
        // Fallback for hosts that called neither the Application hooks nor init.
        if (mContext == null) {
            mContext = activity.getApplicationContext();
        }
        // Uploads the play time that the previous killApp saved; the empty listener ignores the
        // outcome.
        new ProtocolUploadUserPlayLogNet(activity, ProtocolUploadUserPlayLogNet.readPlayTime(activity), new SimpleIProtocolListener()).postRequest();
        if (!mHasCrashHandler) {
            mHasCrashHandler = true;
            // The existing handler is captured before it is replaced, so crashes still reach it
            // after the log is written.
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    StringWriter writer = new StringWriter();
                    ex.printStackTrace(new PrintWriter(writer));
                    // Saves the full stack trace text through ProtocolUploadUserPlayLogNet, using
                    // mContext as it is at crash time.
                    ProtocolUploadUserPlayLogNet.writeErrorLog(mContext, writer.toString());
                    // If no earlier handler was installed, nothing runs after the log is written.
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, ex);
                    }
                }
            });
        }
    }

    public void setRequestOrientation(int orientation) {
        // Stored only; the default is SCREEN_ORIENTATION_UNSPECIFIED until this is called.
        mRequestOrientation = orientation;
    }

    public int getRequestOrientation() {
        return mRequestOrientation;
    }

    public void login(Activity activity, boolean needShowDialog, SdkLoginListener loginListener) {
        // Delegates unchanged to the subclass login flow.
        loginInner(activity, needShowDialog, loginListener);
    }

    /**
     * 登录成功：保存用户id，之后的请求带上令牌
     */
    protected void onLoginSuccess(SdkLoginListener loginListener, SdkUser sdkUser) {
        // Records only the uid and the token; mLogin and loginListener are left to the subclass.
        mUserId = sdkUser.uid;
        HttpClientInst.getIns().setToken(sdkUser.token);
    }

    /**
     * 单机游戏支付：创建订单后打开支付界面，支付结果只通知payListener一次
     */
    public void pay4SingleGame(final Activity activity, final String orderId, final String productId, final String productName, final String currentMoney, final String ext, final SdkPayListener payListener) {
        // orderId is the game's own transaction number and is passed back to payListener in every
        // outcome.
        SdkOrderInfo orderInfo = new SdkOrderInfo();
        orderInfo.transactionNo = orderId;
        orderInfo.productId = productId;
        orderInfo.productTitle = productName;
        orderInfo.orderAmount = currentMoney;
        orderInfo.ext = ext;
        new ProtocolCreateBuyOrder(activity, orderInfo, new SimpleIProtocolListener() {
            @Override
            public void onSuccess(Object result) {
                // The success result is a KeyValuePair whose second element is the server's order
                // bean; any other result type throws ClassCastException here.
                EntityOrderInfoBean bean = (EntityOrderInfoBean) ((KeyValuePair) result).second;
                // The action is registered before the pay screen starts, so a result reported
                // while the screen is open already has a receiver.
                OnPayObserver.getInst().addOnPayAction(new OnPayAction() {
                    @Override
                    public void onPayResult(int code) {
                        // Removing itself on the first result is what stops payListener from being
                        // called again if OnPayObserver reports another result.
                        OnPayObserver.getInst().removeOnPayAction(this);
                        if (payListener != null) {
                            // Example: code 203 reaches payListener together with the cancel text
                            // from getPayResultText.
                            payListener.onPayResult(code, orderId, getPayResultText(activity, code));
                        }
                    }
                });
                // Opens the pay Activity that the subclass names, with REQUEST_CODE_PAY as the
                // request code.
                ActivityUtils.startMyWalletOrderInfoPActivity(activity, getPayActivityName(), bean, orderId, productId, productName, ext, "1", currentMoney, REQUEST_CODE_PAY);
            }

            @Override
            public void onFailure(int code, String msg) {
                // If the order cannot be created, the server message is shown and reported with
                // code 201, the failure code, but with msg in place of the failure text.
                ToastUtils.showLongToast(activity, msg);
                if (payListener != null) {
                    payListener.onPayResult(201, orderId, msg);
                }
            }
        }).postRequest();
    }

    /** 支付结果码对应的提示文字 */
    public String getPayResultText(Context context, int code) {
        // Codes 200 to 203 map to the success, failure, pending and cancel texts; any other code,
        // such as -1, gets the unknown text.
        switch (code) {
            case 200:
                return context.getString(R.string.lion_toast_pay_success);
            case 201:
                return context.getString(R.string.lion_toast_pay_fail);
            case 202:
                return context.getString(R.string.lion_toast_pay_wait);
            case 203:
                return context.getString(R.string.lion_toast_pay_cancel);
            default:
                return context.getString(R.string.lion_toast_pay_unknown);
        }
    }

    /**
     * 退出游戏：showDialog为true时先取退出广告再弹出确认框，否则直接回调
     */
    public void exitApp(final Activity activity, boolean showDialog, final SdkExitAppListener listener) {
        // Without a dialog the listener is called at once and no network request is made.
        if (!showDialog) {
            if (listener != null) {
                listener.onExitApp();
            }
            return;
        }
        // The dialog is shown only after the ad request ends, whether it succeeds or fails.
        new ProtocolCommonserviceGetSdkLogOutAdv(activity, new SimpleIProtocolListener() {
            @Override
            public void onSuccess(Object result) {
                // The second element of the success result is the exit ad bean.
                showExitDialog(activity, (EntityOutBean) ((KeyValuePair) result).second, listener);
            }

            @Override
            public void onFailure(int code, String msg) {
                // 没有广告也可以退出
                showExitDialog(activity, null, listener);
            }
        }).postRequest();
    }

    private void showExitDialog(Activity activity, EntityOutBean outBean, final SdkExitAppListener listener) {
        // If the Activity is already finishing when the reply arrives, no dialog is shown and the
        // listener is never called.
        if (activity.isFinishing()) {
            return;
        }
        // The exit listener is called only from the click listener handed to DlgExitApp.
        new DlgExitApp(activity).setEntityOutBean(outBean).setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExitApp();
                }
            }
        }).show();
    }

    /**
     * 结束游戏：保存本次游戏时长（下次启动时上报），关闭游戏界面
     */
    public void killApp(Activity activity) {
        // Integer division drops the remainder: 90500 ms over a divisor of 1000 stores 90.
        long playTime = (System.currentTimeMillis() - mStartTime) / UserFatigueLimitUtils.SECOND;
        // Saved locally; the next onCreate(Activity) reads it back and uploads it.
        ProtocolUploadUserPlayLogNet.writePlayTime(activity, playTime);
        UserFatigueLimitUtils.getIns().cancel();
        // Only this Activity is finished; the process is not ended here.
        activity.finish();
    }
}
