/*
 * Drives the order history screen end to end on Robolectric against the stub server. Orders are
 * created through the SDK's own create-order request. The history is opened either from the pay
 * screen's service text or directly, and its rows and footer text are read back from the views.
 * The stub records every request, so the tests check both the page and page_size sent to the order
 * list and what is drawn. The helpers consume started intents in order, so each screen must be
 * built from the intent its predecessor started before the next intent is read.
 * PayAgreementWebTest reuses openPayScreen, next and text.
 */
package com.garnorio.ccpay.app;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarador.hxzm2.cc.TestSupport;
import com.garnorio.ccpay.R;
import com.garnorio.ccpay.bean.EntityUserWalletBean;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.ProtocolCompositeBase;
import com.garnorio.ccpay.network.SimpleIProtocolListener;
import com.garnorio.ccpay.network.protocols.ProtocolCommonserviceGetSdkLogOutAdv;
import com.garnorio.ccpay.network.protocols.ProtocolCreateBuyOrder;
import com.garnorio.ccpay.network.protocols.ProtocolUserWalletChangeLog;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.stub.CCPayServerStub;
import com.garnorio.ccpay.utils.ActivityDataUtils;
import com.garnorio.ccsdk.SdkOrderInfo;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order history pages through v3.sdk.orderList; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    /**
     * Method name of the order list request; the wallet change-log protocol also posts to it, as
     * the composite test counts it.
     */
    private static final String LIST = "v3.sdk.orderList";

    private AppActivity mGame;

    @Before
    public void setUp() {
        CCPayServerStub.stop();
        TestSupport.reset();
        mGame = TestSupport.launchGame();
    }

    /** Orders "商品1".."商品n" of n yuan each, made through the SDK's own order request. */
    private static void createOrders(Activity game, int n) {
        // Each round waits until the stub has seen exactly i create requests, so orders reach it
        // one at a time in numbering order, which the newest-first history then reverses.
        for (int i = 1; i <= n; i++) {
            SdkOrderInfo order = new SdkOrderInfo();
            order.transactionNo = "g" + i;
            order.productTitle = "商品" + i;
            // The amount is the order's number, so 商品3 costs "3" and shows as 3.00元 in its row.
            order.orderAmount = String.valueOf(i);
            // With a null listener no answer is read; only the stub's request count is awaited.
            new ProtocolCreateBuyOrder(game, order, null).postRequest();
            final int made = i;
            TestSupport.waitFor(() -> TestSupport.requests("v3.sdk.createCustomBuyOrder").size() == made);
        }
    }

    /** pay4SingleGame makes one more order ("商品n") and opens the pay screen. */
    static Activity openPayScreen(AppActivity game, int n) {
        CCPaySdk.getInstance().pay4SingleGame(game, "g" + n, "p" + n, "商品" + n, String.valueOf(n), "", null);
        // Peeking leaves the intent queued, so the getNext call below consumes this same intent.
        TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SingleOrderActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /**
     * Consumes the next started intent and fails unless it targets the given class, then builds
     * the activity through setup. A second call reads the following intent, so calls must follow
     * the order in which screens were started.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private SingleOrderHistoryActivity openHistory() {
        Intent intent = new Intent(mGame, SingleOrderHistoryActivity.class).putExtra(SingleOrderHistoryActivity.SERVICE_INFO, "客服");
        SingleOrderHistoryActivity history = Robolectric.buildActivity(SingleOrderHistoryActivity.class, intent).setup().get();
        // The first page counts as loaded once the loading layout is no longer shown.
        TestSupport.waitFor(() -> !history.findViewById(R.id.lion_loading_layout_loading).isShown());
        return history;
    }

    /** "name money time" of each row, the header first. */
    private static List<String> rows(Activity history) {
        ViewGroup content = history.findViewById(R.id.lion_activity_single_order_history_content);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            // Children without a name view are skipped. The header row has the same name view, so
            // it is row 0. With no orders not even the header is counted.
            if (row.findViewById(R.id.lion_activity_single_order_history_content_item_name) != null) {
                rows.add(text(row, R.id.lion_activity_single_order_history_content_item_name) + " "
                        + text(row, R.id.lion_activity_single_order_history_content_item_money) + " "
                        + text(row, R.id.lion_activity_single_order_history_content_item_time));
            }
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String footer(Activity history) {
        return text(history.getWindow().getDecorView(), R.id.lion_single_next_notice_text);
    }

    /** Taps the footer and waits until the next page's answer has been shown. */
    private static void tapFooter(Activity history) {
        ((View) history.findViewById(R.id.lion_single_next_notice_text).getParent()).performClick();
        // The footer must switch to the loading text at once, before the answer comes back; the
        // wait then ends on whichever text replaces it, whether that means success or failure.
        assertEquals("正在加载中", footer(history));
        TestSupport.waitFor(() -> !footer(history).equals("正在加载中"));
    }

    @Test
    public void historyLinkListsOrdersPageByPageAndRowOpensDetail() throws Exception {
        // Six orders plus the one made by the pay screen give seven. With a page size of 5, page 1
        // holds 商品7 down to 商品3 and page 2 holds 商品2 and 商品1.
        createOrders(mGame, 6);
        Activity pay = openPayScreen(mGame, 7);
        String tn7 = ActivityDataUtils.getPayTn(mGame);
        // The first clickable span in this text opens the history screen.
        TextView service = pay.findViewById(R.id.lion_activity_user_order_info_service);
        ((Spanned) service.getText()).getSpans(0, service.length(), ClickableSpan.class)[0].onClick(service);

        SingleOrderHistoryActivity history = next(pay, SingleOrderHistoryActivity.class);
        // More than one row means the first page has been drawn beyond its header.
        TestSupport.waitFor(() -> rows(history).size() > 1);
        assertEquals("1 5", TestSupport.requests(LIST).get(0).params.getString("page") + " "
                + TestSupport.requests(LIST).get(0).params.getString("page_size"));
        List<String> rows = rows(history);
        // Header plus five orders.
        assertEquals(6, rows.size());
        assertEquals("名称 金额 时间", rows.get(0));
        // Newest first, with the money shown to two decimals followed by 元 and the time shown to
        // the minute.
        assertTrue(rows.get(1), rows.get(1).matches("商品7 7\\.00元 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(rows.get(5), rows.get(5).startsWith("商品3 3.00元 "));
        // A full page leaves the load-more footer.
        assertEquals("点击加载更多", footer(history));

        tapFooter(history);
        assertEquals("2", TestSupport.requests(LIST).get(1).params.getString("page"));
        // Page 2 holds two orders, fewer than five, so the list grows to 8 rows and the footer
        // says there is no more.
        assertEquals(8, rows(history).size());
        assertTrue(rows(history).get(7).startsWith("商品1 1.00元 "));
        assertEquals("没有更多了", footer(history));

        ViewGroup content = history.findViewById(R.id.lion_activity_single_order_history_content);
        // Child 1 is the first order row, 商品7, because child 0 is the header.
        content.getChildAt(1).performClick();
        SingleOrderHistoryDetailActivity detail = next(history, SingleOrderHistoryDetailActivity.class);
        ViewGroup fields = detail.findViewById(R.id.lion_activity_history_detail_content);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof TextView) {
                all.append(((TextView) fields.getChildAt(i)).getText()).append('\n');
            }
        }
        // The detail of the order made by the pay screen shows an empty pay method and an amount
        // of 0.00 although the order is for 7. Its order number equals the pay tn read when the
        // screen opened.
        assertTrue(all.toString(), all.toString().matches("订单名称：   商品7\n支付方式：   \n支付金额：   0.00\n    订单号：   " + tn7
                + "\n创建时间：   \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n"));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.lion_activity_user_order_info_service).contains("400-000-0000"));
    }

    @Test
    public void failedNextPageOffersRetryOfTheSamePage() throws Exception {
        // Seven orders fill page 1 with five, and the request for page 2 is then made to fail
        // once.
        createOrders(mGame, 7);
        SingleOrderHistoryActivity history = openHistory();
        CCPayServerStub.failNext(LIST);
        tapFooter(history);
        // The failure keeps the five loaded rows and offers a retry.
        assertEquals("加载失败，点击重试", footer(history));
        assertEquals(6, rows(history).size());

        tapFooter(history);
        // The retry is request 2, after page 1 and the failed try, and it asks again for page 2,
        // not page 3.
        assertEquals("2", TestSupport.requests(LIST).get(2).params.getString("page"));
        assertEquals(8, rows(history).size());
        assertEquals("没有更多了", footer(history));
    }

    @Test
    public void noOrdersShowsNoneText() {
        SingleOrderHistoryActivity history = openHistory();
        // With no orders the no-data text is shown instead of any rows.
        assertEquals(0, rows(history).size());
        assertEquals(history.getString(R.string.lion_text_single_order_history_none),
                text(history.getWindow().getDecorView(), R.id.lion_loading_layout_nodata_tv));
    }

    /** One request for the first page and the exit advert; the page's first order is read, and there is none. */
    @Test
    public void compositeRequestFailsWhenAPartCannotBeRead() {
        // A one-slot array lets the anonymous listener hand its answer back to the test.
        String[] answer = {null};
        new ProtocolCompositeBase<List<Object>>(mGame, new SimpleIProtocolListener() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = "success " + ((KeyValuePair) result).second;
            }

            @Override
            public void onFailure(int code, String msg) {
                answer[0] = "failure " + code;
            }
        }, new ProtocolUserWalletChangeLog(mGame, "all", "", 1, 5, null), new ProtocolCommonserviceGetSdkLogOutAdv(mGame, null)) {
            @Override
            protected List<Object> createDataBean() {
                return new ArrayList<>();
            }

            @Override
            protected void parseResult(int index, List<Object> dataBean, Object result) {
                // Index 0 is the wallet answer. With no orders its log list has no first entry, so
                // reading it fails, and the composite reports failure with code -1 rather than
                // success.
                dataBean.add(index == 0 ? ((EntityUserWalletBean) result).logBeanList.get(0).orderItem : result);
            }
        }.postRequest();
        TestSupport.waitFor(() -> answer[0] != null);
        // The order list part was requested once.
        assertEquals(1, TestSupport.requests(LIST).size());
        assertEquals("failure -1", answer[0]);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePagesByThree() throws Exception {
        // Landscape asks for 3 per page, so seven orders come as pages of 3, 3 and 1, and the row
        // count goes 4, 7, 8.
        createOrders(mGame, 7);
        SingleOrderHistoryActivity history = openHistory();
        assertEquals("3", TestSupport.requests(LIST).get(0).params.getString("page_size"));
        assertEquals(4, rows(history).size());
        tapFooter(history);
        assertEquals(7, rows(history).size());
        // A full second page still offers more; only the short third page ends the list.
        assertEquals("点击加载更多", footer(history));
        tapFooter(history);
        assertEquals(8, rows(history).size());
        assertEquals("没有更多了", footer(history));
    }
}
