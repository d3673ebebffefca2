/*
 * Covers two SDK paths seen from the game: a back press opening DlgExitApp, and the server's code
 * 1010 ending the login. Each back press must open a new dialog instance. The advert is fetched
 * for that dialog, and its image becomes clickable once the answer arrives. Exiting finishes the
 * game and stores the session's play time in seconds, which the test checks by moving the SDK's
 * start time. After code 1010 the SDK is logged out and later requests carry an empty token.
 */
package com.garnorio.ccpay.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brarador.hxzm2.cc.TestSupport;
import com.garnorio.ccpay.R;
import com.garnorio.ccpay.dialog.DlgExitApp;
import com.garnorio.ccpay.network.SimpleIProtocolListener;
import com.garnorio.ccpay.network.protocols.ProtocolUploadUserPlayLogNet;
import com.garnorio.ccpay.network.protocols.ProtocolUserWalletChangeLog;
import com.garnorio.ccpay.observers.OnActivityCreateAndExitObserver;
import com.garnorio.ccpay.stub.CCPayServerStub;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Back in the game: the exit dialog; and the server's code 1010 logs the player out. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndLogoutTest {

    private AppActivity mGame;

    @Before
    public void setUp() {
        TestSupport.reset();
        mGame = TestSupport.launchGame();
    }

    @Test
    public void backShowsExitDialogWithAdvertThenContinueOrExit() {
        Dialog dialog = pressBack();
        // The dialog fetches the exit advert.
        assertEquals(1, TestSupport.requests("v3.commonservice.getSdkLogOutAdv").size());
        // The image gets a click listener only once the advert answer is in.
        TestSupport.waitFor(() -> dialog.findViewById(R.id.lion_dlg_exit_app_img).hasOnClickListeners());
        dialog.findViewById(R.id.lion_dlg_exit_app_img).performClick();
        Intent advert = shadowOf(mGame).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, advert.getAction());
        assertEquals("http://api.ccpay.example/adv.html", advert.getDataString());
        // Opening the advert also closes the dialog.
        assertFalse(dialog.isShowing());

        Dialog second = pressBack();
        assertEquals(mGame.getString(R.string.lion_dlg_logout_game_2), button(second, R.id.lion_dlg_close).getText().toString());
        // The close button continues the game: the dialog goes away and the game keeps running.
        button(second, R.id.lion_dlg_close).performClick();
        assertFalse(second.isShowing());
        assertFalse(mGame.isFinishing());

        // Moving the start time 90 seconds back makes the stored play time come out between 90 and
        // 100 seconds.
        CCPaySdk.getInstance().mStartTime = System.currentTimeMillis() - 90000;
        Dialog third = pressBack();
        assertEquals(mGame.getString(R.string.lion_dlg_logout_game), button(third, R.id.lion_dlg_sure).getText().toString());
        button(third, R.id.lion_dlg_sure).performClick();
        assertFalse(third.isShowing());
        assertTrue(mGame.isFinishing());
        long playTime = ProtocolUploadUserPlayLogNet.readPlayTime(mGame);
        assertTrue(String.valueOf(playTime), playTime >= 90 && playTime < 100);
    }

    @Test
    public void exitDialogWithoutAdvertStillExits() {
        // The advert request fails once, and the dialog still offers the exit button.
        CCPayServerStub.failNext("v3.commonservice.getSdkLogOutAdv");
        Dialog dialog = pressBack();
        button(dialog, R.id.lion_dlg_sure).performClick();
        assertTrue(mGame.isFinishing());
    }

    @Test
    public void code1010LogsOutAndLaterRequestsGoWithoutToken() throws Exception {
        boolean[] fired = {false};
        OnActivityCreateAndExitObserver.getInst().addExitActivityObserverAction(() -> fired[0] = true);
        String[] failure = {null};
        SimpleIProtocolListener listener = new SimpleIProtocolListener() {
            @Override
            public void onFailure(int code, String msg) {
                failure[0] = code + " " + msg;
            }
        };

        // With the user's tokens revoked, the stub answers the next authorised call with code
        // 1010.
        CCPayServerStub.revokeTokens(SDK.getInstance().getUserId());
        new ProtocolUserWalletChangeLog(mGame, "all", "", 1, 5, listener).postRequest();
        TestSupport.waitFor(() -> failure[0] != null);

        assertEquals("1010 您的账号已被修改密码，请重新登录！", failure[0]);
        // Logging out also runs the exit observer actions.
        assertTrue(fired[0]);
        assertFalse(SDK.getInstance().isLogin());
        assertEquals("", SDK.getInstance().getUserId());

        new ProtocolUserWalletChangeLog(mGame, "all", "", 1, 5, new SimpleIProtocolListener()).postRequest();
        TestSupport.waitFor(() -> TestSupport.requests("v3.sdk.orderList").size() == 2);
        List<CCPayServerStub.Received> lists = TestSupport.requests("v3.sdk.orderList");
        // Index 1 is the request sent after logout, and its X-Client-User header JSON carries an
        // empty token.
        assertEquals("", new JSONObject(lists.get(1).headers.get("X-Client-User")).getString("authorization_token"));
    }

    private Dialog pressBack() {
        // Remembering the latest dialog first means the wait passes only for a new instance, not
        // for one left over from an earlier press.
        Dialog before = ShadowDialog.getLatestDialog();
        mGame.onBackPressed();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DlgExitApp);
        return dialog;
    }

    private static TextView button(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }
}
