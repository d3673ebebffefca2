/*
 * Checks SDKUtil's helpers and UtilSecurity against fixed inputs after a full game launch, so the
 * singletons are the ones the game set up. The key test makes an RSA pair from a seeded SHA1PRNG,
 * inserts letters into the encoded public key and expects getGoogleBase64Key to return the
 * original. That key must then accept a SHA1withRSA signature and reject it once one bit changes.
 */
package com.cyletec.sdk;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.webkit.WebView;

import com.brarador.hxzm2.cc.TestSupport;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cyletec utilities compute their results from their input. */
@RunWith(RobolectricTestRunner.class)
public class SecurityAndDeviceTest {

    private AppActivity game;

    @Before
    public void setUp() {
        TestSupport.reset();
        game = TestSupport.launchGame();
    }

    @Test
    public void utilitiesComputeFromInput() {
        SDKUtil util = SDKUtil.getInstance();
        assertEquals("90150983CD24FB0D6963F7D28E17F72", util.simpleMD5("abc"));
        assertEquals("40BA2D24F1DAFC465DBB9C6F5042D55D", util.generateAppCode(game, "v1"));
        // The bytes are read low first: C0, A8, 00 and 01 give 192.168.0.1.
        assertEquals("192.168.0.1", util.intToIpv4(0x0100A8C0));
        // The regex splits on literal dots, and the last part of this package name is expected to
        // be cc.
        assertEquals("cc", util.getLastPartValueFromSplit(game.getPackageName(), "\\."));
        assertEquals("", util.getDevice().getADID(game));
    }

    @Test
    public void userAgentIsReadyOnTheFirstCallFromTheGameThread() {
        String[] agent = new String[1];
        // Called off the main thread, as the game thread would call it; even the first call must
        // match the WebView's default user agent.
        Thread gl = new Thread(() -> agent[0] = SDKUtil.getInstance().getDevice().getUserAgent(game));
        gl.start();
        TestSupport.waitFor(() -> !gl.isAlive());
        assertEquals(new WebView(game).getSettings().getUserAgentString(), agent[0]);
    }

    @Test
    public void googleKeyIsRecoveredAndSignaturesAndPurchasesChecked() throws Exception {
        UtilSecurity security = SDKUtil.getInstance().getSecurity();
        String pkg = game.getPackageName();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(7);
        generator.initialize(2048, random);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        StringBuilder obfuscated = new StringBuilder(key);
        int[] row = {29, 44, 99, 176, 252};
        // The inserted letters are the package's last segment, for example cc.
        char[] inserted = pkg.substring(pkg.lastIndexOf('.') + 1).toCharArray();
        for (int i = 0; i < Math.min(row.length, inserted.length); i++) {
            // Adding i offsets the shift caused by earlier inserts: with cc, the first c goes in
            // at index 28 and the second at 44 (44 - 1 + 1), and min() stops after two.
            obfuscated.insert(row[i] - 1 + i, inserted[i]);
        }
        assertEquals(key, security.getGoogleBase64Key(obfuscated.toString(), pkg));
        // A key without inserted letters must come back unchanged.
        assertEquals(key, security.getGoogleBase64Key(key, pkg));

        String data = "{\"orderId\":\"GPA.1234-5678-9012-34567\"}";
        java.security.Signature signer = java.security.Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes());
        byte[] signature = signer.sign();
        assertTrue(security.verifyGoogle(key, data, Base64.getEncoder().encodeToString(signature)));
        signature[10] ^= 1;
        assertFalse(security.verifyGoogle(key, data, Base64.getEncoder().encodeToString(signature)));

        Signature sig = new Signature("3082010a0282010100c3");
        // Editing the shadow's mutable PackageInfo replaces the app's signatures with this one
        // before isCracked runs.
        PackageInfo info = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(pkg);
        info.signatures = new Signature[]{sig};
        assertTrue(security.isCracked(game, "0123456789ABCDEF"));

        String token = "abcdefghijklmnopqrstuvwxyz";
        // A 26-letter token with a GPA.-prefixed order id passes; a five-letter token, or an order
        // id lacking that prefix, fails.
        assertTrue(security.verifyGoogleOriginalJson(new JSONObject().put("purchaseToken", token).put("orderId", "GPA.1234-5678-9012-34567")));
        assertFalse(security.verifyGoogleOriginalJson(new JSONObject().put("purchaseToken", "short").put("orderId", "GPA.1234-5678-9012-34567")));
        assertFalse(security.verifyGoogleOriginalJson(new JSONObject().put("purchaseToken", token).put("orderId", "1234-5678-9012-34567")));
    }
}
