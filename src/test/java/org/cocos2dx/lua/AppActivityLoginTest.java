/*
 * Launches the game and checks the SDK login it triggers: exactly one sdkQuickRegister request,
 * whose game_user_id is a fixed prefix followed by a device id. The first test then posts a wallet
 * change-log request. It checks that the logged-in user id is in the body and that a non-empty
 * authorization token is in the JSON of the X-Client-User header. The second test denies
 * phone-state access and sets ANDROID_ID, so the expected id uses that value instead of
 * TestSupport.IMEI.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brarador.hxzm2.cc.TestSupport;
import com.garnorio.ccpay.network.SimpleIProtocolListener;
import com.garnorio.ccpay.network.protocols.ProtocolUserWalletChangeLog;
import com.garnorio.ccpay.sdk.SDK;
import com.garnorio.ccpay.stub.CCPayServerStub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine starts AppActivity, the SDK logs in by the game's own user id. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityLoginTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void startLogsInWithGameUserIdAndSendsTokenAfterwards() throws Exception {
        AppActivity game = TestSupport.launchGame();

        List<CCPayServerStub.Received> logins = TestSupport.requests("v3.user.sdkQuickRegister");
        assertEquals(1, logins.size());
        assertEquals("zenranex" + TestSupport.IMEI, logins.get(0).params.getString("game_user_id"));
        assertTrue(SDK.getInstance().isLogin());
        String userId = SDK.getInstance().getUserId();
        assertFalse(userId.isEmpty());

        // Any request made after login would serve. This one goes out as v3.sdk.orderList, and its
        // params and headers show what the SDK attaches for the logged-in user.
        new ProtocolUserWalletChangeLog(game, "all", "", 1, 5, new SimpleIProtocolListener()).postRequest();
        TestSupport.waitFor(() -> !TestSupport.requests("v3.sdk.orderList").isEmpty());
        CCPayServerStub.Received list = TestSupport.requests("v3.sdk.orderList").get(0);
        assertEquals(userId, list.params.getString("user_id"));
        String token = new JSONObject(list.headers.get("X-Client-User")).getString("authorization_token");
        assertFalse(token.isEmpty());
    }

    @Test
    public void deviceWithoutPhoneStateRightLogsInByItsAndroidId() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With the phone-state permission denied and ANDROID_ID set next, the expected
        // game_user_id becomes the prefix followed by a1b2c3d4.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Set before launchGame, because the login request is sent during launch.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        TestSupport.launchGame();
        assertEquals("zenranexa1b2c3d4", TestSupport.requests("v3.user.sdkQuickRegister").get(0).params.getString("game_user_id"));
    }
}
