/*
 * Tests Lua2Java's routing by id and SDKManagerBase's activity-result chain using two fake SDKs
 * registered as x and y. The fakes record the last command they received, count activity results
 * and answer with their handles flag. setUp resets the program's singletons and launches the game
 * before registering, so each test starts from fresh SDK state.
 */
package com.cyletec.sdk;

import android.app.Activity;
import android.content.Intent;

import com.brarador.hxzm2.cc.TestSupport;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Lua2Java routes {"id","cmd"} to the SDK registered under the id; callbacks go to Lua. */
@RunWith(RobolectricTestRunner.class)
public class Lua2JavaTest {

    static class GameSdk extends SDKBase {
        String received;
        boolean handles;
        int results;

        @Override
        public String handlerMessage(String json) {
            received = json;
            // Echoing getSDKName() lets the expected reply show which registered name answered.
            return "{\"id\":\"" + getSDKName() + "\",\"ok\":1}";
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            results++;
            return handles;
        }
    }

    static class GameSdks extends SDKManagerBase {
        final GameSdk x = new GameSdk();
        final GameSdk y = new GameSdk();

        @Override
        public void initSDKs(Activity activity) {
            registerSDK(activity, "x", x, null);
            registerSDK(activity, "y", y, null);
        }
    }

    private GameSdks sdks;

    @Before
    public void setUp() {
        TestSupport.reset();
        sdks = new GameSdks();
        sdks.initSDKs(TestSupport.launchGame());
    }

    @Test
    public void commandsGoToTheSdkOfTheirIdAndCallbacksReachLua() throws Exception {
        String msg = "{\"id\":\"x\",\"cmd\":3}";
        assertEquals("{\"id\":\"x\",\"ok\":1}", Lua2Java.callJavaCommand(msg));
        assertEquals(msg, sdks.x.received);
        assertNull(sdks.y.received);
        // An unknown id and a message without cmd both return an empty string, and y's handler is
        // not reached in the second case.
        assertEquals("", Lua2Java.callJavaCommand("{\"id\":\"z\",\"cmd\":3}"));
        assertEquals("", Lua2Java.callJavaCommand("{\"id\":\"y\"}"));
        assertNull(sdks.y.received);

        // Handler 9 is retained on the bridge. callLuaCommand then calls it with the message
        // unchanged, and the log holds exactly those two bridge calls in that order.
        Lua2Java.registerScriptHandler(9);
        Lua2Java.callLuaCommand("{\"id\":\"x\",\"cmd\":4}");
        List<String> bridge = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            bridge.add(item.msg);
        }
        assertEquals(List.of("retainLuaFunction 9", "callLuaFunctionWithString 9 {\"id\":\"x\",\"cmd\":4}"), bridge);
    }

    @Test
    public void activityResultStopsAtTheFirstSdkThatHandlesIt() {
        // Neither fake handles the result, so each is asked once and the chain returns false.
        assertFalse(sdks.onActivityResult(1, Activity.RESULT_OK, null));
        assertEquals(1, sdks.x.results);
        assertEquals(1, sdks.y.results);

        sdks.x.handles = true;
        sdks.y.handles = true;
        assertTrue(sdks.onActivityResult(1, Activity.RESULT_OK, null));
        // Both fakes handle the result now, but only one is asked: the two calls from the first
        // round plus one make 3.
        assertEquals(3, sdks.x.results + sdks.y.results);
    }
}
