/*
 * Sends the game's locopay command through LuaCallJavaBridge as Lua would, then follows it through
 * the pay screen, the channel choice and the result back to Lua. openPayScreen is the shared entry
 * point: it posts BUY, waits for AppActivity to start SingleOrderActivity, and builds that
 * activity from the captured intent. channels maps each channel row's label to its row in screen
 * order. recordedStatuses turns the recordCancelNFailPayment requests into "channelId status"
 * strings, so each test can compare what the server was told. Every test that reaches a channel
 * expects the same single Lua call, LUA_PAID.
 */
package com.zenranex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarador.hxzm2.cc.TestSupport;
import com.garnorio.ccpay.R;
import com.garnorio.ccpay.app.SingleOrderActivity;
import com.garnorio.ccpay.app.user.QQPayActivity;
import com.garnorio.ccpay.bean.EntityOrderInfoBean;
import com.garnorio.ccpay.observers.OnPayObserver;
import com.garnorio.ccpay.stub.CCPayServerStub;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LuaCallJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's buy button ("locopay") through the pay screen and back to Lua. */
@RunWith(RobolectricTestRunner.class)
public class LocoPayTest {

    /**
     * Always sent with callback id 7, which is why the expected Lua call starts with "7 ".
     */
    private static final String BUY = "{\"cmd\":\"locopay\",\"productId\":\"gold60\",\"total_amount\":\"6\",\"subject\":\"Gold\"}";
    /**
     * The expected contents of TestSupport.luaCalls after a pay flow: the callback id 7, a space,
     * then JSON with status "0" and the bought product id.
     */
    private static final List<String> LUA_PAID = Collections.singletonList("7 {\"status\":\"0\",\"product_id\":\"gold60\"}");

    private AppActivity mGame;

    @Before
    public void setUp() {
        TestSupport.reset();
        mGame = TestSupport.launchGame();
    }

    @Test
    public void offlineBuyOnlyShowsToast() throws Exception {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) mGame.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both wifi and mobile are marked disconnected, so neither network type can pass the buy's
        // network check.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }

        LuaCallJavaBridge.LuaCallJava(BUY, 7);
        // A fixed pause rather than waitFor, because nothing should arrive. The asserts below
        // check that no order request was made and no Lua call happened.
        TestSupport.pause(500);

        assertEquals("请先检查您的网络是否通畅", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.requests("v3.sdk.createCustomBuyOrder").isEmpty());
        assertTrue(TestSupport.luaCalls().isEmpty());
    }

    @Test
    public void buyShowsOrderAndAlipayCancelReachesLua() throws Exception {
        SingleOrderActivity pay = openPayScreen();

        CCPayServerStub.Received order = TestSupport.requests("v3.sdk.createCustomBuyOrder").get(0);
        assertEquals("6", order.params.getString("custom_amount"));
        // The order's product name is the subject prefixed with "(hxzm2)", and the pay screen
        // shows the same text.
        assertEquals("(hxzm2)Gold", order.params.getString("productName"));
        assertEquals("(hxzm2)Gold", text(pay, R.id.lion_activity_user_order_info_name));
        // An amount of "6" is shown with two decimals and the quantity 1 in parentheses.
        assertEquals("6.00(1个)", text(pay, R.id.lion_activity_user_order_info_price));
        // Compared as an ordered list because channels keeps screen order in a LinkedHashMap.
        assertEquals(Arrays.asList("支付宝", "微信支付", "银联支付", "QQ钱包"), new ArrayList<>(channels(pay).keySet()));
        String service = text(pay, R.id.lion_activity_user_order_info_service);
        assertTrue(service, service.contains("客服中心") && service.contains("400-000-0000") && service.contains("service@ccpay.example"));

        channels(pay).get("支付宝").performClick();
        // waitFor returns once the flow has called Lua. The extra pause gives the remaining work,
        // such as the cancel record and the toast, time to finish before the asserts.
        TestSupport.waitFor(() -> !TestSupport.luaCalls().isEmpty());
        TestSupport.pause(300);

        CCPayServerStub.Received choose = TestSupport.requests("v3.sdk.choosePayChannel").get(0);
        assertEquals("alipay", choose.params.getString("paymentChannelCode"));
        EntityOrderInfoBean shown = pay.getIntent().getParcelableExtra("data");
        // The channel choice must carry the same transaction number as the order the pay screen
        // received in its "data" extra.
        assertEquals(shown.tn, choose.params.getString("transaction_no"));
        assertEquals(pay.getString(R.string.lion_toast_pay_cancel), ShadowToast.getTextOfLatestToast());
        // PayTask answers every order as cancelled by the user, so this channel's cancel is
        // recorded under channel id 1.
        assertEquals(Collections.singletonList("1 cancel"), recordedStatuses());
        assertEquals(LUA_PAID, TestSupport.luaCalls());
    }

    @Test
    public void qqPayAnswerComesBackThroughQqPayActivity() throws Exception {
        SingleOrderActivity pay = openPayScreen();

        channels(pay).get("QQ钱包").performClick();
        ImageView loading = ShadowDialog.getLatestDialog().findViewById(R.id.lion_dlg_loading_icon);
        // The loading dialog's animation must already be running right after the click, while the
        // channel request is still outstanding.
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());
        TestSupport.waitFor(() -> !TestSupport.requests("v3.sdk.choosePayChannel").isEmpty());
        TestSupport.pause(300);
        Intent start = shadowOf(pay).getNextStartedActivity();
        assertEquals(QQPayActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getStringExtra("pay_info").contains("\"serialNumber\""));

        // Built from the captured intent, so QQPayActivity runs as if the pay screen had started
        // it. setup takes it through creation and start.
        ActivityController<QQPayActivity> qq = Robolectric.buildActivity(QQPayActivity.class, start).setup();
        Intent answer = shadowOf(qq.get()).getNextStartedActivity();
        // The intent QQPayActivity starts is fed straight back through newIntent as the answer it
        // receives. The test expects this to finish the activity with a cancel.
        assertEquals("qqPayqq100000://pay", answer.getDataString());
        qq.newIntent(answer);
        TestSupport.pause(300);

        assertTrue(qq.get().isFinishing());
        assertEquals(pay.getString(R.string.lion_toast_pay_cancel), ShadowToast.getTextOfLatestToast());
        // This channel's cancel is recorded under channel id 4, while the first channel in the
        // earlier test used 1.
        assertEquals(Collections.singletonList("4 cancel"), recordedStatuses());
        assertEquals(LUA_PAID, TestSupport.luaCalls());
    }

    @Test
    public void payScreenHandlesEachResultCodeButGameHearsFirstOnly() throws Exception {
        SingleOrderActivity pay = openPayScreen();
        channels(pay).get("微信支付").performClick();
        TestSupport.waitFor(() -> !TestSupport.requests("v3.sdk.choosePayChannel").isEmpty());
        TestSupport.pause(300);

        // Results are delivered in the order fail, wait, cancel, success, and each is matched by
        // index with its toast in the next array.
        int[] codes = {201, 202, 203, 200};
        int[] toasts = {R.string.lion_toast_pay_fail, R.string.lion_toast_pay_wait, R.string.lion_toast_pay_cancel, R.string.lion_toast_pay_success};
        for (int i = 0; i < codes.length; i++) {
            // Checked before each result, so none of the first three codes may finish the screen.
            assertFalse(pay.isFinishing());
            // getInst().onPayResult reaches the open pay screen without a reference to it, as the
            // toast check below confirms.
            OnPayObserver.getInst().onPayResult(codes[i]);
            TestSupport.pause(100);
            assertEquals(pay.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }

        // Only the final success code 200 finishes the screen.
        assertTrue(pay.isFinishing());
        TestSupport.waitFor(() -> recordedStatuses().size() == 2);
        // Fail and cancel are each recorded under channel 2, while wait and success are not. Lua
        // still hears only LUA_PAID, once.
        assertEquals(Arrays.asList("2 fail", "2 cancel"), recordedStatuses());
        assertEquals(LUA_PAID, TestSupport.luaCalls());
    }

    private SingleOrderActivity openPayScreen() throws Exception {
        LuaCallJavaBridge.LuaCallJava(BUY, 7);
        // The pay screen is not started within LuaCallJava itself, so the test polls until
        // AppActivity has a started intent waiting.
        TestSupport.waitFor(() -> shadowOf(mGame).peekNextStartedActivity() != null);
        Intent intent = shadowOf(mGame).getNextStartedActivity();
        assertEquals(SingleOrderActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the order fields and channel list exist before
        // the caller reads them.
        return Robolectric.buildActivity(SingleOrderActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing from this screen or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Map<String, View> channels(Activity pay) {
        Map<String, View> items = new LinkedHashMap<>();
        ViewGroup list = pay.findViewById(R.id.lion_activity_user_order_info_channel_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.lion_activity_user_order_info_channel_item_name);
            // Children without a name view are skipped. If two rows share a label, the later row
            // wins.
            if (name != null) {
                items.put(name.getText().toString(), list.getChildAt(i));
            }
        }
        return items;
    }

    private static List<String> recordedStatuses() {
        List<String> statuses = new ArrayList<>();
        for (CCPayServerStub.Received r : TestSupport.requests("v3.payment.recordCancelNFailPayment")) {
            // optString gives empty text for a missing field, so a request without a channel id
            // still shows up, as " cancel".
            statuses.add(r.params.optString("paymentChannelId") + " " + r.params.optString("status"));
        }
        return statuses;
    }
}
