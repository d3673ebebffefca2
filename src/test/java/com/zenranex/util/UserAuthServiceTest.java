/*
 * Sends an order-get command through UserAuthService.userAuthCore, then checks what reached the
 * "payment" endpoint and what the success listener received. The one-slot array lets the lambda
 * pass the response out, and waitFor polls until the slot is filled. The error listener fails the
 * test at once. Passing true as the last argument is expected to leave a progress dialog showing,
 * with the order-fetch title.
 */
package com.zenranex.util;

import android.app.ProgressDialog;

import com.brarador.hxzm2.cc.TestSupport;
import com.garnorio.ccpay.stub.CCPayServerStub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The pay server request goes out with Volley and its answer comes back to the listener. */
@RunWith(RobolectricTestRunner.class)
public class UserAuthServiceTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void orderGetReachesPayServerAndListenerGetsItsAnswer() throws Exception {
        TestSupport.launchGame();
        JSONObject[] answer = new JSONObject[1];
        JSONObject json = new JSONObject().put("cmd", UserAuthService.CMD_ALIPAY_ORDER_GET)
                .put("order_id", "A100").put("subject", "(游戏)金币");

        // The array gives the lambda an effectively final slot to write into.
        UserAuthService.userAuthCore(json, response -> answer[0] = response, error -> fail(String.valueOf(error)), true);
        TestSupport.waitFor(() -> answer[0] != null);

        List<CCPayServerStub.Received> sent = TestSupport.requests("payment");
        assertEquals(1, sent.size());
        // The request body must equal the command JSON unchanged, compared as serialized text.
        assertEquals(json.toString(), sent.get(0).params.toString());
        // The answer carries cmd 1, echoes the order id, and reports status 0.
        assertEquals(1, answer[0].getInt("cmd"));
        assertEquals("A100", answer[0].getString("order_id"));
        assertEquals(0, answer[0].getInt("status"));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("获取订单", shadowOf(progress).getTitle().toString());
    }
}
