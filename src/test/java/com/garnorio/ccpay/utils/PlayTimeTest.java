/*
 * Tests the daily play-time limit in UserFatigueLimitUtils and the upload of the last session's
 * play log at start. The limit counts from start, warns once with a toast and calls the given
 * action at its end. It then reports the overrun and saves the count for that user and day, which
 * isTimeLeft reads. Play time and a crash text written through ProtocolUploadUserPlayLogNet are
 * posted at the next SDK start and then cleared. Nothing is sent, and both are kept, when no play
 * time is stored or when there is no network.
 */
package com.garnorio.ccpay.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.brarador.hxzm2.cc.TestSupport;
import com.garnorio.ccpay.network.protocols.ProtocolUploadUserPlayLogNet;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.sdk.SDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play-time limit and the play log of the last session. */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeTest {

    /**
     * Method name of the play log upload.
     */
    private static final String LOG = "reportLog.developGame.uploadUserPlayLog";

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void limitWarnsWithFiveLeftThenEndsTheDayAndReportsIt() {
        TestSupport.launchGame();
        CCPaySdk.getInstance().onCreate(mApp);
        String userId = SDK.getInstance().getUserId();
        UserFatigueLimitUtils limit = UserFatigueLimitUtils.getIns();
        // Nothing is saved yet, so this answers false for a limit of 6.
        assertFalse(limit.isTimeLeft(userId, 6));
        List<String> loggedOut = new ArrayList<>();
        long start = System.currentTimeMillis();
        limit.start(userId, 6, 3600, () -> loggedOut.add(userId));

        // At 1.5 seconds into a limit of 6, the warning toast has appeared but the action has not
        // run.
        TestSupport.pause(1500);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("游戏即将自动下线"));
        assertTrue(loggedOut.isEmpty());
        TestSupport.waitFor(() -> !loggedOut.isEmpty());
        // The action runs only after more than 5.5 seconds, so it waits for the whole limit.
        assertTrue(System.currentTimeMillis() - start > 5500);
        TestSupport.waitFor(() -> !TestSupport.requests("v3.sdkUser.saveUserPlayGameOverDue").isEmpty());
        // Only one toast is shown over the whole limit.
        assertEquals(1, ShadowToast.shownToastCount());
        // The saved count answers true for this user and a limit of 6, and false for a limit of 7
        // or for another user id.
        assertTrue(limit.isTimeLeft(userId, 6));
        assertFalse(limit.isTimeLeft(userId, 7));
        assertFalse(limit.isTimeLeft(userId + "0", 6));
    }

    @Test
    public void countSavedAtTheLimitIsUsedUpThatDayOnlyAndStartsAgainTheNextDay() {
        CCPaySdk.getInstance().onCreate(mApp);
        UserFatigueLimitUtils limit = UserFatigueLimitUtils.getIns();
        limit.start("10001", 1, 3600, null);
        // Waits until the count for this user and day has been saved.
        TestSupport.waitFor(() -> limit.isTimeLeft("10001", 1));
        // Every time set through this calendar lands one day later, so the saved day no longer
        // matches and the limit of 1 answers false again.
        limit.calendar = new GregorianCalendar() {
            @Override
            public void setTimeInMillis(long millis) {
                super.setTimeInMillis(millis + 24 * 3600 * 1000L);
            }
        };
        assertFalse(limit.isTimeLeft("10001", 1));
    }

    @Test
    public void storedPlayTimeAndCrashArePostedAtNextStartAndCleared() throws Exception {
        ProtocolUploadUserPlayLogNet.writePlayTime(mApp, 120);
        ProtocolUploadUserPlayLogNet.writeErrorLog(mApp, "java.lang.IllegalStateException: boom");
        TestSupport.launchGame();
        TestSupport.waitFor(() -> !TestSupport.requests(LOG).isEmpty());
        JSONObject log = TestSupport.requests(LOG).get(0).params;
        // The log carries a play time of 120, a crash flag of 1 and the crash text.
        assertEquals("120 1 java.lang.IllegalStateException: boom",
                log.getString("play_time") + " " + log.getString("crash_flag") + " " + log.getString("crash_bug_log"));
        // Posting clears both the stored play time and the crash text.
        assertEquals(0, ProtocolUploadUserPlayLogNet.readPlayTime(mApp));
        assertEquals("", ProtocolUploadUserPlayLogNet.readErrorLog(mApp));
    }

    @Test
    public void noPlayTimeOrNoNetworkSendsNothingAndKeepsTheLog() {
        Activity game = Robolectric.setupActivity(Activity.class);
        ProtocolUploadUserPlayLogNet.writeErrorLog(mApp, "crash");
        // First start: a crash text is stored but no play time, so nothing is sent.
        CCPaySdk.getInstance().onCreate(game);

        ProtocolUploadUserPlayLogNet.writePlayTime(mApp, 30);
        // Second start: a play time of 30 is stored, but there is no active network.
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CCPaySdk.getInstance().onCreate(game);
        TestSupport.pause(500);
        assertTrue(TestSupport.requests(LOG).isEmpty());
        // Since nothing was sent, nothing is cleared.
        assertEquals(30, ProtocolUploadUserPlayLogNet.readPlayTime(mApp));
        assertEquals("crash", ProtocolUploadUserPlayLogNet.readErrorLog(mApp));
    }
}
