/*
 * Shows the user's wallet change log as a paged table: a header row, then one clickable row per
 * entry, separated by lines. loadData requests the first page and shows an empty state or the
 * rows. Later pages are fetched by tapping a footer that showLastNotice adds once a full page has
 * been received. mPage and mCount carry the paging position across requests, and mRequestLast
 * keeps a footer tap from starting a second request while one is running. Tapping a row opens its
 * detail screen, passing along the service text this screen received.
 */
package com.garnorio.ccpay.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.ccpay.app.base.BaseLoadingFragmentActivity;
import com.garnorio.ccpay.bean.EntityUserWalletBean;
import com.garnorio.ccpay.bean.EntityUserWalletChangeLogBean;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.SimpleIProtocolListener;
import com.garnorio.ccpay.network.protocols.ProtocolUserWalletChangeLog;
import com.garnorio.ccpay.single.R;
import com.garnorio.ccpay.utils.LayoutInflaterUtils;
import com.garnorio.ccpay.utils.SingleOrderUtils;
import com.garnorio.ccpay.utils.ToastUtils;
import com.garnorio.ccpay.widget.SingleNextNoticeLayout;
import com.garnorio.ccpay.widget.SingleOrderScrollView;

import java.util.List;

public class SingleOrderHistoryActivity extends BaseLoadingFragmentActivity {

    public static final String SERVICE_INFO = "service_info";

    private ViewGroup mContentLayout;

    private SingleNextNoticeLayout mLastNoticeView;

    /**
     * Fixed filters sent with every page request; only mPage changes between requests.
     */
    private String orderType = "all";
    private String timeType = "";
    /**
     * Set once in initConfig from the orientation, so the page size stays the same for the whole
     * screen.
     */
    private int mPageSize;

    private int mPage;
    /**
     * Running total of rows received across all pages, compared with mPageSize and the server
     * total in showLastNotice.
     */
    private int mCount;
    /**
     * True while a footer-triggered request is running; set on tap and cleared in onFinish.
     */
    private boolean mRequestLast;

    @Override
    protected int getLayoutId() {
        return R.layout.lion_activity_single_order_history;
    }

    @Override
    protected int getLoadingViewParentId() {
        return R.id.lion_activity_single_order_history_scroll;
    }

    @Override
    protected void initConfig() {
        // Pages are counted from 1, and each successful response advances mPage to the next page.
        mPage = 1;
        SingleOrderUtils.initConfig(SingleOrderHistoryActivity.this);
        mPageSize = SingleOrderUtils.isLandscape(mContext) ? SingleOrderScrollView.MAX_L : SingleOrderScrollView.MAX_P;
    }

    @Override
    protected void initData() {
        super.initData();
        setLoadingBg(R.drawable.lion_common_white_bottom_nor);
        SingleOrderUtils.initData(SingleOrderHistoryActivity.this);
    }

    @Override
    protected void initViews_BaseLoadingFragmentActivity() {
        mContentLayout = (ViewGroup) findViewById(R.id.lion_activity_single_order_history_content);
    }

    @Override
    protected void loadData(Context context) {
        super.loadData(context);
        new ProtocolUserWalletChangeLog(mContext, orderType, timeType, mPage, mPageSize, new SimpleIProtocolListener() {
            @Override
            public void onFailure(int resultCode, String resultMsg) {
                ToastUtils.showShortToast(mContext, resultMsg);
            }

            @Override
            public void onSuccess(Object obj) {
                KeyValuePair keyValuePair = (KeyValuePair) obj;
                List<EntityUserWalletChangeLogBean> list = ((EntityUserWalletBean) keyValuePair.second).logBeanList;
                // An empty first page shows the no-data state instead of the header row, and mPage
                // still advances.
                if (list.isEmpty()) {
                    showNoData(getString(R.string.lion_text_single_order_history_none));
                } else {
                    // The header row is added only here, so it appears once, above the first page.
                    addContentInfo();
                    addHistoryItems(list);
                    showLastNotice(((EntityUserWalletBean) keyValuePair.second).count, list.size());
                    hideLoadingLayout();
                }
                mPage++;
            }
        }).postRequest();

    }

    @Override
    protected void release_BaseLoadingFragmentActivity() {

    }

    private void addContentInfo() {
        // 添加头部内容
        View headerView = LayoutInflaterUtils.inflateView(mContext, R.layout.lion_activity_single_order_history_content_header);
        mContentLayout.addView(headerView);
        // 初始化
        addHistoryItem(headerView.findViewById(R.id.lion_activity_single_order_history_content_item),
                "名称", "金额", "时间", R.color.lion_single_red_light, null);
    }

    private void addHistoryItem(View view, String name, String money, String time, int bg, View.OnClickListener listener) {
        // 设置内容
        TextView nameView = (TextView) view.findViewById(R.id.lion_activity_single_order_history_content_item_name);
        TextView moneyView = (TextView) view.findViewById(R.id.lion_activity_single_order_history_content_item_money);
        TextView timeView = (TextView) view.findViewById(R.id.lion_activity_single_order_history_content_item_time);
        nameView.setText(name);
        moneyView.setText(money);
        timeView.setText(time);
        // 设置点击事件
        view.setOnClickListener(listener);
        view.setBackgroundResource(bg);
    }

    private void addHistoryItems(List<EntityUserWalletChangeLogBean> list) {
        // The footer is taken out first so that the new rows and separators are added below the
        // earlier rows, and showLastNotice puts it back at the end.
        mContentLayout.removeView(mLastNoticeView);
        for (final EntityUserWalletChangeLogBean logBean : list) {
            // 添加item内容
            View item = LayoutInflaterUtils.inflateView(mContext, R.layout.lion_activity_single_order_history_content_item);
            mContentLayout.addView(item);
            // 设置内容
            addHistoryItem(item, logBean.orderItem, String.format("%s元", String.valueOf(logBean.orderPrice))
                    , SingleOrderUtils.formatTimeToMinute(logBean.time),
                    R.drawable.lion_common_white_selector,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 跳转至详情界面
                            Intent intent = new Intent(mContext, SingleOrderHistoryDetailActivity.class);
                            intent.putExtra(SingleOrderHistoryDetailActivity.DATA, logBean);
                            // The service text is forwarded unchanged from this screen's own
                            // intent.
                            intent.putExtra(SingleOrderHistoryDetailActivity.SERVICE_INFO, getIntent().getCharSequenceExtra(SERVICE_INFO));
                            startActivity(intent);
                        }
                    });
            // 添加一个分割线
            View lineView = LayoutInflaterUtils.inflateView(mContext, R.layout.lion_layout_line);
            mContentLayout.addView(lineView);
        }
    }

    /**
     * count is the server total and size is the row count of this page. For example, in portrait
     * with count 12, pages of 5, 5 and 2 give mCount 5 and 10 (load more), then 12 (no more). A
     * total below mPageSize never shows the footer.
     */
    private void showLastNotice(int count, int size) {
        mCount += size;
        // The footer appears only once a full page's worth of rows has arrived; it is inflated
        // once and later re-attached if addHistoryItems removed it.
        if (mCount >= mPageSize) {
            if (mLastNoticeView == null) {
                mLastNoticeView = (SingleNextNoticeLayout) LayoutInflaterUtils.inflateView(mContext, R.layout.lion_activity_single_order_history_next);
                mContentLayout.addView(mLastNoticeView);
                mLastNoticeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The guard ignores taps while a request is running, because the flag is
                        // cleared only in the request's onFinish.
                        if (!mRequestLast) {
                            mRequestLast = true;
                            setLastNoticeInfo(mRequestLast, "正在加载中", false);
                            getNextData();
                        }
                    }
                });
            } else {
                if (mLastNoticeView.getParent() == null) {
                    mContentLayout.addView(mLastNoticeView);
                }
            }
            // While fewer rows than the server total have arrived the footer offers more and stays
            // clickable; otherwise it says there is no more and is disabled.
            if (mCount < count) {
                setLastNoticeInfo(false, "点击加载更多", true);
            } else {
                setLastNoticeInfo(false, "没有更多了", false);
            }
        }
    }

    protected void setLastNoticeInfo(boolean loading, String info, boolean canClick) {
        // A no-op until the footer has been created.
        if (mLastNoticeView != null) {
            mLastNoticeView.setLoading(loading, info, canClick);
        }
    }

    protected void getNextData() {
        // Requests the page that mPage points to, using the same filters and page size as the
        // first load.
        new ProtocolUserWalletChangeLog(mContext, orderType, timeType, mPage, mPageSize, new SimpleIProtocolListener() {

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                super.onFailure(resultCode, resultMsg);
                // A failed page leaves mPage unchanged and makes the footer clickable again, so a
                // retry asks for the same page.
                setLastNoticeInfo(false, "加载失败，点击重试", true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRequestLast = false;
            }

            @Override
            public void onSuccess(Object obj) {
                KeyValuePair keyValuePair = (KeyValuePair) obj;
                List<EntityUserWalletChangeLogBean> list = ((EntityUserWalletBean) keyValuePair.second).logBeanList;
                addHistoryItems(list);
                showLastNotice(((EntityUserWalletBean) keyValuePair.second).count, list.size());
                mPage++;
            }
        }).postRequest();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return SingleOrderUtils.onTouchEvent(SingleOrderHistoryActivity.this, event);
    }
}
