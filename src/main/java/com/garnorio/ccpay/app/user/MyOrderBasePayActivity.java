/*
 * Shows an order's name, price, payment channels and customer service details, and runs the
 * payment for the channel the user taps. A tap posts a channel choice for the order's tn and keeps
 * the reply's payment_channel_id. The reply then starts Alipay, the QQ wallet screen, or an
 * in-page PayWebFragment for any other code. Results reach handlePayResult on the main thread
 * through mPayAction, registered with OnPayObserver. Subclasses choose which channels appear,
 * their row layout and the separator, and must set mOrderInfoBean before initData uses it.
 */
package com.garnorio.ccpay.app.user;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.bean.EntityOrderInfoBean;
import com.garnorio.ccpay.bean.EntityRechargeChannelBean;
import com.garnorio.ccpay.bean.EntityServiceBean;
import com.garnorio.ccpay.fragment.PayWebFragment;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.SimpleIProtocolListener;
import com.garnorio.ccpay.network.protocols.ProtocolPaymentChoosePayChannel;
import com.garnorio.ccpay.network.protocols.ProtocolPaymentChooseRechargeChannel;
import com.garnorio.ccpay.network.protocols.ProtocolPaymentRecordCancelNFailPayment;
import com.garnorio.ccpay.observers.OnPayObserver;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.utils.DisplayImageOptionsUtils;
import com.garnorio.ccpay.utils.HttpConstants;
import com.garnorio.ccpay.utils.LayoutInflaterUtils;
import com.garnorio.ccpay.utils.ToastUtils;
import com.garnorio.ccpay.utils.pay.AliPayUtils;
import com.garnorio.ccpay.utils.pay.OnPayAction;
import com.garnorio.ccpay.utils.startactivity.ActivityUtils;

import org.json.JSONObject;

/**
 * 订单支付界面：订单名称和金额、支付渠道、客服信息。点击渠道后向服务器选择渠道，再调起该渠道的支付；
 * 支付结果提示后转交给SDK（OnPayObserver中在本界面之前注册的动作）。
 */
public abstract class MyOrderBasePayActivity extends BaseTitleFragmentActivity {

    protected EntityOrderInfoBean mOrderInfoBean;

    protected TextView mOrderPrice;

    protected TextView mServiceTv;

    protected LinearLayout mChannelListLayout;

    private TextView mOrderName;

    /**
     * 选择渠道后服务器返回的渠道ID，记录取消/失败时使用
     */
    private String mPaymentChannelId;

    /**
     * 网页支付（微信、银联）
     */
    private PayWebFragment mPayWebFragment;

    /**
     * 是否已有支付结果
     */
    private boolean mHasPayResult;

    /**
     * 支付结果可能在子线程回调（支付宝），转到主线程处理
     */
    private final OnPayAction mPayAction = new OnPayAction() {
        @Override
        public void onPayResult(final int code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handlePayResult(code);
                }
            });
        }
    };

    protected abstract void addChannelLine();

    protected abstract boolean checkChannel(EntityRechargeChannelBean entityRechargeChannelBean);

    protected abstract int getChannelItemLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the action is in place before any setup hook runs.
        OnPayObserver.getInst().addOnPayAction(mPayAction);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews_BaseTitleFragmentActivity() {
        mOrderName = (TextView) findViewById(R.id.lion_activity_user_order_info_name);
        mOrderPrice = (TextView) findViewById(R.id.lion_activity_user_order_info_price);
        mChannelListLayout = (LinearLayout) findViewById(R.id.lion_activity_user_order_info_channel_list);
        mServiceTv = (TextView) findViewById(R.id.lion_activity_user_order_info_service);
        findViewById(R.id.lion_activity_user_order_info_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUsersPayAgreement();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mOrderName.setText(getIntent().getStringExtra("productName"));
        mOrderPrice.setText(mOrderInfoBean.orderPrice);
        addChannels();
        EntityServiceBean service = mOrderInfoBean.entityServiceBean;
        // Builds three lines: the service title, then the phone number and the email, each after
        // its label string.
        setServiceInfo(service.title + "\n" + getString(R.string.lion_text_single_order_service_phone) + service.mobile
                + "\n" + getString(R.string.lion_text_single_order_service_email) + service.email);
    }

    private void addChannels() {
        // first suppresses the separator before the first shown row. With channels A, B, C where B
        // fails checkChannel, the layout gets A, a separator from addChannelLine, then C.
        boolean first = true;
        for (final EntityRechargeChannelBean channel : mOrderInfoBean.channelBeans) {
            if (!checkChannel(channel)) {
                continue;
            }
            if (!first) {
                addChannelLine();
            }
            first = false;
            View item = LayoutInflaterUtils.inflateView(mContext, getChannelItemLayout());
            ImageView icon = (ImageView) item.findViewById(R.id.lion_activity_user_order_info_channel_item_icon);
            DisplayImageOptionsUtils.displayImage(channel.icon, icon, DisplayImageOptionsUtils.getIconNormalOptions(), null);
            ((TextView) item.findViewById(R.id.lion_activity_user_order_info_channel_item_name)).setText(channel.name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row captures its own channel, so a tap posts that channel's code.
                    choosePayChannel(channel.code);
                }
            });
            mChannelListLayout.addView(item);
        }
    }

    protected void setServiceInfo(CharSequence text) {
        mServiceTv.setText(text);
    }

    /**
     * 打开用户支付协议
     */
    protected void startUsersPayAgreement() {
        ActivityUtils.startWebViewActivity(this, getString(R.string.lion_text_wallet_order_notice_6), HttpConstants.PAY_PROTOCOL);
    }

    private void choosePayChannel(final String code) {
        // The dialog shown here is closed only in the listener's onFinish.
        showDlgLoading(getString(R.string.lion_dlg_loading));
        new ProtocolPaymentChoosePayChannel(this, mOrderInfoBean.tn, code, null, mOrderInfoBean.hasDiscount, new SimpleIProtocolListener() {
            @Override
            public void onFinish() {
                closeDlgLoading();
            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                ToastUtils.showShortToast(mContext, resultMsg);
            }

            @Override
            public void onSuccess(Object obj) {
                JSONObject results = (JSONObject) ((KeyValuePair) obj).second;
                // Kept for handlePayResult. optString gives an empty string, not null, when the
                // key is missing, so after any successful choice the id is non-null.
                mPaymentChannelId = results.optString("payment_channel_id");
                // Alipay and the QQ wallet are started with pay_info, and every other channel code
                // is paid through pay_url in a web page.
                if (ProtocolPaymentChooseRechargeChannel.TYPE_ALIPAY.equals(code)) {
                    new AliPayUtils().goToAliPay(MyOrderBasePayActivity.this, results.optString("pay_info"));
                } else if (ProtocolPaymentChooseRechargeChannel.TYPE_QQ_PAY.equals(code)) {
                    ActivityUtils.startQQPayActivity(MyOrderBasePayActivity.this, results.optString("pay_info"));
                } else {
                    showPayWeb(results.optString("pay_url"));
                }
            }
        }).postRequest();
    }

    /**
     * 在本界面上显示支付网页，网页通过weixinPayListener回调结果
     */
    private void showPayWeb(String url) {
        // Any earlier payment page is removed first, so only one PayWebFragment is shown at a
        // time.
        closePayWeb();
        mPayWebFragment = new PayWebFragment();
        mPayWebFragment.setWebUrl(url);
        // The page's result goes to OnPayObserver rather than straight to handlePayResult, so it
        // arrives through mPayAction like the other channels.
        mPayWebFragment.setOnPayWebFragmentAction(new PayWebFragment.OnPayWebFragmentAction() {
            @Override
            public void onPayResult(int code) {
                OnPayObserver.getInst().onPayResult(code);
            }
        });
        // Loading is requested before the fragment is added, so the fragment has no view yet when
        // lazyLoadData is called.
        mPayWebFragment.lazyLoadData(mContext);
        // Added over android.R.id.content, which holds the whole content view including the title
        // bar built by the base class.
        mFragmentManager.beginTransaction().add(android.R.id.content, mPayWebFragment).commit();
    }

    private void closePayWeb() {
        if (mPayWebFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            mFragmentManager.beginTransaction().remove(mPayWebFragment).commitAllowingStateLoss();
            mPayWebFragment = null;
        }
    }

    /**
     * 提示结果，记录取消/失败，再把结果交给SDK；支付成功时关闭界面
     */
    private void handlePayResult(int code) {
        // Set first so release does not report a second, cancel result for a screen that already
        // has one.
        mHasPayResult = true;
        closePayWeb();
        ToastUtils.showShortToast(getApplicationContext(), CCPaySdk.getInstance().getPayResultText(this, code));
        // Only 203 (recorded as TYPE_CANCEL) and 201 (recorded as TYPE_FAIL) are sent to the
        // server, and only once a channel id has been received.
        if ((code == 201 || code == 203) && mPaymentChannelId != null) {
            String status = code == 203 ? ProtocolPaymentRecordCancelNFailPayment.TYPE_CANCEL : ProtocolPaymentRecordCancelNFailPayment.TYPE_FAIL;
            new ProtocolPaymentRecordCancelNFailPayment(getApplicationContext(), mPaymentChannelId, status, null).postRequest();
        }
        // mPayAction is taken off the observer before the code is passed on and is re-added only
        // if the screen stays open. This keeps this screen's own action out of the observer while
        // it forwards the result.
        OnPayObserver.getInst().removeOnPayAction(mPayAction);
        OnPayObserver.getInst().onPayResult(code);
        // Only 200 finishes the screen. During release isFinishing is already true, so the action
        // is not re-registered.
        if (code == 200) {
            finish();
        } else if (!isFinishing()) {
            // 留在界面上可以换渠道再付，之后的结果仍由本界面提示
            OnPayObserver.getInst().addOnPayAction(mPayAction);
        }
    }

    @Override
    public void onBackPressed() {
        // While a payment page is open, back goes to the page first, and the page is closed only
        // if it does not consume the key.
        if (mPayWebFragment != null) {
            if (!mPayWebFragment.onBackPressed()) {
                closePayWeb();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void release_BaseTitleFragmentActivity() {
        // Cleared before the cancel report so that closePayWeb inside handlePayResult does not
        // start a fragment transaction while the activity is being destroyed.
        mPayWebFragment = null;
        // 没有支付结果就关闭界面视为取消
        if (!mHasPayResult) {
            handlePayResult(203);
        }
        // Removed again because handlePayResult is skipped when a result already arrived, and a
        // screen that stayed open after a failure still has its action registered.
        OnPayObserver.getInst().removeOnPayAction(mPayAction);
    }
}
