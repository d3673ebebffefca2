/*
 * Payment screen for a single order, built on the shared order-pay base class. It limits payment
 * channels to four codes, spaces the channel items apart and shows the price with its remark in
 * small gray text. It also builds a service text that opens the order history. In landscape that
 * text lists the service phone and email and the pay agreement opens in this module's own screen;
 * in portrait the base class's service text and agreement handling are used.
 */
package com.garnorio.ccpay.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garnorio.ccpay.app.user.MyOrderBasePayActivity;
import com.garnorio.ccpay.bean.EntityRechargeChannelBean;
import com.garnorio.ccpay.single.R;
import com.garnorio.ccpay.utils.CustomLinkMovementMethod;
import com.garnorio.ccpay.utils.DisplayUtils;
import com.garnorio.ccpay.utils.HttpConstants;
import com.garnorio.ccpay.utils.SingleOrderUtils;
import com.garnorio.ccpay.utils.TextSpan;
import com.garnorio.ccpay.utils.UrlClickSpan;

public class SingleOrderActivity extends MyOrderBasePayActivity {

    protected CharSequence mServiceInfo;

    protected ViewGroup mOrderPriceLayout;

    @Override
    protected void addChannelLine() {
        // A zero-size view with weight 1 stands between channel items in place of a divider,
        // spreading the items evenly across the row.
        View spacer = new View(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0, 1.0f);
        mChannelListLayout.addView(spacer, layoutParams);
    }

    @Override
    protected boolean checkChannel(EntityRechargeChannelBean entityRechargeChannelBean) {
        // Only these four channel codes are shown; any other code returned for the order is
        // filtered out.
        if (entityRechargeChannelBean.code.equals("alipay") ||
                entityRechargeChannelBean.code.equals("weixinpay") ||
                entityRechargeChannelBean.code.equals("unionpay") ||
                entityRechargeChannelBean.code.equals("qqpay")) {
            return true;
        }
        return false;
    }

    @Override
    protected int getChannelItemLayout() {
        return R.layout.lion_activity_single_order_channel_item;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_activity_single_order;
    }

    @Override
    protected void initConfig() {
        SingleOrderUtils.initConfig(SingleOrderActivity.this);
        // The order read from the "data" extra must be present, since initData and setServiceInfo
        // read its fields.
        mOrderInfoBean = getIntent().getParcelableExtra("data");
    }

    @Override
    protected void initData() {
        super.initData();
        SingleOrderUtils.initData(SingleOrderActivity.this);
        mOrderPriceLayout.setBackgroundResource(R.color.lion_single_red_light);
        // 设置订单金额
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The price is followed by the remark in parentheses, for example price "6.00" and remark
        // "r" give "6.00(r)", with only the parenthesized part in gray 12sp.
        ssb.append(mOrderInfoBean.orderPrice);
        SpannableString remarkStr = new SpannableString(String.format("(%s)", mOrderInfoBean.remark));
        remarkStr.setSpan(new TextSpan(getResources().getColor(R.color.lion_common_text_gray), DisplayUtils.sp2px(mContext, 12)), 0, remarkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(remarkStr);
        mOrderPrice.setText(ssb);
    }

    @Override
    protected void initViews_BaseTitleFragmentActivity() {
        super.initViews_BaseTitleFragmentActivity();
        mOrderPriceLayout = (ViewGroup) findViewById(R.id.lion_activity_user_order_info_price_layout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return SingleOrderUtils.onTouchEvent(SingleOrderActivity.this, event);
    }

    @Override
    protected void setServiceInfo(CharSequence text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (SingleOrderUtils.isLandscape(mContext)) {
            // 横屏
            // 问题描述
            ssb.append(getString(R.string.lion_text_single_order_question_land));
            // 构建服务信息
            SpannableStringBuilder serviceInfoBuilder = new SpannableStringBuilder();
            // 标题
            serviceInfoBuilder.append(getString(R.string.lion_text_single_order_service_notice));
            // 内容
            String phoneLabel = getString(R.string.lion_text_single_order_service_phone);
            // Phone and email come from the order's service entity, which must be set for
            // landscape.
            String phoneContent = mOrderInfoBean.entityServiceBean.mobile;
            String emailLabel = getString(R.string.lion_text_single_order_service_email);
            String emailContent = mOrderInfoBean.entityServiceBean.email;
            // Gives the layout: a blank line, the phone label and number, an empty line, then the
            // email label and address, each on its own line.
            String cont = "\n" + phoneLabel + "\n" + phoneContent + "\n\n" + emailLabel + "\n" + emailContent;
            SpannableString serviceInfoCont = new SpannableString(cont);
            // 设置样式
            TextSpan graySpan = new TextSpan(getResources().getColor(R.color.lion_common_text_gray), DisplayUtils.sp2px(mContext, 12));
            serviceInfoCont.setSpan(graySpan, 0, serviceInfoCont.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            serviceInfoBuilder.append(serviceInfoCont);
            // 使用新的对象
            text = serviceInfoBuilder;
        } else {
            // 竖屏
            // 问题描述
            ssb.append(getString(R.string.lion_text_single_order_question));
        }

        // Stored in a field so the history link can pass the same text to the history screen,
        // which forwards it to the detail screen.
        mServiceInfo = text;
        SpannableString historyStr = new SpannableString(getString(R.string.lion_text_single_order_history));
        // The empty URL is not used because onClick is overridden to open the history screen.
        UrlClickSpan historySpan = new UrlClickSpan("") {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SingleOrderHistoryActivity.class);
                intent.putExtra(SingleOrderHistoryActivity.SERVICE_INFO, mServiceInfo);
                startActivity(intent);
            }
        };
        historySpan.setColor(getResources().getColor(R.color.lion_common_blue));
        historyStr.setSpan(historySpan, 0, historyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(historyStr);
        ssb.append("\n");
        // Landscape resets line spacing to the default and adds an extra blank line between the
        // history link and the service info.
        if (SingleOrderUtils.isLandscape(mContext)) {
            // 横屏
            mServiceTv.setLineSpacing(0.0f, 1.0f);
            ssb.append("\n");
        }

        ssb.append(text);
        super.setServiceInfo(ssb);
        // 设置点击事件
        mServiceTv.setMovementMethod(CustomLinkMovementMethod.getInstance());
    }

    @Override
    protected void startUsersPayAgreement() {
        // Only landscape opens the agreement in this module's screen, passing a title and the
        // protocol URL as extras; portrait keeps the base behaviour.
        if (SingleOrderUtils.isLandscape(mContext)) {
            // 横屏
            Intent intent = new Intent(mContext, SingleOrderUserPayAgreementActivity.class);
            intent.putExtra(SingleOrderUserPayAgreementActivity.TITLE, getString(R.string.lion_text_wallet_order_notice_6));
            intent.putExtra(SingleOrderUserPayAgreementActivity.URL, HttpConstants.PAY_PROTOCOL);
            startActivity(intent);
        } else {
            super.startUsersPayAgreement();
        }
    }
}
