/*
 * Checks SDKUtil's message handler and its callback to Lua on one launched game. Handler
 * dispatches on the JSON type: 1 writes a log line under the "PaySDK:" tag, 2 shows a toast, and 3
 * shows an alert dialog attached to the game activity. RunGLJavaCallLua is checked through what
 * Cocos2dxLuaJavaBridge logs, where only a nonzero callback id is expected to reach Lua.
 */
package com.zenranex.util;

import android.content.ContextWrapper;
import android.os.Looper;

import com.brarador.hxzm2.cc.TestSupport;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The game-side messages and the callback to Lua. */
@RunWith(RobolectricTestRunner.class)
public class SDKUtilTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void handlerLogsToastsOrAlertsByTypeAndCallbackReachesLua() throws Exception {
        AppActivity game = TestSupport.launchGame();
        SDKUtil util = SDKUtil.getInstance();

        util.Handler("{\"type\":1,\"message\":\"记录\"}", 0);
        util.Handler("{\"type\":2,\"message\":\"提示\"}", 0);
        util.Handler("{\"type\":3,\"message\":\"警告\"}", 0);
        // The main looper is idled so that any UI work the handler posted has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("记录", ShadowLog.getLogsForTag("PaySDK:").get(0).msg);
        assertEquals("提示", ShadowToast.getTextOfLatestToast());
        assertEquals("警告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The alert's context is a wrapper, and its base context must be this same game activity.
        assertSame(game, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());

        util.RunGLJavaCallLua("{\"n\":0}", 0);
        util.RunGLJavaCallLua("{\"n\":7}", 7);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> bridge = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            bridge.add(item.msg);
        }
        // Only the call with id 7 reaches the bridge, which calls the Lua function and then
        // releases it. The call with id 0 leaves no bridge log line.
        assertEquals(List.of("callLuaFunctionWithString 7 {\"n\":7}", "releaseLuaFunction 7"), bridge);
        assertEquals(1, ShadowLog.getLogsForTag("Cocos2dxActivity").size());
    }
}
