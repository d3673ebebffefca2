/*
 * Checks that PaymentHandle keeps its lost orders in files/logo.png and loads them again after its
 * static instance is dropped. read decodes the file with Base64 and parses it as a JSON object
 * keyed by transaction number, where each value is itself a JSON string. The single test adds two
 * orders, restarts the handle, looks the orders up by product, removes one, and checks both the
 * file and the lookups again.
 */
package com.zenranex.util;

import com.brarador.hxzm2.cc.TestSupport;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Lost orders are kept Base64-encoded in files/logo.png and found again after a restart. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHandleTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void lostOrdersSurviveRestartUntilRemoved() throws Exception {
        AppActivity game = TestSupport.launchGame();
        File store = new File(game.getFilesDir(), "logo.png");
        assertFalse(store.exists());
        PaymentHandle.getInstance().Start(game);
        // Start creates the file even before any order has been added.
        assertTrue(store.exists());

        PaymentHandle.getInstance().addPaymentInfo("r1", "T1", "gold", 1);
        PaymentHandle.getInstance().addPaymentInfo("r2", "T2", "gem", 2);
        JSONObject saved = read(store);
        // Each entry is stored as a JSON string, so it is parsed a second time to read its fields.
        assertEquals("gold", new JSONObject(saved.getString("T1")).getString("productId"));
        assertEquals(2, new JSONObject(saved.getString("T2")).getInt("pay_type"));

        // Clearing the static instance makes getInstance build a fresh handle, and that handle can
        // only know the orders by reading the file in Start.
        PaymentHandle.instance = null;
        PaymentHandle handle = PaymentHandle.getInstance();
        handle.Start(game);
        assertEquals("T1", handle.checkLostOrder("gold"));
        assertEquals("T2", handle.checkLostOrder("gem"));
        // An unknown product gives empty text, not null.
        assertEquals("", handle.checkLostOrder("crown"));

        handle.subPaymentInfo("T1");
        saved = read(store);
        assertFalse(saved.has("T1"));
        assertTrue(saved.has("T2"));
        assertEquals("", handle.checkLostOrder("gold"));
    }

    private static JSONObject read(File store) throws Exception {
        byte[] encoded = Files.readAllBytes(store.toPath());
        return new JSONObject(new String(java.util.Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8));
    }
}
