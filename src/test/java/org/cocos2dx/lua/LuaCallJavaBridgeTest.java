/*
 * Checks that the login and statisticalEvent commands, and the unhandled "share" command, have no
 * visible effect. It also checks that JSON without a cmd field makes LuaCallJava throw
 * JSONException. The toast count, latest dialog and started activities are captured after launch,
 * so only effects of the three commands are counted.
 */
package org.cocos2dx.lua;

import android.app.Dialog;

import com.brarador.hxzm2.cc.TestSupport;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The Lua commands that do nothing, and JSON without "cmd". */
@RunWith(RobolectricTestRunner.class)
public class LuaCallJavaBridgeTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void loginStatisticalEventAndUnknownCmdDoNothingVisibleAndMissingCmdThrows() throws Exception {
        AppActivity game = TestSupport.launchGame();
        // Drains the activities started during launch, so the later null check sees only what the
        // three commands start.
        while (shadowOf(game).getNextStartedActivity() != null) {
        }
        int toasts = ShadowToast.shownToastCount();
        Dialog dialog = ShadowDialog.getLatestDialog();

        for (String cmd : new String[]{"login", "statisticalEvent", "share"}) {
            LuaCallJavaBridge.LuaCallJava("{\"cmd\":\"" + cmd + "\"}", 5);
        }
        TestSupport.pause(100);

        assertEquals(toasts, ShadowToast.shownToastCount());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(game).getNextStartedActivity());
        // No bridge log lines means none of the three commands called back into Lua.
        assertTrue(ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).isEmpty());
        // Exactly one line under this tag is expected across the launch and the three commands.
        assertEquals(1, ShadowLog.getLogsForTag("========logonnnnn").size());
        try {
            // A missing cmd throws straight out of LuaCallJava instead of being ignored like an
            // unknown command.
            LuaCallJavaBridge.LuaCallJava("{\"productId\":\"gold\"}", 5);
            fail("no JSONException");
        } catch (JSONException expected) {
        }
    }
}
