/*
 * Shows one wallet log entry, read from the DATA extra, as five labeled text rows with thin lines
 * between them, followed by the service text from the SERVICE_INFO extra. Each row is inflated and
 * appended in order to the content layout.
 */
package com.garnorio.ccpay.app;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.bean.EntityUserWalletChangeLogBean;
import com.garnorio.ccpay.single.R;
import com.garnorio.ccpay.utils.DisplayUtils;
import com.garnorio.ccpay.utils.LayoutInflaterUtils;
import com.garnorio.ccpay.utils.SingleOrderUtils;

public class SingleOrderHistoryDetailActivity extends BaseTitleFragmentActivity {

    public static final String SERVICE_INFO = "service_info";

    public static final String DATA = "data";

    @Override
    protected int getLayoutId() {
        return R.layout.lion_activity_history_detail;
    }

    @Override
    protected void initConfig() {
        SingleOrderUtils.initConfig(SingleOrderHistoryDetailActivity.this);
    }

    @Override
    protected void initData() {
        super.initData();
        SingleOrderUtils.initData(SingleOrderHistoryDetailActivity.this);
    }

    @Override
    protected void initViews_BaseTitleFragmentActivity() {
        ViewGroup parent = (ViewGroup) findViewById(R.id.lion_activity_history_detail_content);
        // The entry must be present in the intent, since every row reads its fields.
        EntityUserWalletChangeLogBean logBean = getIntent().getParcelableExtra(DATA);
        initItemContent(parent, "订单名称：", logBean.orderItem);
        addLineView(parent);
        initItemContent(parent, "支付方式：", logBean.payWay);
        addLineView(parent);
        initItemContent(parent, "支付金额：", logBean.realMoney);
        addLineView(parent);
        // Leading spaces pad the three-character label to the width of the five-character labels,
        // so the values line up.
        initItemContent(parent, "    订单号：", logBean.tn);
        addLineView(parent);
        initItemContent(parent, "创建时间：", SingleOrderUtils.formatTimeToMinute(logBean.time));
        TextView tipsTv = (TextView) findViewById(R.id.lion_activity_user_order_info_service);
        tipsTv.setText(getIntent().getCharSequenceExtra(SERVICE_INFO));
    }

    @Override
    protected void release_BaseTitleFragmentActivity() {

    }

    private void addLineView(ViewGroup parent) {
        View lineView = LayoutInflaterUtils.inflateView(mContext, R.layout.lion_layout_line);
        // Each separator is explicitly 0.5dp high and full width, whatever size the inflated line
        // layout declares.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 0.5f));
        parent.addView(lineView, layoutParams);
    }

    private void initItemContent(ViewGroup parent, String title, String content) {
        TextView textView = (TextView) LayoutInflaterUtils.inflateView(mContext, R.layout.lion_activity_history_detail_item);
        // The title is padded to at least 5 characters and followed by three spaces, so title
        // "支付方式：" with content "abc" gives "支付方式：   abc".
        textView.setText(String.format("%5s%3s%s", title, " ", content));
        parent.addView(textView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return SingleOrderUtils.onTouchEvent(SingleOrderHistoryDetailActivity.this, event);
    }
}
