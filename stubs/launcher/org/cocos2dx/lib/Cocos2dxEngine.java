/*
 * Stand-in for the Cocos2d-x engine's launcher (the host program that starts this game's Java side).
 * Under Robolectric it boots MyApplication and org.cocos2dx.lua.AppActivity with the CCPay server
 * stand-in up, waits for the login, then hands each line of a file of Lua calls (one JSON a line,
 * -Dlua.calls=..., default stubs/lua_calls.txt) to LuaCallJavaBridge.LuaCallJava and prints what
 * the Lua side gets back (Cocos2dxLuaJavaBridge log lines), the toasts and the screens that open.
 * Run: mvn -B -q test -Dtest=Cocos2dxEngine
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.ccpay.sdk.SDK;
import com.garnorio.ccpay.stub.CCPayServerStub;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LuaCallJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxEngine {

    @Test
    public void run() throws Exception {
        CCPayServerStub.start();
        try {
            // the device stand-in's IMEI, which the game's user id is made from
            Context app = RuntimeEnvironment.getApplication();
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
            AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
            waitFor(() -> SDK.getInstance().isLogin(), 15000);
            for (CCPayServerStub.Received request : CCPayServerStub.REQUESTS) {
                say("server received " + request);
            }
            say("logged in: " + SDK.getInstance().isLogin() + ", user id " + SDK.getInstance().getUserId());
            int luaFunction = 1;
            for (String line : Files.readAllLines(Paths.get(System.getProperty("lua.calls", "stubs/lua_calls.txt")), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                say("LuaCallJava " + line + " (Lua function " + luaFunction + ")");
                try {
                    LuaCallJavaBridge.LuaCallJava(line, luaFunction++);
                } catch (Exception e) {
                    say("LuaCallJava threw " + e);
                }
                waitFor(() -> false, 2000);
                showScreens(game);
            }
        } finally {
            CCPayServerStub.stop();
        }
    }

    private static void showScreens(Activity from) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                say("intent " + intent);
                continue;
            }
            say("screen opens: " + intent.getComponent().getClassName());
            try {
                Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                waitFor(() -> false, 2000);
                StringBuilder texts = new StringBuilder();
                collectTexts(screen.getWindow().getDecorView(), texts);
                say("  shows:" + texts);
            } catch (Exception e) {
                say("  could not open: " + e);
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            say("last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void say(String line) {
        System.out.println("[engine] " + line);
    }
}
