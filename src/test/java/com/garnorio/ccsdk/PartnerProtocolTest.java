/*
 * Drives ProtocolUser and ProtocolOrder against the server that TestSupport records, and checks
 * both the parameters the server received and what each listener was handed. Answer is the
 * listener for both: it keeps either the second element of a successful KeyValuePair or the
 * failure text, and await blocks through TestSupport.waitFor until one of them is set. Each test
 * posts a good request first and then one that must fail. Each request gets its own Answer, so an
 * earlier result cannot end a later wait.
 */
package com.garnorio.ccsdk;

import com.brarador.hxzm2.cc.TestSupport;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.SimpleIProtocolListener;
import com.garnorio.ccpay.stub.CCPayServerStub;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Partner login and partner order through the server. */
@RunWith(RobolectricTestRunner.class)
public class PartnerProtocolTest {

    /**
     * value and msg are volatile so that a write from the callback is seen by the polling loop in
     * await.
     */
    static class Answer extends SimpleIProtocolListener {
        volatile Object value;
        volatile String msg;

        @Override
        public void onSuccess(Object result) {
            // The cast assumes every success result is a KeyValuePair. The tests then cast its
            // second element to UserInfo or SdkOrderInfo.
            value = ((KeyValuePair<?, ?>) result).second;
        }

        @Override
        public void onFailure(int code, String error) {
            msg = error;
        }

        Answer await() {
            // The wait ends as soon as either field is non-null, so a success whose second element
            // is null would keep it waiting.
            TestSupport.waitFor(() -> value != null || msg != null);
            return this;
        }
    }

    private AppActivity game;

    @Before
    public void setUp() {
        TestSupport.reset();
        game = TestSupport.launchGame();
    }

    @Test
    public void partnerLoginGivesUserInfoOrTheServersMessage() throws Exception {
        Answer ok = new Answer();
        new ProtocolUser(game, "zenranex", "p1", "ptoken", ok).postRequest();
        UserInfo user = (UserInfo) ok.await().value;
        CCPayServerStub.Received sent = TestSupport.requests("v3.ccsdk.syncLogin").get(0);
        assertEquals("p1", sent.params.getString("partnerUserId"));
        assertEquals("ptoken", sent.params.getString("partnerUserToken"));
        assertFalse(user.uid.isEmpty());
        assertFalse(user.token.isEmpty());
        assertEquals("cc" + user.uid, user.userName);
        assertEquals("玩家" + user.uid, user.displayName);

        Answer refused = new Answer();
        // The same partner user with an empty token must get the server's refusal text instead of
        // a UserInfo.
        new ProtocolUser(game, "zenranex", "p1", "", refused).postRequest();
        assertEquals("登录验证失败", refused.await().msg);
    }

    @Test
    public void partnerOrderGivesOrderInfoOrTheServersMessage() throws Exception {
        Answer ok = new Answer();
        new ProtocolOrder(game, "cp1", "gold", "金币", "6", "zenranex", "p1", "ptoken", "ext1", ok).postRequest();
        SdkOrderInfo order = (SdkOrderInfo) ok.await().value;
        assertEquals("cp1", TestSupport.requests("v3.ccsdk.createBuyOrder").get(0).params.getString("cpTransactionNo"));
        assertEquals("gold", order.productId);
        assertEquals("金币", order.productTitle);
        // The amount is sent as "6" and must come back formatted with two decimals.
        assertEquals("6.00", order.orderAmount);
        assertEquals("ext1", order.ext);
        assertEquals("p1", order.partnerUserId);
        assertFalse(order.transactionNo.isEmpty());

        // Sets CCPayServerStub to fail createBuyOrder, so the order posted below gets the server's
        // error text instead of order info.
        CCPayServerStub.failNext("v3.ccsdk.createBuyOrder");
        Answer failed = new Answer();
        new ProtocolOrder(game, "cp2", "gold", "金币", "6", "zenranex", "p1", "ptoken", "ext1", failed).postRequest();
        assertEquals("服务器繁忙", failed.await().msg);
    }
}
